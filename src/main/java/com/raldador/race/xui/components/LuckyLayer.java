/*
 * Shows a modal prize-draw panel: a 75%-opaque black full-screen backdrop and a panel node that
 * slides in to the screen centre from y = -height/2. The panel holds the gold display, pick
 * buttons, a free-pick or countdown slot and a LuckItemsBox. Clicks go through actionPerformed,
 * which asks the box to pick or scroll and flips between pick mode and result mode via
 * showContinue. cycle polls the free-pick timer from UserData every frame. Closing slides the
 * panel out, notifies the constructor's listener with null, then removes this layer.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XColorRect;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;

public class LuckyLayer extends ComponentBase implements XActionListener{
	
	XNode node_bg = null;
	XSprite luck_di_bg1;
	XLabelAtlas luck_qian_num;
	XSprite luck_qian_bg;
	XSprite luck_hei_bg;
	XSprite luck_duobao_text;
	LuckItemsBox luck_items_box;
	
	XButton btn_count_down = null;
	XLabelAtlas label_time = null;

	XButton luck_jiantou_left, luck_jiantou_right;
	XButton luck_take1_btn, luck_take4_btn;
	XButton luck_free_btn,luck_continue_btn;
	XButton luck_close;
	XButtonGroup luck_buttons;

	XSprite tip = null;
	XSprite congr_tip = null;

	XActionListener listener = null;

	
	XSprite light = null;
	XTeachLayer teach = null;
	XActionListener fresh_action_listener = null;
	
	/**
	 * Milliseconds left until the free pick, read from TIME_FREE_LUCK_ID; negative once that
	 * moment has passed.
	 */
	private long time =  0;
	/**
	 * Set only when tutorial step 9 is unfinished; handed to picItems for the free pick.
	 */
	private boolean bFirst = false;//判断是否是第一次

	/**
	 * Loaded from LUCK_TIME in init; written back only when setPickCount is called.
	 */
	private int i_pick_count = 0;//记录抽奖次数
	/**
	 * Lets cycle swap the countdown for the free button once; the continue button sets it again.
	 */
	private boolean bChange = true;
	/**
	 * init runs here, so every widget exists before the first cycle or handleEvent call.
	 */
	public LuckyLayer(XActionListener listener) {
		super();
		this.listener = listener;
		init();
	}
	
	@Override
	public void init() {
		super.init();
		
		// Given to RemindBuyGoldLayer; it redraws the gold figure and, for a non-null event, shows
		// the StoryLayer that payStoryTipsHelper returns for the event id.
		fresh_action_listener = new XActionListener() {

			public void actionPerformed(XActionEvent e) {
				fresh();
				
				if(e != null) {
					StoryLayer sl = UIHelper.payStoryTipsHelper(e.getId());
					if(sl != null) {
						getXGS().addComponent(sl);
					}
				}
			}
			
		};

		float centerX = ScreenManager.sharedScreenManager().getCenterX();
		float centerY = ScreenManager.sharedScreenManager().getCenterY();
		i_pick_count = UserData.instance().getCountValue(ResDefine.STORE.LUCK_TIME);
		// Only seeds the first label text. cycle() recomputes time every frame from
		// TIME_FREE_LUCK_ID as well.
		time = UserData.instance().getTimeCount(ResDefine.STORE.TIME_FREE_LUCK_ID) - System.currentTimeMillis();
		XColorRect bgColorRect = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
		addChild(bgColorRect);

		bgColorRect.setAlpha(0.75f);
		
		node_bg = new XNode();
		node_bg.init();
		node_bg.setContentSize(714, 426);
		// Centred horizontally but placed at y = -213 (half of 426), so the slide-in motion below
		// brings it on screen.
		node_bg.setPos(centerX, -node_bg.getHeight() * 0.5f);
		addChild(node_bg);
		
		luck_di_bg1 = new XSprite(ResDefine.BaseRes.LUCK_DI_BG);
		luck_di_bg1.setPos(-luck_di_bg1.getWidth()*0.5f,0);
		node_bg.addChild(luck_di_bg1);
		
		
		// A mirrored copy of the same image, placed on the opposite side of x = 0, completes the
		// symmetric background.
		XSprite luck_di_bg2 = new XSprite(ResDefine.BaseRes.LUCK_DI_BG);
		luck_di_bg2.setScaleX(-1);
		luck_di_bg2.setPos(luck_di_bg2.getWidth()*0.5f, 0);
		node_bg.addChild(luck_di_bg2);
		
		//获取底边距离底边距离
		float left_x = -node_bg.getWidth()*0.5f;
		float left_y = -node_bg.getHeight()*0.5f;
		
		light = new XSprite(ResDefine.BaseRes.LUCK_GUANG_TEX);
		light.setPos(0,-43);
		node_bg.addChild(light);
		
		// Turns 5 degrees every 0.2 s forever (25 degrees per second), even while hidden;
		// showLight decides whether it is visible.
		XMotionInterval rotate = new XRotateBy(0.2f, 5);
		XRepeatForever rotate_forever = new XRepeatForever(rotate);
		light.runMotion(rotate_forever);
		light.setVisible(false);
			
		luck_duobao_text = new XSprite(ResDefine.BaseRes.LUCK_DUOBAO_TEXT);
		luck_duobao_text.setPos(0,luck_duobao_text.getHeight() + left_y);
		node_bg.addChild(luck_duobao_text);
		
		luck_qian_bg = new XSprite(ResDefine.BaseRes.LUCK_QIAN_BG);
		luck_qian_bg.setPos(luck_qian_bg.getWidth()*0.5f+left_x + 28, luck_duobao_text.getPosY());
		node_bg.addChild(luck_qian_bg);
		
		luck_qian_num = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_JINBI2_TEXT, ""+UserData.instance().getGold(), 10);
		luck_qian_num.setPos(-luck_qian_bg.getWidth() *0.5f+44, luck_qian_num.getHeight()*0.4f);
		luck_qian_num.setScale(0.8f);
		luck_qian_num.setAnchorPoint(0, 1);
		luck_qian_bg.addChild(luck_qian_num);
		
		luck_close = XButton.createImgsButton(ResDefine.BaseRes.LUCK_X_BTN);
		// -left_x is +357, so the close button sits two button widths in from the panel's right
		// edge.
		luck_close.setPos(-left_x-luck_close.getWidth() * 2, luck_close.getHeight() + left_y);
		luck_close.setTouchRangeScale(1.2f);
		luck_close.setActionListener(this);
		// Every clickable button is added here so that events, enabling and touch ranges can be
		// handled together; btn_count_down is never added, so it only displays the timer.
		luck_buttons = new XButtonGroup();
		luck_buttons.addButton(luck_close);
		node_bg.addChild(luck_close);
		
		//初始化按钮为一次
		luck_take1_btn = XButton.createImgsButton(ResDefine.BaseRes.LUCK_LV2_BTN);
		luck_take1_btn.setPos(-luck_take1_btn.getWidth()*0.5f, -left_y - luck_take1_btn.getHeight() * 1.5f +8);
		luck_take1_btn.setActionListener(this);
		addButtonText(ResDefine.BaseRes.LUCK_1_TEXT, luck_take1_btn);
		luck_buttons.addButton(luck_take1_btn);
		node_bg.addChild(luck_take1_btn);
		
		// The row is laid out around the single-pick button: continue overlays it exactly, the
		// free and countdown buttons sit one width to its left, and the four-pick button one width
		// to its right.
		float lv2X = luck_take1_btn.getPosX();
		float lv2Y = luck_take1_btn.getPosY();
		luck_continue_btn = XButton.createImgsButton(ResDefine.BaseRes.LUCK_LV2_BTN);
		luck_continue_btn.setPos(lv2X, lv2Y);
		luck_continue_btn.setActionListener(this);
		addButtonText(ResDefine.BaseRes.LUCK_JIXU_TEXT, luck_continue_btn);
		luck_continue_btn.setVisible(false);
		luck_buttons.addButton(luck_continue_btn);
		node_bg.addChild(luck_continue_btn);
		
		luck_free_btn = XButton.createImgsButton(ResDefine.BaseRes.LUCK_LAN_BTN);
		luck_free_btn.setPos(lv2X - luck_free_btn.getWidth(), lv2Y);
		luck_free_btn.setActionListener(this);
		addButtonText(ResDefine.BaseRes.LUCK_FREE_TEXT, luck_free_btn);
		luck_buttons.addButton(luck_free_btn);
		node_bg.addChild(luck_free_btn);
		luck_free_btn.setVisible(UIHelper.luckFreeEnable());
		
		
		btn_count_down = XButton.createImgsButton(ResDefine.BaseRes.LUCK_LAN_BTN);
		btn_count_down.setPos(lv2X - luck_free_btn.getWidth(), lv2Y);

		node_bg.addChild(btn_count_down);
		// Shown exactly when the free button is hidden, so the two share one slot.
		btn_count_down.setVisible(!UIHelper.luckFreeEnable());
		
		label_time = new XLabelAtlas(48, ResDefine.SummaryView.SUMMARY_SHUZI_TEXT, getTime(), 13);
		label_time.setScale(0.76f);
		label_time.setAnchorPoint(0.5f, 0.5f);
		label_time.setPos(btn_count_down.getWidth() * 0.5f,btn_count_down.getHeight() * 0.5f);
		btn_count_down.addChild(label_time);

		luck_take4_btn = XButton.createImgsButton(ResDefine.BaseRes.LUCK_LV_BTN);
		luck_take4_btn.setPos(luck_take4_btn.getWidth()+lv2X, lv2Y);
		luck_take4_btn.setActionListener(this);
		addButtonText(ResDefine.BaseRes.LUCK_4_TEXT, luck_take4_btn);
		luck_buttons.addButton(luck_take4_btn);
		node_bg.addChild(luck_take4_btn);
		
		luck_hei_bg = new XSprite(ResDefine.BaseRes.LUCK_HEI_BG);
		luck_hei_bg.setPos(0, 68);
		node_bg.addChild(luck_hei_bg);
		
		congr_tip = new XSprite(ResDefine.BaseRes.LUCK_GONGXI_TEXT);
		luck_hei_bg.addChild(congr_tip);
		congr_tip.setVisible(false);
		
		tip = new XSprite(ResDefine.BaseRes.LUCK_TIP);
		luck_hei_bg.addChild(tip);
		
		luck_jiantou_left = XButton.createImgsButton(ResDefine.BaseRes.JIDI_JIANTOU_BTN);
		luck_jiantou_left.setPos(luck_jiantou_left.getWidth() * 0.5f + left_x + 9,
				luck_hei_bg.getPosY() - luck_jiantou_left.getHeight() * 0.5f + 2);
		luck_jiantou_left.setActionListener(this);
		luck_buttons.addButton(luck_jiantou_left);
		node_bg.addChild(luck_jiantou_left);
		


		luck_jiantou_right = XButton.createImgsButton(ResDefine.BaseRes.JIDI_JIANTOU_BTN);
		luck_jiantou_right.setScaleX(-1);
		luck_jiantou_right.setPos(-left_x-luck_jiantou_left.getWidth()*1.5f-9, 
				luck_hei_bg.getPosY() - luck_jiantou_left.getHeight() * 0.5f + 2);
		luck_jiantou_right.setActionListener(this);
		luck_buttons.addButton(luck_jiantou_right);
		node_bg.addChild(luck_jiantou_right);
		
		luck_items_box = new LuckItemsBox();
		luck_items_box.setPos(0, -44);
		node_bg.addChild(luck_items_box);
    	luck_items_box.setLuckyParent(this);
    	
    	float init_x = centerX;
    	float init_y = centerY;

		// Overshoots 50 units past centre in 0.3 s, then settles at centre in 0.2 s.
		XFiniteTimeMotion move1 = new XMoveTo(0.3f, init_x, init_y+50);
		XFiniteTimeMotion move2 = new XMoveTo(0.2f, init_x, init_y);
		XSequence move_list = new XSequence(move1,move2);
		move_list.setDelegate(new XMotionDelegate() {

			public void onMotionFinish(XMotion motion, XMotionNode node) {
				// Once the panel has landed, every grouped button gets a touch range from (0,0) to
				// its own width and height.
				for(int i=0;i<luck_buttons.getButtonCount();i++) {
					luck_buttons.getButtonAtIdx(i).setTouchRange(0, 0, 
							luck_buttons.getButtonAtIdx(i).getWidth(),
							luck_buttons.getButtonAtIdx(i).getHeight());
				}
			}
			
		});
		node_bg.runMotion(move_list);
		
		// The tutorial overlay points at the free button and, while present, receives every event;
		// pressing the free button removes it.
		if(!UserData.instance().isGameTeach(9)) {
			bFirst = true;
			
			teach = new XTeachLayer(0, luck_free_btn);
			AnimationElement anim = new AnimationElement("image/gameteach/teach_ingame_15.am", new String[]{"image/gameteach/teach_ingame_15.png"});
			anim.startAnimation(1);
			teach.addAnim(anim);
			addChild(teach);
		}
		
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		if(luck_buttons != null) luck_buttons.cycle();
		if(luck_items_box != null) luck_items_box.cycle(dt);
		
		time = UserData.instance().getTimeCount(ResDefine.STORE.TIME_FREE_LUCK_ID) - System.currentTimeMillis();		
		// When the timer runs out, the free button replaces the countdown, and bChange stops this
		// from repeating until a continue press.
		if(time <= 0 && bChange) {
			luck_free_btn.setVisible(true);
			btn_count_down.setVisible(false);
			bChange = false;
		} else {
			// Any other frame refreshes the countdown text from the newly computed time.
			Debug.logd("LUCK_FREE", "time(>0) = " + getTime());
			label_time.setString(getTime());
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event){
		// Children get the event first. The tutorial, when present, blocks everything else.
		// Otherwise the items box gets the next chance, and the buttons only see events the box
		// did not handle.
		if(!super.handleEvent(event)) {

			if(teach != null) {
				teach.handleEvent(event);
			} else {
				
				if(luck_items_box != null) {
					
					if(luck_items_box.handleEvent(event)) {

					} else if(luck_buttons != null) {
						if(luck_buttons.handleEvent(event)) {

						}
					}
				} else if(luck_buttons != null) {
					if(luck_buttons.handleEvent(event)) {

					}
				}
				
			}
		
		}
		// Always true, so no event passes through to components beneath this modal layer.
		return true;	
	}

	public void actionPerformed(XActionEvent e) {

		if(e.getSource() == luck_close) {
			Debug.logd("RACE_LUCKBTN", "luck_close");
			// Disabling every button stops clicks from acting while the exit animation runs.
			luck_buttons.setEnableOnAllButtons(false);
			XFiniteTimeMotion move1 = new XMoveTo(0.2f,
					ScreenManager.sharedScreenManager().getCenterX(),
					ScreenManager.sharedScreenManager().getCenterY()+50);
			// Reverses the entry: dips 50 units below centre, then moves back to the starting
			// position off screen.
			XFiniteTimeMotion move2 = new XMoveTo(0.3f,
					ScreenManager.sharedScreenManager().getCenterX(),
					-node_bg.getHeight() * 0.5f);
			XSequence move_list = new XSequence(move1,move2);
			move_list.setDelegate(new XMotionDelegate() {

				public void onMotionFinish(XMotion motion, XMotionNode node) {

					// The listener is notified before this layer removes itself from its parent.
					listener.actionPerformed(null);
					removeFromParent();
				}
				
			});
			node_bg.runMotion(move_list);

		} else if(e.getSource() == luck_free_btn) {
			UIHelper.freshLuckFreeMode();
			// The free pick passes bFirst, so the first pick after the tutorial can differ.
			luck_items_box.picItems(0,bFirst);
			showContinue(true);
			if(teach != null) {
				removeChild(teach);
				teach = null;
				// Saving marks step 9 as done, so the tutorial is not built on the next init.
				UserData.instance().setGameTeach(9);
				UserData.instance().save();
			}
		} else if(e.getSource() == luck_take4_btn) {
			//判断第一次付费是否有用，四次
			if(UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD) > 0) {
				i_pick_count += 4;
			}

			Debug.logd("RACE_LUCKBTN", "luck_take4_btn");
			// Needs at least 26800 gold; with less, a gold-purchase layer opens, and
			// fresh_action_listener updates the figure afterwards.
			if(UserData.instance().getGold() >= 26800) {
				luck_items_box.picItems(4);
				showContinue(true);
				luck_qian_num.setString(""+UserData.instance().getGold());
			} else {
				RemindBuyGoldLayer layer = new RemindBuyGoldLayer(fresh_action_listener, -1);
				getXGS().addComponent(layer);
			}
		} else if(e.getSource() == luck_take1_btn) {
			//判断第一次付费是否有用，一次
			if(UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD) > 0) {
				i_pick_count++;
			}

			Debug.logd("RACE_LUCKBTN", "luck_take1_btn");
			// Same flow as the four-pick button, but one pick with a 7000-gold threshold.
			if(UserData.instance().getGold() >= 7000) {
				luck_items_box.picItems(1);
				showContinue(true);
				luck_qian_num.setString(""+UserData.instance().getGold());
			} else {
				RemindBuyGoldLayer layer = new RemindBuyGoldLayer(fresh_action_listener, -1);
				getXGS().addComponent(layer);
			}
		} else if(e.getSource() == luck_jiantou_left) {
			Debug.logd("RACE_LUCKBTN", "luck_jiantou_left");
			// The two arrow buttons scroll the items box by 134 units in opposite directions.
			luck_items_box.moveItems(134);
		} else if(e.getSource() == luck_jiantou_right) {
			Debug.logd("RACE_LUCKBTN", "luck_jiantou_right");
			luck_items_box.moveItems(-134);
		} else if(e.getSource() == luck_continue_btn) {
			Debug.logd("RACE_LUCKBTN", "luck_continue_btn");
			// Returning to pick mode hides the light and congratulation text and re-arms the
			// free-button swap in cycle.
			bChange = true;
			light.setVisible(false);
			congr_tip.setVisible(false);
			showContinue(false);
		}
	}
	
	/**
	 * The light and congratulation text appear only while the tip is hidden, which
	 * showContinue(true) arranges; the sound plays either way.
	 */
	public void showLight() {
		light.setVisible(!tip.getVisible());
		SoundManager.instance().playSound("sound/jiangli.ogg");
		congr_tip.setVisible(!tip.getVisible());
	}
	
	/**
	 * Centres the text on the button: with a button width of 200 and a text width of 80, x = 60 +
	 * 40 = 100, which is half the button width.
	 */
	public void addButtonText(String str_region,XButton btn) {
		XSprite text = new XSprite(str_region);
		text.setPos((btn.getWidth() - text.getWidth())*0.5f + text.getWidth()*0.5f,
				(btn.getHeight() - text.getHeight())*0.5f + text.getHeight()*0.5f);
		btn.addChild(text);
	}
	
	/**
	 * true shows only the continue button (result mode); false restores the pick controls,
	 * re-checks free-pick availability and re-docks the items box.
	 */
	public void showContinue(boolean bShow) {

		luck_take4_btn.setVisible(!bShow);
		luck_jiantou_left.setVisible(!bShow);
		luck_jiantou_right.setVisible(!bShow);
		luck_take1_btn.setVisible(!bShow);
		luck_free_btn.setVisible(!bShow && UIHelper.luckFreeEnable());
		// The tip and the congratulation text never show together.
		tip.setVisible(!bShow && !congr_tip.getVisible());
		luck_continue_btn.setVisible(bShow);

		btn_count_down.setVisible(!bShow && !UIHelper.luckFreeEnable());
		if(!bShow) 
			luck_items_box.defaultDock();
	}
	
	public void fresh() {
		luck_qian_num.setString(""+UserData.instance().getGold());
	}

	/**
	 * Splits time into fields: 3,725,000 ms gives h = 1, min = 62 - 60 = 2, s = 3725 - 120 - 3600
	 * = 5, formatted as "01:02:05".
	 */
	public String getTime() {
		Debug.logd("GOLD_TICKET_TIPS", "time = " + time);
		int h = (int)(time / (1000 * 60 * 60));
		int min = (int)(time / (1000 * 60) - h * 60);
		int s = (int)(time / (1000) - min * 60 - h * 60 * 60);//毫秒换算
		return String.format("%02d:%02d:%02d", h, min, s);
	}
	
	//取得抽奖次数
	public int getPickCount() {
		return i_pick_count;
	}
	
	//设置抽奖次数
	public void setPickCount() {
		UserData.instance().setCountValue(ResDefine.STORE.LUCK_TIME, i_pick_count);
	}
}
