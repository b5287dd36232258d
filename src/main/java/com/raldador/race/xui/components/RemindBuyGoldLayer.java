/*
 * Shows a modal prompt that offers a gold purchase. It draws a dimmed shade and a panel with a
 * character image, the gold amount at fee_index in RaldadorPay.BUY_GOLD_COUNT, and a first-charge
 * banner. Service, buy and close buttons sit in one XButtonGroup. Buy starts a payment for
 * fee_index with this layer as callback, and on success close() scales the panel out and sends an
 * XActionEvent carrying fee_index to the constructor's listener. Pressing close clears fee_index
 * first, so the same scale-out removes the layer without notifying the listener. Service opens a
 * SetupLayer on top.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class RemindBuyGoldLayer extends ComponentBase implements
		XActionListener,RaldaDorPayCallback {
	XSprite bg = null;
	
	//组件按钮组
	XButtonGroup buttons = new XButtonGroup();
	//客服按钮
	XButton btn_service = null;
	//购买按钮
	XButton btn_enter = null;
	//关闭按钮
	XButton btn_close = null;
	//回调监听
	XActionListener listener = null;
	//价格
	int cost_money = -1;
	//计费索引
	int fee_index = -1;
	
	public RemindBuyGoldLayer(XActionListener listener2, int i_cost) {
		listener = listener2;
		cost_money = i_cost;
		init();
	}

	public void init() {
		super.init();
		
		// A new layer starts with fee_index -1, so it offers the last entry of BUY_GOLD_COUNT.
		if(fee_index < 0)
			fee_index = RaldadorPay.BUY_GOLD_COUNT.length-1;
		
		float x = ScreenManager.sharedScreenManager().getCenterX();
		float y = ScreenManager.sharedScreenManager().getCenterY();

		// 蒙板背景
		XColorRect shadow = new XColorRect(0, 0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				0xff000000);
		addChild(shadow);
		shadow.setAlpha(0.75f);

		// 布局容器背景
		bg = new XSprite(ResDefine.RemindBuyGoldView.REMIND_BG);
		bg.setPos(x, y);
		addChild(bg);
		
		//客服按钮
		btn_service = XButton.createImgsButton(ResDefine.RemindBuyGoldView.REMIND_KEFU);
		btn_service.setPos(-(bg.getWidth()*0.5f)+4+15, -(bg.getHeight()*0.5f)+1+15);
		btn_service.setActionListener(this);
		buttons.addButton(btn_service);
		bg.addChild(btn_service);
		
		//关闭按钮
		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setPos(bg.getWidth()*0.5f-btn_close.getWidth()*1.5f-15, -(bg.getHeight()*0.5f)+btn_close.getHeight()*0.5f+13);
		btn_close.setActionListener(this);
		btn_close.setTouchRangeScale(1.3f);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);
		
		//小秘书
		XSprite role = new XSprite(ResDefine.RemindBuyGoldView.REMIND_REN);
		role.setScale(0.8f);
		//未首冲与已首冲的裁剪高度不同
		if(UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD) <= 0){
			role.setClipRect(new Rect((int)(-role.getWidth()*0.5f), (int)(-role.getHeight()*0.5f),
					(int)(role.getWidth()*0.5f), (int)(-role.getHeight()*0.5f)+302));
		}
		else{
			role.setClipRect(new Rect((int)(-role.getWidth()*0.5f), (int)(-role.getHeight()*0.5f),
					(int)(role.getWidth()*0.5f), (int)(-role.getHeight()*0.5f)+368));
		}
		role.setPos(-(role.getWidth() * 0.5f) + 47,
				-11);
		bg.addChild(role);
		
		//询问语句
		XSprite ask_text = new XSprite(ResDefine.RemindBuyGoldView.REMIND_TEXT);
		ask_text.setPos(role.getPosX()+role.getWidth()*0.5f+ask_text.getWidth()*0.5f, -10);
		bg.addChild(ask_text);
		
		//金币
		XSprite gold_icon = new XSprite(ResDefine.RemindBuyGoldView.REMIND_JINBI);
		// Placed in ask_text's own coordinates, so the gold icon and amount move with the question
		// image.
		gold_icon.setPos(-gold_icon.getWidth()*0.75f, gold_icon.getHeight() * 0.75f);
		ask_text.addChild(gold_icon);
		//金币数量
		XLabelAtlas gold_num_text = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, ""+RaldadorPay.BUY_GOLD_COUNT[fee_index], 11);
		gold_num_text.setAnchorPoint(0, 0.5f);
		gold_num_text.setPos(gold_icon.getPosX()+gold_icon.getWidth()*0.5f, gold_icon.getPosY());
		ask_text.addChild(gold_num_text);
		
		//首次大礼
		XSprite shouci_text = new XSprite(ResDefine.RemindBuyGoldView.REMIND_SHOUCIDALI);
		shouci_text.setAnchorPoint(0, 1);
		shouci_text.setPos(-bg.getWidth()*0.5f+12, bg.getHeight()*0.5f-21);
		bg.addChild(shouci_text);
		//没有首冲，显示
		if(UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD) <= 0){
			shouci_text.setVisible(true);
		}
		else{
			shouci_text.setVisible(false);
		}
		
		//购买按钮
		btn_enter = XButton.createImgsButton(ResDefine.RemindBuyGoldView.REMIND_GOUMAI);
		btn_enter.setPos(bg.getWidth()*0.5f-btn_enter.getWidth()-14, bg.getHeight()*0.5f-btn_enter.getHeight()-14);
		btn_enter.setActionListener(this);
		buttons.addButton(btn_enter);
		bg.addChild(btn_enter);
		
		//介绍文字
		XSprite text2 = new XSprite(ResDefine.RemindBuyGoldView.REMIND_TEXT2);
		text2.setAnchorPoint(1, 1);
		// Anchored at its top-right corner just under the banner, overlapping it by 4 units.
		text2.setPos(bg.getWidth()*0.5f-text2.getWidth()*0.5f-18, shouci_text.getPosY()-shouci_text.getHeight()+4);
		bg.addChild(text2);
		
		// 播放出现效果
		bg.setScale(0.0f);
		XFiniteTimeMotion out1 = new XScaleTo(0.2f, 1.1f);
		XFiniteTimeMotion in2 = new XScaleTo(0.1f, 1.0f);
		XSequence motion = new XSequence(out1, in2);
		bg.runMotion(motion);
	}
	
	public void actionPerformed(XActionEvent event) {
		if(event.getSource() == btn_service){
			Debug.logd("RACE_REMINDBUY", "btn_service");
			SetupLayer setup_layer = new SetupLayer(1);
			getXGS().addComponent(setup_layer);
		}
		else if(event.getSource() == btn_enter){
			Debug.logd("RACE_REMINDBUY", "btn_enter");
			// The result arrives through onSuccess or onFaild below.
			RaldadorPay.getInstance().pay(fee_index, this);
		}
		else if(event.getSource() == btn_close){
			Debug.logd("RACE_REMINDBUY", "btn_close");
			// A fee_index of -1 makes the close animation skip the listener and only remove the
			// layer.
			fee_index = -1;
			close();
		}
	}

	private void close() {
		// Dropping the button group stops handleEvent and cycle from reaching any button, so
		// nothing can be pressed during the scale-out.
		buttons = null;
		XSequence motion = new XSequence(new XScaleTo(0.1f, 1.1f),
				new XScaleTo(0.2f, 0.0f));
		motion.setDelegate(new XMotionDelegate() {
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				// On the purchase path the listener hears about fee_index before removal. In both
				// cases removeFromParent runs at the end.
				if (fee_index < 0){
					removeFromParent();
				}
				else if (listener != null) {
					listener.actionPerformed(new XActionEvent(fee_index));
				}
				// 走出舞台
				removeFromParent();
			}
		});
		bg.runMotion(motion);
	}
	
	public boolean handleEvent(XMotionEvent event) {
		if (super.handleEvent(event))
			return true;

		if (buttons != null) {
			if (buttons.handleEvent(event)) {
				return true;
			}
		}
		
		// Every touch is consumed so input cannot reach views under the prompt.
		return true;
	}
	
	@Override
	public void cycle(float f_delta) {
		super.cycle(f_delta);
		if (buttons != null) {
			buttons.cycle();
		}
	}

	public void onSuccess(int point) {
		close();
	}
	
	/**
	 * A failed payment leaves the prompt open with its buttons still active.
	 */
	public void onFaild(int point) {
		
	}
}
