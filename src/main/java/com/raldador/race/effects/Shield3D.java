/*
 * A dummy parent for a shield effect made of two parts: a billboarded additive plane that pulses
 * in scale between 0.9 and 1.1, and loaded meshes that play a four-frame texture sequence when the
 * shield is hidden. addToWorld puts the parts into a World and positions them. Each update either
 * advances the hide sequence, waits out delay_time, or pulses the scale. setVisibility keeps this
 * object visible and switches only the plane, while getVisibility returns the stored flag.
 */
package com.raldador.race.effects;

import a5game.common.XTool;

import com.raldador.race.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class Shield3D extends Object3D {
	private static final long serialVersionUID = 1L;
	static final float HIDE_ANIM_DURING = 1.0f;
	final String[] texs = {ResDefine.GameModel.EFFECT_SHIELD,ResDefine.GameModel.BOME5_1,ResDefine.GameModel.BOME5_2,ResDefine.GameModel.BOME5_3,ResDefine.GameModel.BOME5_4};
	
	Object3D[]objs = null;
	
	final String[] frame_keys = {ResDefine.GameModel.BOME5_1,ResDefine.GameModel.BOME5_2,ResDefine.GameModel.BOME5_3,ResDefine.GameModel.BOME5_4};
	Object3D[] kousan = null;
	
	Matrix flow = new Matrix();
	float speed = 2;
	/**
	 * state is the scale change per second: +speed while growing and -0.5 while shrinking.
	 */
	float state = speed;
	float delay_time = 0;
	/**
	 * Seconds left in the hide sequence, or -1 when it is idle.
	 */
	float hide_animation = -1;
	/**
	 * A fractional frame counter that advances 10 per second and is read as (int)index % 4; for
	 * example, 5.3 shows frame_keys[1].
	 */
	float index = 0;
	boolean visiable = false;
	public Shield3D() {
		super(Object3D.createDummyObj());
		for(String key:texs)
			TextureCache3D.addTexture(key);
		
		{
			PlaneAnimEffect obj = new PlaneAnimEffect(1, 1, 0, 0, 0);
			obj.setSingleTexture(texs[0]);
			obj.build();
			obj.setCulling(false);
			obj.setBillboarding(true);
			obj.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			addChild(obj);
			objs = new Object3D[1];
			objs[0] = obj;
		}
		
		// Each loaded mesh starts on the first frame texture at 0.8 scale and joins this object as
		// a child.
		kousan = XTool.LoadObjs(ResDefine.GameModel.KUOSAN);
		for(Object3D o:kousan){
			o.build();
			o.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			o.setTransparency(255);
			o.setTexture(frame_keys[0]);
			o.setScale(0.8f);
			addChild(o);
		}
		
		setBillboarding(true);
		setCulling(false);
		build();
	}
	
	public void addToWorld(World w){
		for(Object3D obj:objs)
			w.addObject(obj);
		w.addObject(this);
		clearTranslation();
		// The translation is cleared first, so the shield's offset is set rather than added to.
		translate(0f, -1.9f, -1.2f);
		
		for(Object3D obj:kousan){
			w.addObject(obj);
			obj.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			obj.translate(0, 0.7f, -0.4f);
			obj.setVisibility(false);
		}
		
		setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
	}
	
	public void update(float dt){
		if(hide_animation > 0){
			// Scale is held at 1 during the hide sequence, and the return below skips the pulse.
			setScale(1f);
			hide_animation -=dt;
			
			// While more than 0.7 s remains, the sequence only holds; frames advance in the last
			// 70% of it.
			if(hide_animation > HIDE_ANIM_DURING*0.7f){
			}else if(hide_animation <= 0){
				hide_animation = -1;
				setHideAniVisiable(false);
			}else{ 
				index += 10*dt;
				for(Object3D o:kousan){
					o.setTexture(frame_keys[((int)index) % frame_keys.length]);
				}
			}
			
			return;
		}else if(delay_time > 0){
			delay_time-=dt;
			return;
		}
		
		float scale = getScale();
		// The scale moves by rate times dt; at scale 1.0 with dt 0.1 and state 2 it reaches 1.2,
		// which is clamped to 1.1 and reverses direction.
		scale = scale+state*dt;
		if(scale > 1.1f){
			scale = 1.1f;
			state = -0.5f;
		}
		if(scale < 0.9f){
			scale = 0.9f;
			state = speed*1.0f;
		}
		setScale(scale);
	}
	
	public void setVisibility(boolean mode){
		// This object itself is always kept visible; only the plane children and the stored flag
		// follow mode.
		super.setVisibility(true);
		for(Object3D obj:objs)
			obj.setVisibility(mode);
		visiable = mode;
	}

	public void playHideAnim() {
		// The hide sequence starts only when the stored flag is already false, so
		// setVisibility(false) must come first.
		if(!getVisibility()){
			hide_animation = HIDE_ANIM_DURING;
			setHideAniVisiable(true);
		}
	}
	
	protected void setHideAniVisiable(boolean visiable){
		for(Object3D o:kousan){
			o.setVisibility(visiable);
		}
	}
	
	public boolean getVisibility(){
		return visiable;
	}

}
