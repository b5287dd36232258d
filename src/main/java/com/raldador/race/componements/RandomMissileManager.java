/*
 * Fires scripted missiles at the player during a race. Records load once, sorted by trigger
 * distance, and each update checks only the nearest one. Once the player passes it, the record is
 * used up and, if the player's rank is below 5, armed as target with a two-second warning
 * countdown. While the countdown runs, the shield is started each tick; at zero the shield stops,
 * the missile fires by type and target is cleared so the next record can arm.
 */
package com.raldador.race.componements;

import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.Collections;
import java.util.LinkedList;

public class RandomMissileManager {
	
	LinkedList<RandomMissile> missile_list = new LinkedList<RandomMissile>();
	RandomMissile target = null;
	
	float attack_tick = -1;
	
	public RandomMissileManager(String xdFile){
		XDReader reader = XDReader.create(xdFile);
		if(reader != null){
			int count = reader.getRecordCount();
			for(int i = 0; i < count; ++i){
				RandomMissile miss= new RandomMissile(reader);
				missile_list.addLast(miss);
			}
			//排序
			Collections.sort(missile_list);
		}
		else{
			Debug.loge("TAR_RANDOMMISSILEMANAGER", "表格"+ xdFile +"未找到");
		}
	}
	
	public void update(float dt,CarModelGame player,JPCTGameView3D game){
		if(attack_tick > 0){
			attack_tick -= dt;
			
			// The first time a warning reaches 1.2 s, tutorial 7 is shown and saved, and this
			// missile is forced to hit.
			if(!UserData.instance().isGameTeach(7) && attack_tick <= 1.2f){
				UserData.instance().setGameTeach(7);
				UserData.instance().save();
				game.doUI(10, 7);
				
				target.missile_type = RandomMissile.MISSILE_TYPE_TRACK;
			}
			
			game.startShield(player.isShieldEnabled());
			if(attack_tick <= 0){
				game.stopShield();
				
				float target_dis = Utils.randomInRange(-game.roadInfo.roadHalfWidth, game.roadInfo.roadHalfWidth);
				switch(target.missile_type){
					case RandomMissile.MISSILE_TYPE_LINE:
						
						game.dynaObjManager.startMissile(player.distance  - 2, target_dis, null);
						Debug.logd("TAR_MISSILE", "随机导弹发射");
						break;
						
					case RandomMissile.MISSILE_TYPE_TRACK:
						player.onAttackedByMissile();
						Debug.logd("TAR_MISSILE", "必中导弹发射");
						break;
						
					case RandomMissile.MISSILE_TYPE_USELESS:
						// Rerolls the lateral target until it lies at least half a car width from
						// the player's offset, so the missile passes beside the car.
						while(Math.abs(target_dis - player.offset) < player.info.carWidth * 0.5f)
							target_dis = Utils.randomInRange(-game.roadInfo.roadHalfWidth, game.roadInfo.roadHalfWidth);
						Debug.logd("TAR_MISSILE", "必然不中的导弹发射");
						game.dynaObjManager.startMissile(player.distance  - 2, target_dis, null);
						Debug.logd("TAR_MISSILE", "随机导弹发射");
						break;
					
				}
				Debug.logd("TAR_MISSILE", "导弹来袭警告");
				target = null;
			}
		}
		
		if(target == null && missile_list.size() > 0){
			RandomMissile tmp = missile_list.peekFirst();
			if(tmp.distance < player.distance){
				missile_list.removeFirst();
				// A passed record is dropped even when the rank check fails, so that missile is
				// skipped for good.
				if(player.getRank() < 5){
					target = tmp;
					attack_tick = 2.0f;
				}

			}
		}
	}
}
