/*
 * Each frame while enabled, this sets the NPC's baseMaxSpeed to the player's baseMaxSpeed plus a
 * margin that grows with the gap, capped at max_speed. Once the NPC is past distance 200 and
 * behind the player, it also snaps the NPC's current speed.
 */
package com.raldador.race.ai;

import android.util.Log;

import com.raldador.race.componements.CarModelGame;

public class AIOperateSpeedUp extends AIOperateBase {

	@Override
	public boolean update(float dt) {
		if(enabled){
			CarModelGame player=parent.player;
			CarModelGame npc=parent.parent;
			float old=parent.parent.baseMaxSpeed;
			float distance=player.distance-npc.distance;
			AIControlSpeed me=(AIControlSpeed) parent;
			float fix=0.03f;
			if(distance>30&&npc.distance>200)
			{
				fix=0.5f;
				npc.speed=npc.baseMaxSpeed;
			}
			// Example: a gap of 10 with fix 0.03 adds 0.3 + 0.9 = 1.2. A gap of 40 past distance
			// 200 uses fix 0.5 and adds 20 + 15 = 35.
			npc.baseMaxSpeed=Math.min(me.max_speed,player.baseMaxSpeed+Math.abs(distance)*fix+30*fix);
			if(distance>5&&npc.distance>200)
			{
				npc.speed=npc.baseMaxSpeed;
			}
		}
		return true;
		
	}

	@Override
	public void enable() {
		super.enable();
		Log.d("TAR_AI","SpeedUp Unit enabled");
	}
}
