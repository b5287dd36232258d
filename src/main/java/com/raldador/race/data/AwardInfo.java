/*
 * Describes a reward (gold, a goods item or a car) read in one of several record layouts, and
 * carries how it is shown and how it is granted. Each factory reads its own field order from the
 * XDReader, then init picks icon, scales and a grant action from item_type. giveItToPlayer runs
 * that action against UserData and remembers whether any grant succeeded.
 */
package com.raldador.race.data;

import com.raldador.tools.XDReader;

/**
 * 奖励信息
 */
public class AwardInfo {

	public String img_path;//图片路径
	public String name;//名称
	private int id;//id
	private int item_type;//类型（-1为金币）
	private int count;//个数
	private boolean is_give_to_user=false;//是否已经被存进用户仓库
	/**
	 * Scales and offsets keep these defaults unless init overrides them for the item type; car
	 * rewards keep all of them.
	 */
	private float daily_scale=1;//每日签到的缩放
	private float congratulation_scale=1f;//恭喜你获得的缩放
	private float treasurebox_scale=1;//百宝箱的缩放
	private GiveToPlayer give_to_player_action=null;//给用户物品的行为
	private float daily_posX=0;//每日签到的icon偏移x
	private float daily_posY=0;//每日签到的icon偏移y
	//幸运大抽奖部分
	private int luck_free_chance=0;//免费机会概率百分比
	private int luck_buy_chance=0;//购买机会概率百分比
	
	/**
	 * 幸运转转百宝箱专用
	 */
	private int pick_count=-1;
	
	public AwardInfo() {
	}
		
	public AwardInfo(int type, int count) {
		this.item_type = type;
		this.count = count;
		init();
	}

	/**
	 * 成就奖励
	 */
	public static AwardInfo achiCreate(XDReader reader){
		AwardInfo ret=new AwardInfo();
		ret.item_type=reader.readInt();
		ret.count=reader.readInt();
		ret.init();
		return ret;
	}
	
	/**
	 * 正常货物/车辆
	 */
	public static AwardInfo create(XDReader reader){
		AwardInfo ret=new AwardInfo();
		ret.id=reader.readInt();
		ret.item_type=reader.readInt();
		ret.count=reader.readInt();
		ret.name=reader.readString();
		ret.init();
		return ret;
	}
	
	/**
	 * 礼包奖励
	 */
	public static AwardInfo giftCreate(XDReader reader){
		AwardInfo ret=new AwardInfo();
		ret.id=reader.readInt();
		ret.item_type=reader.readInt();
		ret.count=reader.readInt();
		ret.init();
		return ret;
	}
	
	/**
	 * 幸运抽奖的奖励
	 */
	public static AwardInfo luckyCreate(XDReader reader){
		AwardInfo ret=new AwardInfo();
		ret.id=reader.readInt();
		ret.item_type=reader.readInt();
		ret.count=reader.readInt();
		ret.name=reader.readString();
		ret.luck_free_chance=reader.readInt();
		ret.luck_buy_chance=reader.readInt();
		ret.init();
		return ret;
	}
	
	/**
	 * 幸运转转百宝箱创建
	 */
	public static AwardInfo luckyCarCreate(XDReader reader){
		AwardInfo ret=new AwardInfo();
		// This layout carries a leading int that is read and discarded, and its id comes last,
		// after pick_count.
		reader.readInt();
		ret.item_type=reader.readInt();
		ret.count=reader.readInt();
		ret.name=reader.readString();
		ret.pick_count=reader.readInt();
		ret.id=reader.readInt();
		ret.init();
		return ret;
	}
	
	private void init(){
		// item_type -1 is gold, 0 to 2 index GAME_ITEMS, and any other value is treated as a car
		// whose index is -item_type-2, e.g. -3 gives car 1 and -2 gives car 0.
		switch(item_type){
			case -1://金币
				daily_scale=1;//每日签到的缩放
				daily_posX=16;//每日签到的icon偏移x
				daily_posY=-3;//每日签到的icon偏移y
				congratulation_scale=1;//恭喜你获得的缩放
				treasurebox_scale=1.23f;//百宝箱的缩放
				img_path=ResDefine.Common.LITTLE_GOLDS;
				give_to_player_action=new GiveToPlayer(){
					@Override
					public boolean action() {//得到金币给用户
						return giveGold();
					}
				};
				break;
			case 0:
			case 1:
			case 2://货物
				daily_scale=0.68f;//每日签到的缩放
				congratulation_scale=0.75f;//恭喜你获得的缩放
				img_path=ResDefine.Common.GAME_ITEMS[item_type];
				daily_posX=16;//每日签到的icon偏移x
				give_to_player_action=new GiveToPlayer(){
					@Override
					public boolean action() {//得到货物给用户
						return giveItem();
					}
				};
				break;
			default://车
				img_path=GameConfig.instance().getCarInfo(-item_type-2).car_pic_index;
				give_to_player_action=new GiveToPlayer(){
					@Override
					public boolean action() {//得到车给用户
						return giveCar();
					}
				};
				break;
		}
	}
	
	/**
	 * 将物品给玩家
	 */
	public boolean giveItToPlayer(){
		// Requires init to have run, since the default constructor leaves the action null.
		boolean ret=give_to_player_action.action();
		// Once a grant succeeds the flag stays true, even if a later call fails.
		is_give_to_user=is_give_to_user||ret;
		return ret;
	}
	
	public boolean alreadyGiveToUser(){
		return is_give_to_user;
	}
	
	interface GiveToPlayer{
		boolean action();
	}
	
	/**
	 * 给货物物品
	 */
	private boolean giveItem(){
		UserData ud=UserData.instance();
		// Goods use item_type itself as the item index, matching the GAME_ITEMS slot picked in
		// init.
		return ud.forceAddItem(item_type,count);
	}
	
	/**
	 * 给车物品
	 */
	private boolean giveCar(){
		UserData ud=UserData.instance();
		// Uses the same -item_type-2 car index as init.
		return ud.unlockCar(-item_type-2);
	}
	
	/**
	 * 给金币
	 */
	private boolean giveGold(){
		UserData ud=UserData.instance();
		// Adds count gold through UserData; success is whatever addGold reports.
		return ud.addGold(count);
	}

	public int getCount() {
		return count;
	}
	
	public int getId(){
		return id;
	}
	
	public int getItemType(){
		return item_type;
	}
	
	public float getDailyScale(){
		return daily_scale;
	}
	
	public float getCongrScale(){
		return congratulation_scale;
	}
	
	public float getDailyIconX(){
		return daily_posX;
	}
	
	public float getDailyIconY(){
		return daily_posY;
	}
	
	public float getTreasureBoxScale(){
		return treasurebox_scale;
	}
	
	public int getFreeChance(){
		return luck_free_chance;
	}
	
	public int getBuyChance(){
		return luck_buy_chance;
	}
	
	public int getPickCount(){
		return pick_count;
	}
	
}
