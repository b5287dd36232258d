/*
 * Builds a modal naming screen in the game's node tree over a 75% black veil, with an avatar
 * button, a random-name button, a confirm button and a native Android EditText placed over the
 * name panel. init lays out the sprites and writes a random name into the shared UserInfo. It then
 * posts addInputFrame to the UI handler, so editText stays null until that runnable has run.
 * Typing stores the trimmed text in the UserInfo, and cycle copies it into the label every frame.
 * Confirm saves the name through UserData and calls cleanupEdit, which either notifies the
 * listener or removes this layer; cleanup posts removal of the native views.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raldador.race.data.NameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.data.UserInfo;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class InputNameLayer extends ComponentBase implements XActionListener {
	XNode node_bg = null;// 底板
	
	/**
	 * Holds every button that acts on touch; cycle and handleEvent drive the group, so a button
	 * added to a node but not to this group would be drawn but would not react.
	 */
	XButtonGroup buttons = new XButtonGroup();
	
	// 头像按钮
	XButton avatar_btn = null;
	// 重命名按钮
	XButton name_btn = null;
	// 确定按钮
	XButton sure_btn = null;
	// 名字按钮
	XButton btn_input = null;

	XLabel label_user_name = null;

	public UserInfo user = null;
	
	/**
	 * rootView and blockView are assigned on the UI thread inside addInputFrame; cleanup can
	 * remove them only after that runnable has set them.
	 */
	RelativeLayout rootView = null;

	View blockView = null;
	
	// 头像用户自己选择
	XSprite avatar;

	public EditText editText;

	/**
	 * The listener is handed over to the avatar selector when the avatar is pressed and then
	 * cleared here. After that, cleanupEdit takes its removal branch instead of calling it.
	 */
	XActionListener listener = null;
	/**
	 * Set only by a successful confirm; together with a non-null listener it decides whether
	 * cleanupEdit notifies or removes.
	 */
	boolean sure_btn_pressed = false;
	
	// 选择头像
	AvatarSelectLayer avatar_select = null;
	
	public InputNameLayer(XActionListener listener) {
		this.listener = listener;
		init();
	}

	public void init() {
		super.init();

		// user is the shared profile object, so setUserName calls in this class change the user's
		// name before confirm; saving happens only in the confirm branch.
		user = UserData.instance().getUserInfo();

		final float cx = ScreenManager.sharedScreenManager().getCenterX();
		final float cy = ScreenManager.sharedScreenManager().getCenterY();

		XSprite bg = new XSprite(ResDefine.SummaryView.SUMMARY_JIESUAN_BG);
		bg.setPos(ScreenManager.sharedScreenManager().getCenterX(),ScreenManager.sharedScreenManager().getCenterY());
		addChild(bg);
		
		XColorRect bgColorRect = new XColorRect(
				0, 
				0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				0xFF000000	);
		
		addChild(bgColorRect);
		bgColorRect.setAlpha( 0.75f );

		node_bg = new XNode();
		node_bg.init();
		node_bg.setContentSize(520, 272);
		node_bg.setPos(cx, cy);
		addChild(node_bg);

		XSprite bg1 = new XSprite(ResDefine.Name_AavatarView.USER_BG1);
		bg1.setPos(-bg1.getWidth() * 0.5f, 0);
		node_bg.addChild(bg1);

		XSprite bg2 = new XSprite(ResDefine.Name_AavatarView.USER_BG1);
		// Both halves use the same texture; the scaleX of -1 mirrors the second half, so the two
		// halves meet at the node origin as one symmetric panel.
		bg2.setScaleX(-1);
		bg2.setPos(bg2.getWidth() * 0.5f, 0);
		node_bg.addChild(bg2);

		XSprite bg_title = new XSprite(ResDefine.Name_AavatarView.USER_XRXM);
		bg_title.setAnchorPoint(0.5f,0);
		bg_title.setPos(0, -node_bg.getHeight() * 0.5f + bg_title.getHeight() * 0.5f - 2  );

		node_bg.addChild(bg_title);
		// 头像
		avatar_btn = XButton.createImgsButton(ResDefine.RankView.RANK_TX0_BG);
		avatar_btn.setPos(-node_bg.getWidth()*0.5f + 33, -node_bg.getHeight() * 0.5f + 60);
		// Visual scale and touch scale are set together so the tappable area matches the shrunken
		// button.
		avatar_btn.setScale( 0.76f );
		avatar_btn.setTouchRangeScale(0.76f);
		avatar_btn.setActionListener(this);
		buttons.addButton(avatar_btn);
		node_bg.addChild(avatar_btn);

		// The avatar index from UserInfo selects an entry of RANK_TX and must lie within that
		// array.
		avatar = new XSprite(ResDefine.RankView.RANK_TX[user.getAvatar()]);
		// Centres the face on the scaled button: for a 100-pixel-wide frame, 100 * 0.5 * 0.76 =
		// 38.
		avatar.setPos(avatar_btn.getWidth() * 0.5f * 0.76f, avatar_btn.getHeight() * 0.5f * 0.76f);
		
		avatar.setScale( 0.76f );
		avatar_btn.addChild(avatar);

		XSprite avatar_text = new XSprite(ResDefine.Name_AavatarView.USER_HTX);
		avatar_text.setPos(avatar_btn.getPosX()+ ((avatar_btn.getWidth() * 0.5f )*0.76f),avatar_btn.getPosY() +avatar_btn.getHeight() *0.76f + avatar_text.getHeight() * 0.5f);
		node_bg.addChild(avatar_text);

		// bg4
		
		XSprite edit_bg = new XSprite(ResDefine.Name_AavatarView.USER_BG4);
		edit_bg.setAnchorPoint(0, 0);
		edit_bg.setPos(avatar_btn.getPosX() + (avatar_btn.getWidth() )*0.76f + 21 ,avatar_btn.getPosY() +23);
		
		// Sits at the same position and uses the same texture as edit_bg; it is added before
		// edit_bg, so edit_bg draws over it.
		btn_input = XButton.createImgsButton(ResDefine.Name_AavatarView.USER_BG4);
		btn_input.setPos(edit_bg.getPosX(), edit_bg.getPosY());
		btn_input.setActionListener(this);
		node_bg.addChild(btn_input);
		buttons.addButton(btn_input);
		node_bg.addChild(edit_bg);

		// Each time the layer is built, a new random name replaces whatever name the profile held.
		// This happens before the label and the native field read the name.
		user.setUserName( NameConfig.instance().getRandomName() );

		label_user_name = new XLabel(user.getUserName(), 20);
		label_user_name.setAnchorPoint(0, 1);
		label_user_name.setPos(10, edit_bg.getHeight() * 0.5f);
		edit_bg.addChild(label_user_name);

		name_btn = XButton.createImgsButton(ResDefine.Name_AavatarView.USER_XIUGAI_BTN);
		name_btn.setPos(-node_bg.getWidth() * 0.5f + 19, node_bg.getHeight() * 0.5f - name_btn.getHeight() - 10);
		name_btn.setActionListener(this);
		buttons.addButton(name_btn);
		node_bg.addChild(name_btn);

		sure_btn = XButton.createImgsButton(ResDefine.Name_AavatarView.USER_QUEDING_BTN);
		sure_btn.setPos(node_bg.getWidth() * 0.5f - sure_btn.getWidth() - 19, name_btn.getPosY());
		sure_btn.setActionListener(this);
		buttons.addButton(sure_btn);
		node_bg.addChild(sure_btn);

		// Must run after user is set, because the posted runnable reads the name to prefill the
		// field.
		addInputFrame();
	}

	public void actionPerformed(XActionEvent e) {
		if (e.getSource() == avatar_btn) {
			Debug.logd("RACE_INPUTENAME", "avatar_btn" );
			// The selector receives the original listener and this layer lets go of it. As a
			// result, the cleanupEdit call below removes this layer instead of notifying.
			avatar_select = new AvatarSelectLayer(listener);
			getXGS().addComponent(avatar_select);
			listener = null;

			cleanupEdit();

		} 
		else if ( e.getSource() == name_btn ) { 
			// 随机取名
			Debug.logd("RACE_INPUTENAME", "name_btn" );
			
			user.setUserName( NameConfig.instance().getRandomName() );
			label_user_name.setString(user.getUserName());
			// Native views are changed only inside a runnable posted to the handler. randomName
			// captures the name at press time, and editText is checked again because the field can
			// change before the runnable runs.
			if ( editText != null ) {
				final String randomName = user.getUserName();
				XTool.getHandler().post(new Runnable() {
					public void run() {
						if ( editText != null ) {
							editText.setText( randomName );
						}
					}
				});
			}
			
		} else if (e.getSource() == sure_btn) {
			Debug.logd("RACE_INPUTENAME", "sure_btn" );
			// A name that the text watcher trimmed to empty, such as "   ", blocks saving;
			// instead, a toast is shown on the UI thread.
			if (user.getUserName().length() > 0) {
				UserData.instance().setUserName(user.getUserName());
				UserData.instance().save();

				// The flag must be set before cleanupEdit so that it takes the notify branch.
				sure_btn_pressed = true;
				cleanupEdit();
			} else {

				// 尚未设置昵称
				XTool.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {

						Toast.makeText(XTool.getActivity(),
								"请先输入昵称或使用随机取名", Toast.LENGTH_LONG).show();
					}
				});

			}

		}else {

		}
	}

	public void cycle(float dt) {
		super.cycle(dt);
		
		if ( buttons != null ) {
			buttons.cycle();
		}

		// Once the native field exists, the label mirrors whatever the text watcher last stored in
		// the user, once per frame.
		if ( editText != null ) {
			label_user_name.setString(user.getUserName());
		}

		// This layer forwards frame updates to the selector it created.
		if ( avatar_select != null ) {
			avatar_select.cycle(dt);
		}

	}

	@Override
	public boolean handleEvent(XMotionEvent event) {		
		// Dispatch order is the base component, then the attached avatar selector, then the
		// buttons. The final return true swallows every touch, so nothing under this modal layer
		// reacts.
		if ( super.handleEvent( event ) ) {
			return true;
		}

		if ( avatar_select != null ) {
			if ( avatar_select.getParent() != null ) {
			if ( avatar_select.handleEvent(event) ) {
				return true;
			}
			}
		}
		
		if ( buttons != null ) {
			if ( buttons.handleEvent( event ) ) {
				return true;
			}
		}

		// 吃触摸事件
		return true;
	}

	/**
	 * Removal happens only if addInputFrame's runnable has already assigned rootView. blockView is
	 * removed inside the same posted runnable.
	 */
	public void cleanup() {
		super.cleanup();
		if (rootView != null) {
			XTool.getHandler().post(new Runnable() {
				public void run() {
					XTool.getViewGroup().removeView(rootView);
					if (blockView != null) {
						XTool.getViewGroup().removeView(blockView);
					}
				}
			});
		}
	}

	private void addInputFrame() {
		
		
		
		XTool.getHandler().post(new Runnable(){
			public void run(){
				
				// 用于阻挡点击
				View view = new View( XTool.getActivity() );
				blockView = view;
				
				XTool.getViewGroup().addView( view );
				
				view.bringToFront();
				
				RelativeLayout vg = new RelativeLayout(
						XTool.getActivity() );
				
				rootView = vg;
				
				XTool.getViewGroup().addView(vg );
				
				// Placement uses the original screen size: on 1280x720 the margins are 512 and
				// 324, and the field is 448 by 72.
				int x = (int) (ScreenManager.sharedScreenManager().getOrgWidth() * 0.4f);
				int y = (int) (ScreenManager.sharedScreenManager().getOrgHeight() * 0.45f);
				
				int width = (int) (ScreenManager.sharedScreenManager().getOrgWidth() * 0.35f );
				int height = (int) (ScreenManager.sharedScreenManager().getOrgHeight() * 0.1f );

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( 
						width, height );
				
				lp.setMargins(x,y,0,0);
				
				editText = new EditText(XTool.getActivity());
				editText.setLayoutParams(lp);
				editText.setVisibility(View.VISIBLE);
				editText.setTextSize( 18 );		
				editText.setGravity(Gravity.TOP | Gravity.LEFT);
				editText.setCursorVisible(true);
				editText.setInputType( InputType.TYPE_CLASS_TEXT );
				editText.setHint("请输入您的昵称");
				editText.setHintTextColor(0x5FEEFF);
				editText.setTextColor(0x5FEEFF);
				// Prefills the field with the random name assigned in init.
				if ( user.getUserName().length() > 0 )
					editText.setText( user.getUserName() );
				
				editText.addTextChangedListener(new TextWatcher(){
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// 只允许输入最多6个字符
						if ( editText.getText().length() > 6 ) {
							editText.setText( editText.getText().subSequence( 0, 6) );
						};
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						
					}
					@Override
					public void afterTextChanged(Editable arg0) {
						// Stores the trimmed text after every change, so "  ab " becomes "ab";
						// cycle then shows it in the label.
						user.setUserName( editText.getText().toString().trim() );
					}
					
				});
				
				vg.addView(editText);
				
			}
		});
	}

	private void showInputDialog() {
		// Builds a dialog with a new EditText on the UI thread only when no field exists. Both
		// dialog buttons clear editText again, and OK also copies the text into the label.
		if (editText == null) {
			Runnable run = new Runnable() {

				@Override
				public void run() {
					editText = new EditText(XTool.getActivity());

					// 记录用户上次设置的名字
					if (user.getUserName().length() > 0)
						editText.setText(user.getUserName());
					
					new AlertDialog.Builder(XTool
							.getActivity())
							.setTitle("输入昵称：")
							.setView(editText)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											String str = editText.getText()
													.toString();
											label_user_name.setString(str);
											label_user_name.setVisible(true);

											editText = null;
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											editText = null;
										}
									}).setCancelable(false).show();

					editText.setHint("请输入您的昵称");
					editText.addTextChangedListener(new TextWatcher(){
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							// 只允许输入最多6个字符
							if ( editText.getText().length() > 6 ) {
								editText.setText( editText.getText().subSequence( 0, 6) );
							};
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {
							
						}
						@Override
						public void afterTextChanged(Editable arg0) {
							user.setUserName( editText.getText().toString().trim() );
						}
						
					});

				}
			};

			XTool.getActivity().runOnUiThread(run);

		}		
	}
	
	/**
	 * Notifies only when a listener is still held and confirm was pressed, passing a null event
	 * once and then clearing the listener. Every other case, including confirm after the listener
	 * went to the avatar selector, detaches this layer instead.
	 */
	public void cleanupEdit() {
		// 清除编辑器
		if (  listener != null && sure_btn_pressed ) {
			listener.actionPerformed( null );
			listener = null;
		} else {
			// 移除输入层		
			removeFromParent();
		}
	}

	/**
	 * Reloads the avatar sprite texture from the profile's current avatar index.
	 */
	public void fresh() {
		avatar.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.RankView.RANK_TX[user.getAvatar()]));
	}

}
