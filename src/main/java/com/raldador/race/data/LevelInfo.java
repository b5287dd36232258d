/*
 * Describes one level, read as one record from the stage table: its mode, map, limits, star
 * thresholds and texts. It also loads the drift data file for its map, and GameConfig later fills
 * roadItems. The mode and map version constants are the values compared against level_type and
 * map_ver.
 */
package com.raldador.race.data;

import com.raldador.race.componements.RoadItemManager;
import com.raldador.tools.XDReader;

import java.util.ArrayList;
import java.util.Collections;

public class LevelInfo {
	public static final int RACE_MODE_TIME = 0;
	public static final int RACE_MODE_COMBAT = 1;
	public static final int RACE_MODE_KNOCKOUT = 2;
	public static final int RACE_MODE_DRIFT = 3;
	public static final int RACE_MODE_DESTROY = 4; 
	public static final int RACE_MODE_GOLD = 5; 
	
	public static final int MAP_VERSION_OLD = 0; //废弃
	public static final int MAP_VERSION_ADV = 1;//有NPC 有钱币(弯道无车)
	public static final int MAP_VERSION_ADV2 = 2;//有NPC 有钱币 (全车道有车)
	public int map_ver = MAP_VERSION_ADV2;

	public ArrayList<RoadItemManager.RoadItemProfile> roadItems;
	public String map_prefix;
	
	public int goldLevelIndex = 1;

	public int level_id;
	public int map_id;
	public int level_type;
	
	public int time_limit;
	public int distance_limit;
	
	public int star_level_2;
	public int star_level_3;
	
	public int pass_condition;
	
	
	public String stage_info;
	public String item_info;
	public String condition_describe;
	public String bgName;
	public int roleID;
	public ArrayList<DriftData> drift_info = new ArrayList<DriftData>();
	
	/**
	 * The order is the three-star threshold, then the two-star threshold, then the pass condition.
	 */
	public int[] getPassConditon(){
		return new int[]{star_level_3, star_level_2,pass_condition};
	}

	/**
	 * Fields are read in the table's column order, so moving or dropping a read shifts every later
	 * field. Reassigning reader changes only this local variable, so the caller's stage reader
	 * continues at the next record. A missing drift file leaves drift_info empty; otherwise the
	 * list is sorted by DriftData's natural order.
	 */
	public LevelInfo(XDReader reader) {
		level_id = reader.readInt();
		map_ver = reader.readInt();
		map_id = reader.readInt();
		map_prefix = reader.readString();
		level_type = reader.readInt();
		stage_info = reader.readString();

		item_info = reader.readString();
		pass_condition = reader.readInt();
		time_limit = reader.readInt();
		distance_limit = reader.readInt();		
		star_level_2 = reader.readInt();
		star_level_3 = reader.readInt();		
		condition_describe = reader.readString();
		bgName = reader.readString();
		roleID = reader.readInt();
		drift_info = new ArrayList<DriftData>();
		reader = XDReader.create("data/drift_info_" + map_id + "_data.xd");
		if (reader != null) {
			for (int i = 0; i < reader.getRecordCount(); i++) {
				drift_info.add(new DriftData(reader));
			}
			Collections.sort(drift_info);
		}
	}
	
	/**
	 * Sets only map_ver, map_prefix, pass_condition, level_type and goldLevelIndex, so roadItems
	 * stays null and drift_info empty.
	 */
	public LevelInfo(int map_ver,String id, String name, String prefix, String preview, int val_scene, int val_combat, int raceMode, int raceEnergyCost, float raceFoe, int goldLevelIndex) {
		this.map_ver = map_ver;
		this.map_prefix = prefix;
		this.pass_condition = val_scene;
		this.level_type = raceMode;
		this.goldLevelIndex = goldLevelIndex;
	}
	
	/**
	 * condition_describe is the format string, so a "%d" in it is replaced by pass_condition.
	 */
	public String getAimString() {
		return String.format(condition_describe, pass_condition);
	}
	@Override
	public String toString() {
		return "LevelInfo [map_id=" + level_id + ", map_ver=" + map_ver + ", map_prefix=" + map_prefix + ", level_type=" + level_type
				+ ", stage_info=" + stage_info + ", item_info=" + item_info + ", pass_condition=" + pass_condition + ", time_limit=" + time_limit + ", distance_limit=" + distance_limit
				+ ", star_level_2=" + star_level_2 + ", star_level_3=" + star_level_3 + ", condition_describe=" + condition_describe + ", bgName= " + bgName + "roleID= " + roleID + "]";
	}
}
