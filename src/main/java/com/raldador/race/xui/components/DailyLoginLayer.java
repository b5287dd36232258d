/*
 * Shows a seven-cell daily sign-in panel over a dimmed screen, lets the player claim the current
 * day's award once, then animates the panel away and removes the layer. init reads the day count
 * from UserData and one of two award tables to build the cells, slides the panel in, and enables
 * the claim button when the slide ends. A claim grants the award, adds a CongratulationDialog,
 * advances the day count, and arms two close paths: a full-screen button and a two-second timer.
 * closeDaily then shrinks the dialog, slides the panel out and notifies the constructor's
 * listener.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

/**
 * 签到
 *
 */
public class DailyLoginLayer extends ComponentBase 
	implements XActionListener {
	
	XButton btn_get = null;
	XButton btn_close = null;
	
	DailyItemCell[] daily_items = null;
	
	XSprite bg = null;

	XActionListener listener = null;
	
	CongratulationDialog congr_d = null;
	
	public DailyLoginLayer(XActionListener listener1) {
		listener = listener1;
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
		
		bg = new XSprite(ResDefine.DailyView.DAILY_BJ);
		// Starts the panel just off the left edge (x = -width/2) at vertical centre, so the
		// slide-in motion below brings it onto the screen.
		bg.setPos(-bg.getWidth() * 0.5f, cy);
		addChild(bg);
		
		btn_get = XButton.createImgsButton(ResDefine.DailyView.DAILY_LINGQU_BTN);
		btn_get.setPos(-btn_get.getWidth() * 0.5f,
				bg.getHeight() * 0.5f - btn_get.getHeight() + 18.0f);
		btn_get.setActionListener(this);
		bg.addChild(btn_get);
		
		// Cell flags are set from the day count, e.g. getDays() = 2 gives cells 0 and 1 claimed,
		// cell 2 claimable now, and cells 3 to 6 neither.
		daily_items = new DailyItemCell[7];
		boolean[] b_getted = new boolean[7];
		boolean[] b_getting = new boolean[7];
		
		Debug.logd("RACE_DAILY", "getDays " + UserData.instance().getDays());
		
		for (int i = 0; i < 7; i++) {
			if (i < UserData.instance().getDays()) {
				b_getted[i] = true;
				b_getting[i] = false;
			}
			
			if (i == UserData.instance().getDays()) {
				b_getted[i] = false;
				b_getting[i] = true;
			}
			
			if (i > UserData.instance().getDays()) {
				b_getted[i] = false;
				b_getting[i] = false;
			}
		}
		
		// 读取签到配置信息
		XDReader reader = null;
		// The first-7-days table and the later table also decide where the seventh cell is placed
		// below.
		if (UserData.instance().isFirst7Days())
			reader = XDReader.create(ResDefine.DailyView.DAILY_AWARD_LIST1);
		else
			reader = XDReader.create(ResDefine.DailyView.DAILY_AWARD_LIST2);
		
		// AwardInfo.create is called once per cell, in order; if the table has fewer than seven
		// records, the cells past the record count stay null.
		for (int i = 0; i < daily_items.length && i < reader.getRecordCount(); i++) {
			AwardInfo award = AwardInfo.create(reader);
			daily_items[i] = new DailyItemCell(i, b_getted[i], b_getting[i], award);
			
			// Lays the cells out in rows of four, each row shifted 40 right: with width w, cell 5
			// (column 1, row 1) gets x = (w + 14) - 1.5w - 16 + 40 and y = h - 0.5h + 14.
			daily_items[i].setPos(
					(daily_items[i].getWidth() + 14) * (i % 4)
					- daily_items[i].getWidth() * 1.5f - 16
					+ i / 4 * 40,  
					daily_items[i].getHeight() * (i / 4) - 
					daily_items[i].getHeight() * 0.5f + 14);
			
			// 因第7天，并排显示两个格子
			if (i == 6) {
				        // The seventh cell is instead placed right beside cell 5 (gap 14), using
				        // both cells' half widths; in the first-7-days layout it is also lifted by
				        // 4.
				        if (UserData.instance().isFirst7Days()) {
				        	daily_items[i].setPos(daily_items[i - 1].getPosX() + 
									  daily_items[i - 1].getWidth() * 0.5f + 
									  daily_items[i].getWidth() * 0.5f + 14,
									  daily_items[i - 1].getPosY() - 4);
				        } else {
				        	daily_items[i].setPosX(daily_items[i - 1].getPosX() + 
									  daily_items[i - 1].getWidth() * 0.5f + 
									  daily_items[i].getWidth() * 0.5f + 14);
				        }
			}
			
			bg.addChild(daily_items[i]);
		}
		
		// Slides the panel 100 past the centre and then back, giving an overshoot before it
		// settles.
		XFiniteTimeMotion move1 = new XMoveTo(0.2f, 100 + cx, cy);
        XFiniteTimeMotion move2 = new XMoveTo(0.2f, cx, cy);
        XSequence move_list = new XSequence(move1, move2);
        move_list.setDelegate(new XMotionDelegate() {
			
			@Override
			public void onMotionFinish(XMotion motion1, XMotionNode node) {
				// 可以触发窗口事件
				btn_get.setTouchRange(0, 0, btn_get.getWidth(), btn_get.getHeight());
			}
		});
        bg.runMotion(move_list);
        
        // A full-screen button with no image, hidden until a claim, so a tap anywhere after
        // claiming closes the layer.
        btn_close = XButton.createNoImgButton(0, 0,
        		(int)ScreenManager.sharedScreenManager().getWidth(),
				(int)ScreenManager.sharedScreenManager().getHeight());
        btn_close.setActionListener(this);
        addChild(btn_close);
        btn_close.setVisible(false);
	}
	
	/**
	 * Counts running close animations; while it is nonzero, button presses are ignored. b_closed
	 * stops closeDaily from starting again after the layer has closed.
	 */
	int i_motion = 0;
	boolean b_closed = false;
	@Override
	public void actionPerformed(XActionEvent e) {
		if (i_motion > 0)
			return;
			
		if (e.getSource() == btn_close) {
			Debug.logd("RACE_DAILY", "btn_close");
			closeDaily();
		} else if (e.getSource() == btn_get) {
			Debug.logd("RACE_DAILY", "btn_get");
			// 给玩家道具
			daily_items[UserData.instance().getDays()].getAward().giveItToPlayer();
			
			SoundManager.instance().playSound("sound/jiangli.ogg");
			
			// 显示一个动画,然后提示后点击任意处继续
			congr_d = new CongratulationDialog(
					daily_items[UserData.instance().getDays()].getAward());
			
			bg.addChild(congr_d);
			
			// 改变状态
			daily_items[UserData.instance().getDays()].changeState();
			// Days增加1
			UserData.instance().addDays();
			UserData.instance().setDailyLastTime();
			
			// 2s自动关闭窗口
			btn_close.setVisible(true);
			// Either this two-second timer or a tap on btn_close calls closeDaily; the i_motion
			// and b_closed checks there let only the first call take effect.
			XNode node_delay = new XNode();
			node_delay.init();
			XDelayTime delay = new XDelayTime(2.0f);
			delay.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion motion1, XMotionNode node) {
					closeDaily();
				}
			});
			
			node_delay.runMotion(delay);
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Only events with ID 0 are passed to children and buttons; every event returns true, so
		// this layer consumes all input while it is shown.
		if (event.getID() != 0)
			return true;
		
		if (super.handleEvent(event))
			return true;
		
		if (btn_close != null) {
			if (btn_close.handleEvent(event))
				return true;
		}
		
		if (btn_get != null) {
			if (btn_get.handleEvent(event))
				return true;
		}
		
		return true;
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		
		if (btn_get != null) {
			btn_get.cycle();
		}
		if (btn_close != null) {
			btn_close.cycle();
		}
	}

	public void closeDaily() {
		// The exit animation runs on congr_d, which is only created by a claim.
		if (i_motion == 0 && !b_closed) {
			i_motion++;
			XFiniteTimeMotion scale1 = new XScaleTo(0.1f, 1.2f);
			XFiniteTimeMotion scale2 = new XScaleTo(0.3f, 0.0f);
			XSequence scale_list = new XSequence(scale1, scale2);
			scale_list.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion motion1, XMotionNode node) {
					// After the dialog shrinks (to 1.2 over 0.1s, then to 0 over 0.3s), the panel
					// moves 100 left of centre and then off the right edge to width + half its own
					// width.
					XFiniteTimeMotion move1 = new XMoveTo(0.2f, ScreenManager
							.sharedScreenManager().getCenterX() - 100,
							ScreenManager.sharedScreenManager().getCenterY());
					XFiniteTimeMotion move2 = new XMoveTo(
							0.2f,
							ScreenManager.sharedScreenManager().getWidth()
									+ bg.getWidth() * 0.5f,
							ScreenManager.sharedScreenManager().getCenterY());
					XSequence move_list = new XSequence(move1, move2);
					move_list.setDelegate(new XMotionDelegate() {

						@Override
						public void onMotionFinish(XMotion motion1,
								XMotionNode node) {
							i_motion--;
							b_closed = true;
							DailyLoginLayer.this.removeFromParent();
							// The listener receives a null event, so its actionPerformed must
							// accept null.
							if (listener != null)
								listener.actionPerformed(null);
						}
					});
					bg.runMotion(move_list);
				}
			});
			congr_d.runMotion(scale_list);
		}
    }
}
