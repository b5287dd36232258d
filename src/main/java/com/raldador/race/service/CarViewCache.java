/*
 * Loads the garage scene objects on the first call, textures and builds them, and returns that
 * same cached array on every later call.
 */
package com.raldador.race.service;

import a5game.common.XTool;

import com.raldador.race.data.ResDefine.GameModel;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;

public class CarViewCache{

	private static CarViewCache instance;

	public static CarViewCache instance(){
		if(instance == null){
			instance = new CarViewCache();
		}
		return instance;
	}


	// Garage Model
	Object3D[] objs = null;
	public synchronized Object3D[] getCarViewModel(){

		if(objs == null){
			// Garage house texture
			TextureCache3D.addTexture(GameModel.GARAGE_NEW_TEX_HOUSE);
			TextureCache3D.addTexture(GameModel.GARAGE_NEW_TEX_SKY);

			// Garage model
			objs = XTool.LoadObjs(GameModel.GARAGE_NEW_OBJ);
			for (Object3D obj : objs) {
				// Objects whose names start with "house" get the house texture, and every other
				// object gets the sky texture.
				if (obj.getName().startsWith("house")) {
					obj.setTexture(GameModel.GARAGE_NEW_TEX_HOUSE);
				} else {
					obj.setTexture(GameModel.GARAGE_NEW_TEX_SKY);
				}
				// Built here once, so callers get objects ready to render.
				obj.build();
			}
		}

		return objs;
	}

}
