/*
 * Each frame this controller rebuilds the min, normal and max speed targets for its car. It then
 * picks a NEED state from where that car and the player's car stand relative to a start and end
 * zone. The base class turns that state into an operation, and the operation steers the car's
 * baseMaxSpeed. A controller is built either from a binary record or from a single minimum speed.
 * setParent must run before update, because update reads the car.
 */
package com.raldador.race.ai;

import com.raldador.race.componements.CarModelGame;
import com.raldador.race.data.CarInfo;
import com.raldador.tools.XDReader;

public class AIControlSpeed extends AIControlBase{
	protected int other_flag=0;
	protected int id=-1;
	protected float max_length=100;
	private int last_state=AIControlBase.AI_STATE_NEED_NORMAL;
	private float acc=0.01f;
	private boolean isRobot=false;
	public AIControlSpeed(){}
	public AIControlSpeed(float minSpeed){
		isRobot=false;
		id=0;
		start_distance=0;
		end_distance=1;
		max_speed_base=0;
		min_speed_base=0;
		normal_speed_base=normal_speed=minSpeed/3600f;
		speed_keep_time=0;
		drift_zone_speed_fix=-1/60f;
		other_flag=0;
		max_length=0;
		acc=0.022f;
		keep_time=speed_keep_time;
	}
	/**
	 * The record starts with an int that is skipped, followed by id, zone start and end, and the
	 * max, min and normal speeds. Next come the drift fix, with it and each of the three speeds
	 * divided by 3600, then keep time, flag, max_length, and acc, which is stored as a hundredth
	 * of the value read.
	 */
	public AIControlSpeed(XDReader reader){
		reader.readInt();
		id=reader.readInt();
		start_distance=reader.readFloat();
		end_distance=reader.readFloat();
		max_speed_base=max_speed=reader.readFloat()/3600f;
		min_speed_base=min_speed=reader.readFloat()/3600f;
		normal_speed_base=normal_speed=reader.readFloat()/3600f;
		speed_keep_time=reader.readFloat();
		drift_zone_speed_fix=reader.readFloat()/3600f;
		other_flag=reader.readInt();
		max_length=reader.readFloat();
		acc=reader.readFloat();
		acc=acc/100f;
		keep_time=speed_keep_time;
	} 
	@Override
	public void update(float dt, CarModelGame player) {
		super.update(dt, player);
		// The state starts from last_state, so any case that sets nothing repeats the previous
		// state. For example, inside the zone with the player 15 ahead, the old state carries
		// over.
		int state=last_state;
		// Targets are rebuilt from the bases every frame, so the drift fix is added once during a
		// drift and never accumulates.
		if(parent.m_current_drift!=null){
			max_speed=max_speed_base+drift_zone_speed_fix;
			min_speed=min_speed_base+drift_zone_speed_fix;
			normal_speed=normal_speed_base+drift_zone_speed_fix;
		}else{
			max_speed=max_speed_base;
			min_speed=min_speed_base;
			normal_speed=normal_speed_base;
		}
		if(isRobot){
			state=AIControlBase.AI_STATE_NEED_KEEP;
		}else{
			// Before the zone, with the player at 100 and max_length at 100, a car at 150 gets ACC
			// and a car at 250 gets KEEP.
			if(parent.distance<start_distance){
				if(parent.distance<(player.distance+max_length)){
					state=AIControlBase.AI_STATE_NEED_ACC;
				}else{
					state=AIControlBase.AI_STATE_NEED_KEEP;
				}
			}else if(parent.distance>end_distance){
				state=AIControlBase.AI_STATE_NEED_NORMAL;
			}else{
				// Inside the zone, a player 20 or more ahead triggers speed-up and resets the keep
				// timer. A player more than 10 behind gets KEEP until the timer runs out, then
				// SLOW. With no time left, a player more than 20 behind gets SLOW.
				if(player.distance>=parent.distance+20){
					state=AIControlBase.AI_STATE_NEED_ACC;
					keep_time=speed_keep_time;
				}else if(player.distance<parent.distance-10){
					// Example: keep_time is 2, dt is 0.5 and the player is 15 behind. keep_time
					// drops to 1.5 and the state is KEEP. On the fourth such frame it reaches 0
					// and the state becomes SLOW.
					if(keep_time>0){
						keep_time-=dt;
						state=AIControlBase.AI_STATE_NEED_KEEP;
						if(keep_time<=0)state=AIControlBase.AI_STATE_NEED_SLOW;
					}else if(player.distance<parent.distance-20){
						state=AIControlBase.AI_STATE_NEED_SLOW;
					}
				}else if(player.distance<parent.distance-20){
					state=AIControlBase.AI_STATE_NEED_SLOW;
				}
			}
		}
		// This runs after super.update has stored player, which the Keep and Normal operations
		// read while they are being enabled.
		operate=getOperate(state);
		if(operate!=null)operate.update(dt);
		last_state=state;
	}
	public int getCarType(){
		return id;
	}
	public int getFlag(){
		return other_flag;
	}
	@Override
	public void setParent(CarModelGame car) {
		super.setParent(car);
		// The car's info is replaced by a clone carrying this controller's acc, so the change
		// lands on the clone and not on the object it was copied from.
		CarInfo info=car.info.clone();
		info.accSpeed=acc;
		car.info=info;
	}
	@Override
	public float getSpeedFixed() {
		return drift_zone_speed_fix;
	}
	@Override
	public void upAI(float value) {
		super.upAI(value);
		// The bases are raised as well, because otherwise the next update would overwrite the
		// boosted targets with values rebuilt from the old bases.
		max_speed+=value/3600f;max_speed_base+=value/3600f;
		min_speed+=value/3600f;min_speed_base+=value/3600f;
		normal_speed+=value/3600f;normal_speed_base+=value/3600f;
	}
	protected float start_distance,end_distance;
	protected float speed_keep_time,drift_zone_speed_fix;
	protected float min_speed,max_speed,normal_speed;
	protected float min_speed_base,max_speed_base,normal_speed_base;
	private float keep_time=-1;
	public void setAcc(float acc) {
		this.acc=acc;
	}
	public float getAcc() {
		return acc;
	}
}
