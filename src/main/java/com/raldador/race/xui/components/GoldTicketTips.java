/*
 * Shows a modal timer dialog over a dimmed screen, counting down until a stored gold-mode time
 * using UserData, and lets the player close it or start a payment. init builds the layout and
 * reads the remaining milliseconds into time, and cycle recomputes time every frame and pushes the
 * HH:MM:SS text from getTime into label_time. A successful payment stores its index in fee_index
 * and reuses the close path, which reports fee_index to the listener given to the constructor and
 * then removes the dialog.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;

public class GoldTicketTips extends ComponentBase implements XActionListener{

	XNode bg = null;
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_close = null;
	XButton btn_get = null;
	/**
	 * Milliseconds left until the stored gold-mode time; recomputed in init and on every cycle.
	 */
	private long time = 0;
	XLabelAtlas label_time = null;
	XActionListener listener = null;
	/**
	 * Reported to the listener on close; stays -1 unless a payment succeeded, and a failed payment
	 * resets it to -1.
	 */
	int fee_index = -1;
	
	public GoldTicketTips(XActionListener listener){
		this.listener = listener;
		init();
	}
	
	@Override
	public void init(){
		super.init();
		UIHelper.freshGoldModeTicket();
		// Must be set before label_time is created below, because the label's first text comes
		// from getTime.
		time = UserData.instance().getTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID) - System.currentTimeMillis();
		float centerX = ScreenManager.sharedScreenManager().getCenterX();
		float centerY = ScreenManager.sharedScreenManager().getCenterY();
		XColorRect bgColorRect = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.75f);
		
		// Plain node used only as a 382x208 frame, so children can be placed relative to the
		// screen center.
		bg = new XNode();
		bg.init();
		bg.setPos(centerX,centerY);
		bg.setContentSize(382, 208);
		addChild(bg);
		
		XSprite bg1 = new XSprite(ResDefine.SelectView.SELECT_MENPIAO_BG);
		bg1.setPos(-bg1.getWidth() * 0.5f, 0);
		bg.addChild(bg1);
		
		XSprite price_tip = new XSprite(ResDefine.SelectView.SELECT_2YUAN);
		price_tip.setAnchorPoint(0, 0);
		price_tip.setPos((-bg1.getWidth()  * 0.5f)+12, (-bg1.getHeight() * 0.5f) + price_tip.getHeight() * 0.5f + 4);
		bg1.addChild(price_tip);
		
		// Same background image again, mirrored by the negative X scale, so the two halves meet at
		// the center.
		XSprite bg2 = new XSprite(ResDefine.SelectView.SELECT_MENPIAO_BG);
		bg2.setScaleX(-1);
		bg2.setPos(bg2.getWidth() * 0.5f, 0);
		bg.addChild(bg2);
		
		
		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setActionListener(this);
		buttons.addButton(btn_close);
		btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth()*1.5f, -bg.getHeight() * 0.5f + btn_close.getHeight() * 0.5f - 2);
		btn_close.setTouchRangeScale(1.6f);
		bg.addChild(btn_close);
		
		
		XSprite title_text = new XSprite(ResDefine.SelectView.SELECT_MENPIAOBUZU_TEXT);
		title_text.setAnchorPoint(0.5f, 1);
		title_text.setPos(0, (-title_text.getHeight()+4));
		bg.addChild(title_text);
		
		XSprite fresh_time_text = new XSprite(ResDefine.SelectView.SELECT_SHUAXINSHIJIAN_TEXT);
		fresh_time_text.setAnchorPoint(0, 0.5f);
		fresh_time_text.setPos(-bg.getWidth() * 0.5f + 44, title_text.getPosY() + fresh_time_text.getHeight());
		bg.addChild(fresh_time_text);
		
		Debug.logd("GOLD_TICKET_TIPS", "time_init = " + getTime());
		label_time = new XLabelAtlas(48, ResDefine.SummaryView.SUMMARY_SHUZI_TEXT, getTime(), 13);
		label_time.setScale(0.85f);
		label_time.setAnchorPoint(0, 0.5f);
		label_time.setPos(fresh_time_text.getPosX()+fresh_time_text.getWidth() + 13, fresh_time_text.getPosY());
		bg.addChild(label_time);
		
		btn_get = XButton.createImgsButton(ResDefine.SelectView.SELECT_HUOQUMENPIAO_BTN);
		btn_get.setActionListener(this);
		buttons.addButton(btn_get);
		btn_get.setPos(-btn_get.getWidth()*0.5f, bg.getHeight() * 0.5f - btn_get.getHeight() - 1);
		bg.addChild(btn_get);
	}
	
	/**
	 * A close reports fee_index to the listener and removes the dialog; a purchase only changes
	 * state when its callback fires.
	 */
	public void actionPerformed(XActionEvent e){
		if(e.getSource() == btn_close){
			Debug.logd("RACE_GOLDTICKETTIPS", "btn_close");
			if(listener != null)
				listener.actionPerformed(new XActionEvent(fee_index));
			removeFromParent();
		}else if(e.getSource() == btn_get){
			Debug.logd("RACE_GOLDTICKETTIPS", "btn_get");
			RaldadorPay.getInstance().pay(5, new RaldaDorPayCallback() {
				@Override
				public void onSuccess(int index) {
					fee_index = index;
					// Routes through the close branch, so the listener receives the new index and
					// the dialog is removed.
					actionPerformed(new XActionEvent(btn_close));
				}
				
				@Override
				public void onFaild(int index) {
					// On failure the dialog stays open, so the player can retry or close.
					fee_index = -1;
				}
			});
		}
	}
	
	@Override
	public boolean handleEvent(XMotionEvent event){
		// Short-circuit order: buttons only get the event when the parent did not handle it; the
		// result is ignored and true is always returned.
		if (super.handleEvent(event) || buttons == null || buttons.handleEvent(event)) {

		}
		
		return true;
	}
	
	/**
	 * Splits time into whole hours, minutes and seconds with integer division; for example
	 * 3,725,000 ms gives h=1, min=62-60=2, s=3725-120-3600=5, shown as "01:02:05".
	 */
	public String getTime(){
		Debug.logd("GOLD_TICKET_TIPS", "time = " + time);
		int h = (int) (time / (1000 * 60 * 60));
		int min = (int) (time / (1000 * 60) - h * 60);
		int s = (int) (time / 1000 - min * 60 - h * 60 * 60);
		return String.format("%02d:%02d:%02d", h, min, s);
	}
	
	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		time = UserData.instance().getTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID) - System.currentTimeMillis();
		// Once the stored time has passed, refreshes the gold-mode ticket data through UIHelper.
		if(time <= 0){
			UIHelper.freshGoldModeTicket();
		}
		
		Debug.logd("GOLD_TICKET_TIPS", "time(>0) = " + getTime());
			
		label_time.setString(getTime());
	}
}
