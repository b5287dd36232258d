/*
 * Builds a wrap-around row of award cards from two record readers, lets the player drag it, and
 * runs the draw sequence that charges gold, picks awards by weighted random choice, grants them
 * and reveals one or four cards. On release, handleEvent picks the card nearest the center, and
 * cycle eases it to x=0. cycle also counts down one shared delay timer, whose Runnable fires once
 * when the timer crosses zero. A draw flows picItems → picItemComm (setAward, flip the row, then
 * after 0.4s slide five back sprites to the center) → set1Item or set4Items. setLuckyParent must
 * be called first, since luck_parent is dereferenced without a check.
 */
package com.raldador.race.xui.components;

import a5game.common.XMotionEvent;
import a5game.common.XPoint;
import a5game.common.XTool;
import a5game.motion.XDelayTime;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

public class LuckItemsBox extends XNode
{
	private int type;
	private float delay_time;
	Runnable func;
	/**
	 * Overwritten in init with the normal reader's record count minus one, which equals the number
	 * of cards in luck_items, since record 0 gets no card.
	 */
	int item_count = 10;
	/**
	 * Remaining distance for cycle to scroll the row; its sign gives the direction.
	 */
	private float s = 0;
	boolean bMove = false;	 //控制左右滚动效果
	
	LuckPoker[] luck_4items = new LuckPoker[4];
	/**
	 * Award ids of the current draw; each id is used directly as a position in award_list.
	 */
	int[] luck_item_id = new int[]{0,1,2,3};
	
	ArrayList<LuckPoker> luck_items = new ArrayList<LuckPoker>();
	/**
	 * Five face-down sprites shown only during the shuffle animation.
	 */
	XSprite[] luck_items_motion = new XSprite[5];

	ArrayList<AwardInfo> award_list = new ArrayList<AwardInfo>();
	ArrayList<AwardInfo> car_list = new ArrayList<AwardInfo>();
	LuckyLayer luck_parent = null;
	
	private int i_chance_free = 0;  //免费单抽随机总值
	private int i_chance_buy = 0;   //付费抽奖随机总值
	private float left_border;		//左滚动边界
	private float right_border;		//右滚动边界
	
	LuckPoker luck_1item;			//普通单抽去的单张牌对象
	
	private float start_x = 0;		//指头落地 初始X(手动)
	private float now_x = 0;		//手指滑动时的X(手动)
	boolean b_touch_move = false;   //是否手指移动(手动)
	
	/**
	 * While true, handleEvent swallows every pointer-0 event; set in picItemComm and cleared when
	 * the reveal finishes.
	 */
	boolean bOnMotion = false;
	
	private boolean bFirst = false;
	public LuckItemsBox()
	{
		init();
	}
	@Override
	public void init()
	{
		super.init();
		// Cards outside this 660x164 box, centered on the node, are clipped.
		setClipRect(new Rect(-330,-82,330,82));
		
		XDReader reader_car = XDReader.create(ResDefine.BaseRes.LUCK_FILE1);
		item_count = reader_car.getRecordCount()-1;
		for(int i=0; i<reader_car.getRecordCount(); i++)
		{
			AwardInfo award = AwardInfo.luckyCarCreate(reader_car);
			car_list.add(award);
		}
		
		XDReader reader_normal = XDReader.create(ResDefine.BaseRes.LUCK_FILE);
		item_count = reader_normal.getRecordCount()-1;
		for(int i=0; i<reader_normal.getRecordCount(); i++)
		{
			AwardInfo award = AwardInfo.luckyCreate(reader_normal);
			award_list.add(award);
			
			// Record 0 stays in award_list and adds to both weight totals, but gets no card in the
			// scrolling row.
			if(i!=0){
				LuckPoker item = new LuckPoker(award);

				// With 11 records, item_count is 10 and (int)(5.5)=5, so i=1..10 gives slots
				// -4..5, spaced one card width minus 2 apart.
				item.setPos((i-(int)(item_count*0.5f+0.5f))*(item.getWidth()-2),0);
				addChild(item);
				
				luck_items.add(item);
			}
			
			i_chance_free += award.getFreeChance();
			i_chance_buy += award.getBuyChance();
			
		}
		for(int i=0; i<luck_items_motion.length; i++)
		{
			luck_items_motion[i] = new XSprite(ResDefine.BaseRes.LUCK_KA3_TEX);
			// For five sprites the offset is (int)(2.0)=2, giving slots -2..2 centered on x=0.
			luck_items_motion[i].setPos((i-(int)(luck_items_motion.length*0.5f-0.5f))*(luck_items_motion[i].getWidth()-2),0);
			addChild(luck_items_motion[i]);
			luck_items_motion[i].setVisible(false);
		}
		
		
		// Reveal cards start with the default ids {0,1,2,3}; itemChange swaps their content at
		// reveal time.
		luck_1item = new LuckPoker(award_list.get(luck_item_id[0]));
		luck_1item.setPos(0,0);
		luck_1item.setFace(2);
		addChild(luck_1item);
		luck_1item.setVisible(false);
		
		Debug.logd("RACE_LUCK_AWARD","award_type:"+award_list.get(luck_item_id[0]).getItemType());
		for(int i=0; i<luck_4items.length; i++){
			luck_4items[i] = new LuckPoker(award_list.get(luck_item_id[i]));
			luck_4items[i].setPos(0,0);
			luck_4items[i].setFace(2);
			addChild(luck_4items[i]);
			luck_4items[i].setVisible(false);
			
			Debug.logd("RACE_LUCK_AWARD","award_type:"+i+" award_type:"+award_list.get(luck_item_id[0]).getItemType());
		}
		
		// Borders sit half a card inside the clip edges; changeStation wraps a card once an end
		// card passes one.
		left_border = -330+luck_items.get(0).getWidth()*0.5f;
		right_border = 330-luck_items.get(0).getWidth()*0.5f;
		
	}
	public void defaultShowPic(){
		for(int i=0; i<luck_items_motion.length; i++){
			luck_items_motion[i].setPos((i-(int)(luck_items_motion.length*0.5f-0.5f))*(luck_items_motion[i].getWidth()-2),0);
			luck_items_motion[i].setVisible(false);
		}
	}
	public void cycle(float dt)
	{
		// Scrolls at 300 units per second toward s, clamping the last step: s=50, dt=0.1 gives
		// d=30 (s=20), then d is clamped to 20 (s=0).
		if(Math.abs(s)>0){	
			float d = 300*dt*(s/Math.abs(s));
			if(Math.abs(s)<=Math.abs(d))  //滑动复位缓冲
					d = s;
			for(int i=0; i<luck_items.size(); i++)
			{
				luck_items.get(i).setPos(luck_items.get(i).getPosX()+d,luck_items.get(i).getPosY());
			}
			s-=d;
			changeStation();
		}
		else{	//滚动结束
			// bMove is cleared on every idle frame, so moveItems accepts a new target.
			bMove = false;
			Debug.logd("RACE_LUCKNAME", "centerID "+getCenterItem());
		}
		
		if (luck_items != null) 
		{
			for(LuckPoker item : luck_items)
			{
				item.cycle(dt);
			}
		}		
		
		if (luck_1item != null) 
		{
			luck_1item.cycle(dt);
		}
		
		if (luck_4items != null) 
		{
			for(int i=0; i<luck_4items.length; i++){
				luck_4items[i].cycle(dt);
			}
		}
		
		// One-shot timer: the callback runs on the frame delay_time drops to zero or below, and a
		// later delay() call replaces any pending one.
		if(delay_time>0)
		{
			delay_time-=dt;
			if(delay_time<=0)
				func.run();
		}
	}
	
	/**
	 * Returns the list index (not the award id) of the first card with x in (-68,68), or -1 if
	 * none.
	 */
	public int getCenterItem(){  //用来判断当前滚动时 哪个骰子所在盲区 (手动)
		for(int i=0; i<luck_items.size(); i++){
			if(luck_items.get(i).getPosX()>-68 && luck_items.get(i).getPosX()<68) return i;
		}
		return -1;
	}
	
	public void moveItems(float s)
	{
		// A call made while a scroll is running is ignored.
		if(!bMove){
			this.s = s;
			bMove = true;
		}
		
	}
	
	
	public boolean handleEvent(XMotionEvent e)
	{
		boolean isEvent1 = false;
		if (e.getID() == 0)
		{
			if(bOnMotion){
				isEvent1 = true;
				return true;
			}
			
			// 0: down, 2: move, 1: up
			if(e.getAction()==0)
			{
				// A press only starts a drag when it lands in this fixed screen rectangle.
				if(XTool.isPointInRect(e.getX(), e.getY(), 682-585, 660-545, 655, 145))
				{
					isEvent1 = true;
					start_x = e.getX();
					bMove = true;
					b_touch_move = true;
					
					return true;
				}
			}
			else if(e.getAction()==2&&b_touch_move)
			{
				now_x = e.getX();
				// Moves by the delta since the previous move event, then rebases start_x so the
				// next event stays relative.
				float d = now_x-start_x;
				for(int i=0; i<luck_items.size(); i++)
				{
					luck_items.get(i).setPos(luck_items.get(i).getPosX()+d,luck_items.get(i).getPosY());
				}
				start_x=now_x;
				changeStation();
				return true;
			}
			else if(e.getAction()==1 && b_touch_move)
			{
				// Snaps the first card within ±67 to x=0. If no card is in that band, d stays 0
				// and nothing moves.
				float d = 0;
				for(int i=0; i<luck_items.size(); i++)
				{
					if(luck_items.get(i).getPosX()>-67 && luck_items.get(i).getPosX()<67) {
						d=-luck_items.get(i).getPosX();
						break;
					}
				}
				// bMove must be cleared before moveItems, or the snap target would be ignored.
				bMove = false;
				b_touch_move = false;
				moveItems(d);
				return true;
			}
		}

		return isEvent1;
	}
	
	//set骰子位置 使滚动循环
	public void changeStation()
	{
		// Moves the last card to the front one slot to the left, or the first card to the back. It
		// relies on luck_items holding exactly item_count cards.
		if(luck_items.get(0).getPosX()>left_border){
			LuckPoker item_last = luck_items.get(item_count-1);
			luck_items.remove(item_count-1);
			
			XPoint p_first = luck_items.get(0).getPosition();
			item_last.setPos(p_first.x-(item_last.getWidth()-2), p_first.y);
			luck_items.add(0,item_last);
		}
		else if(luck_items.get(item_count-1).getPosX()<right_border){
			LuckPoker item_first = luck_items.get(0);
			XPoint p_last = luck_items.get(item_count-1).getPosition();
			
			luck_items.remove(0);
			
			item_first.setPos(p_last.x+(item_first.getWidth()-2), p_last.y);
			luck_items.add(item_first);
		}
	}
	
	public void picItemComm(XMotionDelegate func){
		Debug.logd("race_luckyCut","picItemComm");
		// Gold is charged and awards granted in setAward before any animation plays.
		bOnMotion = true;
		setAward();
		for(LuckPoker poker : luck_items){
			poker.faceChange(1, 0.1f);
		}
		Debug.logd("RACE_LUCK", "picItemComm backEnd");
		delay(0.4f,new Runnable() {
			@Override
			public void run() {
				Debug.logd("race_luckyCut","picItemComm delay");
				for(LuckPoker item : luck_items)
				{
					item.setVisible(false);
				}
				for(int i=0; i<luck_items_motion.length; i++){
					luck_items_motion[i].setVisible(true);
					
					XMotion move_to = new XMoveTo(0.5f, 0, 0);
					
					// Only the last sprite's motion carries the delegate, so func runs once per
					// draw.
					if(i==luck_items_motion.length-1){
						Debug.logd("RACE_LUCK", "picItemComm moveto");
						move_to.setDelegate(func);
					}
					luck_items_motion[i].runMotion(move_to);
				}
			}
		});
	}
	public void set1Item(){
		defaultShowPic();
		
		Debug.logd("RACE_LUCK", "set1Item");
		luck_1item.setVisible(true);
		Debug.logd("RACE_LUCK_AWARD","21award_type:"+award_list.get(luck_item_id[0]).getItemType()+" id:"+luck_item_id[0]);
		luck_1item.itemChange(award_list.get(luck_item_id[0]));
		
		// From face 2 this steps to face 1 now and face 0 after 0.1s, showing the front.
		luck_1item.faceChange(-1, 0.1f);
		XNode node_delay = new XNode();
		node_delay.init();
		XDelayTime delay = new XDelayTime(0.1f);
		delay.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				luck_parent.showLight();
			}
		});
		node_delay.runMotion(delay);
		
		// bOnMotion is released here, while the flip is still in progress.
		luck_parent.fresh();
		bOnMotion = false;
	}
	public void set4Items(){
		
		Debug.logd("race_luckyCut","set4Items length "+luck_4items.length);
		defaultShowPic();
		
		for(int i=0; i<luck_4items.length; i++)
		{
			Debug.logd("race_luckyCut","set4Items "+i);
			luck_4items[i].setVisible(true);
			luck_4items[i].itemChange(award_list.get(luck_item_id[i]));
			
			// For four cards, (int)(2.5)=2, so targets are -1.5, -0.5, 0.5 and 1.5 slot widths,
			// centered on x=0.
			XMotion move_to = new XMoveTo(0.5f, (i-(int)(luck_4items.length*0.5f+0.5f))*(luck_4items[i].getWidth()-2)+(luck_4items[i].getWidth()-2)*0.5f, 0);
			if(i==luck_4items.length-1){
				move_to.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						Debug.logd("race_luckyCut","set4Items faceB-A");
						for(int i=0; i<luck_4items.length ;i++){
							luck_4items[i].faceChange(-1, 0.1f);
							luck_parent.showLight();
						}
						luck_parent.fresh();
					}
				});
			}
			luck_4items[i].runMotion(move_to);
		}
		// Touch stays blocked until this 0.8s delay fires, not until the flip finishes.
		delay(0.8f, new Runnable() {
			@Override
			public void run() {
				SoundManager.instance().playSound("sound/jiangli.ogg"); 
				bOnMotion = false;
			}
		});
	}
	/**
	 * Restores the idle state: reveal cards hidden and face-down, and the row showing its fronts.
	 */
	public void defaultDock(){
		luck_1item.setVisible(false);
		luck_1item.setFace(2);
		
		for(int i=0; i<luck_4items.length; i++)
		{
			luck_4items[i].setPos(0,0);
			luck_4items[i].setFace(2);
			luck_4items[i].setVisible(false);
		}
		for(LuckPoker item : luck_items)
		{
			item.setFace(0);
			item.setVisible(true);
		}
	}
	
	boolean b_pic = false;
	public void setAward()
	{
		
		int add_gold = 0;
		int tmp_type = type;
		// Type 0 is free and grants one award; type 1 costs 7000 and grants one; type 4 costs
		// 26800 and grants four. Any other type charges nothing and grants type awards from the
		// ids already held.
		switch (type){
		case 0:
			tmp_type = 1;
			
			initFreeLuckList();
			break;
		case 1:
			add_gold = -7000;
			initBuyLuckList();
			break;
		case 4:
			add_gold = -26800;
			initBuyLuckList();
			break;
		}
		
		UserData.instance().addGold(add_gold);
		Debug.logd("RACE_LUCK_GOLD", "扣钱");
		luck_parent.fresh();
		// tmp_type doubles as the number of drawn ids to grant.
		for(int i=0; i<tmp_type; i++)
		{
			Debug.logd("RACE_LUCK_GOLD", "给东西"+i+"次");
			award_list.get(luck_item_id[i]).giveItToPlayer();
			luck_parent.setPickCount();
		}
		UserData.instance().save();
		
		luck_parent.fresh();
		
	}
	
	public void picItems(int t, boolean bFirst){
		this.bFirst = bFirst;
		picItems(t);
	}
	
	public void picItems(int t)
	{
		type = t;
		// b_pic makes the reveal run at most once per draw even if the delegate fires again.
		b_pic = true;
		switch (type) 
		{
		case 0:
		case 1:
			Debug.logToServer("ran(1)");
			picItemComm(new XMotionDelegate()
			{
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node)
				{
					Debug.logd("RACE_LUCK", "picItems");
					if(b_pic){
						b_pic = false;
						set1Item();
					}
					
				}
			});
			break;
		case 4:
			Debug.logToServer("ran(4)");
			picItemComm(new XMotionDelegate()
			{
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node)
				{
					if(b_pic){
						b_pic = false;
						set4Items();
					}
				}
			});
			break;
		}
	}
	
	public void delay(float time, Runnable fun_call_back)
	{
		delay_time = time;
		this.func = fun_call_back;
	}
	
	public void setLuckyParent(LuckyLayer parent)
	{
		luck_parent = parent;
		
		Debug.logd("RACE_LUCKNAME", "centerID "+getCenterItem());
	}
	
	public void initFreeLuckList()
	{
		for(int i=0; i<luck_item_id.length; i++)
		{
			// Weighted pick: each award's weight is subtracted in turn, and the first to bring the
			// value to zero or below wins. With weights 5,3,2 and a roll of 7, 7-5=2, then 2-3=-1,
			// so the second award is chosen.
			int i_random = Utils.randomInRange(0, i_chance_free);
			Debug.logd("RACE_LUCKAWARD_FREE","i_random:"+i_random+" i_chance_free:"+i_chance_free);
			for(AwardInfo award : award_list){
				i_random -= award.getFreeChance();
				if(i_random<=0) {
					Debug.logd("RACE_LUCKAWARD_FREE","i:"+i+" id:"+award.getId());
					luck_item_id[i] = award.getId();
					break;
				}
			}
			
			// Runs after slot 0 is drawn, so a first draw forces slot 0 to award id 0 and clears
			// the flag.
			if(bFirst){
				luck_item_id[0] = 0;
				bFirst = false;
			}
		}
	}
	
	public void initBuyLuckList()
	{
		// The loop is the if's only body: a guaranteed-car draw skips the normal weighted draw.
		if(!initCarLuckList())
		for(int i=0; i<luck_item_id.length; i++)
		{
			int i_random = Utils.randomInRange(0, i_chance_buy);
			Debug.logd("RACE_LUCKAWARD_BUY","i_random:"+i_random+" i_chance_buy:"+i_chance_buy);
			for(AwardInfo award : award_list){
				i_random -= award.getBuyChance();
				if(i_random<=0) {
					Debug.logd("RACE_LUCKAWARD_BUY","i:"+i+" id:"+award.getId());
					luck_item_id[i] = award.getId();
					break;
				}
			}
		}
		
	}
	
	public boolean initCarLuckList() {
		// Finds the highest pick threshold among cars the parent's pick count has reached whose
		// car (index -itemType-2) is still locked. If none qualify it stays -1, and false is
		// returned unless some car record has pick count -1.
		int car_pick_tmp = -1;
		for (AwardInfo car : car_list) {
			Debug.logd("LUCK_CAR", "car_pick_count: " + car.getPickCount()+ " pick_count: "	+ luck_parent.getPickCount());
			
			if (car.getPickCount() <= luck_parent.getPickCount()
				&& !GameConfig.instance().getCarInfo(-car.getItemType()-2).isUnlocked()) {
				
				car_pick_tmp = Math.max(car_pick_tmp,car.getPickCount());
			}
		}
		
		for (AwardInfo car : car_list) {
			// When several cars share the threshold, the first in car_list fills slot 0.
			if(car.getPickCount() == car_pick_tmp) {
				//第一个位置放上必得的赛车
				luck_item_id[0] = car.getId();
				Debug.logd("LUCK_CAR", "car_id: " + (-car.getItemType()-2)+ " car_name: " + car.name);
				//剩余位置随机
				for(int i=1; i<luck_item_id.length; i++){
					int i_random = Utils.randomInRange(0, i_chance_buy);
					
					for(AwardInfo award : award_list){
						i_random -= award.getBuyChance();
						// Awards with item type -4 or below are skipped. If nothing passes, the
						// slot keeps its previous id.
						if(i_random<=0 && award.getItemType()>-4) {
							luck_item_id[i] = award.getId();
							break;
						}
					}
				}
				return true;
			}

		}
		return false;
	}
	
}
