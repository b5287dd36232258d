/*
 * Turbo effect whose only own action is to stop the car's turbo effect when it ends.
 */
package com.raldador.race.componements;

public class PowerItemEventGas extends PowerItemEvent{

	public PowerItemEventGas(CarModelGame car) {
		super(car);
	}

	public void onStart(){

		super.onStart();
	}
	

	public void onStop(){

		car.stopTurboEffect();
		
		super.onStop();
	}
}
