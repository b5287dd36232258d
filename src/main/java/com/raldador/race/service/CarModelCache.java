/*
 * Loads jPCT car models and caches them per car index, along with a shared shadow quad and
 * rank-number meshes that are built on first use. preload reads the car's object file, applies its
 * texture, renames the body and wheel parts with the index appended, and stores them in a map
 * keyed by name. getCarModel returns the cached map, or preloads it on a miss. Both methods
 * synchronize on the singleton, so two loads do not interleave.
 */
package com.raldador.race.service;

import a5game.common.XTool;

import android.util.SparseArray;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine.GameModel;
import com.raldador.tools.Debug;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.HashMap;

public class CarModelCache{
	
	private static CarModelCache instance;
	
	public static CarModelCache instance(){
		if(instance == null){
			instance = new CarModelCache();
		}
		return instance;
	}
	
	SparseArray<HashMap<String, Object3D>> car_models = new SparseArray<HashMap<String, Object3D>>();

	Object3D car_shadow = null;
	
	public synchronized HashMap<String, Object3D> preload(int index) {
		
		Debug.logd("RACE_PRELOAD", "--------------begin----------------");
		
		// Object 3d data
		CarInfo type = GameConfig.instance().carTypes.get(index);
		
		// Shadow
		if (car_shadow == null) {
			// The texture is registered first so that setTexture can refer to it by name.
			TextureCache3D.addTexture(GameModel.CAR_SHADOW);
			SimpleVector s00 = new SimpleVector(-2.2f, 0, 3.4f);
			SimpleVector s01 = new SimpleVector(-2.2f, 0, -3.4f);
			SimpleVector s11 = new SimpleVector(2.2f, 0, -3.4f);
			SimpleVector s10 = new SimpleVector(2.2f, 0, 3.4f);
			// Two triangles form a flat 4.4 by 6.8 quad on the y=0 plane, with UVs covering the
			// whole texture.
			car_shadow = new Object3D(2);
			car_shadow.addTriangle(s10, 1, 0, s00, 0, 0, s01, 0, 1);
			car_shadow.addTriangle(s10, 1, 0, s01, 0, 1, s11, 1, 1);
			car_shadow.setTexture(GameModel.CAR_SHADOW);
			car_shadow.setTransparency(255);
			car_shadow.build();
			car_shadow.setName(GameModel.CAR_SHADOW);
		}

		// Rank num
		if (rank_num == null) {
			Object3D[] tmps = XTool.LoadObjs(GameModel.RANK_NUM_OBJ);
			rank_num = new Object3D[tmps.length];
			int p;
			for (int i = 0; i < tmps.length; i++) {
				// Each rank mesh name must start with a digit from 1 up, so a mesh named "3…"
				// lands at rank_num[2]. parseInt throws NumberFormatException for any other first
				// character.
				p = Integer.parseInt(tmps[i].getName().substring(0, 1));
				rank_num[p-1] = tmps[i];
				tmps[i].setCulling(false);
			}
		}

		// New car model
		HashMap<String, Object3D> map = new HashMap<String, Object3D>();
		Object3D[] objs;
		// Files ending in .ser load as serialized object arrays. Others load as OBJ with no
		// material file and scale 1.
		if(type.object.endsWith(".ser")){
			objs = Loader.loadSerializedObjectArray(XTool.open(GameModel.PATH + type.object));
		}else{
			objs = Loader.loadOBJ(XTool.open(GameModel.PATH + type.object), null, 1);
		}
		TextureCache3D.addTexture(GameModel.PATH + type.texture);
		Debug.logd("RACE_PRELOAD", "Load object for car " + index);

		// Init object array
		String name;
		for (Object3D obj : objs) {

			// Set texture
			obj.setTexture(GameModel.PATH + type.texture);

			// Set name
			name = obj.getName().toLowerCase();

			// The name is lowercased only for matching. Both prefixes mark the body, and only the
			// body gets the car's scale. The map key is the final name, so car 2's body is
			// CAR_BODY plus "2", while unmatched parts keep their own names.
			if (name.startsWith("cat_body") || name.startsWith("car_body")) {
				obj.setName(GameModel.CAR_BODY + index);
				obj.setScale(type.scale);
			} else if (name.startsWith("car_wheel_rear")) {
				obj.setName(GameModel.CAR_BACK_WHEEL + index);
			} else if (name.startsWith("car_wheel_front")) {
				obj.setName(GameModel.CAR_FRONT_WHEEL + index);
			}

			// Save object
			map.put(obj.getName(), obj);
			Debug.logd("RACE_PRELOAD", "Load object " + obj.getName());
		}
		// append puts the map under the index, so preloading an index again replaces the earlier
		// map.
		car_models.append(index, map);

		
		Debug.logd("RACE_PRELOAD", "---------------end-----------------");

		return map;
	}

	public synchronized HashMap<String, Object3D> getCarModel(int index) {
		
		HashMap<String, Object3D> ret = car_models.get(index);
		if (ret == null) {
			Debug.loge("RACE_MODE_CACHE", "Car model not found. Reloading . car id is " + index);
			ret = preload(index);
		}
		return ret;
	}
	
	public Object3D[] rank_num = null;

	public Object3D getShadow() {
		// Each caller gets its own clone. preload must have run once so that car_shadow exists.
		return car_shadow.cloneObject();
	}
}
