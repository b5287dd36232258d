/*
 * Runs the car-selection screen where the player browses cars, buys or upgrades them, and opens
 * the race, ranking, lucky-wheel, gold-race, gift and free-mode flows. init builds every node and
 * registers each clickable in one button group, goldGameInit adds the ticket dots, freshPos lays
 * everything out from the screen size, and onStart slides the top and bottom groups in after a
 * short delay. Clicks arrive in actionPerformed, which either opens a layer whose callback calls
 * fresh, or sends a message to the parent view. changeCar and fresh keep the selection, the labels
 * and the buy/race button set in step with UserData and GameConfig. motionRun counts running slide
 * motions, and handleEvent ignores buttons while it is non-zero.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.CoverView;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.GameView;
import com.raldador.race.xui.components.AchiLayer;
import com.raldador.race.xui.components.BuyGoldLayer;
import com.raldador.race.xui.components.CarAttrInHome;
import com.raldador.race.xui.components.DailyLoginLayer;
import com.raldador.race.xui.components.GiftType1;
import com.raldador.race.xui.components.GiftType29;
import com.raldador.race.xui.components.GoldTicketTips;
import com.raldador.race.xui.components.LuckyLayer;
import com.raldador.race.xui.components.RankLayer;
import com.raldador.race.xui.components.RemindBuyGoldLayer;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.UIHelper;

import java.util.LinkedList;
import java.util.Vector;

/**
 * 基地初始化，主窗口初始化
 */
public class XGSHome extends XGSGameStateBase {

	/**
	 * Message id sent to the parent by fresh, with the selected car id as its first argument, each
	 * time the display is refreshed.
	 */
	public final static int MSG_CHANGE_CAR = 0x00ff0001;
	/**
	 * Holds every clickable built in init. handleEvent lets it take touches only when no tutorial
	 * layer is present and no slide motion is running.
	 */
	XButtonGroup buttons;
	/* 主窗口 GUI */
	XButton jidi_btn_fix;		//车辆改装
	XButton jidi_btn_go;		//开始比赛
	XButton jidi_btn_championRace; //冠军赛
	XButton jidi_btn_back;		//返回
	XButton jidi_btn_gold;		//黄金赛
	XButton jidi_btn_money;		//金币按钮
	XButton jidi_btn_left;		//向左按钮
	XButton jidi_btn_right;		//向右按钮
	XButton jidi_btn_buy;		//购买车辆
	XButton jidi_btn_dobk;		//幸运大转盘
	XLabelAtlas jidi_numMoney;	//金币数量
	XLabelAtlas jidi_numCarPrice;	//车辆价格
	
	CarAttrInHome carAttrs; // 车辆属性展示
	XSprite attrBG; // 属性展示面板
	
	/**
	 * Last value passed to setBuyModeDisable, which is true when the shown car was unlocked. It
	 * starts false, so the first call with an unlocked car counts as a change.
	 */
	private boolean is_buy_mode_disable=false;
	/**
	 * Number of slide motions still running. Each slide start adds one and its finish callback
	 * subtracts one. Buttons stay inert until it is back at zero.
	 */
	int motionRun=0;

	XSprite red_point_luck;
	XSprite grade_bg = null;
	XNode car_information = null;
	XAnimationSprite am_car_infor =null;
	XSprite car_grade = null;
	XSprite car_name = null;
	XSprite red_point_fix = null;
	XSprite jidi_btn_fix_gray = null;
	XButton jidi_btn_rank_list = null; //世界排行
	XSprite icon_gold = null;
	XSprite icon_money = null;
	
	XButton jidi_btn_achi = null; //成就按钮
	XSprite rightBtn = null;
	XSprite guang_29 = null;
	/**
	 * Nodes moved as groups: the money button slides in and out on its own, the top row slides up
	 * out of view, and the bottom row slides down out of view.
	 */
	Vector<XNode> moneyButton = new Vector<XNode>();
	Vector<XNode> node_top = new Vector<XNode>();
	Vector<XNode> node_bottom = new Vector<XNode>();
	XActionListener fresh_action_listener = null;

	XAnimationSprite am_go = null;
	XAnimationSprite am_29 = null;
	XAnimationSprite am_gift_type1 = null;
	XNode node_gift = new XNode();
    XButton btn_29 = null;
    XButton btn_gift_type1 = null;
    XTeachLayer teach = null;
    AchiLayer achi_layer = null;
    int select_car_id = 0;
    /**
     * Read once when the object is built. changeCar wraps the selected index modulo this count.
     */
    int total_car_num = GameConfig.instance().carTypes.size();
    XButton btn_free_mode = null;
    
    
    XNode node_count = null;
    /**
     * One dark dot per car type, each with a bright dot as its child. Only the bright dot at the
     * selected index is visible.
     */
    LinkedList<XSprite> black_points = new LinkedList<XSprite>();
    LinkedList<XSprite> light_points = new LinkedList<XSprite>();
    /**
     * Seconds of input blocking after the screen starts. cycle subtracts dt until the value drops
     * below zero, and handleEvent swallows every touch until then.
     */
    float block_touch_delay = 1.0f;
    
    XSprite red_point_large = null;
    XSprite red_point_small = null;
    XLabel label_ticket_text = null;
    /**
     * Stays -1 until goldGameInit reads the stored gold-race ticket count. fresh then keeps it
     * current.
     */
    private int ticket_count = -1;
    
	public XGSHome(GameStateView gsv) {
		super(gsv);
	}

	@Override
	public void init() {
		super.init();
		
		buttons = new XButtonGroup();
		
		UserData ud = UserData.instance();
		
		select_car_id = ud.getSelectCar();
		
		
		// 车辆导航
		this.node_count = new XNode();
		this.node_count.init();  
		
		// Lays the dots out in a row with a 6 px gap. For example, dots 10 px wide land at x = 0,
		// 16, 32, and so on.
		for (int i=0;i < GameConfig.instance().carTypes.size();i++){
			XSprite black_point = new XSprite(ResDefine.BaseRes.JIDI_LAN);
			black_point.setAnchorPoint(0, .5f);
			black_point.setPos((black_point.getWidth() + 6) * i, 0);
			black_points.addLast(black_point);
			this.node_count.addChild(black_point);
			
			XSprite light_point = new XSprite(ResDefine.BaseRes.JIDI_HUANG);
			light_point.setAnchorPoint(0, .5f);
			light_points.addLast(light_point);
			light_point.setVisible(i == select_car_id);
			black_point.addChild(light_point);
		}
		
		// Sizes the row from the first dot so freshPos can centre it. This needs at least one car
		// type, or get(0) throws.
		this.node_count.setContentSize((black_points.get(0).getWidth() + 6) *GameConfig.instance().carTypes.size(), (black_points.get(0).getHeight()));
		// Starts fully transparent. onStart fades it in, and the free-mode click fades it out
		// again.
		this.node_count.setAlpha(0);
		addChild(node_count);
		
		//属性面板
		attrBG = new XSprite(ResDefine.BaseRes.JIDI_SHUXING_BG);
		attrBG.setAnchorPoint(0, 1);
		addChild(attrBG);
		node_bottom.add(attrBG);
		
		//一、改装按钮
		
		jidi_btn_fix = XButton.createImgsButton(ResDefine.BaseRes.JIDI_GAIZHUANG_BTN);
		jidi_btn_fix.setTouchRange(-attrBG.getWidth(), jidi_btn_fix.getHeight(), 118, 87);
		jidi_btn_fix.setActionListener(this);
		attrBG.addChild(jidi_btn_fix); 
		buttons.addButton(jidi_btn_fix);
		red_point_fix = new XSprite(ResDefine.BaseRes.JIDI_LARGE_HONGDIAN);
		red_point_fix.setScale(.59f);
		red_point_fix.setPos(jidi_btn_fix.getWidth()-11, 11);
		jidi_btn_fix.addChild(red_point_fix);
		// Red dot on the upgrade button, shown when UIHelper.isEnableUpgradeCost reports true for
		// the selected car. fresh checks it again after every change.
		red_point_fix.setVisible(UIHelper.isEnableUpgradeCost(select_car_id));
		
		// Greyed copy of the upgrade button, kept at the same position by freshPos.
		// setBuyModeDisable shows either this copy or the real button, never both.
		jidi_btn_fix_gray = new XSprite(ResDefine.BaseRes.JIDI_GAIZHUANG2_BTN);
		jidi_btn_fix_gray.setAnchorPoint(0, 0);
		attrBG.addChild(jidi_btn_fix_gray);
		
		//二、开始比赛按钮
		jidi_btn_go = XButton.createImgsButton(ResDefine.BaseRes.JIDI_KAISAI_BTN);
		jidi_btn_go.setActionListener(this);
		addChild(jidi_btn_go);
		node_bottom.add(jidi_btn_go);
		buttons.addButton(jidi_btn_go);
		
		am_go = new XAnimationSprite(ResDefine.BaseRes.KAISAI, ResDefine.BaseRes.JIDI_KAISAI);
		jidi_btn_go.addChild(am_go);
		am_go.getAnimationElement().startAnimation(0, true);
		
		//三、冠军赛按钮
		jidi_btn_championRace = XButton.createImgsButton(ResDefine.BaseRes.JIDI_ZHENGBASAI_BTN);
		jidi_btn_championRace.setActionListener(this);
		addChild(jidi_btn_championRace);
		buttons.addButton(jidi_btn_championRace);
		// Hidden, and its click does nothing. freshPos and goldGameInit still read its size and
		// position to place other nodes.
		jidi_btn_championRace.setVisible(false);
		
		//四、世界排行按钮
		jidi_btn_rank_list = XButton.createImgsButton(ResDefine.BaseRes.JIDI_SHIJIEPAIHANG_BTN);
		jidi_btn_rank_list.setActionListener(this);
		addChild(jidi_btn_rank_list);
		node_bottom.add(jidi_btn_rank_list);
		buttons.addButton(jidi_btn_rank_list);
		
		//五、返回按钮
		jidi_btn_back = XButton.createImgsButton(ResDefine.Common.JIDI_FANHUI_BTN);
		jidi_btn_back.setActionListener(this);
		addChild(jidi_btn_back);
		buttons.addButton(jidi_btn_back);
		
		//成就按钮
		jidi_btn_achi = XButton.createImgsButton(ResDefine.BaseRes.JIDI_CHENGJIU_BTN);
		jidi_btn_achi.setActionListener(this);
		addChild(jidi_btn_achi);
		node_top.add(jidi_btn_achi);
		buttons.addButton(jidi_btn_achi);
		
		//幸运大转盘
		jidi_btn_dobk = XButton.createImgsButton(ResDefine.BaseRes.JIDI_DUOBAO_BTN);
		jidi_btn_dobk.setActionListener(this);
		addChild(jidi_btn_dobk);
		node_top.add(jidi_btn_dobk);
		buttons.addButton(jidi_btn_dobk);
		red_point_luck = new XSprite(ResDefine.BaseRes.JIDI_LARGE_HONGDIAN);
		red_point_luck.setScale(.59f);
		jidi_btn_dobk.addChild(red_point_luck);
		red_point_luck.setVisible(UIHelper.luckFreeEnable());
		
		//六、黄金赛按钮
		jidi_btn_gold = XButton.createImgsButton(ResDefine.BaseRes.JIDI_HUANGJINSAI_BTN);
		jidi_btn_gold.setActionListener(this);
		addChild(jidi_btn_gold);
		node_top.add(jidi_btn_gold);
		buttons.addButton(jidi_btn_gold);

		//七、金币按钮
		jidi_btn_money = XButton.createImgsButton(ResDefine.BaseRes.JIDI_JINBI_BTN);
		jidi_btn_money.setActionListener(this);
		addChild(jidi_btn_money);
		buttons.addButton(jidi_btn_money);
		// Hidden at first. moveDown reveals it by sliding it in when a locked car is shown.
		jidi_btn_money.setVisible(false);
		moneyButton.add(jidi_btn_money);
		
		jidi_numMoney = new XLabelAtlas(48,ResDefine.BaseRes.JIDI_JINBI2_TEXT,""+UserData.instance().getGold(),10);
		jidi_numMoney.setAnchorPoint(0, 0.5f);
		jidi_numMoney.setScale(0.8f);
		jidi_btn_money.addChild(jidi_numMoney);
		
		//八、向左按钮
		jidi_btn_left = XButton.createImgsButton(ResDefine.BaseRes.JIDI_JIANTOU_BTN);
		jidi_btn_left.setActionListener(this);
		addChild(jidi_btn_left);
		buttons.addButton(jidi_btn_left);
		//九、向右按钮
		rightBtn = new XSprite(ResDefine.BaseRes.JIDI_JIANTOU_BTN);
		// Mirrors the arrow image horizontally so it points right. Because it is a sprite button,
		// its touch area is set by hand.
		rightBtn.setScaleX(-1);
		jidi_btn_right = XButton.createSpriteButton(rightBtn);
		jidi_btn_right.setTouchRange(-30, -35, 60, 70);
		jidi_btn_right.setActionListener(this);
		addChild(jidi_btn_right);
		buttons.addButton(jidi_btn_right);
		//十、购买车辆按钮
		jidi_btn_buy = XButton.createImgsButton(ResDefine.BaseRes.JIDI_GOUMAI_BTN);
		jidi_btn_buy.setActionListener(this);
		addChild(jidi_btn_buy);
		node_bottom.add(jidi_btn_buy);
		buttons.addButton(jidi_btn_buy);
		
		icon_gold = new XSprite(ResDefine.BaseRes.JIDI_JINBI);
		icon_gold.setAnchorPoint(0, 0.5f);
		icon_gold.setPos(40, jidi_btn_buy.getHeight()-icon_gold.getHeight()+5);
		jidi_btn_buy.addChild(icon_gold);
		// Car id 8 is handled apart from the others: it shows the RMB icon and no gold price.
		// setBuyModeDisable applies the same rule.
		icon_gold.setVisible(select_car_id  != 8);
		
		icon_money = new XSprite(ResDefine.BaseRes.JIDI_RMB);
		icon_money.setAnchorPoint(0, 0.5f);
		icon_money.setPos(60,jidi_btn_buy.getHeight()-icon_money.getHeight());
		jidi_btn_buy.addChild(icon_money);
		icon_money.setVisible(select_car_id  == 8);
		
		// This text is replaced with the selected car's cost by setCarPrice whenever fresh runs.
		jidi_numCarPrice = new XLabelAtlas(48,ResDefine.BaseRes.JIDI_JINBI2_TEXT,"9999999",10);
		jidi_numCarPrice.setAnchorPoint(0, 0.5f);
		jidi_numCarPrice.setPos(80, jidi_btn_buy.getHeight()-10-jidi_numCarPrice.getHeight());
		jidi_btn_buy.addChild(jidi_numCarPrice);
		
		
		node_gift.init();
		addChild(node_gift);
		//光
		guang_29 = new XSprite(ResDefine.GiftPackage.GIFT_GUANG);
		node_gift.addChild(guang_29);
		// Rotates 5 degrees every 0.2 s without end, which is 25 degrees per second of spin behind
		// the gift animation.
		XMotionInterval rotate = new XRotateBy(0.2f,5);
		XRepeatForever rotate_forever = new XRepeatForever(rotate);
		guang_29.runMotion(rotate_forever);
		
		am_29 = new XAnimationSprite(ResDefine.GiftPackage.AM_GIFT_29,
				new String[]{ResDefine.GiftPackage.GIFT_29});
		node_gift.addChild(am_29);
		am_29.getAnimationElement().startAnimation(0,true);
		
		
		// Invisible touch area attached to the gift animation, so it moves with node_gift.
		btn_29 = XButton.createNoImgButton(-19,-58, 131, 79);
		btn_29.setActionListener(this);
		buttons.addButton(btn_29);
		am_29.addChild(btn_29);

		

		am_gift_type1 = new XAnimationSprite(ResDefine.GiftPackage.ZUNXIANG,
				new String[]{ResDefine.GiftPackage.GIFT_ZUNXIANG});
		node_gift.addChild(am_gift_type1);
		am_gift_type1.getAnimationElement().startAnimation(0,true);
		// The gift group starts transparent and is faded in by onStart.
		node_gift.setAlpha(0);
		btn_gift_type1 = XButton.createNoImgButton(-45, -58,94, 69);
		btn_gift_type1.setActionListener(this);
		buttons.addButton(btn_gift_type1);
		am_gift_type1.addChild(btn_gift_type1);
		
		
		//自由模式按钮
		btn_free_mode = XButton.createNoImgButton(142, 112, 598, 274);
		btn_free_mode.setActionListener(this);
		addChild(btn_free_mode);
		buttons.addButton(btn_free_mode);
		
		//黄金赛
		goldGameInit();
		// Shared callback for the purchase layers. When a story tip comes back, it is shown, and
		// the selection is resynced if the stored selected car changed to an unlocked one. Without
		// a tip, ids with STORY_MASK_FLAG set, id 6 or negative ids resync the selection from
		// UserData.
		fresh_action_listener = new XActionListener(){
			@Override
			public void actionPerformed(a5game.common.XActionEvent e) {
				// Refreshes first, so labels and prices reflect the purchase before any story
				// layer is added.
				fresh();
				if (e != null){
					StoryLayer sl = UIHelper.payStoryTipsHelper(e.getId());
					if (sl != null){
						addComponent(sl);
						int cur_sel_car = UserData.instance().getSelectCar();
						if (select_car_id != cur_sel_car && UserData.instance().isCarUnlocked(cur_sel_car)){
							freshSelectCar();
						}
						// Reapplies the current selection, which also resets the buy/race button
						// set for that car.
						changeCar(0);
					}else{
						if ((e.getId() & ResDefine.UIMessage.STORY_MASK_FLAG) != 0 || e.getId() == 6){
							freshSelectCar();
						}
						if (e.getId() < 0){
							freshSelectCar();
						}
					}
				}
				
				
			}
		};
		
		// Attribute bars shown inside the panel. fresh sets their target values from the selected
		// car's totals.
		carAttrs = new CarAttrInHome(new int[]{200,212,548,976});
		attrBG.addChild(carAttrs);
		
		grade_bg = new XSprite(ResDefine.BaseRes.JIDI_DENGJI_BG);
		grade_bg.setPos(grade_bg.getWidth()*0.5f-1, (-attrBG.getHeight()-grade_bg.getHeight()*0.5f)+6);
		attrBG.addChild(grade_bg);
		
		car_information = new XNode();
		car_information.init();
		grade_bg.addChild(car_information);
		
		//grade
		car_grade = new XSprite(ResDefine.BaseRes.JIDI_GRADE[GameConfig.instance().getCarInfo(select_car_id).getCarGrade()]);
		car_grade.setAnchorPoint(0, 1);
		car_information.addChild(car_grade);
		//name
		car_name = new XSprite(GameConfig.instance().getCarInfo(select_car_id).carName);
		car_name.setAnchorPoint(0, 1);
		car_name.setPos(car_grade.getWidth()-15, 5);
		car_information.addChild(car_name);
		
		am_car_infor = new XAnimationSprite(ResDefine.BaseRes.AM_CHEMINGDONGHUA, 
				ResDefine.BaseRes.JIDI_CHEMINGDONGHUA);
		car_information.addChild(am_car_infor);
		
		// Layout must come after every node exists, because it reads their sizes. showPopUp comes
		// last so that any popup layer sits above the finished screen.
		freshPos();
		SoundManager.instance().playBackgroundMusic("bgm/music_menu.ogg");
		showPopUp();
		
	}
	public void onAnimationFinish(XAnimationSprite anim) {
		
	}

	/**
	 * Places every node from the screen width and height. The top row is chained from the back
	 * button, each button starting 24 px before the previous one ends. For example, a back button
	 * 100 px wide at x = -3 puts the achievement button at x = 73.
	 */
	public void freshPos(){
		float w = screen.getWidth();
		float h = screen.getHeight();

		//SET POS
		
		
		attrBG.setPos(8, h-5);
		
		node_count.setPos(w*0.5f-node_count.getWidth()*0.5f,h-attrBG.getHeight()-node_count.getHeight());
		
		car_information.setContentSize(car_grade.getWidth()+car_name.getWidth()-15, car_grade.getHeight());
		car_information.setPos(-car_information.getWidth()*0.5f, 24);
		am_car_infor.setPos(car_information.getWidth()*0.5f-25, -10);
		
		jidi_btn_fix.setPos(19, -attrBG.getHeight()+6);
		jidi_btn_fix_gray.setPos(jidi_btn_fix.getPosX(), jidi_btn_fix.getPosY());
		jidi_btn_go.setPos(w - jidi_btn_go.getWidth() + 13, h-5 - jidi_btn_go.getHeight());
		am_go.setPos(jidi_btn_go.getWidth()*0.5f-1, jidi_btn_go.getHeight()-36);
		
		jidi_btn_championRace.setPos(jidi_btn_go.getPosX()-jidi_btn_championRace.getWidth()+20, h-5 - jidi_btn_championRace.getHeight()+8);
		jidi_btn_rank_list.setPos(jidi_btn_go.getPosX()-jidi_btn_rank_list.getWidth()+20, h-5 - jidi_btn_rank_list.getHeight());
		
		jidi_btn_back.setPos(-3, -3);
		jidi_btn_achi.setPos(jidi_btn_back.getPosX() + jidi_btn_back.getWidth()-24, jidi_btn_back.getPosY());
		jidi_btn_dobk.setPos(jidi_btn_achi.getPosX() + jidi_btn_achi.getWidth() - 24, jidi_btn_achi.getPosY());
		red_point_luck.setPos(jidi_btn_dobk.getWidth()-21, 11);
		jidi_btn_gold.setPos(jidi_btn_dobk.getPosX() + jidi_btn_dobk.getWidth() - 24, jidi_btn_back.getPosY());
		jidi_btn_money.setPos(w-jidi_btn_money.getWidth()+4,jidi_btn_back.getPosY());
		jidi_numMoney.setPos(66,19+jidi_numMoney.getHeight()*0.5f);
		jidi_btn_left.setPos(44, h*0.5f-jidi_btn_left.getHeight()*0.5f);
		jidi_btn_right.setPos(w-47-rightBtn.getWidth()*0.5f, jidi_btn_left.getPosY()+rightBtn.getHeight()*0.5f);
		jidi_btn_buy.setPos(jidi_btn_go.getPosX()-(jidi_btn_buy.getWidth()-jidi_btn_go.getWidth())-13, jidi_btn_championRace.getPosY()-6);
		jidi_numCarPrice.setPos(80,jidi_btn_buy.getHeight()-10-jidi_numCarPrice.getHeight());
		// While the selected car is locked, the gift group sits lower by the gold button's height.
		// setBuyModeDisable later slides it between y 91 and y 137.
		if (UserData.instance().isCarUnlocked(select_car_id)){
			node_gift.setPos(screen.getRight()-225,91);
		}else{
			node_gift.setPos(screen.getRight()-225,jidi_btn_gold.getHeight()+91);
		}
		
		guang_29.setPos(42,-23);
		am_gift_type1.setPos(167,0);
		
		carAttrs.setPos(jidi_btn_fix.getPosX()+jidi_btn_fix.getWidth()+14, -attrBG.getHeight()+14);
		// Once the lowest-id car of level 3 is unlocked, the type-1 gift is hidden and the
		// remaining gift moves 100 px further right. fresh repeats this same check.
		if (GameConfig.instance().getCarInfo(UIHelper.getCarLevelMinId(3)).isUnlocked()){
			node_gift.setPosX(screen.getRight()-125);
    		am_gift_type1.setVisible(false);
    		btn_gift_type1.setVisible(false);
    		btn_29.setUpTouchRage();
    	}
		
	}


	@Override
	public void actionPerformed(XActionEvent e) {
		// Dispatches on which button fired. Branches compare the event source by identity against
		// the fields built in init.
		if (e.getSource() == jidi_btn_fix) {
			if (UserData.instance().isCarUnlocked(select_car_id)){
				
				// Slides both rows out over 0.1 s. The upgrade screen is posted only when the
				// matching 0.1 s delay finishes, so the slide-out shows first.
				topMove(node_top, false);
				bottomMove(node_bottom, false);
				
				XDelayTime delay = new XDelayTime(0.1f);
				delay.setDelegate(new XMotionDelegate() {
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						parent.postMessage(ResDefine.UIMessage.HOME_GOTO_UPGRADE);
					}
				});
				attrBG.runMotion(delay);
			}else{
				// A locked car cannot be upgraded. The click is only logged.
				Debug.loge("RACE_XGSHOME", "车辆"+select_car_id+"尚未解锁，不能进入改装");
			}
		} else if (e.getSource() == jidi_btn_championRace) {
			// 冠军赛按钮不响应
		} else if (e.getSource() == jidi_btn_go) {
			// 开始比赛
			parent.sendMessage(ResDefine.UIMessage.HOME_GOTO_SELECT,0,0,null);
		} else if (e.getSource() == jidi_btn_back) { 
			//返回封面
			parent.setCompleteLoaded(false);
			parent.postMessage(new Runnable() {
				public void run() {
					// 弹出返回封面确认对话框
					new AlertDialog.Builder(RaceActivity.getInstance())
					.setTitle("返回封面")
					.setMessage("确定要返回封面吗？")
					.setCancelable(false)
					.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							parent.setCompleteLoaded(true);
							return;
						}
					})
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							 parent.setCompleteLoaded(true);
							 // 改变游戏状态
							 RaceActivity.getInstance().changeGameState(new CoverView());
						}
					}).show();
				}
			});
		
		} else if (e.getSource() == jidi_btn_dobk) {
			//幸运大转盘
			LuckyLayer lucky = new LuckyLayer(new XActionListener() {
				@Override
				public void actionPerformed(a5game.common.XActionEvent e) {
					fresh();
					showPopUp();
					changeCar(0);
				}
			});
			addComponent(lucky);
			
			// While teach is set, handleEvent hands every event to it. Clearing it here ends the
			// forced tutorial that points at this button.
			if (teach != null){
				teach.removeFromParent();
				teach = null;
				
			}
			
			
		} else if (e.getSource() == jidi_btn_gold) {
			//第一关3星才能进入黄金赛 
			if (UserData.instance().getLevelStar(0) >= 3){
				LevelInfo info = GameConfig.instance().getLevelInfo(1);
				UserData ud = UserData.instance();
				// This local count shadows the field. Spending a ticket saves it, sets level 1's
				// stars to 3 and starts the game view directly.
				int ticket_count = ud.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET);
				if (ticket_count > 0){
					ticket_count -= 1;
					ud.setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, ticket_count);
					ud.setLevelStar(info.level_id, 3);
					ud.save();
					UserData.instance().setCurrentLevel(info.level_id);
					RaceActivity.getInstance().changeGameState(new GameView());
				}else{
					// With no tickets left, a tips layer opens instead. Its callback refreshes and
					// shows any story tip tied to the returned id.
					GoldTicketTips tips = new GoldTicketTips(new XActionListener() {
						@Override
						public void actionPerformed(a5game.common.XActionEvent e) {
							fresh();
							if (e != null){
								StoryLayer sl = UIHelper.payStoryTipsHelper(e.getId());
								if (sl != null){
									addComponent(sl);
								}
							}
							
						}
					});
					addComponent(tips);
				}
			}
			
			
		} else if (e.getSource() == jidi_btn_money) {
			Debug.logd("RACE_HOMEBTN", "jidi_btn_money");
			BuyGoldLayer layer = new BuyGoldLayer(fresh_action_listener);
			addComponent(layer);
		} else if (e.getSource() == jidi_btn_left) {
			// Steps the selection one car and replays the name animation once from frame 0. The
			// right arrow does the same in the other direction.
			changeCar(-1);
			am_car_infor.getAnimationElement().resume();
			am_car_infor.getAnimationElement().startAnimation(0,false);
		} else if (e.getSource() == jidi_btn_right) { 
			changeCar(1);
			am_car_infor.getAnimationElement().resume();
			am_car_infor.getAnimationElement().startAnimation(0,false);
		} else if (e.getSource() == btn_29) {
			
			GiftType29 gift_29 = new GiftType29();
			gift_29.setXActionListener(fresh_action_listener);
			addComponent(gift_29);
			
		} else if (e.getSource() == btn_gift_type1) {
			
			GiftType1 gift_type1 = new GiftType1();
			gift_type1.setXActionListener(fresh_action_listener);
			addComponent(gift_type1);
			
		} else if (e.getSource() == jidi_btn_achi) {
			//进入成就界面
			if (achi_layer == null || achi_layer.getXGS() == null){
				achi_layer = new AchiLayer(new XActionListener() {
					@Override
					public void actionPerformed(a5game.common.XActionEvent e) {
						fresh();
						showPopUp();
					}
				});
				addComponent(achi_layer);
			}
		} else if (e.getSource() == jidi_btn_buy) {
			// 购买车辆
			UserData ud = UserData.instance();
			// Cars that need RMB go through the GiftType29 purchase layer. Others cost gold. The
			// unlock test comes first, so an owned car is never charged. If addGold fails and the
			// cost exceeds the gold held, for example cost 800 with 500 gold, a reminder layer
			// opens.
			CarInfo info = GameConfig.instance().carTypes.get(select_car_id);
			
			int cost = info.cost;
			XActionListener buy_car_callback = new XActionListener() {
				
				@Override
				public void actionPerformed(XActionEvent e) {
					fresh();
					
					// A null event makes the selection jump to GameConfig.getMaxCarID. An event
					// with STORY_MASK_FLAG set reapplies the current car.
					if (e == null){
						select_car_id = GameConfig.instance().getMaxCarID();
						changeCar(0);
						
					}else{
						if ((e.getId() & ResDefine.UIMessage.STORY_MASK_FLAG) != 0){
							changeCar(0);
						}
						StoryLayer sl = UIHelper.payStoryTipsHelper(e.getId());
						if (sl != null){
							addComponent(sl);
						}
					}
					
					
				}
			};
			if (info.needRMB()){
				GiftType29 buy = new GiftType29();
				buy.setXActionListener(buy_car_callback);
				addComponent(buy);
			}else{
				if (!ud.isCarUnlocked(select_car_id) && ud.addGold(-cost)){
					ud.unlockCar(select_car_id);
					changeCar(0);
				}else if (cost  > ud.getGold()){
					addComponent(new RemindBuyGoldLayer(buy_car_callback, cost));
				}
			}
		} else if (e.getSource() == jidi_btn_rank_list) {
			// 世界排行
			addComponent(new RankLayer());
		} else if (e.getSource() == btn_free_mode) {
			// 切换自由模式
			moveUp(moneyButton, true);
			topMove(node_top, false);
			bottomMove(node_bottom, false);
			
			XMotion fade_out = new XFadeTo(.3f, 0);
			node_gift.runMotion(fade_out);
				
			XMotion fade_out2 = new XFadeTo(.3f, 0);
			node_count.runMotion(fade_out2);
			
			
			XDelayTime delay = new XDelayTime(0.4f);
			delay.setDelegate(new XMotionDelegate() {
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					parent.sendMessage(ResDefine.UIMessage.HOME_GOTO_FREE_MODE, 0,0,null);
				}
			});
			
			attrBG.runMotion(delay);
		}
	}
	
	
	/**
	 * Moves the selection by i and wraps it. With 5 cars, 0 + (-1) = -1 becomes 4, and 4 + 1 = 5
	 * becomes 0 after the modulo. Only one count is added, so steps below minus the car count
	 * would not wrap. The choice is stored in UserData before fresh and setBuyModeDisable read it.
	 */
	private void changeCar(int i) {
		select_car_id += i;
		
		if (select_car_id < 0){
			select_car_id += total_car_num;
		}
		
		select_car_id = select_car_id % total_car_num;

		
		boolean is_car_unlocked = UserData.instance().isCarUnlocked(select_car_id);
		UserData.instance().selectCar(select_car_id);
		
		fresh();
		setBuyModeDisable(is_car_unlocked);
		
	}

	/**
	 * Returning true means the event was consumed. The event is swallowed while the parent is not
	 * fully loaded or during the start-up delay, and the tutorial layer takes every event when
	 * present. Otherwise the event tries super, then the buttons (only when no slide is running),
	 * then the parent, and false is returned only if none of them takes it.
	 */
	public boolean handleEvent(XMotionEvent event) {
		
		if (!parent.isCompleteLoaded() || block_touch_delay > 0){
			return true;
		}
		
		if (teach != null){
			teach.handleEvent(event);
		}else if (!super.handleEvent(event) && motionRun == 0 && (buttons == null || !buttons.handleEvent(event)) && !parent.handleEvent(event)) {
			return false;
		}
		return true;
	}
	

	/**
	 * Animation sprites are advanced by hand here, and buttons.cycle runs every frame. At 60
	 * frames per second (dt about 0.0167), the one-second touch block ends after about 60 frames.
	 */
	public void cycle(float dt) {
		super.cycle(dt);
		if (buttons != null) {
			buttons.cycle();
		}
		if (am_go != null){
			am_go.cycle(dt);
		}
		if (am_29 != null){
			am_29.cycle(dt);
		}
		if (am_gift_type1 != null){
			am_gift_type1.cycle(dt);
		}
		if (am_car_infor != null){
			am_car_infor.cycle(dt);
		}
		if (block_touch_delay >= 0){
			block_touch_delay -= dt;
		}
		
	}
	
	public void cleanup() {
		super.cleanup();

	}
	
	/**
	 * Finish callback for slides that set this object as their delegate. Each such slide added one
	 * to motionRun when it started.
	 */
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		motionRun --;
		Debug.logd("HOME_MOTIONEND", "motionRun = "+ motionRun);
	}
	
	/**
	 * When disable is true (car unlocked), the race, rank and upgrade buttons show. When false,
	 * the buy button and the grey upgrade button show. Going from unlocked to locked slides the
	 * money button in and moves the gifts to y 137. Going from locked to unlocked slides the money
	 * button out and moves the gifts to y 91. Repeating the same state does not animate.
	 */
	public void setBuyModeDisable(boolean disable){
		
		jidi_btn_rank_list.setVisible(disable);
		jidi_btn_go.setVisible(disable);
		
		jidi_btn_buy.setVisible(!disable);
		icon_gold.setVisible(select_car_id!=8);
		icon_money.setVisible(select_car_id==8);
		jidi_numCarPrice.setVisible(select_car_id!=8);
		
		jidi_btn_fix.setVisible(disable);
		
		jidi_btn_fix_gray.setVisible(!disable);
		
			moveDown(moneyButton, !disable && is_buy_mode_disable);
			if (!disable && is_buy_mode_disable){
				XFiniteTimeMotion move_down = new XMoveTo(.3f, node_gift.getPosX(), 137);
				move_down.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						btn_29.setUpTouchRage();
						btn_gift_type1.setUpTouchRage();
					}
				});
				node_gift.runMotion(move_down);
			}
			// 往上移动解锁出现的按钮
				moveUp(moneyButton, !disable || is_buy_mode_disable ? false:true);
				
				if (disable && !is_buy_mode_disable){
					XFiniteTimeMotion move_up = new XMoveTo(.3f, node_gift.getPosX(), 91);
					move_up.setDelegate(new XMotionDelegate() {
						@Override
						public void onMotionFinish(XMotion motion, XMotionNode node) {
							btn_29.setUpTouchRage();
							btn_gift_type1.setUpTouchRage();
						}
					});
					node_gift.runMotion(move_up);
				}

		// Updated last, because both transition checks above need the previous state.
		this.is_buy_mode_disable = disable;
	}
	/*
	 * 设置金币数值
	 */
	public void setMoneyValue(int value) {
		jidi_numMoney.setString(""+value);
	}
	/*
	 * 设置车辆价格
	 */
	public void setCarPrice(int value) {
		jidi_numCarPrice.setString(""+value);
	}
	
	/**
	 * 
	 * @param nodes
	 * @param bRun true 按规定时间运动节点
	 * 立即显示
	 */
	public void moveDown(Vector<XNode> nodes, boolean bRun){
		// Slides nodes in. Each node is first shifted up by its height plus 4, then moved back to
		// its original y over 0.3 s. For example, y -3 with height 60 starts at -67.
		if (bRun){
			for (final XNode b : nodes){
				XMotion moveDown = new XMoveTo(.3f, b.getPosX(), b.getPosY());
				b.setPosY(b.getPosY()-b.getHeight()-4);
				b.setVisible(true);
				b.runMotion(moveDown);
				motionRun ++;
				Debug.logd("HOME_BUTTONDOWN", "motionRun = "+ motionRun);
				moveDown.setDelegate(this);
			}
			
		}
	}
	
	/**
	 * With bDown, the top row slides in over 0.1 s, as in moveDown. Without it, each node slides
	 * up by its height plus 4, then is hidden and put back at its saved y so the next slide-in
	 * starts from the right place.
	 */
	public void topMove(Vector<XNode> nodes, boolean bDown){
		if (bDown){
			for (final XNode b:nodes){
				XMotion moveDown = new XMoveTo(.1f, b.getPosX(), b.getPosY());
				b.setPosY(b.getPosY()-b.getHeight()-4);
				b.setVisible(true);
				b.runMotion(moveDown);
				motionRun ++;
				Debug.logd("HOME_BUTTONDOWN", "motionRun = "+ motionRun);
				moveDown.setDelegate(this);
			}
		}else{
			
			for (final XNode b:nodes){
				final float y = b.getPosY();
				XMotion moveUp = new XMoveTo(.1f,b.getPosX(), b.getPosY()-b.getHeight()-4);
				motionRun ++;

				moveUp.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						motionRun--;
						node.setVisible(false);
						node.setPosY(y);
					}
				});
				Debug.logd("HOME_BUTTONDOWN", "motionRun = "+ motionRun);
				b.runMotion(moveUp);
			}
		}
	}
	/**
	 * 控制底部按钮移入（bUp 为 true）或移出后隐藏
	 */
	public void bottomMove(Vector<XNode> nodes, boolean bUp){
		// Mirror of topMove for the bottom row, moving downward by each node's height plus 4.
		if (bUp){
			for (final XNode b : nodes){
				XMotion moveUp = new XMoveTo(.1f, b.getPosX(), b.getPosY());
				b.setPosY(b.getPosY()+b.getHeight()+4);
				b.setVisible(true);
				b.runMotion(moveUp);
				motionRun ++;
				Debug.logd("HOME_BUTTONDOWN", "motionRun = "+ motionRun);
				moveUp.setDelegate(this);
			}
		}else{
			for (final XNode b:nodes){
				final float y = b.getPosY();
				XMotion moveDown = new XMoveTo(.1f,b.getPosX(), b.getPosY()+b.getHeight()+4);
				motionRun ++;
				Debug.logd("HOME_BUTTONDOWN", "motionRun = "+ motionRun);
				moveDown.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						motionRun --;
						node.setVisible(false);
						node.setPosY(y);
					}
				});
				b.runMotion(moveDown);
			}
		}
	}
	
	/**
	 * 
	 * @param nodes
	 * @param bRun true 按规定时间向上运动节点，结束后隐藏
	 */
	public void moveUp(Vector<XNode> nodes, boolean bRun){
		// The node's y is restored to the back button's y rather than its own saved y. freshPos
		// gives the money button that same y, so the next moveDown starts from there.
		if (bRun){
			for (XNode b : nodes){
				XMotion moveUp = new XMoveTo(.3f, b.getPosX(), b.getPosY() - b.getHeight() - 4);
				motionRun ++;
				Debug.logd("HOME_BUTTONUP", "motionRun = "+ motionRun);
				moveUp.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node1) {
						
						XNode node = (XNode)node1;
						node.setVisible(false);
						node.setPosY(jidi_btn_back.getPosY());
						motionRun --;
						Debug.logd("HOME_MOTIONEND", "motionRun = "+ motionRun);
					}
				});
				
				b.runMotion(moveUp);
			}
		}
	}
	
	
	/**
	 * Does nothing until a parent exists. It syncs labels, gift visibility, dots and the upgrade
	 * dot from stored data for the selected car.
	 */
	public void fresh(){
		if (parent != null){
			parent.sendMessage(MSG_CHANGE_CAR, select_car_id, 0, null);
			setMoneyValue(UserData.instance().getGold());
			setCarPrice(GameConfig.instance().carTypes.get(select_car_id).cost);
			CarInfo info = GameConfig.instance().carTypes.get(select_car_id);
			
			//黄金赛
			ticket_count = UserData.instance().getCountValue(ResDefine.STORE.GOLD_MODE_TICKET);
			
			// No tickets shows no dot, and 1 ticket shows the small dot. More than 1 shows the
			// large dot, and only the large dot carries the count label.
			red_point_large.setVisible(ticket_count>1);
			red_point_small.setVisible(ticket_count==1);
			label_ticket_text.setString(ticket_count+"");
			
			red_point_luck.setVisible(UIHelper.luckFreeEnable());
			
			carAttrs.setTarValue(info.getTotalAttrs());
			car_grade.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.BaseRes.JIDI_GRADE[info.getCarGrade()]));
			car_name.setTexture(XTextureCache.getInstance().getBitmap(GameConfig.instance().getCarInfo(select_car_id).carName));
			car_information.setContentSize(car_grade.getWidth()+car_name.getWidth()-15, car_grade.getHeight());
			car_information.setPos(-car_information.getWidth()*0.5f, car_information.getPosY());
			am_car_infor.setPos(car_information.getWidth()*0.5f-25, -10);
			if (GameConfig.instance().getCarInfo(UIHelper.getCarLevelMinId(3)).isUnlocked()){
	    		am_gift_type1.setVisible(false);
				node_gift.setPosX(screen.getRight()-125);
	    		btn_gift_type1.setVisible(false);
	    		btn_29.setUpTouchRage();
	    	}
			
			// Once the highest-id car of level 3 is unlocked, the GiftType29 entry and its
			// spinning light are hidden as well.
			if (GameConfig.instance().getCarInfo(UIHelper.getCarLevelMaxId(3)).isUnlocked()){
	    		am_29.setVisible(false);
				btn_29.setVisible(false);
				guang_29.setVisible(false);
	    	}
			
			for (int i=0;i<light_points.size();i++){
				light_points.get(i).setVisible(i==select_car_id);
			}
			Debug.logd("RACE_HOME_UPGRADERED", "fresh");
			red_point_fix.setVisible(UIHelper.isEnableUpgradeCost(select_car_id));
		}
	}
	
	
	/**
	 * Shows at most one popup per call, in priority order: the tutorial story, then the daily
	 * login, then achievements. The daily-login and achievement callbacks call this method again,
	 * so the chain goes on to the next popup that applies.
	 */
	private void showPopUp() {
		
		UserData ud = UserData.instance();
		
		if (!ud.isGameTeach(9)){
			
			StoryLayer sl = StoryLayer.create(GameSettings.instance().getStoryTips(22), new XActionListener(){
				@Override
				public void actionPerformed(XActionEvent e) {
					
					// Forced tutorial pointing at the lucky-wheel button. It receives every touch
					// until that button's click removes it.
					teach = new XTeachLayer(0, jidi_btn_dobk);
					teach.setAlpha(.7f);
					teach.setForceTeach(true);
					AnimationElement anim = new AnimationElement("image/gameteach/teach_ingame_15.am", new String[]{"image/gameteach/teach_ingame_15.png"});
					anim.startAnimation(0);
					teach.addAnim(anim);
					addChild(teach);
				}
			});
			addComponent(sl);
		}else if (System.currentTimeMillis() >= UserData.instance().getDailyLastTime()){
			
			DailyLoginLayer daily = new DailyLoginLayer(new XActionListener() {
				@Override
				public void actionPerformed(XActionEvent e) {
					fresh();
					showPopUp();
				}
			});
			addComponent(daily);
		}
			
		else if (ud.hasAchiNotAccept() && ud.getLevelStar(2) >= 3){
			// Opens the achievement layer as if its button were clicked, but only when
			// achievements are waiting and level index 2 has 3 stars.
			actionPerformed(new XActionEvent(jidi_btn_achi));
		}
	}
	
	
	/**
	 * Hides both rows, then after 0.1 s slides them in, fades in the gifts and dots, and applies
	 * the buy/race state. The money button slides in only if the last known state was locked.
	 */
	public void onStart() {
		super.onStart();
		
		freshPos();
		for (XNode node : node_top){
			
			node.setVisible(false);
			
		}
		for (XNode node : node_bottom){
			node.setVisible(false);
		}
		XDelayTime delay = new XDelayTime(0.1f);
		delay.setDelegate(new XMotionDelegate() {
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				topMove(node_top, true);
				bottomMove(node_bottom, true);
				
				XMotion fade_in = new XFadeTo(.3f, 1);
				node_gift.runMotion(fade_in);
				XMotion fade_in2 = new XFadeTo(.3f, 1);
				node_count.runMotion(fade_in2);
				moveDown(moneyButton, !is_buy_mode_disable);
				boolean is_car_unlocked = UserData.instance().isCarUnlocked(select_car_id);
				setBuyModeDisable(is_car_unlocked);
				fresh();
			}
		});
		
		node_count.runMotion(delay);
	}
	
	/**
	 * Places the gold-button dots using the hidden championship button's width, so that button
	 * must already exist. Both dots use the same image, and the small one is scaled to 0.59.
	 */
	public void goldGameInit()
	{
		
		//黄金赛
		ticket_count = UserData.instance().getCountValue(ResDefine.STORE.GOLD_MODE_TICKET);
		red_point_large = new XSprite(ResDefine.BaseRes.JIDI_LARGE_HONGDIAN);
		red_point_large.setPos(jidi_btn_championRace.getWidth()-37, red_point_large.getHeight()*0.5f);
		jidi_btn_gold.addChild(red_point_large);
		red_point_large.setVisible(ticket_count>1);
		
		red_point_small = new XSprite(ResDefine.BaseRes.JIDI_LARGE_HONGDIAN);
		red_point_small.setScale(.59f);
		red_point_small.setPos(jidi_btn_championRace.getWidth()-37,11);
		jidi_btn_gold.addChild(red_point_small);
		red_point_small.setVisible(ticket_count==1);
		
		label_ticket_text = new XLabel(ticket_count+"", 20, 3);
		red_point_large.addChild(label_ticket_text);
	}
	
	
	/**
	 * Reloads the stored selection, which a purchase layer may have changed, and reapplies it
	 * through changeCar.
	 */
	private void freshSelectCar() {
		select_car_id = UserData.instance().getSelectCar();
		changeCar(0);
	}
	
	@Override
	public void onBackPressed() {
		// Back acts like the back button only when no component layer is open.
		if (components.isEmpty()){
			actionPerformed(new XActionEvent(jidi_btn_back));
		}
		
	}
}
