/*
 * Holds one car's base stats read from a table record and derives upgrade-aware display numbers
 * from them. Speeds are kept divided by 3600 and acceleration by 100, the same units
 * CarUpgradeData uses for its level entries. That lets preAdd add base stats into an entry, and
 * lets getIntValue scale the result back to whole display numbers. Per-type upgrade levels live in
 * UserData and are only read here. On upgrade the grade cap from MAX_UPGRADE_MAP is checked first,
 * and gold and level changes are then delegated to data.
 */
package com.raldador.race.data;

import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

public class CarInfo
{
	public static final int MAX_ACC_SPEED		= 0;
	public static final int MAX_NOS_SPEED		= 1;
	public static final int MAX_SPEED			= 2;
	public static final int MAX_DRIFT_SPEED		= 3;
	
	public static final int LEVEL_C	= 0;
	public static final int LEVEL_B	= 1;	
	public static final int LEVEL_A	= 2;
	public static final int LEVEL_S	= 3;
	/**
	 * Per-grade cap on each upgrade type's level, indexed by level%10, so the grade must be 0 to
	 * 3.
	 */
	private static final int[] MAX_UPGRADE_MAP = {1,1,2,3};
	
	
	public int id;					//id
	public String name;				//名字
	public int level;				//难度
	public String carName;			//车名
	public String object;			//实体名
	public String texture;			//贴图名
	public float maxSpeed; 			//最大速度
	public float accSpeed; 			//加速速度
	public float control;			//转向灵活度
	public float speedAddition;		//推速
	public float scale; 			//缩放率
	public float carWidth; 			//车宽
	public float carLength; 		//车长
	public int cost = 0;
	public String car_pic_index = null;
	
	/**
	 * Copied from ConfigDebug when the object is built, so later changes to that static do not
	 * reach existing cars.
	 */
	public float offset = ConfigDebug.car_control_offset;
	public float offset_x = 0.0f;
	public float offset_y = 0.0f;
	public float offset_z = 0.0f;
	public CarUpgradeData data = null;
	
	public float driftTargetAngle = 0.69813174f;	//目标漂移角			40度对应的弧度
	public float gasFactorPlayer = 1.2f;			//最大速度加成
	public float accFactorPlayer = 1.1f;			//最大加速度加成
	public float gasReleasePlayer = 5f;				//释放漂移时，玩家的能量补偿
	public float driftSpeedFactor = 1.0f;			//漂移速度因子；驱动系数
	/**
	 * Divisor for speed fields on load and multiplier when turning them back into display
	 * integers.
	 */
	private static final float speed_multi = 3600;
	public CarInfo() {
		
	}
	
	/**
	 * Fields are read in fixed record order, and reordering these calls shifts every later field.
	 * For example, a stored max speed of 360 becomes 0.1 and a stored acceleration of 5 becomes
	 * 0.05. The last string names the upgrade table file handed to CarUpgradeData.
	 */
	public CarInfo(XDReader reader)
	{
		this.id 			= reader.readInt();
		this.name 			= reader.readString();
		this.level 			= reader.readInt();
		this.carName 		= reader.readString();
		this.object 		= reader.readString();
		this.texture 		= reader.readString();
		this.maxSpeed 		= reader.readFloat()/speed_multi;
		this.accSpeed 		= reader.readFloat()/100;
		this.control 		= reader.readFloat();
		this.speedAddition 	= reader.readFloat()/speed_multi;
		this.scale 			= reader.readFloat();
		this.carWidth 		= reader.readFloat();
		this.carLength 		= reader.readFloat();
		this.cost = reader.readInt();
		this.car_pic_index = reader.readString();
		this.offset_x = reader.readFloat();
		this.offset_y = reader.readFloat();
		this.offset_z = reader.readFloat();
		String upgrade_table = reader.readString();
		data = new CarUpgradeData(id, upgrade_table);
	}



	@Override
	public String toString() {
		return "CarInfo [id=" + id + ", name=" + name + ", level=" + level + ", carName=" + carName + ", texture=" + texture 
				+ ", maxSpeed=" + maxSpeed + ", accSpeed=" + accSpeed + ", control=" + control + ", speedAddition=" + speedAddition + "]";
	}
	
	public void setUpgradeInfo(ArrayList<AttributeExt> attribs)
	{		
	}
	
	/**
	 * The copy shares the same CarUpgradeData instance. Fields not assigned here, such as
	 * car_pic_index and the drift factors, keep their declared defaults in the copy.
	 */
	@Override
	public CarInfo clone()
	{
		CarInfo cpy				= new CarInfo();
		cpy.id 					= this.id;
		cpy.name 				= this.name;
		cpy.level 				= this.level;
		cpy.carName 			= this.carName;
		cpy.object 				= this.object;
		cpy.texture				= this.texture;
		cpy.maxSpeed 			= this.maxSpeed;
		cpy.accSpeed 			= this.accSpeed;
		cpy.control 			= this.control;
		cpy.speedAddition 		= this.speedAddition;
		cpy.scale 				= this.scale;
		cpy.carWidth 			= this.carWidth;
		cpy.carLength 			= this.carLength;
		cpy.cost 				= this.cost;
		cpy.offset_x 			= this.offset_x;
		cpy.offset_y 			= this.offset_y;
		cpy.offset_z 			= this.offset_z;
		cpy.data 				= this.data;
		
		return cpy;
	}
	
	// 克隆基础属性，不带升级数据
	public CarInfo cloneWithLevel(int level)
	{
		// data stays null in this copy, so among the methods that read data only applyAttr can run
		// on it.
		CarInfo cpy		= new CarInfo();
		cpy.id 					= this.id;
		cpy.name 				= this.name;
		cpy.level 				= level;
		cpy.carName 			= this.carName;
		cpy.object 				= this.object;
		cpy.texture				= this.texture;
		cpy.maxSpeed 			= this.maxSpeed;
		cpy.accSpeed 			= this.accSpeed;
		cpy.speedAddition 		= this.speedAddition;
		cpy.control 			= this.control;
		cpy.scale 				= this.scale;
		cpy.carWidth 			= this.carWidth;
		cpy.carLength 			= this.carLength;
		cpy.cost 				= this.cost;
		cpy.offset_x 			= this.offset_x;
		cpy.offset_y 			= this.offset_y;
		cpy.offset_z 			= this.offset_z;
		
		return cpy;
	}
	
	/**
	 * Adds the summed upgrade bonuses straight into the base fields, and each call adds them
	 * again, so it should run once per object. Slot 1 goes to gasFactorPlayer, the same mapping
	 * preAdd uses.
	 */
	public void applyAttr()
	{
		if (data != null) {
			float[] attrs = data.getTotalAttr();
			maxSpeed += attrs[2];
			accSpeed += attrs[0];
			gasFactorPlayer += attrs[1];
			speedAddition += attrs[3];
		}
	}
	
	/**
	 * 获取所属属性的值，0-max_nos 1-nos_factor 2-max_speed 3-take_off
	 */
	public int[] getTotalAttrs()
	{
		// Cloned before preAdd writes into it, so the array obtained from data is left untouched.
		float[] attrs = data.getTotalAttr().clone();
		attrs = preAdd(attrs);
		return getIntValue(attrs);
	}
	
	/**
	 * 获取升级级别
	 */
	public int getUpgradeLevel()
	{
		return data.getUpgradeLevel();
	}
	
	/**
	 * 获取最大级别
	 */
	public int getMaxUpgradeLevel()
	{
		// Four upgrade types, each capped at the grade limit; an S-grade car gives 3*4 = 12.
		return getAttrMaxLevel()*4;
	}
	
	/**
	 * 获取当前升级的实际值，通过累加升级实现
	 * @param attr_type
	 * @return 0-max_nos 1-nos_factor 2-max_speed 3-take_off
	 */
	public int[] getCurrentValue(int attr_type)
	{
		// Slots not named in the entry's attr_ids stay 0, and a missing entry for the current
		// level returns all zeros.
		int[] ret = new int[4];
		CarAttrData cur_data = this.data.getCurAttrData(attr_type);
		if(cur_data != null) {
			float[] attrs = cur_data.getAttrs().clone();
			// Each value is the base stat plus this single entry, not plus the entries of other
			// upgrade types.
			attrs = preAdd(attrs);
			int[] attr_ids = cur_data.getAttrIDs();
			for (int i=0;i< attr_ids.length;i++) {
				if (attr_ids[i] >= 0) {
					ret[attr_ids[i]] = getIntValue(attrs, attr_ids[i]);
				}
			}
		}
		return ret;
	}
	
	/**
	 * 获取下一升级的实际值，通过累加升级实现
	 * @param attr_type
	 * @return 全0 如果已经是满级
	 */
	public int[] getNextValue(int attr_type)
	{
		int[] ret = new int[4];
		// Entry one past the stored level; it is null at the top of the table, which leaves all
		// zeros.
		CarAttrData cur_data = this.data.getNextAttrData(attr_type);
		if (cur_data != null) {
			float[] attrs = cur_data.getAttrs().clone();
			attrs = preAdd(attrs);
			int[] attr_ids = cur_data.getAttrIDs();
			for(int i=0;i< attr_ids.length;i++) {
				if (attr_ids[i] >= 0) {
					ret[attr_ids[i]] = getIntValue(attrs, attr_ids[i]);
				}
			}
		}
		return ret;
	}
	
	public int[] getDeltaValue(int attr_type)
	{
		int[] a = getCurrentValue(attr_type);
		int[] b = getNextValue(attr_type);
		// Negative differences are clamped to 0. At max level the next values are all zeros, so
		// the result is all zeros too.
		for(int i=0;i<a.length;i++) {
			b[i] = b[i] - a[i];
			b[i] = (b[i] < 0) ? 0 : b[i];
		}
		Debug.logd("RACE_CARINFO", "car_id:"+this.id+" attr_type:"+attr_type+"["+b[0]+b[1]+b[2]+b[3]+"]");

		return b;
	}
	
	/**
	 * 获取当前升级级别
	 * @param attr_type
	 */
	public int getCurrentLevel(int attr_type)
	{
		return UserData.instance().getCarUpgradeLevel(this.id, attr_type);
	}
	
	public boolean isAttrMax(int attr_type)
	{
		// Compares the stored level with the grade cap, not with the length of the upgrade table.
		return getCurrentLevel(attr_type) >= getAttrMaxLevel();
	}
	
	/**
	 * 获取升级花费
	 * @param attr_type
	 * @return 升级的消耗，0不能升级or满级
	 */
	public int getUpgradeCost(int attr_type)
	{
		// Reads the cost kept on the table entry at the current level index, or 0 when there is no
		// such entry.
		return data.getNextLevelCost(attr_type);
	}
	
	public boolean upgrade(int attr_type)
	{
		// The grade cap is checked here. data.upgrade then checks only that the table has a next
		// entry and that the gold can be paid.
		if(getCurrentLevel(attr_type) < getAttrMaxLevel()) {
			boolean upgrade = data.upgrade(attr_type);
			if (upgrade) {
				// Logs the car id with the sum of levels across all four types after the change.
				Debug.logToServer(String.format("uCar(%d,%d)", id, getUpgradeLevel()));
			}
			return upgrade;
		}
		return false;
	}
	
	// 无升级加成
	private float[] preAdd(float[] attrs)
	{
		// Index mapping: 0 acceleration, 1 gas factor, 2 max speed, 3 speed addition.
		attrs[2] += maxSpeed;
		attrs[0] += accSpeed;
		attrs[1] += gasFactorPlayer;
		attrs[3] += speedAddition;
		return attrs;
	}
	//返回整型值
	private int[] getIntValue(float[] attrs)
	{
		int[] tmp = new int[4];
		for (int i=0;i<attrs.length;i++) {
			tmp[i] = getIntValue(attrs, i);
		}
		return tmp;
	}
	
	// 按属性编号换算成显示用的整型值
	private int getIntValue(float[] value,int id)
	{
		// Undoes the load scaling for display: slot 0 is multiplied by 10000 (a stored
		// acceleration of 5 shows as 500), and slots 2 and 3 by 3600. Slot 1 is multiplied by the
		// already scaled max speed, so 1.2 with a speed of 200 gives 240. Any other id returns 0.
		int i = 0;
		switch (id)
	    {
	    case 0:
	    	i = (int)(value[0] * 10000);
	        break;
	    case 1:
	    	i = (int)(value[1] * getIntValue(value,2));
	        break;
	    case 2:
	    	i = (int)(value[2] * speed_multi);
	        break;
	    case 3:
	    	i = (int)(value[3] * speed_multi);
	        break;
	    }
	    return i;
	}
	
	
	public int getCarGrade()
	{
		// The last digit of level is the grade; for example, 23 gives 3, which is LEVEL_S.
		return level%10;
	}
	
	public boolean needRMB()
	{
		// True when the tens digit is above 1: 23 gives 2 and returns true, while 13 returns
		// false.
		return level/10 > 1;
	}
	
	public int getAttrMaxLevel()
	{
		// Throws ArrayIndexOutOfBoundsException when the grade is above 3 or negative.
		return MAX_UPGRADE_MAP[getCarGrade()];
	}
	
	public boolean isMaxLevel()
	{
		return getUpgradeLevel() >= getMaxUpgradeLevel();
	}
	
	public boolean isUnlocked()
	{
		return UserData.instance().isCarUnlocked(this.id);
	}
}
