package com.raldador.race.effects;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * Wraps the camera the world renders with.
 */
public class Camera3D {
	private World world;

	public Camera3D(World world) {
		this.world = world;
	}

	public Camera entity() {
		return world.getCamera();
	}

	/**
	 * The camera is driven by the game's camera actions; nothing runs here.
	 */
	public void update(float dt) {
	}

	public void setPosition(SimpleVector p) {
		entity().setPosition(p);
	}
}
