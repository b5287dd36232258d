/*
 * Runs the level-selection screen. init lays out the background, the paged SelectBar, the back and
 * rank buttons and the mirrored side arrows, then after a short delay slides them into place and
 * starts the bar. handleEvent turns horizontal swipes across the middle strip into page turns and
 * passes other touches to the buttons or the bar. Button and cell clicks arrive in
 * actionPerformed, which can refuse a locked level, spend a gold-mode ticket, start the tutorial
 * race, or push the charge state. fresh then resyncs the ticket display, the bar and the arrow
 * visibility.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XRepeatForever;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.app.AlertDialog;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.GameView;
import com.raldador.race.xui.components.GoldTicketTips;
import com.raldador.race.xui.components.RankLayer;
import com.raldador.race.xui.components.SelectBar;
import com.raldador.race.xui.components.SelectCell;
import com.raldador.race.xui.components.SelectTeachLayer;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.UIHelper;

public class XGSSelect extends XGSGameStateBase {
	
	SelectBar select_bar = null;

	XButtonGroup buttons = null;
	
	XSprite black_left = null;
	XSprite black_right = null;
	
	XButton btn_back = null;
	XButton btn_rank = null;
	
	XButton btn_left = null;
	XSprite arrow_left = null;
	
	XButton btn_right = null;
	XSprite arrow_right = null;
	
	XSprite line_top = null;
	
	SelectTeachLayer teachLayer = null;
	
	/**
	 * start_x, end_x and bMove hold the swipe in progress. bMove also makes actionPerformed ignore
	 * clicks while a drag is active.
	 */
	float start_x = 0;
	float end_x = 0;
	boolean bMove = false;
	
	public XGSSelect(GameStateView view) {
		super(view);
	}
	
	@Override
	public void init() {
		super.init();
		
		XSprite bg = new XSprite(ResDefine.SelectView.SELECT_SELECT_BEIJING_BG);
		bg.setPos(screen.getCenterX(), screen.getCenterY());
		addChild(bg);
		
		select_bar = new SelectBar(this);
		select_bar.setPosY(16);
		addChild(select_bar);
		
		buttons = new XButtonGroup();

		btn_back = XButton.createImgsButton(ResDefine.Common.JIDI_FANHUI_BTN);
		btn_back.setPos(-3, -3);
		btn_back.setActionListener(this);
		buttons.addButton(btn_back);
		addChild(btn_back);
		
		btn_rank = XButton.createImgsButton(ResDefine.SelectView.SELECT_SHIJIEPAIHANG_BTN);
		// The rank button starts just above the top edge (y = -height), and the delayed motion
		// drops it to y = -3.
		btn_rank.setPos(screen.getRight() - btn_rank.getWidth() - 3, -btn_rank.getHeight());
		btn_rank.setActionListener(this);
		buttons.addButton(btn_rank);
		addChild(btn_rank);
		
		
		black_left = new XSprite(ResDefine.SelectView.SELECT_YAHEI_BG);
		black_left.setPos(black_left.getWidth() * 0.5f, screen.getCenterY());
		addChild(black_left);

		btn_left = XButton.createImgsButton(ResDefine.SelectView.SELECT_JIANTOU);
		btn_left.setPos(0, screen.getCenterY() - btn_left.getHeight() * 0.5f);
		btn_left.setActionListener(this);
		buttons.addButton(btn_left);
		btn_left.setVisible(false);
		addChild(btn_left);

		arrow_left = new XSprite(ResDefine.SelectView.SELECT_JIANTOU2);
		arrow_left.setAnchorPoint(0, 0);
		arrow_left.setAlpha(0);
		btn_left.addChild(arrow_left);
		
		
		black_right = new XSprite(ResDefine.SelectView.SELECT_YAHEI_BG);
		// A scale of -1 mirrors the left-side sprite so it can be reused for the right side. The
		// right arrow button and its highlight use the same trick.
		black_right.setScale(-1);
		black_right.setPos(screen.getRight() - black_right.getWidth() * 0.5f, screen.getCenterY());
		addChild(black_right);
		
		btn_right = XButton.createImgsButton(ResDefine.SelectView.SELECT_JIANTOU);
		btn_right.setScale(-1);
		btn_right.setPos(screen.getRight() - btn_right.getWidth(), screen.getCenterY() - btn_right.getHeight() * 0.5f);
		btn_right.setActionListener(this);
		buttons.addButton(btn_right);
		btn_right.setVisible(false);
		addChild(btn_right);
		
		
		arrow_right = new XSprite(ResDefine.SelectView.SELECT_JIANTOU2);
		arrow_right.setScale(-1);
		arrow_right.setAlpha(0);
		arrow_right.setAnchorPoint(0, 0);
		btn_right.addChild(arrow_right);

		// Each loop waits 0.6s and then fades in and out twice, for 3.0s in total. Each arrow gets
		// its own sequence instance because each sprite runs its own motion.
		XSequence flash1 = new XSequence(new XFiniteTimeMotion[]{new XDelayTime(0.6f), new XFadeTo(0.6f, 1.0f), new XFadeTo(0.6f, 0.0f),
				new XFadeTo(0.6f, 1.0f), new XFadeTo(0.6f, 0.0f)});
		XSequence flash2 = new XSequence(new XFiniteTimeMotion[]{new XDelayTime(0.6f), new XFadeTo(0.6f, 1.0f), new XFadeTo(0.6f, 0.0f),
				new XFadeTo(0.6f, 1.0f), new XFadeTo(0.6f, 0.0f)});
		
		
		XRepeatForever btn_motion1 = new XRepeatForever(flash1);
		XRepeatForever btn_motion2 = new XRepeatForever(flash2);
		arrow_left.runMotion(btn_motion1);
		arrow_right.runMotion(btn_motion2);
	
		// The background's 0.2s delay serves as a timer for the entrance animation, bar start and
		// first refresh.
		XDelayTime delay = new XDelayTime(0.2f);
		delay.setDelegate(new XMotionDelegate(){
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				
				XMotion move_down = new XMoveTo(0.1f, btn_rank.getPosX(), -3);
				btn_rank.runMotion(move_down);
				
				// The target is read before setPosX moves the button off-screen, so the 0.1s slide
				// ends where init placed it. The right arrow enters from the right edge and the
				// left arrow from -width.
				XMotion move_left = new XMoveTo(0.1f, btn_right.getPosX(), btn_right.getPosY());
				btn_right.setPosX(screen.getWidth());
				btn_right.setVisible(select_bar.hasNext() && UserData.instance().isGameTeach(8));
				btn_right.runMotion(move_left);
				
				XMotion move_right = new XMoveTo(0.1f, btn_left.getPosX(), btn_left.getPosY());
				btn_left.setPosX(-btn_left.getWidth());
				btn_left.setVisible(select_bar.hasPre());
				btn_left.runMotion(move_right);
				
				select_bar.onStart();
				fresh();
			}
		});
		bg.runMotion(delay);
		
		// While the tutorial flag is unset, a story layer plays first. Dismissing it adds a
		// half-transparent teach layer over the first cell and pulses that cell between scale 1.0
		// and 1.05.
		if(!UserData.instance().isGameTeach(8)){
			addComponent(StoryLayer.create(GameSettings.instance().getStoryTips(20), new XActionListener(){
				public void actionPerformed(XActionEvent e) {
					SelectCell cell = select_bar.getChildForTeach(0);
					teachLayer = new SelectTeachLayer(0, cell);
					teachLayer.setAlpha(0.5f);
					XGSSelect.this.addChild(teachLayer);
					
					XRepeatForever repeat = new XRepeatForever(new XSequence(new XScaleTo(0.5f, 1.05f), new XScaleTo(0.5f, 1.0f)));
					cell.runMotion(repeat);
				}
			}));
			SoundManager.instance().playSound("sound/voice_start.ogg");
		}
	}
	
	@Override
	public boolean handleEvent(XMotionEvent event) {
		
		// Events with a nonzero ID are declined so other handlers can take them.
		if(event.getID() != 0){
			return false;
		}
		
		// All touches are swallowed until the parent reports it is fully loaded.
		if(!parent.isCompleteLoaded()){
			return true;
		}
		
		// While the teach layer exists, it receives every touch and nothing underneath does.
		if(teachLayer != null){
			teachLayer.handleEvent(event);
			return true;
		}
		
		if(super.handleEvent(event)){
			return true;
		}
		
		// The back, rank and arrow buttons react only once the tutorial flag is set.
		if(UserData.instance().isGameTeach(8)){
			if(buttons.handleEvent(event)){
				return true;
			}
		}
		
		// Action 0 inside the strip from y 74, height 372, arms a drag. Action 2 tracks the
		// finger, and action 1 ends the drag.
		if(event.getAction() == 0){
			if(XTool.isPointInRect(event.getX(), event.getY(), 0, 74, screen.getWidth(), 372)){
				bMove = true;
				start_x = event.getX();
			}
		}else if(event.getAction() == 2 && bMove){
			end_x = event.getX();
		}else if(event.getAction() == 1 && bMove){
			end_x = event.getX();
			
			float d = start_x - end_x;
			bMove = false;
			
			// Example: pressing at x 300 and releasing at x 200 gives d = 100. That is over 40, so
			// the bar moves to the next page. Releasing at x 330 gives d = -30, which is treated
			// as a tap and goes to the bar.
			if(Math.abs(d) > 40){
				if(d > 0){
					select_bar.nextPage();
				}else{
					select_bar.prePage();
				}
				fresh();
				// Returning here keeps the release of a swipe from reaching the bar as a cell tap.
				return false;
			}
				
		}
		return select_bar.handleEvent(event);
	}

	@Override
	public void cleanup() {
		super.cleanup();
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		if(select_bar != null)
			select_bar.cycle(dt);
		
		if(buttons!=null)
			buttons.cycle();
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		// Clicks that fire during a drag are dropped so a swipe cannot also select a level.
		if(bMove){
			return;
		}
		
		if(e.getSource() == btn_back){
			parent.sendMessage(ResDefine.UIMessage.HOME_GOTO_BASE, 0, 0, null);
		}else if(e.getSource() == btn_rank){
			addComponent(new RankLayer());
		}else if(e.getSource() == btn_left){
			select_bar.prePage();
		}else if(e.getSource() == btn_right){
			select_bar.nextPage();
		}else if(e.getSource() instanceof SelectCell){
			Debug.logd("RACE_SELECT", "选择关卡:" + e.getId());
			// The cell ID is 1-based, and the level config is read with index ID - 1. The lock
			// check reads the stars at ID - 2, so selecting ID 3 reads config index 2 and needs 3
			// stars at index 1.
			int level = e.getId() - 1;
			if(UserData.instance().getLevelStar(e.getId() - 1 - 1) != 3){
				parent.postMessage(new Runnable(){
					public void run() {
						new AlertDialog.Builder(RaceActivity.getInstance()).setTitle("提示").setCancelable(false).setMessage("本关卡尚未解锁").setNegativeButton("确定", null).show();
					}
					
				});
			}else{
				LevelInfo info = GameConfig.instance().getLevelInfo(level);
				UserData ud = UserData.instance();
				boolean enter_game = true;
				// gold mode levels consume a ticket and start the race directly
				if(info.level_type == 5){
					int ticket_count = ud.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET);
					enter_game = false;
					if(ticket_count > 0){
						ticket_count--;
						// first_play is 1 only when the level has no stars yet. Because stars are
						// set to 3 before saving, later ticket entries pass 0.
						int first_play = ud.getLevelStar(info.level_id) <= 0 ? 1 : 0;
						ud.setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, ticket_count);
						ud.setLevelStar(info.level_id, 3);
						ud.save();
						UserData.instance().setCurrentLevel(info.level_id);
						RaceActivity.getInstance().changeGameState(new GameView(first_play));
						return;
					}
					// With no tickets, a tips layer is shown instead. Its callback refreshes the
					// screen and, when given an event, may add a purchase story layer chosen by
					// the event ID.
					GoldTicketTips tips = new GoldTicketTips(new XActionListener(){
						public void actionPerformed(XActionEvent e) {
							XGSSelect.this.fresh();
							if(e != null){
								StoryLayer sl = UIHelper.payStoryTipsHelper(e.getId());
								if(sl !=null)
									XGSSelect.this.addComponent(sl);
							}
						}
					});
					addComponent(tips);
				}
				
				// If the tutorial is still unfinished, selecting a level sets and saves the flag
				// and starts a race directly. Clearing enter_game skips the charge state.
				if(!UserData.instance().isGameTeach(8)){
					UserData.instance().setGameTeach(8);
					UserData.instance().save();
					RaceActivity.getInstance().changeGameState(new GameView());
					enter_game = false;
				}
				
				// On the normal path, the level is remembered before XGSCharge is pushed on top of
				// this state. A gold-mode level without a ticket never reaches this point because
				// enter_game is already false.
				if(enter_game){
					UserData.instance().setCurrentLevel(info.level_id);
					getController().pushGameState(new XGSCharge(parent));
				}
			}
		}
		
		// Every handled click ends with a refresh, except a ticket entry, which returns early.
		fresh();
	}
	
	private void fresh(){
		UIHelper.freshGoldModeTicket();
		
		if(select_bar != null)
			select_bar.fresh();
		
		btn_left.setVisible(select_bar.hasPre());
		// The right arrow stays hidden until the tutorial flag is set, even when more pages exist.
		btn_right.setVisible(select_bar.hasNext() && UserData.instance().isGameTeach(8));
	}

	@Override
	public void onAnimationFinish(XAnimationSprite ani) {
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
	}
	
	@Override
	public void onBackPressed() {
		// The back key reuses the back-button click path, and it does nothing until the tutorial
		// flag is set.
		if(UserData.instance().isGameTeach(8)){
			actionPerformed(new XActionEvent(btn_back));
		}
	}
}
