/*
 * Integer codes for road items and cars, with a price table.
 */
package com.raldador.race.data;

public class ItemType {
	public static final int ITEM_MISSILE = 0;
	public static final int ITEM_RACE = 1;				//冲刺
	public static final int ITEM_SHIELD = 2;
	public static final int ITEM_MAGNET = 3;
	public static final int ITEM_LIGHTING = 4;
	public static final int ITEM_CAR = -2;				//敌方车辆
	public static final int ITEM_MONEY = -1;			//金币
	public static final int ITEM_NONE = Integer.MAX_VALUE;
	public static final int ITEM_RANDOM = 9999;			//普通车辆
	private static final int[] ITEM_PRICE= new int[]{-1,-1,5000,7200,4500};
	/**
	 * Example: ITEM_SHIELD (2) reads entry 4, which is 4500, and ITEM_MISSILE (0) reads 5000.
	 */
	public static int getItemPrice(int type){
		return ITEM_PRICE[type + 2]; //-2,-1,0,1,2 -> -2 = 0, -1 = 1, .. 2 = 4
	}
}
