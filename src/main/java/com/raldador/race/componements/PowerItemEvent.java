/*
 * Base for timed power-up effects on one car. start arms a countdown in elapsed and calls onStart,
 * and update counts down, calling onUpdate on each tick or onStop once time runs out. Subclasses
 * hook into these three callbacks.
 */
package com.raldador.race.componements;

import com.raldador.race.data.CarType;
import com.raldador.race.service.SoundManager;

public abstract class PowerItemEvent {

	protected boolean active;
	protected float duration = 0;
	protected float elapsed = 0;
	protected CarModelGame car;
	
	public PowerItemEvent(CarModelGame car){
		this.car = car;
	}
	
	public void setDuration(float duration){
		this.duration = duration;
	}
	
	public void start(){
		elapsed = duration;
		onStart();
	}
	
	public void start(float during){
		
		// Restarting a running effect only resets the countdown, so onStart and its sound do not
		// repeat.
		if(elapsed > 0){//已经在行动中了
			elapsed = during;
		}else{
			elapsed = during;
			onStart();
		}
	}
	
	public void update(float delta){
		if(elapsed > 0){
			elapsed -= delta;
			if(elapsed <= 0){
				onStop();
			}else{
				onUpdate(delta);
			}
		}
	}
	
	public float getDuration(){
		return duration;
	}
	
	public float getLeftTime(){
		return elapsed;
	}

	public final boolean getActive(){
		return active;
	}
	
	public void onStart(){
		// The sound plays only for the player's car.
		if(car.type == CarType.Player)
			SoundManager.instance().playSound("game_item_acc");
		active = true;
	}
	
	public void onStop(){
		active = false;
		elapsed = 0;
	}
	
	public void onUpdate(float delta){}
	
	public void reset(){
		elapsed = 0;
	}
}
