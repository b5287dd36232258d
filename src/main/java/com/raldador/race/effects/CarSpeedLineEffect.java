package com.raldador.race.effects;

import a5game.common.XTool;

import com.raldador.race.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * NOS speed lines around the player's car: the meshes of CAR_EFFECT_SPEED under one container,
 * cycling through SPEED_LINE_TEXS with additive blending.
 */
public class CarSpeedLineEffect {
	private static final float INTERVAL = 0.05f; 		// 动画间隔

	private Object3D container;
	private Object3D[] objs;

	private boolean active = false;
	private int textureIndex = 0;
	private float tick = 0;

	public CarSpeedLineEffect() {
		for (String key : ResDefine.GameModel.SPEED_LINE_TEXS) {
			TextureCache3D.addTexture(key);
		}
		container = Object3D.createDummyObj();
		objs = XTool.LoadObjs(ResDefine.GameModel.CAR_EFFECT_SPEED);
		for (Object3D o : objs) {
			o.build();
			o.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[0]);
			o.setTransparency(255);
			o.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			o.setCulling(false);
			o.setVisibility(false);
			container.addChild(o);
		}
	}

	public Object3D getContainer() {
		return container;
	}

	public void addToWorld(World w) {
		w.addObject(container);
		for (Object3D o : objs) {
			w.addObject(o);
		}
	}

	public void setVisibility(boolean v) {
		for (Object3D o : objs) {
			o.setVisibility(v);
		}
	}

	public void play() {
		active = true;
		tick = 0;
		setVisibility(true);
	}

	public void stop() {
		active = false;
		setVisibility(false);
	}

	public void update(float dt) {
		if (active) {
			tick += dt;
			if (tick >= INTERVAL) {
				tick = 0;
				textureIndex = (textureIndex + 1) % ResDefine.GameModel.SPEED_LINE_TEXS.length;
				for (Object3D o : objs) {
					o.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[textureIndex]);
				}
			}
		}
	}

	/**
	 * Mode 0 is the chase camera; in the in-car view (1) the camera sits inside the lines, so they
	 * are widened.
	 */
	public void onViewModeChanged(int mode) {
		container.setScale(mode == 1 ? 1.5f : 1f);
	}
}
