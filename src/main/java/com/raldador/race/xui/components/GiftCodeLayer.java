/*
 * Shows a gift-code entry dialog that draws a game-side panel and places a real Android EditText
 * over it. Typed text reaches the code field through a TextWatcher on the UI thread, and each
 * cycle copies it into label_code. The confirm button checks that the code has 11 characters, then
 * isGetGift checks its digits; a valid code sets a one-time flag, saves UserData, grants every
 * award in the gift table and opens a StoryLayer. showTime and outShowTime slide the panel in and
 * out, and i_motion blocks button presses while they run; cleanup removes the Android view.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XSprite;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.StoryInfo;
import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.LinkedList;

/**
 * 礼包码输入界面
 */
public class GiftCodeLayer extends ComponentBase  implements XActionListener{
	/**
	 * Stays null until the handler-posted runnable in addInputFrame has run on the UI thread.
	 */
	public EditText editText;
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_enter	= null;		// 确定按钮
	XButton btn_cancel	= null;		// 取消按钮
	RelativeLayout rootView = null;  // 根节点，控件放置到该节点上
	XLabel label_code = null;
	XSprite bg = null;
	/**
	 * Written by the TextWatcher as the trimmed EditText text; read by cycle, actionPerformed and
	 * isGetGift.
	 */
	private String code = "";  // 输入的号码
	/**
	 * Raised by both slide animations; actionPerformed returns early while it is above zero.
	 */
	private int i_motion = 0;   // 正在进行的动画数

	public GiftCodeLayer() {
		init();
	}

	@Override
	public void init() {
		super.init();
		
		float cx = ScreenManager.sharedScreenManager().getCenterX();
		float cy = ScreenManager.sharedScreenManager().getCenterY();
		
		XColorRect bgColorRect1 = new XColorRect(0, 0,
				(int)ScreenManager.sharedScreenManager().getWidth(),
				(int)ScreenManager.sharedScreenManager().getHeight(), 
				0xff000000);
		addChild(bgColorRect1);
		bgColorRect1.setAlpha(0.75f);
		
		bg = new XSprite(ResDefine.BaseRes.COVER_GIFT_BG);
		bg.setPos(cx, cy);
		addChild(bg);
		
		// Its visibility and text are overwritten on every cycle once editText exists, so this
		// placeholder string shows only before that.
		label_code = new XLabel("请输入您的礼包码", 24, 4);
		label_code.setAlpha(0.6f);
		label_code.setPos(-20, 7);
		bg.addChild(label_code);
		
		// 按钮
		btn_cancel = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIFT_BTN02);
		// Cancel and confirm are placed 55 left and 55 right of the panel centre, on the same row
		// near the panel's bottom edge.
		btn_cancel.setPos(-btn_cancel.getWidth() - 55,
				bg.getHeight() * 0.5f - btn_cancel.getHeight() - 4);
		btn_cancel.setActionListener(this);
		buttons.addButton(btn_cancel);
		bg.addChild(btn_cancel);
		
		btn_enter = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIFT_BTN01);
		btn_enter.setPos(55, btn_cancel.getPosY());
		btn_enter.setActionListener(this);
		buttons.addButton(btn_enter);
		bg.addChild(btn_enter);
		
		// The EditText is created asynchronously on the UI thread, while the slide-in starts at
		// once on this thread.
		addInputFrame();
		showTime();
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if (i_motion > 0)
			return;
		
		if (e.getSource() == btn_enter) {
			// 确定
			Debug.logd("RACE_GIFT_CODE", "btn_enter");
			// 如果是没有输入的,提示用户
			if (code.length() <= 0) {
				XTool.getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(Utils.getActivity(), "您还没有输入礼包码！", Toast.LENGTH_SHORT).show();
					}
				});
			} else if (code.length() != 11) {
				XTool.getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(Utils.getActivity(), "礼包码格式错误！", Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				// 判断码是否可以兑换 
				if (isGetGift(code)) {
					// 设置只能领取一次
					UserData.instance().setGameTeach(ResDefine.GameTeach.GIFT_CODE_ID);
					// 保存数据
					UserData.instance().save();
					
					// 给玩家礼包
					StoryLayer story = null;
					XDReader reader = XDReader.create(ResDefine.GiftCode.GIFT_CODE_PLAYER);
					// Every record in the gift table is granted, but only record 0 (i == id)
					// builds the StoryLayer, whose line is that award's name.
					int id = 0;
					for (int i = 0; i < reader.getRecordCount(); i++) {
						AwardInfo awardinfo = AwardInfo.create(reader);
						awardinfo.giveItToPlayer();
						
						if (i == id) {
							StoryInfo storyinfo = new StoryInfo();
							storyinfo.id = 0;
							storyinfo.role_id = 3;
							storyinfo.role_name="紫月";
							storyinfo.str_conversation = awardinfo.name;
									
							storyinfo.role_station = 1;
							storyinfo.color_id = 1;
							
							LinkedList<StoryInfo> list = new LinkedList<StoryInfo>();
							list.add(storyinfo);
							story = new StoryLayer(list, new XActionListener() {
								
								@Override
								public void actionPerformed(XActionEvent e) {
								}
							});
						}
					}
					
					getXGS().addComponent(story);
					// Starts the exit slide; because outShowTime never lowers i_motion, no further
					// button press is handled.
					outShowTime();
				}else {
					XTool.getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(Utils.getActivity(), "输入礼包码错误，请重新输入！", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		} else if (e.getSource() == btn_cancel) {
			// 取消
			Debug.logd("RACE_GIFT_CODE", "btn_cancel");
			outShowTime();
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Always returns true, so touches never reach components below this layer.
		if (super.handleEvent(event)) 
			return true;
		
		if (buttons != null) {
			if (buttons.handleEvent(event))
				return true;
		}
		
		return true;
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		
		if (buttons != null) {
			buttons.cycle();
		}
		
		if (editText != null) {
			// Mirrors the typed code into the game-drawn label; with nothing typed, the label is
			// hidden.
			if (code.length() > 0) {
				label_code.setVisible(true);
				label_code.setString(code);
			} else {
				label_code.setVisible(false);
				label_code.setString("");
			}
			
		}
	}
	
	/**
	 * 手机版添加输入框
	 */
	public void addInputFrame() {
		// Android views must be created on the UI thread, so building the EditText is posted to
		// the handler.
		XTool.getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				RelativeLayout vg = new RelativeLayout(XTool.getActivity());
				rootView = vg;
				XTool.getViewGroup().addView(vg);
				
				//设置手机版输入框的位置
				int etX = (int)(ScreenManager.sharedScreenManager().getOrgWidth() * 0.47f);
				int etY = (int)(ScreenManager.sharedScreenManager().getOrgHeight()* 0.46f);
				int etWidth = (int)(ScreenManager.sharedScreenManager().getOrgWidth()* 0.27f);
				int etHeight = (int)(ScreenManager.sharedScreenManager().getOrgHeight() * 0.1f);
			
				
				// 创建一个手机版的布局结构
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(etWidth,etHeight);
				lp.setMargins(etX, etY, 0, 0);
				
				editText = new EditText(XTool.getActivity());
				editText.setLayoutParams(lp);
				editText.setVisibility(View.VISIBLE);
				editText.setTextSize(18);
				editText.setGravity(Gravity.TOP | Gravity.LEFT);
				editText.setCursorVisible(true);
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
				editText.setHint("请输入您的礼包码");
				// 透明文字，输入内容由 label_code 显示
				editText.setHintTextColor(0x5feeff);
				editText.setTextColor(0x5feeff);
				editText.addTextChangedListener(new TextWatcher() {	
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// 限制输入的字符数
						if (editText.getText().length() > 11) {
							// 输入框格式化控制
							editText.setText(editText.getText()
									.subSequence(0, 11));
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
						code = editText.getText().toString().trim();
					}
				});
				vg.addView(editText);
			}
		});
	}
	
	
	/**
	 * 表现层中清理删除编辑框控件
	 */
	public void cleanupEdit() {
		// rootView is set by the posted runnable in addInputFrame; if that has not run yet,
		// nothing is removed.
		if (rootView != null) {
			XTool.getHandler().post(new Runnable() {

				@Override
				public void run() {
					XTool.getViewGroup().removeView(rootView);
					Debug.loge("TAR_VIEW", "执行删除节点操作");
				}
			});
		}
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		// 清理编辑框
		cleanupEdit();
	}
	
	
	/**
	 * 判断输入的号码是否有效
	 * @param giftCode 礼包码
	 * @return 是否可以兑换
	 */
	@SuppressWarnings("null")
	boolean isGetGift(String giftCode) {
		// Keeps at most the first 9 digits and ignores other characters. Nine digits always fit in
		// an int (at most 999,999,999), so the parse below cannot overflow.
		boolean bGetGift = false;
		
		String str = giftCode.trim();
		String code = "";
		
		if (null != str)
		{
			int count = 0;
			for (int i = 0; i < str.length(); i++)    
			{    
			    if (Character.isDigit(str.charAt(i)))
			    {
			    	count += 1;
			    	
			    	// On the tenth digit a Toast is posted and the scan stops; the 9 digits
			    	// already collected are still checked below.
			    	if (count > 9) {
			    		XTool.getHandler().post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(Utils.getActivity(), "输入礼包码错误，请重新输入！", Toast.LENGTH_SHORT).show();
							}
						});
						break;
			    	}
				    code += str.charAt(i);		    	
			    }
			}    
		}
		
		if (code == "") {
			// 提示输入错误还是已经使用了
			XTool.getHandler().post(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(Utils.getActivity(), "输入礼包码错误，请重新输入！", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			// A code is accepted only if its digit value is non-zero, a multiple of 271 and no
			// code has been redeemed yet. For example, "ab000000271" gives 271 and is accepted.
			int gift = Integer.parseInt(code);
			if (gift == 0) {
				XTool.getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(Utils.getActivity(), "输入礼包码错误，请重新输入！", Toast.LENGTH_SHORT).show();
					}
				});
			} else if (!UserData.instance().isGameTeach(ResDefine.GameTeach.GIFT_CODE_ID)
					      && gift % 271 == 0) {
				// 只有在没有兑换过并且是正确的礼包码的情况下才能兑换
				bGetGift = true;
			} else {
				// 提示输入错误
				XTool.getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(Utils.getActivity(), "输入礼包码错误，请重新输入！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		
		return bGetGift;
	}
	
	// 显示对话框
	public void showTime() {
		float cx = ScreenManager.sharedScreenManager().getCenterX();
        float cy = ScreenManager.sharedScreenManager().getCenterY();
        // Puts the panel just above the screen (y = -height/2) and slides it to the centre in 0.2s
        // while it fades in from alpha 0.
        bg.setPos(cx, -bg.getHeight() * 0.5f);
        XMotion move = new XMoveTo(0.2f, cx, cy);
        i_motion++;
        move.setDelegate(new XMotionDelegate() {
			
			@Override
			public void onMotionFinish(XMotion motion1, XMotionNode node) {
				i_motion--;
				// The buttons' touch ranges are set only after the slide-in finishes.
				btn_cancel.setUpTouchRage();
				btn_enter.setUpTouchRage();
			}
		});
        bg.runMotion(move);
        
        bg.setAlpha(0.0f);
        
        XMotionInterval ttt = new XFadeTo(0.2f, 1.0f);
        bg.runMotion(ttt);
	}
	
	// 退出时的动画
	public void outShowTime() {
		// Slides the panel back above the screen while fading it out; the layer removes itself
		// when the move ends.
		XMotion moveout = new XMoveTo(0.2f, 
        		ScreenManager.sharedScreenManager().getCenterX(),
        		-bg.getHeight() * 0.5f);
        i_motion++;
        moveout.setDelegate(new XMotionDelegate() {
			
			@Override
			public void onMotionFinish(XMotion motion1, XMotionNode node) {
				GiftCodeLayer.this.removeFromParent();
			}
		});
        bg.runMotion(moveout);
        
        XMotionInterval fade = new XFadeTo(0.2f, 0.0f);
        bg.runMotion(fade);
	}
}
