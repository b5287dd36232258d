/*
 * Static tuning values for car physics, two of which can be overridden from a JSON string through
 * init.
 */
package com.raldador.race.data;

import android.util.Log;

import org.json.JSONObject;

public class ConfigDebug 
{
	public static float car_acc = 1;
	public static float car_turn_scale = 1.3f;
	public static float car_normal_back = 6.6f;
	public static float car_normal_top = 2;
	public static float car_control_offset = 0.45f;
	public static float npc_ai_turn_control = 4;
	public static float car_jump_speed = 120;
	public static float car_gravity = 15;

	public ConfigDebug() {
	}

	public static void init(String jsonStr) {
		if (jsonStr == null)
			return;
		try {
			JSONObject json = new JSONObject(jsonStr);

			// Only these two keys are read. A missing or non-numeric key keeps the given default,
			// and JSON that fails to parse leaves every value unchanged.
			car_jump_speed = getFloat(json, "car_jump_speed", 120);
			car_gravity = getFloat(json, "car_gravity", 15);

			Log.e("CongifDebug", " Config Debug ====" + json.toString());
		} catch (Throwable t) {
			Log.e("CongifDebug", "Init Error; input str is :" + jsonStr);
		}
	}

	private static float getFloat(JSONObject json, String key, float defaultValue) {
		try {
			defaultValue = (float) json.getDouble(key);
		} catch (Exception e) {
		}
		return defaultValue;
	}
}
