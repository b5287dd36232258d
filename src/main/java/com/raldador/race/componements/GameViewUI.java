/*
 * Builds and drives the in-race HUD. The constructor picks a bitmask of enabled features from the
 * level type, creates every sprite, label, panel and button, and sorts them into three lists: one
 * drawn each frame, one advanced each frame, and one of buttons that are drawn and hit-tested.
 * Each frame the caller runs update(delta) to expire timed notices and advance animations,
 * render(fb) to draw, and refreshRaceInfo to push time, rank, lap, destroy count, speed and item
 * cooldowns into the labels. Touch input goes through mapTouchToButton, which remembers the button
 * each pointer ID first pressed so that later events for that pointer reach the same button. Digit
 * labels draw glyphs from SparseArrays keyed by character code from '0' (48) upward, so a label
 * can only show characters that have a glyph in its map.
 */
package com.raldador.race.componements;

import a5game.common.XMotionEvent;

import android.util.SparseArray;
import android.view.MotionEvent;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UI;
import com.raldador.race.data.UICV;
import com.raldador.race.data.UserData;
import com.raldador.race.effects.Animator3D;
import com.raldador.race.service.Utils;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.gamestate.SAnimButton;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;

import java.util.ArrayList;

public class GameViewUI {
	/**
	 * Compared against System.currentTimeMillis differences in updateSpeedUI, so the random jitter
	 * on the speed readout is recomputed at most once every 100 ms.
	 */
	public static final long SPEED_UPDATE_DELAY = 100;				//更新车速界面的时间间隔 
	/**
	 * Copied into a float countdown that update() reduces by its delta argument, so the notice
	 * lasts 2 of whatever unit the caller's delta uses.
	 */
	public static final long PERFECT_SHIELD_TIME = 2;					//"完美格挡"提示显示的时间
	public static final long PERFECT_DRIFT_TIME = 2;					//漂移评价提示显示的时间
	
	/**
	 * Each flag is a distinct power of two, so several combine in state with | and hasFlag tests
	 * them one at a time.
	 */
	public final static int FLAG_RANK_COUNT = 1;
	public final static int FLAG_CYCLE_COUNT = 2;
	public final static int FLAG_GOLD_COUNT = 4;
	public final static int FLAG_COUNT_DOWN_LEFT = 8;
	public final static int FLAG_COUNT_DOWN_BOTTOM = 16;
	public final static int FLAG_COUNT_DOWN_CENTER = 32;
	public final static int FLAG_ITEM_BUTTON = 64;
	public final static int FLAG_MISSION_TIPS = 128;
	public final static int FLAG_DRIFT_TIPS = 256;  //漂移提示
	public final static int FLAG_DRIFT_UI = 512;
	public final static int FLAG_BACKCAR_DISTANCE = 1024; 
	public final static int FLAG_DESTROY_UI = 2048;
	
	/**
	 * Compared with differences of the time value given to refreshRaceInfo, which that method also
	 * formats as seconds after multiplying by 0.001, so these cooldowns are 3000 ms and 7000 ms.
	 */
	public static final long missleCD = 3000; 
	public static final long gasCD = 7000; 
	
	private SAnimSprite spMainHead, spViceHead;
	
	private SAnimSprite spRaceNotify;
	
	private SAnimSprite spRaceNotify1;
	
	/**
	 * A value of -1 means no countdown is running; update() only reduces these ticks while they
	 * are >= 0.
	 */
	private float driftNotifyDelayTick = -1;	//显示漂移数字的时间
	private float perfectShieldDelayTick = -1;	//显示"完美格挡"的时间
	private float perfectDriftDelayTick = -1;	//显示"漂移"的时间
	/**
	 * The cooldown runs only while this is greater than 0; updateMissleCD sets it back to -1 once
	 * the cooldown has elapsed.
	 */
	public long missleStartTime = -1;
	public long gasStartTime = -1;
	private GameStateView parent = null;

	/**
	 * Maps a pointer ID to the button it pressed, so moves and releases of that pointer skip
	 * hit-testing; the entry is removed on ACTION_UP or ACTION_CANCEL.
	 */
	SparseArray<SAnimButton> multi_touch_map = new SparseArray<SAnimButton>();
	
	private ArrayList<SAnimComponent> drawables;
	/**
	 * update() advances only the components in this list. The buttons and shieldPanel are not
	 * added to it, so they are drawn but never updated through this class.
	 */
	private ArrayList<SAnimComponent> animators;
	private ArrayList<SAnimButton> buttonlist;
	 //行动面板
    private SAnimPanel speedPanel;//上方
    private SAnimPanel infoPanel;//左方
    private SAnimPanel progressPanel;//右上方
    
    //距离后车数字
    private SAnimPanel distPanel;
    
    //后车距离
    private SAnimSprite distBg;
    private SAnimLabel distNum;
    private SAnimSprite spGoldTime;
    private SAnimLabel textTime;
    private SAnimLabel textTime1;
    private SAnimSprite spGoldCoin;
  
    private SAnimLabel textGold;
   
    private SAnimSprite spPerfectShield;//完美格挡
    private SAnimSprite spPerfectDrift;//完美漂移
	private SAnimSprite spGoodDrift;//良好漂移
    
    //任务进度信息
    private SAnimSprite spInfoMission;
    private SAnimLabel lblInfoMission;
    private SAnimLabel lblInfoMission1;
    
    private SAnimPanel destroyPanel;
    private SAnimSprite destroyBg;
    private SAnimLabel destroyNumNow;
    private SAnimLabel destroyNumTotal;
    
    //车速文本
    private SAnimLabel lblCurSpeed;
 
    //漂移条
    private SAnimSprite spDriftBg;//漂移条背景
    private SAnimSprite spDriftFront;//漂移条前景
    private SAnimSprite spDriftFull;//满时漂移条前景
    private SAnimSprite spDriftGrow;//增加漂移条前景
    
    private SAnimButton spBtnPause;
    private SAnimButton spBtnCamera;
    
    private SAnimSprite spRoundAnimSprite;
    
    private SAnimLabel spRoundTextAnimLabel;
    private SAnimLabel spRoundTextAnimLabel1;
  
    private SAnimLabel lblInfoTime;
    
    //道具按钮面板
    private SAnimPanel actionPanelDown;
    
    private SAnimButton spBtnGas;//加速
    private SAnimSprite gasAnimSprite;//加速蒙层
    private SAnimLabel lblItemGasCount;//加速数量
    
    
    private SAnimButton spBtnMissile;//导弹
    private SAnimSprite misslesAnimSprite;//导弹蒙层
    private SAnimLabel lblItemMissileCount;//导弹数量
    
    private SAnimButton spBtnLeft;
    private SAnimButton spBtnRight;
    
    private SAnimPanel shieldPanel;
    private SAnimButton spShieldBtn;//护盾
    private SAnimLabel shieldLabel;//护盾数量
    
    private TickCountDown tick_center;  
    private GameStartCountDown gamestart_center;  
    private KnockoutTips knockout_tips;  
    
   //连续漂移次数提示
    private SAnimPanel driftCountPanel;
    private SAnimSprite spDriftName;
    private SAnimLabel spDriftDigit;
   
   
  //漂移模块 
    private SAnimPanel drift_module;
   
	/**
	 * Feature bitmask set once in the constructor. A level_type outside 1..5 leaves it at 0, so
	 * hasFlag is false for every flag and all flag-controlled elements stay hidden.
	 */
	private int state = 0;
	
	PickItemTips pick_item_tips = null;
	/**
	 * Every component is created first and flag-based visibility is applied at the end, so a new
	 * element hidden by a flag must also be added to the block of setVisible(hasFlag(...)) calls.
	 */
	public GameViewUI(LevelInfo level, int carNum,
			int total_round, GameStateView gsv) {
		parent = gsv;
		// Example: level_type 3 yields FLAG_DRIFT_UI | FLAG_COUNT_DOWN_CENTER |
		// FLAG_COUNT_DOWN_BOTTOM, so that mode gets no item buttons, rank or lap display.
		switch (level.level_type) {
		case 1:
			state = FLAG_BACKCAR_DISTANCE | FLAG_DRIFT_TIPS | FLAG_MISSION_TIPS | FLAG_ITEM_BUTTON |
					FLAG_COUNT_DOWN_LEFT | FLAG_CYCLE_COUNT | FLAG_RANK_COUNT;
			break;
		case 2:
			state = FLAG_DRIFT_TIPS | FLAG_ITEM_BUTTON | FLAG_COUNT_DOWN_CENTER |
					FLAG_COUNT_DOWN_BOTTOM | FLAG_RANK_COUNT;
			break;
		case 3:
			state = FLAG_DRIFT_UI | FLAG_COUNT_DOWN_CENTER | FLAG_COUNT_DOWN_BOTTOM;
			break;
		case 4:
			state = FLAG_DESTROY_UI | FLAG_DRIFT_TIPS | FLAG_ITEM_BUTTON |
					FLAG_COUNT_DOWN_CENTER | FLAG_COUNT_DOWN_BOTTOM;
			break;
		case 5:
			state = FLAG_DRIFT_TIPS | FLAG_COUNT_DOWN_CENTER | FLAG_COUNT_DOWN_BOTTOM | FLAG_GOLD_COUNT;
			break;
		}
		
		int w;
		// Screen width in pixels. Right-aligned items use w minus an offset, and centered items
		// use w>>1, which is half the width.
		w = (int)ScreenManager.sharedScreenManager().getWidth();
		
		// The UI texture is fetched for the digit labels, and the other two textures are
		// registered so sprites built from them can load; cleanUp removes all three.
		Texture texUI1 = TextureCache3D.getTexture(ResDefine.GameTexRes.RACE_UI);
		TextureCache3D.addTexture(ResDefine.GameTexRes.RACE_START);
		TextureCache3D.addTexture(ResDefine.GameTexRes.RACE_KNOCKOUT);
		drawables = new ArrayList<SAnimComponent>();
		animators = new ArrayList<SAnimComponent>();
		buttonlist = new ArrayList<SAnimButton>();
		
		speedPanel = new SAnimPanel(0, 0);
	    drawables.add(speedPanel);
	    animators.add(speedPanel);
	    
	   	infoPanel = new SAnimPanel(0, 0);
	    drawables.add(infoPanel);
	    animators.add(infoPanel);
	    
	    progressPanel = new SAnimPanel(0, 0);
	    drawables.add(progressPanel);
	    animators.add(progressPanel);
	    
	    /** 后车距离*/
	    distPanel = new SAnimPanel(580, 400);
	    drawables.add(distPanel);
	    animators.add(distPanel);
	    // Hidden until updateDistance receives a distance between 1 and 98.
	    distPanel.setVisible(false);
	    
	    int vIndex = 0;
	    distBg = new SAnimSprite("game_distance_bg.png", ResDefine.GameTexRes.RACE_UI);
	    distBg.setPos(0, 27);
	    distBg.setVisible(true);
	    distPanel.addChild(distBg);
	    SparseArray<BlitData> dist_num = new SparseArray<BlitData>();
		// Glyph i is stored under key i+48, so glyphs 0..9 cover '0'..'9', glyph 10 is ':' (58)
		// and glyph 11 is ';' (59). That is why updateDistance can wrap the number in ';' and ':'.
		for (vIndex = 0; vIndex < 12; vIndex++) {
			BlitData num = BlitDataCache.get("game_distance_"+vIndex+".png");
			// xadvance is the horizontal step, in pixels, from one drawn glyph to the next in this
			// label.
			num.xadvance = 15;
			dist_num.append(vIndex + 48, num);
		}
		distNum = new SAnimLabel("0", 32, 38, 201, texUI1, dist_num, 100);
		distNum.setVisible(true);
		distPanel.addChild(distNum);
		
		
		SparseArray<BlitData> round_num = new SparseArray<BlitData>();
		// Thirteen glyphs reach key 60, which is '<'. The time labels need it, for example the
		// "00<" and "00;00<00" placeholders.
		for (vIndex = 0; vIndex < 13; vIndex++) {
			BlitData num = BlitDataCache.get("game_commnum_"+vIndex+".png");
			num.xadvance = 40;
			round_num.append(vIndex + 48, num);
		}
	    //倒计时
		spGoldTime = new SAnimSprite("game_circle01_bg.png", ResDefine.GameTexRes.RACE_UI);
	    spGoldTime.setPos(570, 25);
	    spGoldTime.setVisible(false);
	    infoPanel.addChild(spGoldTime);
		// textTime and textTime1 together show the remaining time. refreshRaceInfo puts the last
		// two characters of the formatted string in the smaller textTime1, which sits 85 px to the
		// right.
		textTime = new SAnimLabel("00<", spGoldTime.getPosX() + 60, spGoldTime.getPosY() + 4, 201, texUI1, round_num, 78);
		textTime.setDeltaY(-2);
		textTime.setVisible(false);
	    infoPanel.addChild(textTime);
	    textTime1 = new SAnimLabel("00", textTime.getPosX() + 85, textTime.getPosY() + 8, 201, texUI1, round_num, 35);
	    textTime1.setDeltaY(-2);
	    textTime1.setVisible(false);
	    infoPanel.addChild(textTime1);
	    
		spGoldCoin = new SAnimSprite("game_rank02_bg.png", ResDefine.GameTexRes.RACE_UI);
		spGoldCoin.setPos(97, 20);
		spGoldCoin.setVisible(false);
	    infoPanel.addChild(spGoldCoin);
	    
	    SparseArray<BlitData> gold2_num = new SparseArray<BlitData>();
		for (int i = 0; i < 10; i++) {
			BlitData num = BlitDataCache.get("game_gold_"+i+".png");
			num.xadvance = 25;
			gold2_num.append(i + 48, num);
		}
		textGold = new SAnimLabel("0", spGoldCoin.getPosX() + 35, spGoldCoin.getPosY() + 5, 201, texUI1, gold2_num, 100);
		textGold.setDeltaY(2);
		textGold.setVisible(false);
	    infoPanel.addChild(textGold);
		
	    spPerfectShield = new SAnimSprite("game__perfect_word02.png", ResDefine.GameTexRes.RACE_START);
		// Rests at w - 350. showPerfectShield slides it in from x 854 and back out to x 854.
		spPerfectShield.setPos(w - 295 - 55, 125);
		spPerfectShield.setVisible(false);
		drawables.add(spPerfectShield);
		animators.add(spPerfectShield);
		

		spPerfectDrift = new SAnimSprite("game__perfect_word01.png", ResDefine.GameTexRes.RACE_START);
		// Parked off-screen to the left at (-100, 90). showPerfectDrift slides it to x 30 and puts
		// it back here when hiding.
		spPerfectDrift.setPos(-100, 90);
		spPerfectDrift.setVisible(false);
		drawables.add(spPerfectDrift);
		animators.add(spPerfectDrift);
		
		spGoodDrift = new SAnimSprite("game__perfect_word03.png", ResDefine.GameTexRes.RACE_START);
		spGoodDrift.setPos(-100, 90);
		spGoodDrift.setVisible(false);
		drawables.add(spGoodDrift);
		animators.add(spGoodDrift);
		
		spInfoMission = new SAnimSprite("game_rank_bg.png", ResDefine.GameTexRes.RACE_UI);
		spInfoMission.setPos(115, 18);
		infoPanel.addChild(spInfoMission);
		// Starts with the car count, but refreshRaceInfo overwrites it with the player's rank.
		// lblInfoMission1 shows the total number of cars.
		lblInfoMission = new SAnimLabel(""+carNum, spInfoMission.getPosX() + 24, spInfoMission.getPosY() - 4, 201, texUI1, round_num, 90);
		infoPanel.addChild(lblInfoMission);
		lblInfoMission1 = new SAnimLabel(""+carNum, spInfoMission.getPosX() + 83, spInfoMission.getPosY() + 1, 201, texUI1, round_num, 80);
		lblInfoMission1.setColor(255, 214, 22, 255);
		infoPanel.addChild(lblInfoMission1);
		
		
		destroyPanel = new SAnimPanel(0, 0);
	    drawables.add(destroyPanel);
	    animators.add(destroyPanel);
	    destroyPanel.setVisible(false);
	    
		destroyBg = new SAnimSprite("game_rank01_bg.png", ResDefine.GameTexRes.RACE_UI);
		destroyBg.setPos(80, 18);
		destroyPanel.addChild(destroyBg);
		// Base position is 80 px right of and 10 px below the background. refreshRaceInfo shifts
		// the label left and up when the count reaches 10 or 100.
		destroyNumNow = new SAnimLabel("0", destroyBg.getPosX() + 54 + 26, destroyBg.getPosY()  + 6 + 4, 201, texUI1, round_num, 60);
		destroyNumNow.setDeltaY(2);
		destroyPanel.addChild(destroyNumNow);
		// The destroy target shown next to the live count comes from the level's star_level_3
		// value.
		destroyNumTotal = new SAnimLabel(""+level.star_level_3, 
				destroyBg.getPosX() + 134, destroyBg.getPosY() + 14, 201, texUI1, round_num, 60);
		destroyNumTotal.setDeltaY(2);
		destroyPanel.addChild(destroyNumTotal);
		
	    
		SAnimSprite lbsP = new SAnimSprite("game_speed_bg.png", ResDefine.GameTexRes.RACE_UI);
		lbsP.setPos((w>>1) + 7, 23);
        speedPanel.addChild(lbsP);
		
        SparseArray<BlitData> lb_num = new SparseArray<BlitData>();
		for (int i = 0; i < 10; i++) {
			BlitData num = BlitDataCache.get("game_speednum_"+i+".png");
			num.xadvance = 12;
			lb_num.append(i + 48, num);
		}
		lblCurSpeed = new SAnimLabel("0", (w>>1) - 17, 21, 202, texUI1, lb_num, 100);
		speedPanel.addChild(lblCurSpeed);
		
  	
		// The four drift-bar layers share one position so they stack. updateDrift chooses which
		// are visible and clips their width to the drift amount.
		spDriftBg = new SAnimSprite("game_speed_0.png",ResDefine.GameTexRes.RACE_UI);
		spDriftBg.setPos((w >>1) - 150, 30);
		speedPanel.addChild(spDriftBg);
		
		spDriftFront = new SAnimSprite("game_speed_1.png",ResDefine.GameTexRes.RACE_UI);
		spDriftFront.setPos((w >>1) - 150, 30);
		spDriftFront.setVisible(false);
		speedPanel.addChild(spDriftFront);
		
		spDriftFull = new SAnimSprite("game_speed_3.png",ResDefine.GameTexRes.RACE_UI);
		spDriftFull.setPos((w >>1) - 150, 30);
		spDriftFull.setVisible(false);
		speedPanel.addChild(spDriftFull);
		
		
		spDriftGrow = new SAnimSprite("game_speed_2.png",ResDefine.GameTexRes.RACE_UI);
		spDriftGrow.setPos((w >>1) - 150, 30);
		spDriftGrow.setVisible(false);
		speedPanel.addChild(spDriftGrow);
		
		spBtnPause = new SAnimButton("game_pause_btn.png", ResDefine.GameTexRes.RACE_UI);
		spBtnPause.setPos(20, 10);
		spBtnPause.setTouchRange(15, 5, 50, 40);
		// These IDs (1 left, 2 right, 3 camera, 4 pause, 5 missile, 6 gas, 7 shield) are what
		// mapTouchToButton returns for events after the first one from a pointer.
		spBtnPause.setID(4);
		buttonlist.add(spBtnPause);
		
		spBtnCamera = new SAnimButton("game_camera_btn.png", ResDefine.GameTexRes.RACE_UI);
		spBtnCamera.setID(3);
		// Uses a fixed x of 800 rather than a position derived from w.
		spBtnCamera.setPos(800, 10);
		buttonlist.add(spBtnCamera);
		
		
		spRoundAnimSprite = new SAnimSprite("game_circle_bg.png", ResDefine.GameTexRes.RACE_UI);
		spRoundAnimSprite.setPos(601, 17);
		speedPanel.addChild(spRoundAnimSprite);
		
		spRoundTextAnimLabel = new SAnimLabel("1", spRoundAnimSprite.getPosX() + 40, spRoundAnimSprite.getPosY() + 2, 202, texUI1, round_num, 78);
		spRoundTextAnimLabel1 = new SAnimLabel(""+total_round, spRoundTextAnimLabel.getPosX() + 32, spRoundTextAnimLabel.getPosY(), 201, texUI1, round_num, 61);
		spRoundTextAnimLabel1.setColor(255, 214, 22, 255);
		speedPanel.addChild(spRoundTextAnimLabel);
		speedPanel.addChild(spRoundTextAnimLabel1);
		
		lblInfoTime = new SAnimLabel("00;00<00", spRoundAnimSprite.getPosX() + 15, spRoundAnimSprite.getPosY() + 30, 201, texUI1, round_num, 35);
		lblInfoTime.setDeltaY(-1);
	    infoPanel.addChild(lblInfoTime);
	    
	    actionPanelDown = new SAnimPanel(0, 0);
	    drawables.add(actionPanelDown);
	    animators.add(actionPanelDown);
	    
	    spBtnGas = new SAnimButton("game_item1_btn.png","game_item001_btn.png", ResDefine.GameTexRes.RACE_UI);
	    spBtnGas.setPos(w - 130 - 18,205);
	    spBtnGas.setID(6);
	    // Touch stays disabled unless the constructor's final block finds FLAG_ITEM_BUTTON.
	    spBtnGas.setTouchEnable(false);
		buttonlist.add(spBtnGas);
	    
	    // Grey, half-transparent copy of the gas button. updateGasCD clips its height to the
	    // remaining cooldown, and because render draws drawables after buttons it covers the
	    // button.
	    gasAnimSprite = new SAnimSprite("game_item1_btn.png", ResDefine.GameTexRes.RACE_UI);
	    gasAnimSprite.setPos(spBtnGas.getPosX(), spBtnGas.getPosY());
	    gasAnimSprite.setColor(128, 128, 128, 128);
	    gasAnimSprite.setVisible(false);
	    
	    actionPanelDown.addChild(gasAnimSprite);
	    
	    
	    // Ten glyphs, '0'..'9' only, so the item count labels can show digits but no separators.
	    SparseArray<BlitData> gas_num = new SparseArray<BlitData>();
		for (int i = 0; i < 10; i++) {
			BlitData num = BlitDataCache.get("game_drift_"+i+".png");
			num.xadvance = 34;
			gas_num.append(i + 48, num);
		}
		lblItemGasCount = new SAnimLabel("0", spBtnGas.getPosX() + 40, spBtnGas.getPosY() + 70, 202, texUI1, gas_num, 85);
		lblItemGasCount.setColor(54, 255, 0, 255);
	    actionPanelDown.addChild(lblItemGasCount);
	    
	    spBtnMissile = new SAnimButton("game_item2_btn.png", "game_item002_btn.png", ResDefine.GameTexRes.RACE_UI);
	    spBtnMissile.setPos(18,205);
	    spBtnMissile.setID(5);
	    spBtnMissile.setTouchEnable(false);
	    buttonlist.add(spBtnMissile);
	    
	    misslesAnimSprite = new SAnimSprite("game_item2_btn.png", ResDefine.GameTexRes.RACE_UI);
	    misslesAnimSprite.setPos(spBtnMissile.getPosX(), spBtnMissile.getPosY());
		misslesAnimSprite.setColor(128, 128, 128, 128);
		misslesAnimSprite.setVisible(false);
	    actionPanelDown.addChild(misslesAnimSprite);
	    
	    SparseArray<BlitData> missile_num = new SparseArray<BlitData>();
		for (int i = 0; i < 10; i++) {
			BlitData num = BlitDataCache.get("game_drift_"+i+".png");
			num.xadvance = 34;
			missile_num.append(i + 48, num);
		}
		lblItemMissileCount = new SAnimLabel("0", spBtnMissile.getPosX() + 90, spBtnMissile.getPosY() + 76, 202, texUI1, missile_num, 85);
		lblItemMissileCount.setColor(54, 255, 0, 255);
		
	    actionPanelDown.addChild(lblItemMissileCount);
	    
	    spBtnLeft = new SAnimButton("game_left_btn0.png","game_left_btn1.png", ResDefine.GameTexRes.RACE_UI);
	    spBtnLeft.setID(1);
	    spBtnLeft.setPos(4, 332);
	    buttonlist.add(spBtnLeft);
	    
	    spBtnRight = new SAnimButton("game_right_btn0.png","game_right_btn1.png", ResDefine.GameTexRes.RACE_UI);
	    spBtnRight.setID(2);
	    spBtnRight.setPos(w - 4 - 197, 332);
	    buttonlist.add(spBtnRight);
	    
	    // Added to drawables only, so the shield panel is drawn but update() never advances it.
	    shieldPanel = new ShieldPanel();
	    shieldPanel.setVisible(false);
	    drawables.add(shieldPanel);
	    
	    // Listed in buttonlist from the start but hidden; showShield and closeShield toggle it
	    // together with its panel and label.
	    spShieldBtn = new SAnimButton("game_item3_btn.png",ResDefine.GameTexRes.RACE_UI);
	    spShieldBtn.setPos(167, 237);
	    spShieldBtn.setID(7);
	    buttonlist.add(spShieldBtn);
	    spShieldBtn.setVisible(false);
	    
	    // Reuses the missile glyph map, so the shield count has the same '0'..'9' digit set.
	    shieldLabel = new SAnimLabel("0", spShieldBtn.getPosX() + 90, spShieldBtn.getPosY() + 76, 202, texUI1, missile_num, 85);
	    shieldLabel.setColor(54, 255, 0, 255);
	    shieldPanel.addChild(shieldLabel);
	    shieldLabel.setVisible(false);
	    
	    pick_item_tips = new PickItemTips();
	    drawables.add(pick_item_tips);
	    animators.add(pick_item_tips);
	    
	     tick_center = new TickCountDown();
	    // Driven by centerCountDown; gamestart_center below is driven by startgameCountDown.
	    tick_center.initWithDefaultCache();
	    tick_center.setPos(359, 65);
	    tick_center.setVisible(false);
	    drawables.add(tick_center);
	    animators.add(tick_center);
	    
	   
	    gamestart_center = new GameStartCountDown();
	    gamestart_center.initWithDefaultCache();
	    gamestart_center.setVisible(false);
	    drawables.add(gamestart_center);
	    animators.add(gamestart_center);
	    
	    knockout_tips = new KnockoutTips();
	    knockout_tips.setVisible(false);
	    drawables.add(knockout_tips);
	    animators.add(knockout_tips);
	   
	    //是否持续漂移
	   driftCountPanel = new SAnimPanel(0,0);
		drawables.add(driftCountPanel);
		animators.add(driftCountPanel);
		
		spDriftName = new SAnimSprite("game_drift_txt.png", ResDefine.GameTexRes.RACE_START);
		driftCountPanel.addChild(spDriftName);
		
		
		SparseArray<BlitData> drift_nums1 = new SparseArray<BlitData>();
		// Eleven glyphs reach ':' (58), which setDriftNotifyText appends after the number.
		for (vIndex = 0; vIndex < 11; vIndex++) {
			BlitData num = BlitDataCache.get("game_drift_"+vIndex+".png");
			num.xadvance = 18;
			drift_nums1.append(vIndex + 48, num);
		}
		spDriftDigit = new SAnimLabel("0", spDriftName.getPosX() + 70, spDriftName.getPosY(), 201, texUI1, drift_nums1, 100);
		driftCountPanel.addChild(spDriftDigit);
		
		// 漂移模块
		drift_module = new SAnimPanel(0,94);
		// Shown only when FLAG_DRIFT_UI is set.
		drawables.add(drift_module);
		animators.add(drift_module);
	    
	    // Visibility is applied here, after construction, because the constructor earlier set some
	    // of these same elements hidden or left them visible by default.
	    spInfoMission.setVisible(hasFlag(FLAG_RANK_COUNT));
	    lblInfoMission.setVisible(hasFlag(FLAG_RANK_COUNT));
	    lblInfoMission1.setVisible(hasFlag(FLAG_RANK_COUNT));
	    destroyPanel.setVisible(hasFlag(FLAG_DESTROY_UI));
	    
	    lblInfoTime.setVisible(hasFlag(FLAG_COUNT_DOWN_LEFT));
	    
	    spRoundAnimSprite.setVisible(hasFlag(FLAG_CYCLE_COUNT));
		spRoundTextAnimLabel.setVisible(hasFlag(FLAG_CYCLE_COUNT));
		spRoundTextAnimLabel1.setVisible(hasFlag(FLAG_CYCLE_COUNT));
	   
	    spBtnGas.setVisible(hasFlag(FLAG_ITEM_BUTTON));
	    lblItemGasCount.setVisible(hasFlag(FLAG_ITEM_BUTTON));
	    spBtnMissile.setVisible(hasFlag(FLAG_ITEM_BUTTON));
	    lblItemMissileCount.setVisible(hasFlag(FLAG_ITEM_BUTTON));
	    
	    spGoldTime.setVisible(hasFlag(FLAG_COUNT_DOWN_BOTTOM));
	    textTime.setVisible(hasFlag(FLAG_COUNT_DOWN_BOTTOM));
	    textTime1.setVisible(hasFlag(FLAG_COUNT_DOWN_BOTTOM));
	    
	    spGoldCoin.setVisible(hasFlag(FLAG_GOLD_COUNT));
	    textGold.setVisible(hasFlag(FLAG_GOLD_COUNT));
	    
	    drift_module.setVisible(hasFlag(FLAG_DRIFT_UI));
	   
	    // The gas and missile buttons receive touches only in modes that show them.
	    if(hasFlag(FLAG_ITEM_BUTTON)){
		    spBtnMissile.setTouchEnable(true);
		    spBtnGas.setTouchEnable(true);
	    }
	}
	
	public void changeViewB(boolean bb){
	}
	
	/**
	 * Refreshes the item counts from UserData and hides the race notices and the drift count
	 * panel. It cancels any pending drift-notice hide by resetting its tick to -1.
	 */
	public void reset(LevelInfo level, int totalCars) {
		resetRaceInfo(level, totalCars);
		refreshPowerItems();
		showStartCountDown(-1);
		resetTargetInfo(level);
		resetRaceNotify();
	}

	// ===================================================================
	// 显示
	// ===================================================================
	private void resetRaceInfo(LevelInfo level, int totalCars) {
	}
	
	private void resetTargetInfo(LevelInfo level) {

		}
	private  void resetRaceNotify() {
		// Each notice sprite is null-checked before it and its paired head sprite are hidden, so
		// this works when the notices were never created.
		if(spRaceNotify!=null){
		spRaceNotify.setVisible(false);
		spMainHead.setVisible(false);
		}
		if(spRaceNotify1!=null){
		spRaceNotify1.setVisible(false);
		spViceHead.setVisible(false);
		}
		driftCountPanel.setVisible(false);
		driftNotifyDelayTick = -1;
	}
    public void prepareEntryEffect() {
        
    }


    public void startEntryEffect() {

    }

    public void validateEntryEffect() {

    }
	
	
	// ===================================================================
	// 信息变化
	// ===================================================================
	 public void centerCountDown(float time, JPCTGameView3D game) {
	    	// Forwards the time and the game view to the centre tick countdown, which runs its own
	    	// countdown.
	    	tick_center.autoCountDown(time, game);
	 }
	 public void startgameCountDown(float time, JPCTGameView3D game) {
	    	gamestart_center.autoCountDown(time, game);
	    }
	public void updateDistance(int dis, float panle_pos_x){
		if(hasFlag(FLAG_BACKCAR_DISTANCE)){
			// Shows the panel only for distances 1..98. Zero, negatives and 99 or more hide it.
			if(dis < 99 && dis > 0){
				distPanel.setVisible(true);
				// Maps a 0..1 fraction to x = 160 + 420 * fraction. For example, 0.5 gives 370 and
				// 1.0 gives 580.
				int pd = (int)(420f * panle_pos_x + 160);
				distPanel.setPos(pd, 400);
				distNum.setText(";"+dis+":");
			}else
				distPanel.setVisible(false);
		}
	}
	public void refreshRaceInfo(LevelInfo level, long time,
			CarModelGame player, int totalCars, int golds, int goldTimes, int total_round,float left_time,int destroy) {
		// Remaining time is held to 0..600 before formatting.
		left_time = Math.max(0, left_time);
		left_time = Utils.clamp(0, 600, left_time);
		String num = UICV.formatTimeOther(left_time);
		
		int sum = num.length();
		
		// For a formatted string of length n, characters 0..n-3 go to textTime and the last two go
		// to textTime1, so the string must have at least two characters.
		textTime.setText(num.substring(0, sum - 2));
		textTime1.setText(num.substring(sum - 2, sum));
		textGold.setText(""+golds);
		
		// time is in milliseconds; it is converted to seconds and capped at 600 for the
		// elapsed-time label.
		lblInfoTime.setText(UICV.formatTime(Utils.clamp(0,600,time*0.001f)));
		

		// Both cooldowns measure against this same time value, so startMissleCD and startGasCD
		// must be given timestamps from the same clock.
		updateMissleCD(time);
		updateGasCD(time);
		
			// 玩家已出局时总数加上自己
			int nn = totalCars;
			if(player.isDeath()) {
				// Example: with totalCars 5 and the player out of the race, the total label shows
				// 6.
				nn++;
			}
			lblInfoMission.setText("" + player.getRank());
			lblInfoMission1.setText("" + nn);
		
		// Shows the current lap as round + 1, capped at the lap count. For 3 laps, round 1 shows 2
		// and round 3 shows min(4, 3) = 3.
		int ronuds = Math.min(player.getRound() + 1, total_round);
		
		spRoundTextAnimLabel.setText(ronuds + "");
		spRoundTextAnimLabel1.setText("" + total_round);
		
		destroyNumNow.setText(destroy + "");
		// Shifts the label 13 px left and 2 px up per extra digit: at 10 it moves by (-13, -2), at
		// 100 by (-26, -4). Other values leave the last position in place.
		if(destroy == 10 || destroy == 100){
			int len = 0;
			if(destroy == 10){
				len = 1;
			}else{
				len = 2;
			}
			destroyNumNow.setPos(destroyBg.getPosX() + 54 + 26 - 13 * len, destroyBg.getPosY()  + 6 + 4 - 2 * len);
		}
		setGoldCountText(golds);
		// Both speeds are scaled by 0.7 before display; updateSpeedUI converts the first to the
		// shown number.
		updateSpeedUI(player.speed * 0.7f,
				player.info.maxSpeed * 1.2f * 0.7f);
	}
	
	public void refreshPowerItems() {
		UserData user = UserData.instance();
		// Item slots read from UserData: 1 feeds the gas label, 0 the missile label and 2 the
		// shield label.
		lblItemGasCount.setText(Integer.toString(user.getItemCount(1)));
		lblItemMissileCount.setText(Integer.toString(user.getItemCount(0)));
		shieldLabel.setText(Integer.toString(user.getItemCount(2)));
	}
	
	public void guideActionButtons(int count) {
	}
	
	// ===================================================================
	// 倒计时与提示
	// ===================================================================
	public void showStartCountDown(int num) {
	}
	
	public void showHideTargetNotify(boolean isShow) {
	}
	public void showRaceNotify(int key,float delay_time) {
		// Only key 119 has an effect: it slides in whichever of the two notice sprites exist.
		if(key == 119){
			if(spRaceNotify != null)
				showHideRaceNotifyWithAnim(true);
			if(spRaceNotify1 != null)
				showHideRaceNotifyWithAnim1(true);
		}
	}
	
	public void updateDriftUI(float target, float current, boolean safeColor) {
	}
	
	/**
	 * 处理触摸事件，返回对应按钮的id
	 * @param e
	 * @return
	 */
	public int mapTouchToButton(XMotionEvent e) {
		// Returns 0 when a new pointer hits no button.
		int aid = 0;
		// Hit-testing happens only for a pointer with no recorded button or on ACTION_DOWN.
		// Buttons are tried in list order (pause, camera, gas, missile, left, right, shield), and
		// the first one returning a positive ID claims the pointer.
		if(multi_touch_map.get(e.getID()) == null || e.getAction() == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < buttonlist.size(); i++) {
				aid = buttonlist.get(i).touchEvent(e);
				if (aid > 0) {
					multi_touch_map.append(e.getID(), buttonlist.get(i));
					break;
				}
			}
		} else {
			// Later events for a claimed pointer go straight to its button and return that
			// button's ID, even if the finger has moved off it.
			SAnimButton btn = multi_touch_map.get(e.getID());
			btn.touchEvent(e);
			aid = btn.getID();
			if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
				multi_touch_map.remove(e.getID());
			}
		}
		return aid;
	}
	public void showButtonPressedEffect(int btn_id) {
	}
	
	public void clearButtonPressedEffect(){
	}
	
	/**
	 * Each notice tick counts down by delta and hides its notice once it drops below 0. Example: a
	 * shield tick of 2 with delta 0.5 reaches 0 on the fourth call and hides on the fifth.
	 */
	public void update(float delta) {
		// 计算"完美格档"显示的时间
		if (perfectShieldDelayTick >= 0) {
			perfectShieldDelayTick -= delta;
			if (perfectShieldDelayTick < 0) {
				perfectShieldDelayTick = -1;
				if(spPerfectShield != null)
					showPerfectShield(false);
			}
		}
		// 计算"漂移"显示的时间
		if (perfectDriftDelayTick >= 0) {
			perfectDriftDelayTick -= delta;
			if (perfectDriftDelayTick < 0) {
				perfectDriftDelayTick = -1;
				if(spPerfectDrift != null)
					showPerfectDrift(false,0);
			}
		}
		
		// 计算漂移次数提示的时间
		if (driftNotifyDelayTick >= 0) {
			driftNotifyDelayTick -= delta;
			if (driftNotifyDelayTick < 0) {
				driftNotifyDelayTick = -1;
				Debug.logd("racer_dev", "driftNotifyDelayTick < 0");
				showHideDriftNotifyWithAnim(false);
				showHideDriftAward(false, -1, false);
			}
		}
		// Animations advance after the notice timers, so a hide started in this call is advanced
		// in the same frame.
		for (SAnimComponent c : animators) {
			c.update(delta);
		}
	}
	
	/**
	 * Buttons are drawn before drawables, so panel contents such as the cooldown overlays appear
	 * on top of the buttons.
	 */
	public void render(FrameBuffer fb) {
		for (SAnimButton c : buttonlist) {
			c.draw(fb);
		}
		for (SAnimComponent c : drawables) {
			c.draw(fb);
		}
	}
	
	public void updateDrift(boolean type,float drift_angle) {
		// 210 is the full-bar drift angle. For example, 105 gives 0.5. The ratio is not clamped,
		// so angles above 210 pass values over 1 to the clip calls.
		float dd = drift_angle / 210f;
		
		// Example: type false and angle 80 shows the front and grow layers, hides the full layer,
		// and clips all three to 80/210 ≈ 0.38.
		boolean grow_show = !type && (drift_angle > 55f) ?true:false;
		boolean full_show = type || (drift_angle - 210f >= 0 )?true:false;
		spDriftFull.setVisible(full_show);
		spDriftFront.setVisible(!full_show);
		spDriftGrow.setVisible(grow_show);
		spDriftFull.setClipPercentageH(dd);
		spDriftGrow.setClipPercentageH(dd);
		spDriftFront.setClipPercentageH(dd);
	}
	
	public void startMissleCD(long now_time){
		missleStartTime = now_time;
	}
	
	public void updateMissleCD(long time){
		// A start time of 0 or less counts as no cooldown.
		if(missleStartTime > 0){
			long current_process = (time - missleStartTime);
			if(current_process >= missleCD){
				missleStartTime = -1;
			}else{
					misslesAnimSprite.setVisible(true);
				// The overlay covers the remaining share of the cooldown. Example: 1200 ms after
				// the start, (3000 - 1200) / 3000 = 0.6.
				float percent = Utils.clamp(0.0f, 1.0f, (missleCD - current_process) / (float) missleCD);
				misslesAnimSprite.setClipPercentageH(percent);
		    }
			
     	}	
	}
	
	public void startGasCD(long now_time){
		gasStartTime = now_time;
	}
	
	public void updateGasCD(long time){
		if(gasStartTime > 0){
			long current_process = (time - gasStartTime);
			if(current_process >= gasCD){
				gasStartTime = -1;
			}else{
				gasAnimSprite.setVisible(true);
				
				// Same as the missile cooldown over 7000 ms. Example: 3500 ms elapsed gives 0.5.
				float percent = Utils.clamp(0.0f, 1.0f, (gasCD - current_process) / (float) gasCD);
				gasAnimSprite.setClipPercentageH(percent);
		    }
     	}	
	}
	
	
	/**
	 * 更新车速的界面,加入随机因子，使得车速显示得更生动
	 */
	private void updateSpeedUI(float truth_speed, float maxspeed) {
		
		// Multiplies the scaled speed by 3600 and rounds. For example, 0.05 gives 180. Negative
		// results become 0.
		int s = Math.round(truth_speed * 3600f);
		s = Math.max(0, s);
		
		
		long currentTime = System.currentTimeMillis();
		// At most once per 100 ms the value gets up to ±1% random jitter. On other frames the
		// exact value is shown.
		if (currentTime - speedUIUpdateDelay >= SPEED_UPDATE_DELAY) {
			s = (int)(s + s * Utils.randomInRange(-0.01f, 0.01f));
			
			if(s  <= 0) s = 0;
			speedUIUpdateDelay = currentTime;
		}
		
		// Zero-padded to three digits, so 7 shows as "007"; values of 1000 or more show four
		// digits.
		lblCurSpeed.setText(String.format("%03d", s));

	}
	/**
	 * Wall-clock time in ms of the last jitter. It starts at 0, so the first call jitters.
	 */
	private long speedUIUpdateDelay = 0;				//上次更新车速界面的时间
	
	/**
	 * Showing starts the PERFECT_SHIELD_TIME countdown that update() uses to call this with false.
	 * The sprite slides from x 854 to its rest position in 0.3; hiding slides it back to 854 in
	 * 0.2.
	 */
	public void showPerfectShield(boolean show) {
		spPerfectShield.setVisible(show);
		if(show){
			perfectShieldDelayTick = PERFECT_SHIELD_TIME;
			Animator3D a = spPerfectShield.startAnimation(false);
			a.move(new SimpleVector(854, spPerfectShield.getPosY(), 0), 
					new SimpleVector(spPerfectShield.getPosX(), spPerfectShield.getPosY(), 0), 0.3f, 1, 768);
			
		}else{
			Animator3D a = spPerfectShield.startAnimation(false);
			a.move(new SimpleVector(spPerfectShield.getPosX(), spPerfectShield.getPosY(), 0), 
					new SimpleVector(854, spPerfectShield.getPosY(), 0), 0.2f, 0, 768);
			
		}
	}
	
	public void showPerfectDrift(boolean show,float drift_percent) {
		// Perfect needs show and drift_percent ≥ 110 (twice 55); good needs more than 55 without
		// perfect. Example: 80 gives good, 120 gives perfect, 40 gives neither.
		boolean flag1 = show && (drift_percent/55f >= 2 )?true:false;
		boolean flag2 = !flag1 && (drift_percent > 55f) ?true:false;
		spPerfectDrift.setVisible(flag1);
		spGoodDrift.setVisible(flag2);
		// Both sprites are animated toward x 30 whichever one is visible, and startAnimation may
		// return null, which is checked here.
		if(show){
			perfectDriftDelayTick = PERFECT_DRIFT_TIME;
			Animator3D a = spPerfectDrift.startAnimation(false);
			if(a != null)
				a.move(new SimpleVector(spPerfectDrift.getPosX(), spPerfectDrift.getPosY(), 0), 
					   new SimpleVector(30, spPerfectDrift.getPosY(), 0), 0.3f, 5, 768);
			
			a = spGoodDrift.startAnimation(false);
			if(a != null)
				a.move(new SimpleVector(spGoodDrift.getPosX(), spGoodDrift.getPosY(), 0), 
					   new SimpleVector(30, spGoodDrift.getPosY(), 0), 0.3f, 5, 768);
			
		}else{
			// Hiding restarts each animation and puts both sprites back at their off-screen start
			// (-100, 90).
			spPerfectDrift.startAnimation(false);
			spPerfectDrift.setPos(-100, 90);
			spGoodDrift.startAnimation(false);
			spGoodDrift.setPos(-100, 90);
		}
	}
	
	/**
	 * Clears parent, so updateOnRaceEndWin and updateOnRaceEndFail must not be called after this.
	 */
	public void cleanUp() {	
		TextureCache3D.removeTexture(ResDefine.GameTexRes.RACE_UI);
		TextureCache3D.removeTexture(ResDefine.GameTexRes.RACE_START);
		TextureCache3D.removeTexture(ResDefine.GameTexRes.RACE_KNOCKOUT);
		
		parent = null;
	}
	
	private void showHideRaceNotifyWithAnim(boolean isChange){
		BlitData 	blit 	= UI.getBlit(504);
		// Starts one sprite width left of the screen edge so the notice slides in from off-screen
		// to its layout position.
		int xS 		= -blit.sourceWidth;
		int xE		= blit.destX;
		int y 		= blit.destY;
		
		BlitData	blit1	= UI.getBlit(512);
		int	xS1		= -blit1.sourceWidth;
		int	xE1		= blit1.destX;
		int	y1		= blit1.destY;
		
		spRaceNotify.setVisible(true);
		spMainHead.setVisible(true);
		// true slides the notice and head in over 0.3; false slides them back out to their
		// off-screen starts.
		if(isChange) {
			spRaceNotify.setPos(xS, y);
			Animator3D a = spRaceNotify.startAnimation(false);
			a.move(new SimpleVector(xS, y, 0), new SimpleVector(xE, y, 0), 0.3f, 1, 768);
			
			spMainHead.setPos(xS1, y1);
			a = spMainHead.startAnimation(false);
			a.move(new SimpleVector(xS1, y1, 0), new SimpleVector(xE1, y1, 0), 0.3f, 1, 768);
		} else {
			spRaceNotify.setPos(xE, y);
			Animator3D a = spRaceNotify.startAnimation(true);
			a.move(new SimpleVector(xE, y, 0), new SimpleVector(xS, y, 0), 0.2f, 0, 768);
			
			spMainHead.setPos(xE1, y1);
			a = spMainHead.startAnimation(false);
			a.move(new SimpleVector(xE1, y1, 0), new SimpleVector(xS1, y1, 0), 0.3f, 1, 768);
		}
	}
	
	private void showHideRaceNotifyWithAnim1(boolean isChange){
		BlitData 	blit 	= UI.getBlit(505);
		// Uses a fixed off-screen start at x 854 on the right, mirroring the left-side notice.
		int xS 		= 854;
		int xE		= blit.destX;
		int y 		= blit.destY;
		
		BlitData	blit1	= UI.getBlit(513);
		int	xS1		= 854;
		int	xE1		= blit1.destX;
		int	y1		= blit1.destY;
		
		spRaceNotify1.setVisible(true);
		spViceHead.setVisible(true);
		if(isChange) {
			spRaceNotify1.setPos(xS, y);
			Animator3D a = spRaceNotify1.startAnimation(false);
			a.move(new SimpleVector(xS, y, 0), new SimpleVector(xE, y, 0), 0.3f, 1, 768);
			
			spViceHead.setPos(xS1, y1);
			a = spViceHead.startAnimation(false);
			a.move(new SimpleVector(xS1, y1, 0), new SimpleVector(xE1, y1, 0), 0.3f, 1, 768);
		} else {
			spRaceNotify1.setPos(xE, y);
			Animator3D a = spRaceNotify1.startAnimation(true);
			a.move(new SimpleVector(xE, y, 0), new SimpleVector(xS, y, 0), 0.2f, 0, 768);
			
			spViceHead.setPos(xE1, y1);
			a = spViceHead.startAnimation(false);
			a.move(new SimpleVector(xE1, y1, 0), new SimpleVector(xS1, y1, 0), 0.3f, 1, 768);
		}
	}

	private void setGoldCountText(int gold_cnt) {
	}
	
	/** 显示/隐藏漂移次数提示 */
	public void showHideDriftNotify(boolean isShow, float distance, int award, boolean upgrade) {
		// Does nothing in modes without drift tips.
		if(!hasFlag(FLAG_DRIFT_TIPS)) return;
		if(isShow) {
			driftNotifyDelayTick = -1;
			showHideDriftNotifyWithAnim(true);
		} else {
			// 稍后自动隐藏
			driftNotifyDelayTick = 1;
		}
		// Set after any show, so setDriftNotifyText sees the panel visible. Example: distance 4.6
		// rounds to 5 and shows "6:".
		setDriftNotifyText(Math.round(distance));
		if(award >= 0) {
			showHideDriftAward(true, award, upgrade);
		} else {
			showHideDriftAward(false, -1, false);
		}
	}
	//显示护盾
	public void showShield()   
	{
		// Acts only when the panel is hidden, so repeated calls don't reset anything.
		if(!shieldPanel.visible)   
		{	
		   shieldPanel.setVisible(true);   	   
		   spShieldBtn.setVisible(true);		   
		   shieldLabel.setVisible(true);
		}
	
	}

	public void closeShield()
	{
		shieldPanel.setVisible(false);   
		spShieldBtn.setVisible(false);
		shieldLabel.setVisible(false);
	}
	
	/** 显示/隐藏 漂移次数提示动画 */
	private void showHideDriftNotifyWithAnim(boolean isShow) {
		if(driftCountPanel != null) {
			// Remembers the previous state so the slide-in plays only on a hidden-to-shown change.
			boolean isShowing = driftCountPanel.isVisible();
			driftCountPanel.setVisible(isShow);
			
			if(isShow && !isShowing) {
				driftCountPanel.setPos(-85, 60);
				Animator3D a = driftCountPanel.startAnimation(false);
				// Slides from x -85 to x 20 at y 60 over 0.5.
				a.move(new SimpleVector(-85, 60, 0), new SimpleVector(20, 60, 0), 0.5f, 5, 768);
			}
		}
	}
	
	private void showHideDriftAward(boolean isShow, int driftNum, boolean isBoost) {
	}

	private void setDriftNotifyText(int driftNum) {
		// Text updates only while the panel is visible; otherwise the old text is kept.
		if(driftCountPanel.isVisible()){
			spDriftDigit.setText((driftNum+1)+":");
		}
	}
	public void updateOnRaceEndWin() {
		// GAME_SHOWEND carries 0 for a win; updateOnRaceEndFail sends 1.
		parent.sendMessage(ResDefine.UIMessage.GAME_SHOWEND, 0, 0, null);
	}
	
	public void updateOnRaceEndFail() {
		parent.sendMessage(ResDefine.UIMessage.GAME_SHOWEND, 1, 0, null);
	}
	
	
	public void hideItemCount() {
		// Hides the gas and missile counts but not the shield count.
		lblItemGasCount.setVisible(false);
		lblItemMissileCount.setVisible(false);
	}
	
	public void hideItemLightning(){
	}
	
	public void hideItemMissile(){
	}
	
	/**
	 * Shows or hides the item and steering buttons together. The cooldown overlays are always
	 * hidden, and the count labels are not touched.
	 */
	public void itemShowHideNoCount(boolean f) {
		if(f){
			spBtnGas.setVisible(true);
			spBtnMissile.setVisible(true);
			spBtnLeft.setVisible(true);
			spBtnRight.setVisible(true);
		} else {
			spBtnGas.setVisible(false);
			spBtnMissile.setVisible(false);
			spBtnLeft.setVisible(false);
			spBtnRight.setVisible(false);
		}
		gasAnimSprite.setVisible(false);
		misslesAnimSprite.setVisible(false);
	}
	
	public void onSettingControlModeChanged(int newMode) {
		// Mode 2 hides the on-screen steering buttons; any other mode shows them.
		if(newMode == 2) {
			spBtnLeft.setVisible(false);
			spBtnRight.setVisible(false);
		} else {
			spBtnLeft.setVisible(true);
			spBtnRight.setVisible(true);
		}
	}
	
	public void changeVisiable() 
	{
		// Flips each drawable, so hidden ones such as distPanel become visible; calling twice
		// restores the previous state. Buttons are not in this list and are unaffected.
		for(SAnimComponent d : drawables)
		{  
	    	d.setVisible( !d.visible);
	    }
	}
	
	public boolean hasFlag(int flag) {
		// Every flag is positive, so > 0 works. A combined mask returns true if any of its bits is
		// set.
		return (state & flag) > 0;
	}
	
	public void showKnockoutTips(int rank, boolean is_player){
		knockout_tips.showTips(rank, is_player);
	}
	
	public void showPickItem(int item_id) {
		// The tips object is created in the constructor; the null check only guards later
		// reassignment.
		if(pick_item_tips != null) pick_item_tips.play(item_id);
	}
}
