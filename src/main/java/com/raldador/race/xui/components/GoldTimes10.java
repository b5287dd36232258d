/*
 * Offers, after a race result, a paid option to multiply the gold earned, then passes the result
 * on to the next screen. Create only builds the dialog when result.gameMode is 5; otherwise it
 * returns null and the caller must handle that. init shows the current and tenfold gold, disables
 * both buttons until a pop-in scale animation finishes, and cycle ticks the button group each
 * frame. Both a finished payment, successful or failed, and the close button end in the close
 * branch, which opens a BeyondLayer or a SummaryLayer with the same, possibly updated, result
 * object.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.GameResult;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class GoldTimes10 extends ComponentBase implements XActionListener{

	XButtonGroup buttons = new XButtonGroup();
	XButton btn_close = null;
	XButton btn_time = null;
	/**
	 * Shared with the next layer; a successful payment changes its gold field in place.
	 */
	private GameResult result = null;
	
	public GoldTimes10(GameResult result){
		this.result = result;
		init();
	}
	
	public static GoldTimes10 Create(GameResult result){
		GoldTimes10 ret = null;
		if(result.gameMode == 5){
			ret = new GoldTimes10(result);
		}
		return ret;
	}
	
	@Override
	public void init(){
		super.init();
		float centerX = ScreenManager.sharedScreenManager().getCenterX();
		float centerY = ScreenManager.sharedScreenManager().getCenterY();
		XColorRect bgColorRect = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.75f);
		
		XSprite bg = new XSprite(ResDefine.GiftPackage.HJS_BG);
		bg.setPos(centerX, centerY + 30);
		addChild(bg);
		
		XSprite role = new XSprite(ResDefine.StoryView.ROLE_2);
		role.setAnchorPoint(0, 1);
		role.setPos(-bg.getWidth() * 0.5f - 50, bg.getHeight() * 0.5f - 13);
		bg.addChild(role);
		
		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setActionListener(this);
		btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth()*1.8f - 5, -bg.getHeight() * 0.5f + btn_close.getHeight() - 2);
		btn_close.setTouchRangeScale(1.6f);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);
		
		btn_time = XButton.createImgsButton(ResDefine.GiftPackage.HJS_FANBEI);
		btn_time.setPos(-22, bg.getHeight()*0.5f - btn_time.getHeight() - 20);
		btn_time.setActionListener(this);
		buttons.addButton(btn_time);
		bg.addChild(btn_time);
		
		XLabelAtlas label_gold = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, result.gold+"", 11);
		label_gold.setAnchorPoint(0.5f, 1f);
		label_gold.setPos(106, -30);
		bg.addChild(label_gold);
		
		XLabelAtlas label_10times_gold = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, result.gold*10+"", 11);
		label_10times_gold.setAnchorPoint(0.5f, 1f);
		label_10times_gold.setPos(158, label_10times_gold.getHeight());
		bg.addChild(label_10times_gold);
		
		// Buttons stay disabled until the scale sequence below finishes, so taps during the pop-in
		// are ignored.
		buttons.setEnableOnAllButtons(false);
		// Starts at zero scale, then grows to 1.1 and settles at 1.0, whose finish delegate
		// enables the buttons.
		bg.setScale(0);
		XSequence scale_list = new XSequence(new XScaleTo(0.2f, 1.1f), new XScaleTo(0.1f, 1.0f));
		scale_list.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				buttons.setEnableOnAllButtons(true);
			}
		});
		bg.runMotion(scale_list);
	}
	
	public void actionPerformed(XActionEvent e){
		if(e.getSource() == btn_time){
			Debug.logd("RACE_10TIMESGOLD", "btn_time");
			RaldadorPay.getInstance().pay(7, new RaldaDorPayCallback() {
				@Override
				public void onSuccess(int index) {
					// Adds nine times the gold to the user data and raises result.gold to ten
					// times; for gold 50 that adds 450 and sets result.gold to 500.
					UserData.instance().addGold(result.gold*9);
					result.gold = result.gold * 10;
					actionPerformed(new XActionEvent(btn_close));
				}
				
				@Override
				public void onFaild(int index) {
					// A failed payment also closes, so the player always moves on to the next
					// layer.
					actionPerformed(new XActionEvent(btn_close));
				}
			});
		}else if(e.getSource() == btn_close){
			// BeyondLayer.create can return null; in that case a SummaryLayer is shown instead,
			// and the dialog is removed only after the next component is added.
			BeyondLayer beyond = BeyondLayer.create(result);
			if(beyond == null)
				getXGS().addComponent(new SummaryLayer(result));
			else
				getXGS().addComponent(beyond);
			removeFromParent();
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event){
		// Short-circuit order: the button group gets the event only if the parent did not handle
		// it; true is returned regardless.
		if (super.handleEvent(event) || buttons == null || buttons.handleEvent(event)) {
			
		}

		return true;
	}
	
	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		if(buttons != null){
			// Ticks the button group each frame, alongside the component's own cycle.
			buttons.cycle();
		}
	}
	
}
