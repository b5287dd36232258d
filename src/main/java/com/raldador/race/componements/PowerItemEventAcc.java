/*
 * Speed-boost effect that turns the car's acceleration visuals on at start and off at stop,
 * lasting two seconds by default.
 */
package com.raldador.race.componements;

import com.raldador.race.data.CarType;
import com.raldador.race.service.SoundManager;

public class PowerItemEventAcc extends PowerItemEvent{

	private static final float DURATION    = 2.0f;
	public PowerItemEventAcc(CarModelGame car) {
		super(car);
		this.setDuration(DURATION);
	}
	
	public void start(float during){
		// Never shortens a running boost: with 1.5 s left, a request for 1 s keeps 1.5 s.
		super.start(Math.max(elapsed, during));//取延时较大值
		
		if(car.type == CarType.Player)
			SoundManager.instance().playSound("sound/game_item_acc.ogg");

	}
	public void onStart(){
		
		car.startAccEffect();

		super.onStart();
	}

	public void onStop(){

		car.stopAccEffect();

		super.onStop();
	}

	public void update(float delta){
		super.update(delta);	
	}
}
