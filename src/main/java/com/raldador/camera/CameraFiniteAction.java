/*
 * Base state for timed camera moves on a jPCT Camera. It holds the target camera, a look-at point,
 * a base position, timing counters and orbit angle and distance state, plus an optional listener
 * that is told when the action stops. setTarget should be called before the first step, because it
 * copies the camera's current position as the base that subclasses offset from. onStart resets the
 * timers and activates the action; subclasses advance it each frame through update and step.
 */
package com.raldador.camera;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

public abstract class CameraFiniteAction {
	protected Camera			camera = null;
	protected boolean			is_active = false;
	/**
	 * Elapsed time since onStart, remaining time and duration, all in the units of the dt passed
	 * to update.
	 */
	protected float				past_time;
	protected float				left_time;
	protected float				total_time;
	protected SimpleVector		look_at = new SimpleVector();
	protected SimpleVector		position = new SimpleVector();

	/**
	 * Orbit yaw and pitch in degrees, used by the rotating subclasses and read through the
	 * getters.
	 */
	float	cur_angle_x 		= 0.f;
	float	cur_angle_y 		= 0.f;
	float	cur_speed_angle_x	= 0.f;
	float	cur_speed_angle_y	= 0.f;
	float	cur_length 			= 0.f;
	/**
	 * Distance passed to CAMERA_MOVEOUT after each placement.
	 */
	float	cur_move_out		= 0.f;

	CameraListener	listener;

	public void onStart() {
		past_time = 0;
		left_time = total_time;
		is_active = true;
	}

	public void onStop() {
		is_active = false;
		// The listener receives the camera and this action.
		if(listener != null)
			listener.actionFinish(camera, this);
	}

	public void setTarget(Camera camera) {
		this.camera = camera;
		// The base position is snapshotted here, not at onStart.
		SimpleVector tmp_v = camera.getPosition();
		setPosition(tmp_v.x, tmp_v.y, tmp_v.z);
	}

	public void lookAt(float x, float y, float z) {
		look_at.set(x, y, z);
	}
	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
	}
	public SimpleVector getLookAt() {
		// Returns the internal vector itself, so changes a caller makes to it move the action's
		// target.
		return look_at;
	}
	public SimpleVector getPosition() {
		return position;
	}
	public void setListener(CameraListener listener) {
		this.listener = listener;
	}

	public float getAngleX() {
		return cur_angle_x;
	}
	public float getAngleY() {
		return cur_angle_y;
	}
	public float getLength() {
		return cur_length;
	}
	public float getMoveOut() {
		return cur_move_out;
	}
	public void setMoveOut(float move_out) {
		cur_move_out = move_out;
	}

	/**
	 * Wraps into 0..360 one turn at a time, with 360 itself left unchanged; -30 becomes 330 and
	 * 725 becomes 5.
	 */
	public static float normalAngle(float angle) {
		while(angle > 360) {
			angle -= 360;
		}
		while(angle < 0) {
			angle += 360;
		}
		return angle;
	}

	public abstract void update(float dt);
	abstract protected void step(float dt);
}
