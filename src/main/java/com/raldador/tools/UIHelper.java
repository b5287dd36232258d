/*
 * Static helpers for menus that read and update the shared GameConfig, GameSettings and UserData
 * singletons. They build a pay tip layer, grant daily gold-mode tickets, track the lucky wheel's
 * free-spin time, and search car types by unlock state or grade. Each method that changes UserData
 * saves it before returning.
 */
package com.raldador.tools;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.components.StoryLayer;

public class UIHelper {

	/**
	 *计费提示处理
	 */
	public static StoryLayer payStoryTipsHelper(int tip_id){
		// A negative id gives null, so callers must check before showing the layer.
		if(tip_id < 0){
			return null;
		}
		
		StoryLayer layer = StoryLayer.create(GameSettings.instance().getStoryTips(tip_id) ,
				new XActionListener(){
					@Override
					public void actionPerformed(XActionEvent e) {
						
					}
		});
		
		return layer;
	}
	
	/**
	 *检查并刷新一次金币模式敞开模式的门票信息 
	 */
	public static void freshGoldModeTicket(){
		int id = ResDefine.STORE.TIME_GOLD_MODE_ID;
		int ticket_id = ResDefine.STORE.GOLD_MODE_TICKET;
		
		UserData ud = UserData.instance();
		long record_time = ud.getTimeCount(id);
		long current_time = System.currentTimeMillis();
		
		int ticket_count = ud.getCountValue(ticket_id);
		long next_day = ud.getNextDayTime();
		
		// A negative stored time counts as never set. Otherwise, once the stored time has passed,
		// the next check moves to UserData's next-day time, and a ticket is given only if none are
		// left: 0 tickets becomes 1, while 3 stays 3.
		if(record_time < 0){
			//第一次启动检测，赠送两张门票
			ud.setCountValue(ticket_id, 2);
			ud.setTimeCount(id, next_day);
		}else if(record_time < current_time && ticket_count <= 0){
			//第二天，门票即将为空，赠送一张门票
			ud.setTimeCount(id, next_day);
			ud.setCountValue(ticket_id, 1);
		}else if(record_time < current_time){
			//第二天，门票充裕，无需赠送。
			ud.setTimeCount(id, next_day);
		}
		
		// Saves on every call, even when no branch changed anything.
		ud.save();
	}

	/**
	 *当前幸运转盘是否达到免费的状态 
	 */
	public static boolean luckFreeEnable(){
		int id = ResDefine.STORE.TIME_FREE_LUCK_ID;
		long record_time = UserData.instance().getTimeCount(id);
		long current_time = System.currentTimeMillis();
		
		// The spin is free once the stored time is now or earlier; freshLuckFreeMode pushes that
		// time LUCK_TIME_INTERVAL milliseconds past now.
		return record_time <= current_time;
	}
	
	/**
	 *刷新一次转盘的免费时间 
	 */
	public static void freshLuckFreeMode(){
		int id = ResDefine.STORE.TIME_FREE_LUCK_ID;
		UserData ud = UserData.instance();
		
		long current_time = System.currentTimeMillis();
		long next_day = current_time + ResDefine.BaseRes.LUCK_TIME_INTERVAL;
		ud.setTimeCount(id, next_day);
		ud.save();
	}
	
	/**
	 *当前最好汽车id 
	 */
	public static int currentBestCarId(){
		GameConfig gc = GameConfig.instance();
		UserData ud   = UserData.instance();
		
		// Picks the highest unlocked id, not the best car by stats; stays -1 when no car is
		// unlocked.
		int car_id = -1;
		for(CarInfo car : gc.carTypes){
			if(ud.isCarUnlocked(car.id)){
				car_id = Math.max(car_id, car.id);
			}
		}
		return car_id;
	}
	
	/**
	 *@param level 汽车等级 
	 * @return 当前汽车等级中的最大id
	 */
	public static int getCarLevelMaxId(int level){
		GameConfig gc = GameConfig.instance();
		int max_id = -1;
		for(CarInfo car : gc.carTypes){
			if(gc.getCarInfo(car.id).getCarGrade() == level){
				max_id = Math.max(car.id,max_id);
			}
		}
		return max_id;
	}
	
	/**
	 *@param level 汽车等级 
	 * @return 当前汽车等级中的最小id
	 */
	public static int getCarLevelMinId(int level){
		GameConfig gc = GameConfig.instance();
		// -1 means no match yet, and it is returned as is when no car has this grade.
		int min_id = -1;
		for(CarInfo car : gc.carTypes){
			if(gc.getCarInfo(car.id).getCarGrade() == level){
				if(min_id < 0){
					min_id = car.id;
				}else{
					min_id = Math.min(min_id,car.id);
				}
			}
		}
		return min_id;
	}

	/**
	 *判断当前是否有可以升级的部件 
	 */
	public static boolean isEnableUpgradeCost(int id){
		CarInfo car_info = GameConfig.instance().getCarInfo(id);
		if(car_info == null || car_info.isMaxLevel()){
			return false;
		}
		// Checks upgrade slots 0 to 3 and returns true at the first cost that is above 0 and no
		// more than the player's gold. With costs 0, 500, 900 and 1200 and 600 gold, it returns
		// true at slot 1.
		for(int j =0; j < 4; j++){
			int cost = car_info.getUpgradeCost(j);
			Debug.logd("RACE_HOME_UPGRADERED","cost:"+cost+" user_gold:"+UserData.instance().getGold());
			if(cost <= UserData.instance().getGold() && cost > 0){
				return true;
			}
		}
		
		return false;
	}
	
}
