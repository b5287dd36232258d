/*
 * Moves a police car along the road waypoints relative to the last car, not through its own AI:
 * setAI, updateMovingStatus, checkSpeedItems and the list-based update do nothing. Each update(dt,
 * lastCar) call picks a target speed from the state and the gap to that car, eases speed toward it
 * and advances along the waypoint segments. It then keeps the side offset inside the road and
 * positions the model. npcRobot steers the side offset to stay on the carOffsetType side of the
 * last car, and place jumps the car to a road distance. stopFollowTime, set when an item hits the
 * car, holds it still.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.race.ai.AIControlBase;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.CarType;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.F;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class CarPoliceModelGame extends CarModelGame{
	private static final long serialVersionUID = -2693569374990642352L;
	public static final int CAR_LEFT = -1;
	public static final int CAR_RIGHT = 1;
	
	/**
	 * Values at or below 0 mean no hold. npcAttackedByItem sets this to 1, and update subtracts
	 * dt, keeping speed at 0 while it is positive.
	 */
	float stopFollowTime = -1;
	/**
	 * The rate at which npcRobot moves the side offset, in offset units per unit of dt.
	 */
	float offsetWithLastCar = 1.5f;
	/**
	 * Either CAR_LEFT or CAR_RIGHT; it is multiplied to get the side, so -1 with a factor of 3
	 * gives an offset of -3.
	 */
	public int carOffsetType;
	
	private boolean  isPass;
	private int state;
	public static final int STATE_FOLLOW = 0;//跟随
	public static final int STATE_CHASE = 1;//追逐
	
	public CarPoliceModelGame(World world, CarInfo car_type, CarType type,
			JPCTGameView3D game3d, RoadInfo road, int carOffsetType) {
		super(world, car_type, type, game3d, road);
		this.carOffsetType = carOffsetType;
		acceleration = 0.015f;
		//开始是跟随转态
		state = STATE_FOLLOW;
	}
	
	@Override
	public void setAI(AIControlBase ai) {
		
	}
	
	@Override
	protected void updateMovingStatus() {
		
	}
	
	@Override
	public void reset() {
		body.clearTranslation();
		body.clearRotation();
		
		enableCollision = true;
		
		pos = new SimpleVector(roadInfo.start);
		
		initialStatus = true;
		m_body.setDistance(0.0f);
		m_body.setOffset(0.0f);
		WayPoint wp = roadInfo.get(0);

		// atan2(0, cosV) is 0 for positive cosV and π for negative, so the heading is the
		// waypoint's, turned around when cosV is negative.
		angleH = (float) Math.atan2(0, wp.cosV) + wp.angleH;
		angleV = (float) Math.asin(wp.sinV);
		theta = 0;
		round = 0;
		wpIndex = 0;
		last_wp_index = 0;
		forward = 0;
		offset = carOffsetType*3;
		speed = 0;
		targetSpeed = 0;
		acceleration = 0.015f;
		canMove = false;
		ctrl = 0;
		status = 0;
		clearNextStatus();
		if(effectLightning != null){
			effectLightning.stop();
		}
		if(effectBomb != null){
			effectBomb.stop();
		}
		if(effectSpeedTrail != null){
			effectSpeedTrail.stop();
		}
		driftTargetAngle = 0;
		driftCurAngle = 0;
		driftPrepareTick = -1;
		
		animNPCAttackedByItem = null;		
		moveStart();
	}
	
	public int getPoliceOffset(){
		return carOffsetType;
	}
	
	@Override
	protected void npcAttackedByItem(int itemID) {
		super.npcAttackedByItem(itemID);
		stopFollowTime = 1;
	}

	
	/**
	 * Sums whole laps, the cumulative distance up to the previous waypoint, and progress in the
	 * current one; round 1, fullDistance 1000, a previous waypoint at 240 and forward 3 give 1243.
	 */
	@Override
	protected float travelledDistance(){
		
		float distance = 0;
		
		if(wpIndex > 0){
			distance = roadInfo.get(wpIndex - 1).distance;			
		}	
		return round * roadInfo.fullDistance + distance + forward;
	}

	
	public SimpleVector getRoadCenterPoint() {
		return m_road_center_point;
	}

	/**
	 * 放置车
	 * @param distance
	 * @param offset
	 * @param theta
	 */
	public void place(float distance, float offset, float theta){

		forward = distance;
		this.distance = 0;
		this.offset = offset;
		this.theta = theta;
		// Counts whole laps folded out of the requested distance.
		int multiple = 0;
		// For example, fullDistance 1000 and distance 2350 give multiple 2, round 2 and a lap
		// distance of 350.
		if(distance > roadInfo.fullDistance){
			multiple = (int) (distance / roadInfo.fullDistance);
			distance -= roadInfo.fullDistance * multiple;
			round = multiple;
		}else{
			// A negative distance wraps into the lap: -150 with fullDistance 1000 becomes 850, and
			// round is left as it was.
			if(distance < 0){
				
				multiple = (int) (-distance / roadInfo.fullDistance);
				
				distance += (multiple + 1) * roadInfo.fullDistance;
				
				this.distance = distance;
			}			
		}
		last_wp_index = wpIndex = roadInfo.getNearestIndex(distance);
		WayPoint wp = roadInfo.get(wpIndex);
		// tmp is where the waypoint starts in the lap; for a waypoint with distance 400 and length
		// 100 and a lap distance of 350, tmp is 300, forward becomes 50 and this.distance becomes
		// 2300.
		float tmp = wp.distance - wp.length;
		this.distance = roadInfo.fullDistance * multiple + tmp;
		forward = distance - tmp;
		target_offset = offset;
		pos = wp.posAside(forward, -offset);
		float cosT = (float) Math.cos(theta);
		float sinT = (float) Math.sin(theta);
		angleH = F.norm((float) Math.atan2(sinT, wp.cosV * cosT) + wp.angleH);
		angleV = F.norm((float) Math.asin(wp.sinV * cosT));
		// A zero time step applies the new pos and angles without advancing anything.
		moveObj(0);
		m_body.setOffset(offset);
		m_body.setDistance(distance);
	}

	public void stopTurn() {
		turn_dirtion = 0;
	}
	
	/**
	 * A non-null list must not be empty, because its last element is read as the last car.
	 */
	public void changePoliceState(int state, ArrayList<CarModelGame> allCars){
		this.state = state;
		//当警车落后最后一辆车超过40时，将警车移到其身后20的位置
		if(allCars != null){
			// If the last car is more than 40 ahead, the police car is put 20 behind it, at offset
			// ±4 by side.
			if(allCars.get(allCars.size() - 1).distance - distance > 40){
				place(allCars.get(allCars.size() - 1).distance - 20, carOffsetType*4, 0);
				Debug.loge("state", "state"+"_place");
			}
		}
		if(state == STATE_CHASE){
			SoundManager.instance().playSound("sound/game_police.ogg");
		}
	}

	public void isPassPlayer(boolean isPass){
		this.isPass = isPass;
		Debug.loge("isPass", "::"+isPass);
	}
	
	@Override
	protected void checkSpeedItems(float dt) {
	}
	
	@Override
	public void update(float dt, ArrayList<CarModelGame> allCars) {
		
	}
	
	/**
	 * 警车跟随最后一辆车的速度
	 * @param lastCar
	 */
	public void policFollow(CarModelGame lastCar){
		// Here dt is the distance gap to the last car, not a time. 0.5/60 equals 30/3600, and
		// 0.0027777778 equals 10/3600.
		float dt = lastCar.distance - distance;
		// If the gap is over 10 but targetSpeed is already at least the last car's speed, no
		// branch matches and the target stays as it was.
		if(dt>10&&targetSpeed<lastCar.speed){
			targetSpeed = lastCar.speed + 0.5f/60;
		}else if(dt < 6){
			targetSpeed = lastCar.speed - 0.5f / 60;
		}else if(dt <= 10 &&dt >= 6){
			targetSpeed = lastCar.speed + 0.0027777778f;
		}
	}
	
	public void update(float dt, CarModelGame lastCar){
		
		if(canMove){
			
			if(!Utils.isStatus(status, 512, 65280)){
				updateMovingStatus();
			}
			if(state == STATE_FOLLOW){
				policFollow(lastCar);
			}else if(state == STATE_CHASE){
				Debug.loge("lastCarPlayer", "是"+game.getLastCarIsPlayer());
				Debug.loge("lastCar.isDeath()", "是"+lastCar.isDeath());
				 // Chase rules only apply when the last car is the player or dead; otherwise the
				 // car just follows.
				 if(game.getLastCarIsPlayer() || lastCar.isDeath()){
					if(isPass || lastCar.speed <= lastCar.baseMaxSpeed){
						// 最后一辆车不处于加速状态时，按距离调整目标速度
						if(!lastCar.getIsGasState()){
							// Less than 2 ahead and slower: the target becomes the last car's base
							// maximum plus a random 0–15 over 3600.
							if(distance - lastCar.distance <2 && speed < lastCar.speed){
								float randomPlaySpeed = XTool.getNextFloat(0,15);
								targetSpeed = lastCar.baseMaxSpeed +(randomPlaySpeed + 0)/3600f;
							}else if(distance - lastCar.distance > 4 && speed > lastCar.speed){
								// 警车领先过多时，目标速度比最后一辆车低15~25公里/小时
								float randomPlaySpeed = XTool.getNextFloat(0, 10);
								targetSpeed = lastCar.targetSpeed -( 15 + randomPlaySpeed)/3600f;
							}else if(targetSpeed < lastCar.speed){
							// 目标速度为最后一辆车速度减10公里/小时，再随机加0~10公里/小时
								targetSpeed = lastCar.speed - 0.0027777778f + XTool.getNextFloat(0,10)/3600f;
							}
						}else{
							policFollow(lastCar);
						}
					}
					// Once no hold is active, a car more than 20 behind is moved to 10 behind, at
					// offset ±3 by side.
					if(stopFollowTime <= 0){
						if(lastCar.distance - distance > 20){
							place(lastCar.distance - 10, carOffsetType*3, 0);
						}
					}
				 }else{
					 policFollow(lastCar);
				 }
			}
			
			// When the last car is dead, the speed set here is a starting value that the easing
			// below still adjusts toward targetSpeed.
			if(lastCar.isDeath()){
				if(distance - lastCar.distance >= 3){
					speed = lastCar.speed;
				}else if(distance - lastCar.distance < -6){
					// Checks whether there is room for twice the car width on this side of the
					// dead car; with roadHalfWidth 8, lastCar.offset 2, side 1 and width 2, 6 > 4,
					// so the car is placed at offset 5.
					if(roadInfo.roadHalfWidth - lastCar.offset*carOffsetType > m_body.getCarWidth() * 2){
						place(lastCar.distance - 6, carOffsetType*3 + lastCar.offset,0);
					}else{
						if(lastCar.offset<0){
							if(carOffsetType == -1){
								place(lastCar.distance - 6, 3 + lastCar.offset,0);
							}else{
								place(lastCar.distance - 6, 6 + lastCar.offset,0);
							}
						}else{
							if(carOffsetType == -1){
								place(lastCar.distance - 6, lastCar.offset - 3,0);
							}else{
								place(lastCar.distance - 6, lastCar.offset - 6,0);
							}
						}
					}
					speed = 4.0f / 180;
				}else{
					speed = 0.5f / 60;
				}
			}
			
			// Speed rises at acceleration*dt and falls twice as fast; with 0.015 and dt 0.016 that
			// is +0.00024 or -0.00048.
			if(speed < targetSpeed){
				speed += acceleration * dt;
			}
			if(speed > targetSpeed){
				float factor = 2.0f;
				speed -= acceleration * dt * factor;
			}
			// This runs after the easing so the hold overrides it.
			if(stopFollowTime >0){
				stopFollowTime -= dt;
				speed = 0;
			}
			
			last_wp_index = wpIndex;
			
			
			WayPoint wp = roadInfo.get(wpIndex);
			
			float cosT = (float) Math.cos(theta);
			float sinT = (float) Math.sin(theta);

			// Road distance this tick; a speed of 0.02 with dt 0.016 gives 0.32.
			float dL = (speed) * dt * 1000;
			
			float dForward = dL * cosT;
			
			float dOffset = dL * sinT;

			if(dForward < 0){
				dForward = 0;
			}
			
			forward += dForward;
			
			while(forward < 0){
				forward += roadInfo.fullDistance;
			}
			
			// The segment's length along the lane at this offset, which decides when the car
			// passes into the next waypoint.
			float ol = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
			
			// Leftover forward carries into later segments, wrapping to waypoint 0 and counting a
			// round. theta is reduced by the heading change, then held within ±π/2 on the side
			// matching dT. dOffset is recomputed from the leftover only.
			while(forward > ol){// 跑到下一截赛道上了

				forward -= ol;
				wpIndex++;
				if(wpIndex >= roadInfo.wpCount){ // 到下一圈第一截赛道
					round++;
					wpIndex = 0;							
				}
				
				float oldH = wp.angleH;
				wp = roadInfo.get(wpIndex);
				float dT = wp.angleH - oldH;
				theta -= dT;
				theta = F.norm(theta);
				if(theta > (float)Math.PI / 2){
					if(dT > 0){
						theta = (float)Math.PI / 2;
					}else{
						theta = -(float)Math.PI / 2;
					}
				}
				if(theta < -(float)Math.PI / 2){
					if(dT < 0){
						theta = -(float)Math.PI / 2;
					}else{
						theta = (float)Math.PI / 2;
					}
				}
				
				float dL1 = forward;
				cosT = (float) Math.cos(theta);
				sinT = (float) Math.sin(theta);
				dForward = dL1 * cosT;
				dOffset = dL1 * sinT;
				ol = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
				
			}
			
			offset += dOffset;
			
			// Half the diagonal projected by the drift angle keeps the body's corners, not just
			// its centre, within the road edges.
			float turn_offset = (float)Math.sin(m_body.diagonal_angle + Math.abs(driftCurAngle)) * m_body.diagonal_length * 0.5f;			
			
			if(offset < -roadInfo.roadHalfWidth + turn_offset){
				offset = -roadInfo.roadHalfWidth + turn_offset;
			}else if(offset > roadInfo.roadHalfWidth - turn_offset){
				offset = roadInfo.roadHalfWidth - turn_offset;
			}
			

			pos = wp.posAside(forward, -offset);

			// This updates the vector in place, so the reference from getRoadCenterPoint follows
			// it.
			m_road_center_point.set(wp.posAside(forward, 0));
			
			angleH = F.norm((float) Math.atan2(sinT, wp.cosV * cosT) + wp.angleH);
			
			angleV = F.norm((float) Math.asin(wp.sinV * cosT));
			
			moveObj(dt);
			
			// For a hit NPC, item type 1 flips the body on X and moves the root along the
			// animation path; other types spin it on Y. The animation is dropped once its update
			// returns false.
			if(type != CarType.Player && animNPCAttackedByItem != null){				
				boolean animating = animNPCAttackedByItem.update(dt);
				if(animNPCAttackedByItem.isRotating()){
					float r = animNPCAttackedByItem.getRotation();
					body.clearRotation();
					if(item_Type == 1){
						body.rotateX(r);
						
						SimpleVector v = animNPCAttackedByItem.getPos();
						clearTranslation();
						translate(v.x, v.y, v.z);
					}else{
						body.rotateY(r);
					}
				}
				if(!animating){
					animNPCAttackedByItem = null;
				}
			}

		}	
		
		// Runs even when canMove is false, so the wheels turn with any remaining speed.
		updateWheelsRunning(speed * 1000 * dt);
		
		if(effectLightning != null){
			effectLightning.update(dt);
		}
		
		if(effectBomb != null){
			effectBomb.update(dt);
		}
		
		// When the countdown ends, the queued status and collision come back, and an NPC is
		// restored through npcRestoreFromOOC.
		if(nextStatusTick >= 0){
			nextStatusTick -= dt;
			if(nextStatusTick <= 0){
				status = nextStatus;
				enableCollision = true;
				clearNextStatus();
				if(type != CarType.Player){
					npcRestoreFromOOC();
					}
			}
		}
		
		m_body.setDistance(distanceAbs);
		
		m_body.setOffset(offset);
	}
	
	
	@Override
	public void npcRobot(float dt, CarModelGame lastCar){
		// theta is zeroed, so the car points along the road, and sideways motion comes only from
		// the offset changes here.
		theta = 0;
		float offsetW = offsetWithLastCar;
		// With side -1 the offset is kept 3 to 5 below the last car's; with side 1 it is kept 3 to
		// 5 above.
		if(state == STATE_FOLLOW){
			if(carOffsetType == -1){
				if(lastCar.offset - offset > 5){
					offset += offsetW * dt;
				}else if(lastCar.offset - offset < 3){
					offset -= offsetW * dt;
				}
			}else if(carOffsetType == 1){
				if(offset - lastCar.offset > 5){
					offset -= offsetW * dt;
				}else if(offset - lastCar.offset < 3){
					offset += offsetW * dt;
				}
			}
		}else if(state == STATE_CHASE){
			if(!lastCar.isDeath()){
				// When less than 3 ahead the band is 4 to 5; farther ahead it narrows to 1 to 2.
				// With lastCar.offset 0, side 1 and offset 2, the offset grows by 1.5*dt.
				if(distance - lastCar.distance < 3){
					if(carOffsetType == -1){
						if(lastCar.offset - offset > 5){
							offset += offsetW * dt;
						}else if(lastCar.offset - offset < 4){
							offset -= offsetW * dt;
						}
					}else if(carOffsetType == 1){
						if(offset - lastCar.offset > 5){
							offset -= offsetW * dt;
						}else if(offset - lastCar.offset < 4){
							offset += offsetW * dt;
						}
					}
				}else{
					if(carOffsetType == -1){
						if(lastCar.offset - offset > 2){
							offset += offsetW * dt;
						}else if(lastCar.offset - offset < 1){
							offset -= offsetW * dt;
						}
					}else if(carOffsetType == 1){
						if(offset - lastCar.offset > 2){
							offset -= offsetW * dt;
						}else if(offset - lastCar.offset < 1){
							offset += offsetW * dt;
						}
					}
				}
			}
		}
		if(showTime){
			offset = carOffsetType*3;
		}
		// Within 0.2 of either road edge, target_offset is pinned to the current offset.
		if(offset >= (roadInfo.roadHalfWidth -0.2f ) || offset <= (-roadInfo.roadHalfWidth +0.2f ) ){
			target_offset = offset;
			Debug.loge("擦墙", "擦墙");
		}
	}
}
