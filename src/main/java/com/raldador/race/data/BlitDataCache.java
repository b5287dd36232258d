/*
 * Keeps a process-wide map from frame name to BlitData, filled from a JSON atlas description whose
 * frames entries each give a filename and an x, y, w, h rectangle.
 */
package com.raldador.race.data;

import a5game.common.XTool;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BlitData缓存
 */
public class BlitDataCache {

	private static HashMap<String,BlitData> map=new HashMap<String,BlitData>();
	
	/**
	 * 得到bolitdata
	 * @param key bolitdata的key
	 * @return bolitData
	 */
	public static BlitData get(String key){
		// Returns null for a name that was not loaded.
		BlitData b=map.get(key);
		return b;
	}
	
	/**
	 * 删除一个key的bolitData
	 * @param key
	 */
	public static void remove(String key){
		map.remove(key);
	}
	
	public static void load(String fileName){
		try {
			String str=XTool.getFileText(fileName);
			JSONObject json=new JSONObject(str);
			JSONArray arr=json.getJSONArray("frames");
			for(int i=0;i<arr.length();++i){
				JSONObject obj=arr.getJSONObject(i);
				JSONObject frame=obj.getJSONObject("frame");
				BlitData b=new BlitData(frame.getInt("x"),frame.getInt("y"),frame.getInt("w"),frame.getInt("h"),0,0);
				// A repeated filename replaces the earlier entry; every frame gets destination
				// 0,0.
				map.put(obj.getString("filename"), b);
			}
		} catch (JSONException e) {
			// Frames added before a parse error stay in the map.
			Log.e("BlitDataCache", "json配置信息解析错误");
		}
	}

	public static void removeAll() {
		map=new HashMap<String,BlitData>();
	}
	
}
