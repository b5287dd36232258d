/*
 * Builds one additive, unculled mesh of four textured quads placed from a car's offsets, and keeps
 * it hidden until play is called. While active, it cycles the texture through a fixed list every
 * 0.05 seconds. Callers call play, then update once per frame with elapsed seconds, then stop;
 * update does nothing while the effect is inactive.
 */
package com.raldador.race.effects;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

public class CarSpeedTrailEffect extends Object3D {
	private static final long serialVersionUID = 1L;
	private static final float WIDTH = 2.0f;
	private static final float LENGTH = 3.0f;
	
	private static final float INTERVAL = 0.05f; 		// 动画间隔
	private static final String[] animatedTextures = { // 闪光效果的贴图
		ResDefine.GameModel.EFFECT_TRAIL_SPEED_1,
		ResDefine.GameModel.EFFECT_TRAIL_SPEED_2
	};
	
	private int textureIndex = 0;
	private float tick = 0;
	
	private boolean active;
	
	/**
	 * Each quad is two triangles that share the s10 to s01 diagonal, with UVs (1,0),(0,0),(0,1)
	 * and (1,0),(0,1),(1,1), so the whole texture spans each quad. The y and z offsets are
	 * negated: with offsets x=1, y=0.5 and z=2, the first quad spans x 0..2 at height -0.5 and z
	 * -2..-5.
	 */
	public CarSpeedTrailEffect(CarInfo car) {
		super(8);
				
		float x = car.offset_x;
		float y = car.offset_y;
		float z = car.offset_z;
		SimpleVector s01 = new SimpleVector(x-WIDTH/2, -y, -z-LENGTH);
		SimpleVector s00 = new SimpleVector(x-WIDTH/2, -y, -z);
		SimpleVector s10 = new SimpleVector(x+WIDTH/2, -y, -z);
		SimpleVector s11 = new SimpleVector(x+WIDTH/2, -y, -z - LENGTH);
		addTriangle(s10, 1, 0, s00, 0, 0, s01, 0, 1);
		addTriangle(s10, 1, 0, s01, 0, 1, s11, 1, 1);
		
		// This flat quad mirrors the first one across x=0 by using -x.
		s01 = new SimpleVector(-x-WIDTH/2, -y , -z-LENGTH);
		s00 = new SimpleVector(-x-WIDTH/2, -y, -z);
		s10 = new SimpleVector(-x+WIDTH/2, -y, -z);
		s11 = new SimpleVector(-x+WIDTH/2, -y, -z - LENGTH);
		addTriangle(s10, 1, 0, s00, 0, 0, s01, 0, 1);
		addTriangle(s10, 1, 0, s01, 0, 1, s11, 1, 1);
		
		// These two quads stand upright at a fixed x, span a height of ±0.9 around -y, and reach
		// only 0.8 of LENGTH back.
		s01 = new SimpleVector(x, -y-0.9f, -z-LENGTH*0.8);
		s00 = new SimpleVector(x, -y-0.9f, -z);
		s10 = new SimpleVector(x, -y+0.9f, -z);
		s11 = new SimpleVector(x, -y+0.9f, -z - LENGTH*0.8);
		addTriangle(s10, 1, 0, s00, 0, 0, s01, 0, 1);
		addTriangle(s10, 1, 0, s01, 0, 1, s11, 1, 1);
		
		s01 = new SimpleVector(-x, -y-0.9f, -z-LENGTH*0.8);
		s00 = new SimpleVector(-x, -y-0.9f, -z);
		s10 = new SimpleVector(-x, -y+0.9f, -z);
		s11 = new SimpleVector(-x, -y+0.9f, -z - LENGTH*0.8);
		addTriangle(s10, 1, 0, s00, 0, 0, s01, 0, 1);
		addTriangle(s10, 1, 0, s01, 0, 1, s11, 1, 1);
		
		setTransparency(255);
		// Culling is off so every quad is drawn from both sides.
		setCulling(false);
		setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
		
		build();
		
		TextureManager.getInstance();
		// Every frame texture is registered up front so that setTexture in play and update can
		// find it.
		for (String key : animatedTextures) {
			TextureCache3D.addTexture(key);
		}
		
		setVisibility(false);
		active = false;
	}
	
	public void play() {
		setVisibility(true);
		active = true;
		
		tick = 0;
		textureIndex = 0;
		// The first frame shows at once, and the first update tick sets index 0 again, so the
		// first frame stays for about two intervals.
		setTexture(animatedTextures[textureIndex]);
	}
	
	public void stop() {
		active = false;
		textureIndex = 0;
		setVisibility(false);
	}
	
	public void update(float dt) {
		if (animatedTextures == null || animatedTextures.length == 0) {
			return;
		}
		
		if (active) {
			tick += dt;
			
			// tick resets to zero instead of subtracting INTERVAL, so leftover time is dropped and
			// even a large dt advances only one frame.
			if (tick >= INTERVAL) {
				tick = 0;
				
				setTexture(animatedTextures[textureIndex]);
				
				textureIndex++;
				if (textureIndex >= animatedTextures.length) {
					textureIndex = 0;
				}
			}
		}
	}
}
