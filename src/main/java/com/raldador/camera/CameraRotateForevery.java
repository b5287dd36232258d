/*
 * Orbits the camera around look_at at a fixed pitch and distance, turning its yaw by speed times
 * dt on every active update. It overrides update without using total_time, so it runs until onStop
 * is called. Each step places the camera on a sphere around the target, aims it there, and then
 * applies the move-out distance.
 */
package com.raldador.camera;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

public class CameraRotateForevery extends CameraFiniteAction {
	SimpleVector	pos = new SimpleVector();
	
	static public CameraRotateForevery create(float x, float y, float sx, float far_away, Camera camera) {
		CameraRotateForevery ret = new CameraRotateForevery(x, y, sx, far_away);
		ret.setTarget(camera);
		return ret;
	}
	
	public CameraRotateForevery(float init_angle_x, float init_angle_y, float speed_x, float length) {
		cur_angle_x = init_angle_x;
		cur_angle_y = init_angle_y;
		cur_speed_angle_x = speed_x;
		cur_length = length;
		// Pitch is kept within ±89 degrees, so the camera never sits straight above or below the
		// target.
		cur_angle_y = Math.min(cur_angle_y, 89.f);
		cur_angle_y = Math.max(cur_angle_y, -89.f);
	}

	@Override
	protected void step(float dt) {
		rotateX(cur_speed_angle_x*dt);
	}
	
	@Override
	public void update(float dt) {
		if(is_active) {
			step(dt);
		}
	}
	
	private void rotateX(float x)
	{
		// Subtracting means a positive speed lowers the yaw angle.
		cur_angle_x -= x;
		cur_angle_x = normalAngle(cur_angle_x);
		//update position
		double	theta_x = (cur_angle_x) * Math.PI / 180.0;
		double	theta_y = (cur_angle_y) * Math.PI / 180.0;
		// k is the horizontal radius; at yaw 90, pitch 0 and length 10 the offset is about
		// (0,0,10).
		double k = cur_length*Math.cos(theta_y); 
		pos.z = (float) (k*Math.sin(theta_x));
		pos.x = (float) (k*Math.cos(theta_x));
		pos.y = -(float) Math.sin(theta_y) * cur_length;
		
		// The offset is relative to look_at, so the orbit follows the target point.
		camera.setPosition(pos.x + look_at.x, pos.y + look_at.y, pos.z + look_at.z);
		camera.lookAt(look_at);
		// Applied after lookAt so the move-out runs along the new view direction.
		camera.moveCamera(Camera.CAMERA_MOVEOUT, cur_move_out);
	}
}
