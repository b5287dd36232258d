/*
 * Each frame while enabled, sets the NPC's baseMaxSpeed to the player's speed minus 0.007 times
 * the squared gap, never below min_speed.
 */
package com.raldador.race.ai;

import android.util.Log;

import com.raldador.race.componements.CarModelGame;

public class AIOperateSlowDown extends AIOperateBase {
	@Override
	public boolean update(float dt) {
		if(enabled){
			CarModelGame player=parent.player;
			CarModelGame npc=parent.parent;
			float old=parent.parent.baseMaxSpeed;
			float distance=player.distance-npc.distance;
			AIControlSpeed me=(AIControlSpeed) parent;
			// Example: a gap of 10 in either direction gives player.speed − 0.7.
			npc.baseMaxSpeed=(float)Math.max(me.min_speed,player.speed-0.007*Math.abs((player.distance-npc.distance)*distance));
		}
		return false;
		
	}

	@Override
	public void enable() {
		super.enable();
		Log.d("TAR_AI","SlowDown Unit enabled");
	}
}
