/*
 * Slides the camera by a fixed offset over a duration, moving the eye and the look-at point by the
 * same amount each step so the view direction is kept.
 */
package com.raldador.camera;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

public class CameraMoveTo extends CameraIntervalAction {
	
	/**
	 * An offset from the position captured at setTarget, not an absolute destination; with base
	 * (0,0,10), vector (5,0,0) and fraction 0.5, the camera is at (2.5,0,10).
	 */
	SimpleVector translate_vector = new SimpleVector();
	SimpleVector curr_look_at = new SimpleVector();
	
	static public CameraMoveTo create(float x, float y, float z, float during, Camera camera) {
		CameraMoveTo ret = new CameraMoveTo(x, y, z, during);
		ret.setTarget(camera);
		return ret;
	}
	
	CameraMoveTo(float x, float y, float z, float during)
	{
		translate_vector.set(x, y, z);
		total_time = during;
	}
	
	@Override
	protected void step(float dt) {
		if(camera != null) {
			float dx = translate_vector.x*dt;
			float dy = translate_vector.y*dt;
			float dz = translate_vector.z*dt;
			camera.setPosition(	position.x +  dx, 
								position.y + dy,
								position.z + dz);
			// look_at stays the unmoved base; the shifted point is rebuilt from it on every step.
			curr_look_at.set(look_at);
			curr_look_at.x += dx;
			curr_look_at.y += dy;
			curr_look_at.z += dz;
			camera.lookAt(curr_look_at);

			camera.moveCamera(Camera.CAMERA_MOVEOUT, cur_move_out);
		}
	}
	@Override
	public SimpleVector getLookAt() {
		return curr_look_at;
	}
		
	@Override
	public void lookAt(float x, float y, float z) {
		super.lookAt(x, y, z);
		curr_look_at.set(x, y, z);
	}
}
