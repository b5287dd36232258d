/*
 * Loads the level and car tables from data files once, on the first call to instance(), and serves
 * them by index. Construction reads the stage list into maps, then builds a road item layout for
 * each level, then reads the car list into carTypes. The layout step indexes maps, so it must run
 * after the stage read. Index lookups return null when the index is out of range, and the car ID
 * helpers scan carTypes in list order.
 */
package com.raldador.race.data;

import android.util.Log;

import com.raldador.race.componements.RoadItemManager;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

public class GameConfig {
	public static final float SURVIVAL_MODE_COUNTDOWN = 20.0f;
	public static final float SPEEDING_MODE_COUNTDOWN = 10.0f;
	private static GameConfig instance = null;

	public static GameConfig instance(){
		if (instance == null){
			instance = new GameConfig();
		}
		return instance;
	}

	public ArrayList<LevelInfo> maps = new ArrayList<LevelInfo>();
	public ArrayList<CarInfo> carTypes;

	public LevelInfo getByName(String name) {
		return null;
	}
	
	public String getMapName(int index) {
		return "";
	}

	public String getMapPreview(int index) {
		return "";
	}
	
	/**
	 * Builds the scene file name from the level's prefix, so prefix P gives P_scene.comp. A
	 * negative or too large index returns null.
	 */
	public String getMapFile(int index) {
		if (index>=0 && index<maps.size()) {
			return maps.get(index).map_prefix+"_scene.comp";
		}
	    else {
			return null;
		}
	}

	public LevelInfo getLevelInfo(int index) {
		if (index>=0 && index<maps.size()) {
			return maps.get(index);
		}
		else {
			return null;
		}
	}
	


	/**
	 * The switch picks two distances by map_id, and a map_id outside 0 to 4 leaves offset null, so
	 * the level gets no items. Later checks override in this order: gold mode uses magnets at 570
	 * and 2170, level 0 forces magnets, drift mode clears offset so the list stays empty, and
	 * destroy mode forces magnets. For example, map 0 in time mode gives six random-type profiles,
	 * three at 1180 and three at 2280.
	 */
	private void setupLevelRoadItemProfile(int stageClass, int mapIndex) {
		LevelInfo levelInfo = maps.get(mapIndex);
		levelInfo.roadItems = new ArrayList<RoadItemManager.RoadItemProfile>();
		int i;
		int length;
		float offsetDrift = -0.3f;
		float[] offset = null;
		switch (levelInfo.map_id)	{
			case 0:
				offset = new float[] { 1180f, 2280f };
				break;
			case 1:
				offset = new float[] { 1220f, 2680f };
				break;
			case 2:
				offset = new float[] { 1170f, 2270f };
				break;
			case 3:
				offset = new float[] { 1160f, 2110f };
				break;
			case 4:
				offset = new float[] { 1530f, 2550f };
				break;
		}
		
		int type = ItemType.ITEM_RANDOM;
		if (levelInfo.level_type == LevelInfo.RACE_MODE_GOLD) {
			type = ItemType.ITEM_MAGNET;
			offset = new float[] { 570f, 2170f };
			
		}
		
		if (levelInfo.level_id == 0) {	//新手
			type = ItemType.ITEM_MAGNET;
		}
		
		if (levelInfo.level_type == LevelInfo.RACE_MODE_DRIFT) {
			 offset = null;
		}
		else if (levelInfo.level_type == LevelInfo.RACE_MODE_DESTROY) {
			type = ItemType.ITEM_MAGNET;
		}

		// one item per lane (left, center, right) at each distance
		if (offset != null)
			for (i = 0, length = offset.length; i < length; i++) {
				levelInfo.roadItems.add(new RoadItemManager.RoadItemProfile(type, offset[i], offsetDrift));
				levelInfo.roadItems.add(new RoadItemManager.RoadItemProfile(type, offset[i], 0));
				levelInfo.roadItems.add(new RoadItemManager.RoadItemProfile(type, offset[i], -offsetDrift));
			}
	}
	
	public CarInfo getCarInfo(int id) {
		CarInfo info;
		if (id>=0 && id<carTypes.size()) {
			info = carTypes.get(id);
		} else {
			info = null;
			Debug.loge("RACE_GAMECONFIG", "车辆信息数组越界,Car_ID:" + id);
		}
		return info;
	}
	
	/**
	 * If the stage list cannot be opened, maps stays empty. If the car list cannot be opened,
	 * carTypes is left null, and the car lookups below read it directly.
	 */
	public GameConfig() {
		XDReader reader;
		reader = XDReader.create("data/stageList_data.xd");
		if (reader!=null) {
			int count = reader.getRecordCount();
			for (int i=0; i<count; i++) {
				LevelInfo info = new LevelInfo(reader);
				Debug.logd("LevelInfo", info.toString());
				maps.add(info);
			}
			reader.close();
		}
		for (int i=0; i<maps.size(); i++) {
			setupLevelRoadItemProfile(0, i);
		}
		
		reader = XDReader.create("data/cars_data.xd");
		if (reader!=null) {
			carTypes = new ArrayList<CarInfo>(reader.getRecordCount());
			for (int i = 0; i < reader.getRecordCount(); i++) {
				CarInfo car = new CarInfo(reader);
				Log.e("TAR", car.toString());
				carTypes.add(car);
			}
			reader.close();
		}
		else {
			Log.e("TAR", "xd car info read faild");
		}
	}

	/**
	 * Returns the id of the first car in list order whose needRMB() is true, or 0 when no car
	 * matches.
	 */
	public int getRMBCarID() {
		int id = 0;
		for (CarInfo info:carTypes) {
			if (info.needRMB()) {
				id = info.id;
				break;
			}
		}
		return id;
	}

	/**
	 * Walks from the end of the list, so it returns the id of the last unlocked car in list order,
	 * or 0 when no car is unlocked.
	 */
	public int getMaxCarID() {
		int id = 0;
		for (int i=carTypes.size() - 1; i>=0; i--) {
			CarInfo info = carTypes.get(i);
			if (info.isUnlocked()){
				id = info.id;
				break;
			}
		}
		return id;
	}

	/**
	 * Returns the live list, so any change made through it shows in every other lookup.
	 */
	public ArrayList<LevelInfo> getMaps(){
		return maps;
	}
}
