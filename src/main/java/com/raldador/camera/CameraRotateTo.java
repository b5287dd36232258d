/*
 * Orbits the camera over a fixed duration between a start and an end yaw, pitch and distance
 * around look_at. On each step, Utils.lerp is given each start/end pair and the step fraction; the
 * results are stored as the current orbit state and turned into a camera position on a sphere. The
 * camera is then aimed at look_at and moved out by cur_move_out.
 */
package com.raldador.camera;

import com.raldador.race.service.Utils;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

public class CameraRotateTo extends CameraIntervalAction{
	SimpleVector	pos = new SimpleVector();
	/**
	 * Yaw and pitch are in degrees; length is the distance from look_at.
	 */
	float	start_x, start_y, start_length;
	float	end_x, end_y, end_length;
	
	static public CameraRotateTo create(float sx, float sy, float sl, float ex, float ey, float el, float during, Camera camera) {
		CameraRotateTo ret = new CameraRotateTo(sx, sy, sl, ex, ey, el, during);
		ret.setTarget(camera);
		return ret;
	}
	
	CameraRotateTo(float sx, float sy, float sl, float ex, float ey, float el, float during)	{
		start_x = sx;
		start_y = sy;
		start_length = sl;
		end_x = ex;
		end_y = ey;
		end_length = el;
		setDuring(during);
	}
	
	@Override
	protected void step(float percent) {
		cur_length = Utils.lerp(start_length, end_length, percent);
		cur_angle_x = Utils.lerp(start_x, end_x, percent);
		cur_angle_y = Utils.lerp(start_y, end_y, percent);
		updateCamera(cur_angle_x, cur_angle_y, cur_length);
	}
	
	private void updateCamera(float angle_x, float angle_y, float length) {
		//update position
		double	theta_x = angle_x * Math.PI / 180.0;
		double	theta_y = angle_y * Math.PI / 180.0;
		// For yaw 0, pitch 30 and length 10, k is about 8.66, giving an offset of roughly (8.66,
		// -5, 0).
		double k = length*Math.cos(theta_y); 
		pos.z = (float) (k*Math.sin(theta_x));
		pos.x = (float) (k*Math.cos(theta_x));
		pos.y = -(float) Math.sin(theta_y) * length;
		
		camera.setPosition(pos.x + look_at.x, pos.y + look_at.y, pos.z + look_at.z);
		camera.lookAt(look_at);
		// Applied last so the move-out uses the direction just set by lookAt.
		camera.moveCamera(Camera.CAMERA_MOVEOUT, cur_move_out);
	}
}
