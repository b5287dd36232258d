package com.raldador.camera;

import com.threed.jpct.Camera;

/**
 * Called by CameraFiniteAction.onStop when the action has finished.
 */
public interface CameraListener {
	public void actionFinish(Camera camera, CameraFiniteAction action);
}
