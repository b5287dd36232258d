/*
 * Shows the end-of-race summary screen for a GameResult: a top panel with time, score and gold,
 * plus either a win layout (treasure box, twinkling stars, record badge) or a loss layout (upgrade
 * and new-car buttons). The constructor copies the result, picks car_id, builds the shared parts
 * in initComm, then calls initSucceed when rank is 1 or initFailure otherwise. onEnter starts the
 * entry motions. i_motion counts running motions, and actionPerformed ignores clicks while it is
 * positive. block_touch makes handleEvent swallow every touch once a screen change has started.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameView;
import com.raldador.race.view.HomeView;
import com.raldador.race.xui.gamestate.XGSCharge;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;

public class SummaryLayer extends ComponentBase implements XActionListener{

	/**
	 * Awards handed to TreasureBox. This stays null on the first pass of level 2 while car 5 is
	 * locked, the same case in which popItemGift shows a TreasureBoxGift.
	 */
	AwardInfo[] award_list = null;
	XSprite failure_bg = null;
	XSprite succeed_bg = null;
	
	/**
	 * Ten twinkling sprites, filled only when rank is 1 during initComm.
	 */
	XSprite[] star_pics = new XSprite[10];
	XSprite continue_escape = null;
	private int gold = 0;
	private int grade = 0;
	private long time = 0;
	private int game_type = 0;
	private int rank = 0;
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_back = null;
	XButton btn_continue = null;
	XButton btn_new_car = null;
	XButton btn_upgrade = null;
	XAnimationSprite am_upgrade = null;
	XAnimationSprite am_new_car = null;
	XButton btn_gift_package = null;
	/**
	 * After the panel lands it shows 4 - rank stars, so rank 1 gives 3 and rank 3 gives 1.
	 */
	SummaryStars star_box = null;
	XAnimationSprite am_guang = null;
	
	XAnimationSprite am_teach_text = null;
	XAnimationSprite am_new_record = null;
	
	TreasureBox treasure_box = null;
	
	XMotion fade_out = null;
	private int level = -1;
	
	GameResult result = null;
	
	int car_id = -1;
	
	/**
	 * The top panel starts half a screen height above its resting place, and onEnter slides it to
	 * (0, 0).
	 */
	XNode node_top = null;
	
	/**
	 * When above zero, handleEvent consumes every touch. It is raised before switching to another
	 * view, and reset to 0 by the gold ticket tips callback or after the charge state is pushed.
	 */
	int block_touch = 0;
	
	/**
	 * Passed to GameView when continuing into a level of type 5. initSucceed sets it to 0 in the
	 * retry case.
	 */
	int next_come_from_flag = 1;

	/**
	 * True while the one-second delay after the first box tap is pending. The delay's delegate
	 * slides the buttons in and calls popItemGift only while this is still true, so clearing it in
	 * case 1 stops that reveal from happening twice.
	 */
	private boolean b_delay = false;
	/**
	 * 0 until the first treasure box tap and 1 afterwards. It selects between the delayed reveal
	 * and the immediate reveal in actionPerformed.
	 */
	private int btn_treasures_style = 0;
	/**
	 * Index of the first opened box. It shifts the gift button 243 px right for each box index.
	 */
	private int open_box_id = -1;
	
	/**
	 * Number of motions still running that block clicks. Each one is incremented when its motion
	 * starts and decremented in that motion's finish delegate.
	 */
	private int i_motion = 0;
	
	//失败按钮只弹出一次
	boolean bBtnShow = false;
	
	/**
	 * Order matters here: initComm creates succeed_bg, failure_bg, btn_continue and node_top,
	 * which initSucceed and initFailure use right away.
	 */
	public SummaryLayer(GameResult game_result) {
		gold = game_result.gold;
		grade = game_result.score;
		time = game_result.timeMs;
		level = game_result.level;
		result = game_result;
		
		//第一次通过第2关且5号车未解锁时，不使用奖励列表
		if(!(level==2&&result.is_first_pass&&!GameConfig.instance().getCarInfo(5).isUnlocked())){
			award_list = game_result.awards;
		}
		
		if (rank>4) {
			rank = 4;
		}
		// rank must be set before initComm, which creates the twinkling stars only when rank is 1.
		rank = game_result.rank;
		
		game_type = game_result.gameMode;
		
		GameConfig gc = GameConfig.instance();
		UserData ud = UserData.instance();
		
		// Starts one past the stored gift counter, then is raised to the highest unlocked car id.
		// For example, a counter of 2 with cars 1 to 5 unlocked gives max(3, 5) = 5. A value of 8
		// suppresses the new-car button in initFailure and failGiftClose.
		car_id = ud.getCountValue(ResDefine.STORE.GIFT_CURRENT_A_CAR)+1;	
		for (CarInfo car : gc.carTypes) {
			if(ud.isCarUnlocked(car.id)){
				car_id = Math.max(car_id, car.id);
			}
		}
		
		node_top = new XNode();
		node_top.init();
		
		// The offset equals the panel's content height set in initComm, so the panel sits fully
		// above the screen until onEnter moves it.
		node_top.setPos(0, -ScreenManager.sharedScreenManager().getHeight()*0.5f);
		
		initComm();
		
		if(rank == 1){
			initSucceed();
		}else{
			initFailure();
		}
		
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		
		//动画进行中不响应点击，避免用户乱点
		if(i_motion > 0){
			return;
		}
		if(e.getSource() == btn_back){
			
			Debug.logd("RACE_SUMBTN", "btn_back");
			Debug.logToServer("button(2)");
			
			// Blocks further touches while the view change takes over.
			block_touch++;
			RaceActivity.getInstance().changeGameState(new HomeView());
		}
		else if(e.getSource() == btn_continue){
			
			Debug.logd("RACE_SUMBTN", "btn_continue");
			block_touch++;
			
			UserData ud = UserData.instance();
			int next_level = ud.getCurrentLevel();
			final LevelInfo info = GameConfig.instance().getLevelInfo(next_level);
			// This log entry is sent only when the stored current level equals the level just
			// raced.
			if(result.level ==  next_level){
				Debug.logToServer("button(0)");
			}
			// Type 5 levels need a gold-mode ticket. One ticket is consumed, the level's stars are
			// set to 3, the data is saved, and GameView starts at once. With no ticket,
			// GoldTicketTips opens; its callback clears block_touch so this screen accepts touches
			// again, and a non-null event may add a payment story layer for that event id.
			if(info.level_type == 5){
				int ticket_count = ud.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET);
				if(ticket_count > 0){
					ticket_count -- ;
					ud.setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, ticket_count);	
					ud.setLevelStar(info.level_id, 3);
					ud.save();
					UserData.instance().setCurrentLevel(info.level_id);
					RaceActivity.getInstance().changeGameState(new GameView(next_come_from_flag));
				}
				else{				
					GoldTicketTips tips = new GoldTicketTips(new XActionListener() {
						
						@Override
						public void actionPerformed(XActionEvent e) {
							block_touch = 0;
							if(e != null){										
								StoryLayer sl =UIHelper.payStoryTipsHelper(e.getId());
								if(sl != null){
									getXGS().addComponent(sl);	
								}
							}
						}
					});
					getXGS().addComponent(tips);
				}
			}
			else{
				// Other level types go through the charge state. block_touch is cleared right away
				// because this layer stays beneath the pushed state.
				getXGS().getController().pushGameState(new XGSCharge(getXGS().getGSV()));
				block_touch = 0;
			}
			
		}
		else if(e.getSource() == btn_new_car){
			Debug.logd("RACE_SUMBTN", "btn_new_car");	
			Debug.logToServer("button(3)");
			// block_touch is not raised here; the gift callback in popCarGift raises it only when
			// it leaves for HomeView.
			popCarGift();
		}
		else if(e.getSource() == btn_upgrade){
			Debug.logd("RACE_SUMBTN", "btn_upgrade");			
			Debug.logToServer("button(1)");

			block_touch++;
			HomeView home = new HomeView();
			// Queues a message so that HomeView opens its upgrade screen after the switch.
			home.addNextMessage(ResDefine.UIMessage.HOME_GOTO_UPGRADE, 0, 0, null);
			RaceActivity.getInstance().changeGameState(home);			
		}
		else if(e.getSource() == btn_gift_package){
			Debug.logd("RACE_SUMBTN", "btn_gift_package");				
			
			TreasureBoxGift gift = new TreasureBoxGift(1);
			getXGS().addComponent(gift);
		}
		else if(e.getId() < 3){
			Debug.logd("RACE_SUMBTN", "btn_treasures");	
			// Only the first tap records which box was opened, so the gift button stays under that
			// box.
			if(btn_treasures_style == 0){
				open_box_id = e.getId();
			}
			// This node is not added to the scene. It only hosts the one-second delay.
			XNode node_delay = new XNode();
			XDelayTime delay = new XDelayTime(1);
			delay.setDelegate(new XMotionDelegate() {				
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					// Places the gift button under the opened box: x is the box's left edge plus
					// open_box_id * 243, and y is 40 px above its top edge. For box 2 that is 486
					// px right of the left edge.
					if(btn_gift_package != null){
						btn_gift_package.setPos(treasure_box.getPosX()-treasure_box.getWidth()*0.5f+open_box_id*243,
								treasure_box.getPosY()-treasure_box.getHeight()*0.5f-40);
						btn_gift_package.setVisible(true);
					}
					treasure_box.setTouchUnable();	
					Debug.logd("RACE_SUM", "b_delay "+b_delay);
					//宝箱打开后，返回按钮和继续按钮从底部移入
					if(b_delay){
						// On the last map index only the back button slides in, since there is no
						// next level to continue to.
						if (result.level == GameConfig.instance().getMaps().size()-1) {
							moveUp(new XButton[] {btn_back});
						}
						else{
							moveUp(new XButton[] {btn_back, btn_continue});
						}
						popItemGift();
					}					
				}
			});
			
			switch (btn_treasures_style) {
			// The first tap opens the chosen box, starts the one-second delay, fades the teaching
			// text out over 0.4 s, and marks the reveal as pending.
			case 0:
				treasure_box.setOpen(e.getId());
				node_delay.runMotion(delay);
				am_teach_text.runMotion(new XFadeTo(0.4f, 0));
				b_delay = true;
				btn_treasures_style = 1;
				break;
			// A tap while a box is already open does the reveal immediately. Clearing b_delay
			// first stops the pending delegate from sliding the buttons in and popping the gift a
			// second time.
			case 1:		
				b_delay = false;
				node_delay.stopMotion(delay);
				treasure_box.setTouchUnable();	
				if(btn_gift_package != null){
					btn_gift_package.setPos(treasure_box.getPosX()-treasure_box.getWidth()*0.5f+open_box_id*243,
							treasure_box.getPosY()-treasure_box.getHeight()*0.5f-40);
					btn_gift_package.setVisible(true);
				}
				//宝箱打开后，返回按钮和继续按钮从底部移入
				if (result.level == GameConfig.instance().getMaps().size()-1) {
					moveUp(new XButton[] {btn_back});
				}
				else{
					moveUp(new XButton[] {btn_back, btn_continue});
				}
				popItemGift();
				break;

			default:
				break;
			}			
		}
		
		

	}

	/**
	 * Builds the win layout on top of the parts from initComm. The constructor calls it only when
	 * rank is 1.
	 */
	public void initSucceed(){
		float w = ScreenManager.sharedScreenManager().getWidth();
		float h = ScreenManager.sharedScreenManager().getHeight();
		succeed_bg.setVisible(true);
		
		// Winning level 1 marks the first gold-game teaching as seen.
		if(!UserData.instance().isGameTeach(ResDefine.GameTeach.FIRST_GOLD_GAME) && result.level == 1){
			UserData.instance().setGameTeach(ResDefine.GameTeach.FIRST_GOLD_GAME);
		}
		XSprite rank_no1 = new XSprite(ResDefine.SummaryView.SUMMARY_DI1_TEXT);
		// Positions are local to node_top, so these items move with the panel as it slides down.
		rank_no1.setPos(w*0.5f - rank_no1.getWidth()*0.4f + 84 , rank_no1.getHeight()*0.5f + 2);
		node_top.addChild(rank_no1);
		
		am_new_record = new XAnimationSprite(ResDefine.SummaryView.AM_WANMEI, ResDefine.SummaryView.SUMMARY_WANMEI_TEXT);
		am_new_record.setPos(w-192, 104);
		am_guang = new XAnimationSprite(ResDefine.SummaryView.GUANG,new String[]{ResDefine.SummaryView.SUMMARY_GUANG_TEX});
		am_guang.setPos(w - 105, am_new_record.getHeight()*0.5f+110);
		// Hidden until onEnter's slide finishes, which shows it and plays it once.
		am_guang.setVisible(false);
		node_top.addChild(am_guang);
		node_top.addChild(am_new_record);
		// Stays hidden until onEnter, which makes it visible according to result.showBeyond.
		am_new_record.setVisible(false);		
		treasure_box = new TreasureBox(award_list, this);
		

		treasure_box.setPos(w*0.5f+14, h*0.8f-23);
		// The box starts faint, and onEnter fades it to full opacity over one second.
		treasure_box.setAlpha(0.3f);
		
		//创建领取礼物按钮
		if(result.level == 2&&!GameConfig.instance().getCarInfo(5).isUnlocked()&&result.is_first_pass){
			// An invisible 183 x 182 hit area over the gift, kept hidden until a box has been
			// opened.
			btn_gift_package = XButton.createNoImgButton(0, 0, 183, 182);
			btn_gift_package.setActionListener(this);
			buttons.addButton(btn_gift_package);
		}
		
		
		
		addChild(treasure_box);
		if(btn_gift_package != null){
			addChild(btn_gift_package);
			btn_gift_package.setVisible(false);
		}
		am_teach_text = new XAnimationSprite("image/gameteach/teach_ingame_13.am", 
				new String[]{"image/gameteach/teach_ingame_13.png"});
		am_teach_text.setPos(w*0.5f, h-42);
		addChild(am_teach_text);
		// The teaching text loops until the first box tap fades it out.
		am_teach_text.getAnimationElement().startAnimation(0, true);
		
		//金币模式且来源标记不大于0时，继续按钮改为再试一次，并重玩本关
		if(UserData.instance().getComeFromFlag() <= 0 && result.gameMode == 5){
			// setCurrentLevel makes the continue branch read this level back through
			// getCurrentLevel, and flag 0 is then passed to GameView.
			btn_continue.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.SummaryView.SUMMARY_ZAISHIYICI_BTN));
			UserData.instance().setCurrentLevel(result.level);
			next_come_from_flag = 0;
		}
		

	}
	
	/**
	 * Builds the loss layout. The upgrade and new-car buttons are created hidden, and
	 * failGiftClose later slides them in.
	 */
	public void initFailure(){
		failure_bg.setVisible(true);
		float w=ScreenManager.sharedScreenManager().getWidth();
		float h=ScreenManager.sharedScreenManager().getHeight();

		// On every loss the continue button shows the retry texture.
		btn_continue.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.SummaryView.SUMMARY_ZAISHIYICI_BTN));

		XSprite rank_lose = new XSprite(ResDefine.SummaryView.SUMMARY_SHIBAI_TEXT);
		rank_lose.setPos(w*0.5f - rank_lose.getWidth()*0.4f + 100 , rank_lose.getHeight()*0.5f - 6);
		node_top.addChild(rank_lose);
		
		continue_escape = new XSprite(ResDefine.SummaryView.SUMMARY_ZAIJIEZAILI_TEXT);
		continue_escape.setAnchorPoint(1,1);
		continue_escape.setPos(failure_bg.getWidth()*0.5f, failure_bg.getHeight()*0.5f-10);
		failure_bg.addChild(continue_escape);
		
		am_guang = new XAnimationSprite(ResDefine.SummaryView.GUANG,new String[]{ResDefine.SummaryView.SUMMARY_GUANG_TEX});
		am_guang.setPos(w - 105, 130);
		am_guang.setVisible(false);
		node_top.addChild(am_guang);		
		btn_upgrade = XButton.createImgsButton(ResDefine.SummaryView.SUMMARY_GAI_BTN);
		btn_upgrade.setPos(w*0.5f-btn_upgrade.getWidth()*0.5f, h*0.5f+btn_upgrade.getHeight()+20);
		
		btn_upgrade.setActionListener(this);
		
		buttons.addButton(btn_upgrade);
		addChild(btn_upgrade);
		
		//盖茲原始位置隐藏，延時飛到中心
		btn_upgrade.setVisible(false);
		//upgradge effect 
		am_upgrade = new XAnimationSprite(ResDefine.SummaryView.AM_ANNIUGUANG
				, ResDefine.SummaryView.SUMMARY_GUANGXIAO);
		am_upgrade.setPos(btn_upgrade.getWidth()*0.5f - 10, btn_upgrade.getHeight()-9);
		btn_upgrade.addChild(am_upgrade);
		am_upgrade.getAnimationElement().startAnimation(0);
		
		// The new-car button exists only when car_id is not 8 and the level is above 0.
		// failGiftClose checks the same condition before animating it.
		if(car_id != 8 && result.level > 0){
			
			btn_new_car = XButton.createImgsButton(ResDefine.SummaryView.SUMMARY_XIN_BTN);
			btn_new_car.setPos(w*0.5f-btn_new_car.getWidth()*0.5f, h*0.5f + 20);
			
			btn_new_car.setActionListener(this);
			
			buttons.addButton(btn_new_car);
			addChild(btn_new_car);
			
			btn_new_car.setVisible(false);
			
			am_new_car = new XAnimationSprite(ResDefine.SummaryView.AM_ANNIUGUANG
					, ResDefine.SummaryView.SUMMARY_GUANGXIAO);
			am_new_car.setPos(btn_new_car.getWidth()*0.5f - 7, btn_new_car.getHeight()-12);
			btn_new_car.addChild(am_new_car);
			
			// When the selected car is at max level, the new-car button drops by half its height
			// and plays glow animation 1. In that case failGiftClose does not bring the upgrade
			// button in at all.
			if(GameConfig.instance().getCarInfo(UserData.instance().getSelectCar()).isMaxLevel()){
				btn_new_car.setPosY(h*0.5f + 20 + btn_new_car.getHeight()*0.5f);
				am_new_car.getAnimationElement().startAnimation(1);
			}
		}
		else{
			// With no new-car button, the upgrade button takes the lower slot.
			btn_upgrade.setPosY(h*0.5f + 20 + btn_upgrade.getHeight()*0.5f);
		}


		
	}


	/**
	 * Creates the parts shared by both layouts. It must run before initSucceed or initFailure.
	 */
	public void initComm(){
		super.init();
		float w = ScreenManager.sharedScreenManager().getWidth();
		float h = ScreenManager.sharedScreenManager().getHeight();
		
		// Full width and half the screen height, matching the upward offset the constructor gives
		// node_top.
		node_top.setContentSize((int)w, (int)(h*0.5f));
		
		fade_out = new XFadeTo(0.4f, 0);
		
		// Both backgrounds are created hidden. The init method for the result makes one of them
		// visible.
		failure_bg = new XSprite(ResDefine.SummaryView.SUMMARY_JIESUAN2_BG);
		failure_bg.setPos(ScreenManager.sharedScreenManager().getCenterX(),
				ScreenManager.sharedScreenManager().getCenterY());
		failure_bg.setVisible(false);
		addChild(failure_bg);

		
		//succeeded
		

		
		succeed_bg = new XSprite(ResDefine.SummaryView.SUMMARY_JIESUAN_BG);
		succeed_bg.setPos(ScreenManager.sharedScreenManager().getCenterX(),
				ScreenManager.sharedScreenManager().getCenterY());
		succeed_bg.setVisible(false);
		addChild(succeed_bg);
		addChild(node_top);
		
		
		// Each star fades in over 0.2 s and out over 0.4 s. Its delegate then moves it to a random
		// spot in the top three quarters of the screen, waits a random 0 to 5 s, and runs a new
		// sequence with the same delegate, so the twinkle repeats for as long as the layer runs
		// motions.
		if(rank == 1){
			for (int i = 0 ; i<star_pics.length; i++) {
				float x = Utils.randomInRange(10, ScreenManager.sharedScreenManager().getWidth());
				float y = Utils.randomInRange(10,  ScreenManager.sharedScreenManager().getHeight()*0.75f);
				
				
				star_pics[i] = new XSprite(ResDefine.SummaryView.SUMMARY_XING);
				star_pics[i].setPos(x,y);
				star_pics[i].setAlpha(0);
				addChild(star_pics[i]);
				
				
				XSequence fade_list = new XSequence(new XFiniteTimeMotion[]{new XFadeTo(0.2f, 1), new XFadeTo(0.4f, 0)});
				fade_list.setDelegate(new XMotionDelegate() {
					
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						XNode node1 = (XNode)node;
						float x = Utils.randomInRange(10, ScreenManager.sharedScreenManager().getWidth());
						float y = Utils.randomInRange(10,  ScreenManager.sharedScreenManager().getHeight()*0.75f);
						node1.setPos(x,y);
						XSequence fade_list = new XSequence(new XFiniteTimeMotion[]{new XFadeTo(0.2f, 1), new XFadeTo(0.4f, 0)});
						// Here this is the anonymous delegate itself, so every new sequence loops
						// back into the same handler.
						fade_list.setDelegate(this);
						XDelayTime delay = new XDelayTime(Utils.randomInRange(0f, 5f));
						delay.setDelegate(new XMotionDelegate() {
							
							@Override
							public void onMotionFinish(XMotion motion, XMotionNode node) {
								XNode node1 = (XNode)node;
								node1.runMotion(fade_list);
							}
						});
						node1.runMotion(delay);
					}
				});
				star_pics[i].runMotion(fade_list);
			}
		}

		
		
		XSprite succeed_bar = new XSprite(ResDefine.SummaryView.SUMMARY_JIESUAN3_BG);
		succeed_bar.setAnchorPoint(0,0);
		node_top.addChild(succeed_bar);
		
		XSprite failure_bar = new XSprite(ResDefine.SummaryView.SUMMARY_JIESUAN3_BG);
		failure_bar.setAnchorPoint(0,0);
		node_top.addChild(failure_bar);
		
		XSprite fatest_time_bg = new XSprite(ResDefine.SummaryView.SUMMARY_TIME_BG);
		fatest_time_bg.setPos(w*0.5f+fatest_time_bg.getWidth()*0.5f+30, h*0.5f - fatest_time_bg.getHeight()+15);
		node_top.addChild(fatest_time_bg);
		
		XLabelAtlas label_time = new XLabelAtlas(48,
				ResDefine.SummaryView.SUMMARY_SHUZI_TEXT, getTime(), 13);
		label_time.setAnchorPoint(0,0.5f);
		label_time.setPos(-50,0);
		fatest_time_bg.addChild(label_time);
		// For any game type other than 1, the time label shows a fixed placeholder string instead
		// of the race time.
		if(game_type != 1){
			label_time.setString("<<:<<:<<");
		}
		XSprite grade_bg = new XSprite(ResDefine.SummaryView.SUMMARY_SHENGWANG_BG);
		grade_bg.setPos(w*0.5f+grade_bg.getWidth()*0.5f+30, h*0.5f - grade_bg.getHeight()*2);
		node_top.addChild(grade_bg);
		
		XLabelAtlas label_grade = new XLabelAtlas(48, ResDefine.SummaryView.SUMMARY_SHUZI_TEXT, ""+grade, 13);
		label_grade.setAnchorPoint(0,0.5f);
		label_grade.setPos(-50,0);
		grade_bg.addChild(label_grade);
		
		XSprite gold_bg = new XSprite(ResDefine.SummaryView.SUMMARY_JINQIAN_BG);
		gold_bg.setPos(w*0.5f-gold_bg.getWidth()*0.5f+64, h*0.5f - gold_bg.getHeight()*2+10);
		node_top.addChild(gold_bg);
		
		XSprite gold_pic = new XSprite(ResDefine.DailyView.DAILY_COIN_2);
		gold_pic.setPos(-gold_bg.getWidth()*0.5f + gold_pic.getWidth()*0.5f , gold_pic.getHeight()*0.5f + 14);
		gold_bg.addChild(gold_pic);
		
		XLabelAtlas label_gold = new XLabelAtlas(48, ResDefine.SummaryView.SUMMARY_SHUZI_TEXT, ";"+gold, 13);
		label_gold.setColor(0xffffffff);
		label_gold.setAnchorPoint(0,0.5f);
		label_gold.setPos(gold_pic.getPosX()+gold_pic.getWidth() * 0.5f ,gold_pic.getPosY());
		gold_bg.addChild(label_gold);
		
		btn_back = XButton.createImgsButton(ResDefine.SummaryView.SUMMARY_TIAOZHENG_BTN);
		// Back sits bottom-left with a 7 px margin, and continue sits bottom-right at the same y.
		// Both stay hidden until moveUp or failGiftClose shows them.
		btn_back.setPos(7,h - btn_back.getHeight());
		btn_back.setActionListener(this);
		buttons.addButton(btn_back);
		addChild(btn_back);
		btn_back.setVisible(false);
		
		btn_continue = XButton.createImgsButton(ResDefine.SummaryView.SUMMARY_JIXU_BTN);
		btn_continue.setPos(w-btn_continue.getWidth()-7, btn_back.getPosY());
		btn_continue.setActionListener(this);
		buttons.addButton(btn_continue);
		addChild(btn_continue);
		btn_continue.setVisible(false);

		star_box = new SummaryStars();
		star_box.setPos(70, 78);
		node_top.addChild(star_box);	

		
	}

	/**
	 * Splits milliseconds into minutes, leftover seconds and the millisecond remainder. For
	 * example, 75123 ms gives min 1, s 75 - 60 = 15 and ms 123, so the result is "1:15:123"; %02d
	 * only pads and never truncates.
	 */
	public String getTime(){
		int min = (int)(time/60000);
		int s = (int)(time/1000 - min*60);
		int ms = (int)(time%1000);
		return String.format("%d:%02d:%02d", min, s, ms);
	}
	
	@Override
	public boolean handleEvent(XMotionEvent event) {
		return block_touch > 0 || 
				super.handleEvent(event) || 								
				(buttons != null &&
				buttons.handleEvent(event)) ||
				(treasure_box != null &&  
				treasure_box.handleEvent(event));
	}



	@Override
	public void cycle(float dt) {
		if(buttons != null){
			buttons.cycle();
		}
		
		if(star_box != null){
			star_box.cycle(dt);
		}
		
		if(am_guang != null){
			am_guang.cycle(dt);
		}
		
		if(treasure_box != null){
			treasure_box.cycle(dt);
		}
		
		if(am_teach_text != null){
			am_teach_text.cycle(dt);
		}
		
		if(am_new_record != null){
			am_new_record.cycle(dt);
		}
		
		if(am_new_car != null){
			am_new_car.cycle(dt);
		}
		
		if(am_upgrade != null){
			am_upgrade.cycle(dt);
		}

		
	}
	
	/**
	 * Uses each button's current position as its destination. The button jumps to just below the
	 * screen bottom and slides back over 0.3 s, so it must already sit at its final place when
	 * this is called. Clicks are ignored until every slide has finished.
	 */
	public void moveUp(XButton[] nodes){
		
		for(int i = 0; i < nodes.length; i++){
			i_motion++;
			float x = nodes[i].getPosX();
			float y = nodes[i].getPosY();
			nodes[i].setPos(x, ScreenManager.sharedScreenManager().getHeight()+nodes[i].getHeight()*0.5f);
			nodes[i].setVisible(true);
			XMotion move_up = new XMoveTo(0.3f, x, y);
			move_up.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					i_motion--;
				}
			});
			nodes[i].runMotion(move_up);
		}
	}
	
	/**
	 * Offers a gift after a loss. It runs from onEnter's delay and from the new-car button.
	 */
	public void popCarGift(){
		
		XActionListener callback = new XActionListener() {
			
			@Override
			public void actionPerformed(XActionEvent e) {
				
				if(e != null){
					// A non-null event whose id has bit 25 set, or whose id is 6, leaves for
					// HomeView with touches blocked. Any other event, including null, falls back
					// to revealing the buttons.
					if((e.getId()&(0x1<<25)) != 0 || e.getId() == 0x6){
						block_touch++;
						RaceActivity.getInstance().changeGameState(new HomeView());
					}
					else {
						failGiftClose();
					}
				}
				else {
					failGiftClose();
				}
			}
		};
		
		// Gifts are offered only on a loss above level 1. Levels 2 and 3 try types 2, 1 and 29 in
		// that order and show the first one whose create() is non-null. From level 4 on only type
		// 29 is tried.
		if(rank > 1 && result.level > 1){
			GiftType2 gift_A_type = GiftType2.create();
			GiftType1 gift_S_type = GiftType1.create();
			GiftType29 gift_29 = GiftType29.create();
			
			if(result.level < 4){
				if(gift_A_type != null){
					gift_A_type.setXActionListener(callback);
						
					getXGS().addComponent(gift_A_type);
					return;
				}
				if(gift_S_type != null){
					gift_S_type.setXActionListener(callback);

					getXGS().addComponent(gift_S_type);
					return;
				}
				if(gift_29 != null){
					gift_29.setXActionListener(callback);

					getXGS().addComponent(gift_29);
					return;
				}
			}
			else{
				if(gift_29 != null){					
					gift_29.setXActionListener(callback);

					getXGS().addComponent(gift_29);
					return;
				}
			}
			
		}
		// When no gift was shown, the loss buttons are revealed straight away. On a win nothing
		// happens.
		if(rank > 1){

			failGiftClose();
		}
		
	}
	
	/**
	 * Acts only in the first-pass level 2 case with car 5 locked, the same case in which the
	 * constructor leaves award_list null.
	 */
	public void popItemGift(){
		if(!(level==2&&result.is_first_pass&&!GameConfig.instance().getCarInfo(5).isUnlocked())){
			return;
		}
		
		TreasureBoxGift gift = new TreasureBoxGift(1);
		getXGS().addComponent(gift);
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		float time = 0.6f;
		if(rank > 1){
			time = 0.1f;
		}
		XMotion move_down = new XMoveTo(time, 0, 0);	
		i_motion++;
		move_down.setDelegate(new XMotionDelegate() {
			
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				// Stars, the glow and the record badge start only after the panel has landed. For
				// example, rank 2 gives 4 - 2 = 2 stars.
				star_box.setStars(4-rank);
				
				am_guang.setVisible(true);
				am_guang.getAnimationElement().startAnimation(0, false);
				
				if(am_new_record != null){
					am_new_record.setVisible(result.showBeyond);
					am_new_record.getAnimationElement().startAnimation(0, false);
					
				}
				i_motion--;
			}
		});
		
		
		node_top.runMotion(move_down);
		
		// The gift offer waits until the slide is done plus 0.3 s. On a loss that is 0.1 + 0.3 =
		// 0.4 s.
		time+=0.3f;
		
		XDelayTime delay = new XDelayTime(time);
		delay.setDelegate(new XMotionDelegate() {
			
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				if(result.rank > 1){
					popCarGift();
				}
			}
		});
		XNode node_delay = new XNode();
		node_delay.init();	
		node_delay.runMotion(delay);
		
		// On a win the treasure box fades from 0.3 to full opacity over one second, and clicks are
		// ignored until it finishes.
		if(this.rank == 1){
			XMotion fade_in = new XFadeTo(1, 1);
			i_motion++;
			fade_in.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					i_motion--;
				}
			});
			treasure_box.runMotion(fade_in);
		}	
	}
	
	/**
	 * Reveals the loss buttons. It can be reached from the gift callback, from popCarGift, or from
	 * the new-car button.
	 */
	public void failGiftClose(){
		//礼包处理完再显示按钮
		if(!bBtnShow&&rank > 1){
			btn_back.setVisible(true);
			btn_continue.setVisible(true);
			if(car_id != 8 && result.level > 0){
				// The new-car button starts at the right screen edge, slides to 100 px left of
				// centre, then settles centred, 0.2 s per leg. For example, a 1280 px screen and a
				// 400 px button give stops at 340 and 440.
				XMotion move_right = new XSequence(new XMoveTo(0.2f, ScreenManager.sharedScreenManager().getWidth()*0.5f-btn_new_car.getWidth()*0.5f-100, btn_new_car.getPosY())
										, new XMoveTo(0.2f, ScreenManager.sharedScreenManager().getWidth()*0.5f- btn_new_car.getWidth()*0.5f, btn_new_car.getPosY()));
								
				i_motion++;
				btn_new_car.setPosX(ScreenManager.sharedScreenManager().getRight());
				btn_new_car.setVisible(true);
				move_right.setDelegate(new XMotionDelegate() {
					
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						i_motion--;
					}
				});
				btn_new_car.runMotion(move_right);
			
			}
			//判断当前车是否已满级
			if(!GameConfig.instance().getCarInfo(UserData.instance().getSelectCar()).isMaxLevel()){
					// The upgrade button starts just past the left edge, overshoots 100 px right
					// of centre, then settles centred, 0.2 s per leg.
					XMotion move_left = new XSequence(new XMoveTo(0.2f, ScreenManager.sharedScreenManager().getWidth()*0.5f-btn_upgrade.getWidth()*0.5f + 100, btn_upgrade.getPosY())
													, new XMoveTo(0.2f, ScreenManager.sharedScreenManager().getWidth()*0.5f-btn_upgrade.getWidth()*0.5f, btn_upgrade.getPosY()));
					i_motion++;
					btn_upgrade.setPosX(-btn_upgrade.getWidth());
					btn_upgrade.setVisible(true);
					move_left.setDelegate(new XMotionDelegate() {
						
						@Override
						public void onMotionFinish(XMotion motion, XMotionNode node) {
							i_motion--;
						}
					});
					btn_upgrade.runMotion(move_left);
			
			}
		
			// Set once here, so repeated calls from the new-car button after a closed gift do not
			// replay these motions.
			bBtnShow = true;
		}
		
	}
	
}
