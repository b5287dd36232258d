/*
 * On enable, this holding operation clamps the player's baseMaxSpeed into the controller's speed
 * band and gives the result to the NPC car. Each time a random timer expires, it jitters that
 * speed by up to ±15/3600 around the stored base.
 */
package com.raldador.race.ai;

import android.util.Log;

import com.raldador.race.componements.CarModelGame;

public class AIOperateKeep extends AIOperateBase {
	float changeTime=0;
	float baseSpeed=0;
	@Override
	public void enable() {
		super.enable();
		AIControlSpeed me=(AIControlSpeed) parent;
		CarModelGame player=parent.player;
		CarModelGame npc=parent.parent;
		// Math.max is applied last, so min_speed wins whenever it exceeds max_speed.
		baseSpeed=npc.baseMaxSpeed=Math.max(Math.min(player.baseMaxSpeed, me.max_speed),me.min_speed);
		changeTime=(float) (Math.random()*3+0.9f);
		Log.d("TAR_AI","Keep Unit enabled");
	}
	@Override
	public boolean update(float dt) {
		if(enabled&&changeTime>0){
			changeTime-=dt;
			if(changeTime<=0){
				CarModelGame npc=parent.parent;
				npc.baseMaxSpeed=baseSpeed+(float) (Math.random()*30-15)/3600f;
				changeTime=(float) (Math.random()*2+0.9f);
			}
		}
		return true;
	}

}
