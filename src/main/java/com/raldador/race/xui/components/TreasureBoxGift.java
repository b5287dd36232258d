/*
 * Shows a full-screen modal gift pack. It loads its award list from a data file, dims the screen
 * and pops a background up from scale 0 with close and buy buttons. The buttons stay disabled
 * until the pop-in finishes. Buying goes through payment when fee_index is not negative. A
 * successful payment grants the awards, adds a story tip layer and closes the pack. A failed
 * payment only closes it. handleEvent always reports a touch as handled, so touches never reach
 * components below the pack.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.ResDefine;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.HomeView;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

public class TreasureBoxGift extends ComponentBase implements
		XActionListener {
	
	XSprite bg = null;//礼包背景
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_close = null;
	XButton btn_get = null;
	
	ArrayList<AwardInfo> award_list = new ArrayList<AwardInfo>();
	
	String file_path = null;
	String title_text = null;
	private int type = 0;
	private int fee_index = -1;

	public TreasureBoxGift(int gift_type){
		super();
		type = gift_type;
		init();
	}
	
	public void init() {
		super.init();
		
		// The same data file is loaded whatever gift_type was given; each record becomes one
		// AwardInfo.
		file_path = ResDefine.GiftPackage.GIFT_TREASURE_BOX_14B_DATA;

		XDReader reader = XDReader.create(file_path);
		for (int i = 0; i < reader.getRecordCount(); ++i) {
			AwardInfo award = AwardInfo.giftCreate(reader);
			award_list.add(award);
		}

		// With fee_index fixed at 8, the buy button always goes through the payment path.
		fee_index = 8;

		float cx = ScreenManager.sharedScreenManager().getCenterX();
		float cy = ScreenManager.sharedScreenManager().getCenterY();
		
		{
			XColorRect bg_color = new XColorRect(
					0,0,(int)ScreenManager.sharedScreenManager().getWidth(),(int)ScreenManager.sharedScreenManager().getHeight(),
					0xff000000);
			addChild(bg_color);
			// A black rectangle at 75% alpha covers the whole screen behind the pack.
			bg_color.setAlpha(0.75f);
		}
		
		bg = new XSprite(ResDefine.GiftPackage.TEASUREBOX_LIHE_BG);
		bg.setPos(cx, cy);
		addChild(bg);
		
		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setActionListener(this);
		btn_close.setPos(bg.getWidth()*0.5f - btn_close.getWidth()*1.8f,
				-bg.getHeight()*0.5f+btn_close.getHeight()-2 );
		// The close button's touch area is enlarged 1.6 times beyond its image.
		btn_close.setTouchRangeScale(1.6f);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);
		
		btn_get = XButton.createImgsButton(ResDefine.SummaryView.SUMMARY_GOUMAI_BTN);
		btn_get.setActionListener(this);
		btn_get.setScale(0.91f);
		btn_get.setTouchRangeScale(0.91f);
		btn_get.setPos(-btn_get.getWidth()*0.5f,
				bg.getHeight()*0.5f - btn_get.getHeight() + 8);
		buttons.addButton(btn_get);
		bg.addChild(btn_get);
		
		// Disabled during the pop-in so taps cannot land on the half-scaled buttons; the scale
		// delegate enables them again.
		buttons.setEnableOnAllButtons(false);
		
		bg.setScale(0);
		
		XFiniteTimeMotion scale1 = new XScaleTo(0.3f,1f);
		scale1.setDelegate(new XMotionDelegate(){
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode sender) {
				buttons.setEnableOnAllButtons(true);
			}});
		
		bg.runMotion(scale1);
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if(e.getSource() == btn_close){
			Debug.logd("RACE_TREASUREBOX", "btn_close");
			removeFromParent();
		}
		else if(e.getSource() == btn_get){
			Debug.logd("RACE_TREASUREBOX", "btn_get");
			if( fee_index < 0 ) {
				getItem();
			}
	
			else {
				RaldadorPay.getInstance().pay(fee_index, new RaldaDorPayCallback() {
					
					@Override
					public void onSuccess(int index) {
						Debug.logd("race_item_gift", "index "+index);
						
						// Awards are granted before the tip layer is shown.
						TreasureBoxGift.this.getItem();
						
						StoryLayer note = StoryLayer.create(GameSettings.instance().getStoryTips(index),
								new XActionListener() {

									@Override
									public void actionPerformed(XActionEvent e) {
										// A null event, or an id with no story mask bit that is
										// also not 6, closes the pack; any other event switches
										// the game to the home view.
										if (e == null || ((e.getId() & ResDefine.UIMessage.STORY_MASK_FLAG) == 0 && e.getId()!=6) ) {
											TreasureBoxGift.this.actionPerformed(new XActionEvent(btn_close));

											return;
										}
										RaceActivity.getInstance().changeGameState(new HomeView());
									}
								});

						// The tip is added to the parent container before this pack removes
						// itself.
						TreasureBoxGift.this.getXGS().addComponent(note);
						
						actionPerformed(new XActionEvent(btn_close));
					}
					
					@Override
					public void onFaild(int index) {
						actionPerformed(new XActionEvent(btn_close));
					}
				});
			}
		}
	}
	
	@Override
	public boolean handleEvent(XMotionEvent event) {
		
		if(super.handleEvent(event)) {
			return true;
		}
		
		if(buttons != null && buttons.handleEvent(event)){
			return true;
		}
		
		// Returns true even when no button took the event, so the pack swallows every touch.
		return true;
	}
	
	@Override
	public void cycle(float t) {
		super.cycle(t);
		
		if(buttons != null) buttons.cycle();
	}
	
	private void getItem(){
		// Only type 1 grants anything; other types grant nothing.
		switch(type) {
		case 1:
			{
				for(AwardInfo award:award_list) {
					// Awards already given are skipped, so a repeated call does not credit them
					// twice.
					if(!award.alreadyGiveToUser())
						award.giveItToPlayer();
				}
			}
			break;
		}
	}
}
