/*
 * A missile that travels along the road, homing on a car ahead of its launcher. A dummy parent
 * carries the missile mesh and its shadow, and both are added to the game world. start sets the
 * distance and lateral offset and picks as target the car ahead with the smallest gap over 3. Each
 * update moves it forward, clamped at the target's distance, steers the offset toward the
 * target's, places it on the road from waypoints, and checks every car but the launcher for a hit.
 * A hit posts MISSILE_ATTACK, calls the car's handler and deactivates it; it also stops after 800
 * units of travel.
 */
package com.raldador.race.componements;

import com.raldador.tools.Debug;
import com.raldador.tools.NotificationCenter;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

/**
 * missile effect
 */
public class DynaObjMissile extends Object3D {
	private static final long serialVersionUID = 1L;

	private static final float WIDTH = 1;
	private static final float LENGTH = 1;
	/**
	 * Units per millisecond: at deltaTime 0.016 the missile moves 0.277778 × 16 ≈ 4.44 units.
	 */
	private static final float SPEED = 0.277778f;
	private static final float Y_UP = -1.2f;
	/**
	 * Lateral steering speed in units per second.
	 */
	private static final float SPEED_OFFSET = 40;
	private static final float SCALE = 2.0f;
	private static final float RANGE = 800;

	private JPCTGameView3D game = null;
	private float width, length;
	private float speed;
	private float initialDistance;
	private float distance;
	private float offset;
	private boolean active = false;
	private float up = 0f;
	SimpleVector sv = new SimpleVector();
	private int effectStep = 0;
	private Object3D missile;
	private Object3D shadow;
	CarModelGame target_car = null;

	private CarModelGame car;

	public DynaObjMissile(Object3D m, Object3D s, JPCTGameView3D game) {
		super(Object3D.createDummyObj());

		this.game = game;
		// Per-missile objects built from the shared templates, so each missile can be placed and
		// hidden on its own.
		this.missile = new Object3D(m);
		this.shadow = new Object3D(s);
		this.addChild(missile);
		this.addChild(shadow);
		this.length = LENGTH;
		this.width = WIDTH;
		this.speed = SPEED;
		this.up = Y_UP;
		game.getWorld().addObject(missile);
		game.getWorld().addObject(shadow);
		active = false;
		show(active);
	}

	// 导弹是否处于激活状态
	public boolean isActive() {
		return active;
	}

	/*
	 * 从给定距离和横向偏移发射导弹，锁定前方最近的车辆作为目标
	 */
	public void start(float startDis, float startOffset, CarModelGame car) {
		this.car = car;
		distance = startDis;
		offset = startOffset;
		missile.clearTranslation();
		shadow.clearTranslation();
		missile.setScale(SCALE);
		missile.translate(0, up, 0);
		active = true;
		initialDistance = startDis;
		show(active);
		target_car = null;
		if (game != null && game.getCarList() != null) {
			if (car != null) {
				float min = Float.MAX_VALUE;
				for (CarModelGame c : game.getCarList()) {
					// The gap is measured along the road from the launcher. Example: launcher at
					// 100 and cars at 102, 110 and 150 gives the target at 110, since 102 is only
					// 2 ahead.
					float dist = c.distance - car.distance;
					if (dist > 3 && dist < min) {
						min = dist;
						target_car = c;
						Debug.logd("TAR_MISSILE", "找到目标");
					}
				}
			}
		}

		// update acts only while effectStep is above 1, so this enables it.
		effectStep = 2;
	}

	// 不指定发射车辆
	public void start(float startDis, float startOffset) {
		start(startDis, startOffset, null);
	}

	// To stop the missile（cancel the missile）
	public void stop() {
		active = false;
		show(active);
	}

	// update the missile every frame
	public void update(float deltaTime) {
		if (active && effectStep > 1) {
			final float per_speed = speed * deltaTime * 1000;
			if (speed > 0) {
				if (target_car != null) {
					// Forward motion stops at the target's distance instead of passing it.
					if (distance < target_car.distance) {
						distance += per_speed;
						if (distance >= target_car.distance)
							distance = target_car.distance;
					}

					float ds = target_car.offset - offset;
					float s = Math.abs(ds);
					if (s > 0.001) {
						// dt is the time needed to close the gap at SPEED_OFFSET. Example: ds = 2
						// and deltaTime = 0.02 gives dt = 0.05, so the offset moves 0.8 toward the
						// target; if the gap can close within this frame, it snaps to the target's
						// offset.
						float dt = s / SPEED_OFFSET;
						if (dt > deltaTime) {
							float df = deltaTime * SPEED_OFFSET * (ds / s);
							offset += df;
						} else {
							offset = target_car.offset;
						}
					} else {
						offset = target_car.offset;
					}
				} else {
					distance += per_speed;
				}
				place();
			}
			// 判断是否导弹碰撞到了车辆
			if (game != null && game.getCarList() != null) {
				for (CarModelGame c : game.getCarList()) {
					// The launcher can't be hit by its own missile.
					if (car != null && c.equals(car))
						continue;
					if (isCollideWithCar(c, deltaTime)) {
						triggerAttack(c);
						return;
					}
				}
			}

			if ((distance - initialDistance) > RANGE)
				stop();
		}
	}

	// 触发攻击
	private void triggerAttack(CarModelGame car) {
		stop();
		Debug.logd("TAR_Missile", "导弹击中一辆车");
		// 直接处理攻击，并发出通知（通知：攻击动作）
		NotificationCenter.sharedNotificationCenter().post(DynaObjManager.MISSILE_ATTACK);
		car.onAttackedByMissile();
	}

	// 检查是否碰到车辆
	private boolean isCollideWithCar(CarModelGame car, float deltaTime) {
		final float CAR_HEIGHT = 5;
		final float CAR_WIDTH = 4;
		// 根据相对位置进行判断 不突破一半的车长宽
		float distanceAbs = distance % car.roadInfo.fullDistance;
		if ((distanceAbs - car.distanceAbs) > length / 2 + car.speed * deltaTime * 1000 + CAR_HEIGHT / 2) {
			return false;
		} else if ((car.distanceAbs - distanceAbs) > length / 2 + CAR_HEIGHT / 2)
			return false;
		if (Math.abs(offset - car.offset) > width / 2 + CAR_WIDTH / 2)
			return false;
		return true;
	}

	// 将导弹放置到道路上对应的位置
	private void place() {
		// Undoes the previous translation and rotation, tilts and turns the parent to the last
		// waypoint's vertical and horizontal angles, then moves it to the road point at that
		// distance with the offset negated.
		RoadInfo roadInfo = game.getRoadInfo();
		float forward = roadInfo.getForward(distance);
		WayPoint wp = roadInfo.getLastWayPoint(distance);
		getTranslation(sv);
		sv.scalarMul(-1.0f);
		translate(sv);
		clearRotation();
		rotateX(wp.angleV);
		rotateY(-wp.angleH + (float) Math.PI / 2);
		sv.set(wp.posAside(forward, -offset));
		translate(sv);
	}

	// display
	private void show(boolean show) {
		missile.setVisibility(show);
		shadow.setVisibility(show);
	}
}
