/*
 * Builds the scenery for a race level and animates parts of it. loadMap sets the ambient light,
 * fills tex_map from the level's JSON texture config and replaces the road item factory. For map
 * version 2 it also loads decoration models, gives each the texture whose key prefixes its name,
 * and collects the swinging lamp models. updateAnimObjects and update advance those lamps and the
 * road items each frame, and clear releases the textures recorded in tex_map.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.race.data.ConfigUtils;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import speedbase.android.realbotou.com.MapComponent;
import speedbase.android.realbotou.com.RoadItemFactory;
import speedbase.android.realbotou.com.Scene;

public class SceneA extends Scene {

	/**
	 * Swings one model back and forth about its X axis between rangeMin and rangeMax.
	 */
	private class Light {
		private Object3D model;
		private float speed,rangeMin,rangeMax;
		private float dir;
		private float angle;
		
		private Light(Object3D model, float speed, float rangeMin, float rangeMax) {
			super();
			this.model = model;
			this.speed = speed;
			this.rangeMin = rangeMin;
			this.rangeMax = rangeMax;
			
			this.dir = 1;
			this.angle = 0;
		}
		
		private void prepare() {
			SimpleVector p = model.getRotationPivot();
			// Shifts the rotation pivot 20.5 units along Y, so the model swings about a point away
			// from its own pivot.
			p.add(new SimpleVector(0, 20.5f, 0));
			model.setRotationPivot(p);
		}
		
		// 在 rangeMin 与 rangeMax 之间来回摆动
		private void update(float delta) {			
			angle += speed*dir*delta;
			// Clearing first makes angle an absolute rotation instead of one added on top each
			// frame.
			model.clearRotation();
			model.rotateX(angle);
			// The direction flips only after a step has left the range, so the angle can pass
			// rangeMin or rangeMax by up to one step.
			if (angle < rangeMin || angle > rangeMax) {
				dir *= -1;
			}
		}
	}
	
	private ArrayList<Light> lights = null;
	private HashMap<String, String> tex_map = new HashMap<String, String>();
	
	@Override
	public InputStream raw(String filename) {
		return Utils.rawIS(filename);
	}
	
	public void loadMap(LevelInfo levelInfo, MapComponent mapComponent,
			World world, FrameBuffer fb) throws Exception {
		LevelInfo map = levelInfo;
		
		world.setAmbientLight(
				mapComponent.ambientLightRed,
				mapComponent.ambientLightGreen,
				mapComponent.ambientLightBlue);

		//预载入纹理
		Debug.logTime(21);
		// This must run before the decoration loop, which matches objects only against keys this
		// call puts into tex_map.
		prepareTextures(map, mapComponent, fb);
		Debug.logTime(22);
		//加载道路
		this.level = mapComponent.level;
		this.roadInfo = mapComponent.roadInfo;
		if(level != null) {
			if(roadItemFactory != null) {
				// The previous factory's items are removed from the world before the new factory
				// places its own.
				roadItemFactory.clean(world);
			}
			roadItemFactory = new RoadItemFactory(level);
			roadItemFactory.place(world, this);
		}
		Debug.logTime(23);
		lights = null;
		if (map.map_ver == 2) {			
			// 加载装饰物		
			String map_obj = ResDefine.GameModel.getMapObj(map.map_prefix);
			Set<String> keys = tex_map.keySet();
			Object3D[] objs;
			// A file name ending in "obj" is read as a Wavefront OBJ, anything else as a jPCT
			// serialized object array.
			if (map_obj.endsWith("obj")) {
				objs = Loader.loadOBJ(XTool.open(map_obj), null, 1);
			} else {
				objs = Loader.loadSerializedObjectArray(XTool.open(map_obj));
			}
			for (int i = 0; i < objs.length; i++) {
				Object3D obj = objs[i];
				String objName = obj.getName().toLowerCase();
				String tex = null;
				boolean trans = false;
				for (String key : keys) {
					// The first key found that prefixes the lower-cased name wins; when keys
					// overlap, which one is found first follows HashMap iteration order.
					if (objName.startsWith(key)) {
						// After the rename, the "low_" test below checks the key, not the model's
						// full name.
						obj.setName(key);
						tex = tex_map.get(key);
						trans = tex.endsWith(".png");
						break;
					}
				}
				
				if (tex != null) {
					obj.setTexture(tex);
					if(trans) obj.setTransparency(255);
					
					obj.compile();
					obj.strip();
					obj.build();
					// Add the object to the world
					if (!obj.getName().startsWith("low_") 
							|| !Debug.LOW_DEVICES) 
						world.addObject(obj);

					if(objName.startsWith("weilan")) {
						Debug.logd("TAR_SCENE", "找到一个围栏");
						// Turning culling off lets objects whose names start with weilan be seen
						// from both sides.
						obj.setCulling(false);
					}

					if(objName.startsWith("light_")) {
						if (lights == null) lights = new ArrayList<SceneA.Light>();
						
						Light light;
						if (objName.startsWith("light_1")) {
							// Names starting with light_1 start swinging in the negative direction
							// over one range; every other light_ name swings the other way over a
							// different range.
							light = new Light(obj, -1.0471976F, -0.7853982F, 0.2617994F);
						} else {
							light = new Light(obj, 1.0471976F, -0.2617994F, 0.7853982F);
						}
						lights.add(light);
					}
					
				} else {
					// An object with no matching texture is neither built nor added to the world.
					Debug.loge("RACE_SCENE", "not found tex for obj "+ obj.getName());
				}
			}
			if (lights != null) {
				for(int i = 0; i < lights.size(); i++){
					Light light = lights.get(i);
					light.prepare();
				}
			}
		}
		Debug.logTime(24);
	}

	public void setBlurEffect(boolean blurOn) {
	}
	
	public void updateAnimObjects(float delta) {
		if(lights != null){
			for(int i = 0; i < lights.size(); i++){
				Light light = lights.get(i);
				light.update(delta);
			}
		}
	}
	
	private void prepareTextures(LevelInfo info, MapComponent mc, FrameBuffer fb) {
		int version = info.map_ver;
		// tex_map is cleared even for maps that are not version 2, so an older map's keys never
		// match the new map's objects.
		tex_map.clear();
		if (version == 2) {
			String jsonstr = ConfigUtils.getString(XTool.open(ResDefine.GameModel.getMapConfig(info.map_prefix)));
			try {
				JSONArray arr = new JSONArray(jsonstr);		
				for (int i = 0; i < arr.length(); i++) {
					JSONObject json = arr.getJSONObject(i);				
					String key = json.getString("tex");
					String value = ResDefine.GameModel.getMapPath(info.map_prefix) + json.getString("img");
					Debug.logd("RACE_SCENE", "prepare tex "+ key +":"+ value);
					try {						
						// If a texture fails to load, its key stays out of tex_map, so objects
						// with that prefix are later logged as lacking a texture.
						TextureCache3D.addTexture(value);
						tex_map.put(key, value);
					} catch (Exception e) {
						Debug.loge("RACE_SCENE", "加载纹理"+ value +"时出错");
					}
				}				
			} catch (Exception e) {
				// If the config is malformed, tex_map keeps whatever entries were added before the
				// error.
				e.printStackTrace();
				Debug.loge("RACE_SCENE", "填错配置文件了，json格式不对");
			}						
		}
	}
	
	public void update(float dt) {
		if (roadItemFactory != null) roadItemFactory.update(dt);
	}

	@Override
	public void clear() {
		super.clear();
		synchronized (TextureManager.getInstance()) {
			Set<String> keys = tex_map.keySet();
			for(String key : keys) {
				TextureCache3D.removeTexture(tex_map.get(key));
				Debug.logd("RACE_SCENEA", "remove texture "+ tex_map.get(key));
			}
		}
	}

}
