/*
 * Turns elapsed time into a 0..1 fraction passed to step, and on stop notifies the listener and
 * then applies step(1).
 */
package com.raldador.camera;

public abstract class CameraIntervalAction  extends CameraFiniteAction {
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		step(1.0f);
	}
	@Override
	public void update(float dt) {
		if(is_active)
		{
			past_time += dt;
			left_time -= dt;
			// Exactly reaching total still steps with 1.0 through the else branch; it stops on the
			// next update. With total 2 and dt 0.5 the steps are 0.25, 0.5, 0.75 and 1.0.
			if(past_time > total_time)
			{
				past_time = total_time;
				left_time = 0;
				onStop();
			}
			else {
				step(past_time/total_time);
			}
		}
	}
	
	public void setDuring(float during) {
		total_time = during;
	}
}
