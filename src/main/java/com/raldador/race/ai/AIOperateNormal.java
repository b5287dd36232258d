/*
 * Sets the NPC car's baseMaxSpeed to the controller's normal_speed once, on enable; update does
 * nothing.
 */
package com.raldador.race.ai;

import android.util.Log;

public class AIOperateNormal extends AIOperateBase {

	@Override
	public void enable() {
		super.enable();
		parent.parent.baseMaxSpeed=((AIControlSpeed)parent).normal_speed;
		Log.d("TAR_AI","Normal Unit enabled");
	}
	@Override
	public boolean update(float dt) {
		return true;
	}

}
