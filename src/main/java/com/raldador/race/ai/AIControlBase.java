/*
 * Gives each AI-driven car a controller that maps a state flag to an operation class through the
 * static generate table and keeps one live operation for that car. update stores the player's car
 * for subclasses and operations to read. getOperate replaces the live operation only when the
 * state maps to a different class, and it binds each new operation to this controller as soon as
 * it is created.
 */
package com.raldador.race.ai;

import android.util.SparseArray;

import com.raldador.race.componements.CarModelGame;

public abstract class AIControlBase {
	/**
	 * The flags are distinct powers of two. Only ACC, SLOW, KEEP and NORMAL have entries in
	 * generate, so the other flags never produce an operation.
	 */
	protected static final int AI_STATE_BASE=1;
	public static final int AI_STATE_IN_AI_ZONE=4;
	public static final int AI_STATE_IN_DRIFT_ZONE=2;
	public static final int AI_STATE_ZONE_FRONT=8;
	public static final int AI_STATE_NEED_ACC=1;
	public static final int AI_STATE_NEED_KEEP=32;
	public static final int AI_STATE_NEED_SLOW=16;
	public static final int AI_STATE_NEED_NORMAL=128;
	public static final int AI_STATE_NEED_WAIT=64;
	protected CarModelGame parent;
	protected CarModelGame player=null;
	public static SparseArray<Class<? extends AIOperateBase>> generate=null;
	static{
		generate=new SparseArray<Class<? extends AIOperateBase>>();
		generate.put(AI_STATE_NEED_ACC, AIOperateSpeedUp.class);
		generate.put(AI_STATE_NEED_SLOW, AIOperateSlowDown.class);
		generate.put(AI_STATE_NEED_KEEP, AIOperateKeep.class);
		generate.put(AI_STATE_NEED_NORMAL, AIOperateNormal.class);
	}
	protected AIOperateBase operate=null;
	public void update(float dt,CarModelGame player){
		this.player=player;
	}
	public void setParent(CarModelGame car){
		this.parent=car;
	}
	/**
	 * An unmapped state returns the current operation unchanged. A failed instantiation returns
	 * null, so callers must check for null. Repeating a state keeps the same instance and its
	 * timers.
	 */
	public AIOperateBase getOperate(int state){
		final Class<? extends AIOperateBase> cls=generate.get(state);
		if(cls!=null&&(operate==null||cls!=operate.getClass())){
			try{
				operate=cls.newInstance();
				operate.setParent(this);
			}catch (Exception e) {
				e.printStackTrace();
				operate=null;
			}	
		}
		return operate;
	}
	public int getFlag(){
		return 0;
	}
	public float getSpeedFixed(){
		return 0;
	}
	public void upAI(float value){
		
	}
}
