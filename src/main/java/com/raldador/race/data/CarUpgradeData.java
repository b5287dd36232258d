/*
 * Loads one car's upgrade table and answers per-type, per-level stat entries against the levels
 * stored in UserData. Each record becomes an array of CarAttrData indexed by level and stored in
 * attr_map under its upgrade type. total_attr caches the sum of the entries at the current level
 * of types 0 to 3. It is rebuilt only at construction and after a successful upgrade, so level
 * changes made elsewhere in UserData show up only after one of those.
 */
package com.raldador.race.data;

import android.util.SparseArray;

import com.raldador.tools.StringUtils;
import com.raldador.tools.XDReader;

public class CarUpgradeData
{
	public static final int UPGRADE_ENGINE		= 0;
	public static final int UPGRADE_WHEEL		= 1;	// same to gas
	public static final int UPGRADE_GAS			= 2;
	public static final int UPGRADE_DRIVE		= 3;
	
	/**
	 * Shared array returned for missing entries; callers must not write into it.
	 */
	public static final float[] EMPTY_FLOAT = new float[]{0,0,0,0}; 
	
	int car_id = -1;
	CarAttrData total_attr = new CarAttrData();
	boolean need_update = false;
	SparseArray<CarAttrData[]> attr_map = new SparseArray<CarAttrData[]>(4);
	
	public CarUpgradeData(int car_id, String xd_file) 
	{
		this.car_id = car_id;
		XDReader reader = XDReader.create("data/" + xd_file);
		if (reader == null) {
			Exception e = new Exception("傻叉策划填错车辆表了");
			e.printStackTrace();
			int k = 1/0;
		}
		
		// Record layout is type, stat slot ids, two value lists, then a cost list; the index into
		// each list is the level.
		for(int i=0;i<reader.getRecordCount();i++) {
			int attr_type = reader.readInt();
			String str = reader.readString();
			int[] attr_ids = StringUtils.Str2IntArray(str);
			float[] attr1 = StringUtils.Str2FloatArray(reader.readString());
			float[] attr2 = StringUtils.Str2FloatArray(reader.readString());
			int[] costs = StringUtils.Str2IntArray(reader.readString());
			
			// Levels beyond the shortest of the three lists are dropped; for example, list lengths
			// 5, 5 and 4 give 4 levels.
			int count = attr1.length;
			count = Math.min(attr2.length, count);
			count = Math.min(costs.length, count);
			CarAttrData[] car_attrs = new CarAttrData[count];
			for (int j=0;j<count;j++) {
				float[] attrs = new float[]{0,0,0,0};
				
				// attr_ids needs at least two ids in 0..3. If both ids are equal, the second value
				// overwrites the first.
				attrs[attr_ids[0]] = attr1[j];
				attrs[attr_ids[1]] = attr2[j];
				//计算用
				attrs[2] = attrs[2]/3600.0f;
				attrs[0] = attrs[0]*0.01f;
				attrs[3] = attrs[3]/3600.0f;
				CarAttrData cad = new CarAttrData(attrs);
				cad.setAttrIDs(attr_ids);
				cad.cost = costs[j];
				car_attrs[j] = cad;
			}
			attr_map.append(attr_type, car_attrs);
		}
		
		freshTotalAttr();
	}
	
	public float[] getCurAttr(int attr_type)
	{
		CarAttrData attr = getCurAttrData(attr_type);
		return (attr != null) ? attr.getAttrs() : EMPTY_FLOAT;
	}
	
	public float[] getNextAttr(int attr_type)
	{
		CarAttrData attr = getNextAttrData(attr_type);
		return (attr != null) ? attr.getAttrs() : EMPTY_FLOAT;
	}
	
	public CarAttrData getCurAttrData(int attr_type)
	{
		int level = UserData.instance().getCarUpgradeLevel(car_id, attr_type);
		CarAttrData attr = getCarAttrData(attr_type, level);
		return attr;
	}
	
	public CarAttrData getNextAttrData(int attr_type)
	{
		int level = UserData.instance().getCarUpgradeLevel(car_id, attr_type);
		CarAttrData attr = getCarAttrData(attr_type, level + 1);
		return attr;
	}
	
	public int getUpgradeLevel()
	{
		int sum = 0;
		UserData ud = UserData.instance();
		for (int i=0;i<4;i++) {
			sum += ud.getCarUpgradeLevel(car_id, i);
		}
		return sum;
	}
	
	public float[] getTotalAttr()
	{
		return total_attr.getAttrs();
	}
	
	private void freshTotalAttr()
	{
		// Level 0 already selects the first entry, so a car with no upgrades still gets its
		// level-0 bonuses.
		total_attr.reset();
		UserData ud = UserData.instance();
		for (int i=0;i<4;i++) {
			int level = ud.getCarUpgradeLevel(car_id, i);
			CarAttrData data = getCarAttrData(i, level);
			if (data != null) {
				total_attr.add(data);
			}
		}
	}
	
	public int getNextLevelCost(int attr_type)
	{
		int cur_level = UserData.instance().getCarUpgradeLevel(car_id, attr_type);
		CarAttrData target = getCarAttrData(attr_type, cur_level);
		return (target != null) ? target.cost : 0;
	}
	
	private CarAttrData getCarAttrData(int attr_type, int level)
	{
		CarAttrData[] attrs = attr_map.get(attr_type);
		// Returns null for an unknown type or for a level outside the table.
		if (attrs != null && level >= 0 && level < attrs.length) {
			return attrs[level];
		}
		return null;
	}
	
	public boolean upgrade(int attr_type)
	{
		boolean upgraded = false;
		UserData ud = UserData.instance();
		// The level is raised, saved and the totals refreshed only when a next entry exists and
		// addGold accepts the negated cost.
		if (hasNextLevel(attr_type) && ud.addGold(-getNextLevelCost(attr_type))) {
			ud.upgradeCarLevel(car_id, attr_type);
			ud.save();
			freshTotalAttr();
			upgraded = true;
		}
		return upgraded;
	}
	
	public boolean hasNextLevel(int attr_type)
	{
		int cur_level = UserData.instance().getCarUpgradeLevel(car_id, attr_type);
		return getCarAttrData(attr_type, cur_level + 1) != null;
	}
	
	public float[] getDeltaForNextLevel(int attr_type)
	{
		int level = UserData.instance().getCarUpgradeLevel(car_id, attr_type);
		float fs[] = new float[]{0,0,0,0};
		float fs1[] = new float[]{0,0,0,0};
		float delta[] = new float[]{0,0,0,0};
		CarAttrData cur_attr = getCarAttrData(attr_type, level);
		CarAttrData next_attr = getCarAttrData(attr_type, level + 1);
		// Returns all zeros when either level has no entry, including at the top level.
		if (next_attr == null || cur_attr == null) {
			return delta;
		}
		float [] cur = cur_attr.getAttrs();
		float[] next = next_attr.getAttrs();
		for (int i=0;i<cur.length;i++) {
			delta[i] = next[i] - cur[i];
		}
		return delta;
	}
}
