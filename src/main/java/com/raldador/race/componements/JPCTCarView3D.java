/*
 * Shows the selected car inside a cloned garage scene and orbits the 3D camera around it. The
 * camera is driven either by a scripted camera action (eased moves, endless rotation) or, in free
 * mode, by touch drags whose speed decays in update. changeMode picks between them. moveCamera
 * turns the angle pair into a camera position. Car models load lazily into a synchronized cache
 * that a background thread prefills after init. cleanUp nulls that cache under the same lock,
 * which ends the prefill. The finish callback runs once, after the first rendered frame.
 */
package com.raldador.race.componements;

import a5game.common.XMotionEvent;

import android.util.SparseArray;

import com.raldador.camera.CameraFiniteAction;
import com.raldador.camera.CameraListener;
import com.raldador.camera.CameraRotateForevery;
import com.raldador.camera.CameraRotateTo;
import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.jpct.JPCTView3D;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.service.CarViewCache;
import com.raldador.tools.Debug;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.util.MemoryHelper;

public class JPCTCarView3D extends JPCTView3D {
	public static final int VIEW_MODE = 0;
	public static final int FREE_MODE = 1;
	public static final int UPGRADE_MODE = 2;

	/**
	 * Last touch position in screen pixels; it is set to -1 while no finger is down, which blocks
	 * move events.
	 */
	float x, y;
	final static float length_to_car = 7f;
	final static float move_out = 3.0f;

	private Camera camera = null;
	int view_mode = -1;
	/**
	 * Vertical offset of both the look-at point and the orbit centre; origon_x is not read here.
	 */
	float origon_x = 0.0f, origon_y = -0.15f;

	/**
	 * Car models keyed by car id, created on first request by getCar.
	 */
	SparseArray<CarModelHome> cars = new SparseArray<CarModelHome>();
	CarModelBase current_car = null;

	Object3D garage = null;
	Object3D skyBox = null;

	/**
	 * While non-null, this action drives the camera and touch inertia is ignored.
	 */
	CameraFiniteAction camera_action = null;

	Runnable finish_callback = null;

	public JPCTCarView3D(Runnable callback) {
		finish_callback = callback;
	}

	@Override
	protected void init(JPCTSurfaceView parent, FrameBuffer fb) {
		super.init(parent, fb);

		// The dummy parent lets a single setScale shrink every cloned garage piece together; the
		// clones leave the cached originals untouched.
		garage = Object3D.createDummyObj();
		Object3D[] objs = CarViewCache.instance().getCarViewModel();
		for (Object3D obj : objs) {
			Object3D o = obj.cloneObject();
			garage.addChild(o);
			this.getWorld().addObject(o);
		}
		this.getWorld().addObject(garage);
		garage.setScale(0.7f);

		camera = this.getWorld().getCamera();
		camera.setFovAngle(120);

		// Load and show the currently selected car
		selectCar(UserData.instance().getSelectCar());

		changeMode(VIEW_MODE);
		// Places the camera at once from angle_x/angle_y, so the first frame does not wait for the
		// camera action.
		moveCamera(0, 0);

		getWorld().compileAllObjects();
		MemoryHelper.compact();

		// Preload the remaining car models in the background
		new Thread(new Runnable() {
			public void run() {
				// getCar returns null only once cleanUp has cleared the cache, so the loop stops
				// early if the view is torn down mid-preload.
				for (int i = 0; i < GameConfig.instance().carTypes.size(); i++) {
					if (getCar(i) == null) {
						break;
					}
				}
			}
		}).start();
	}

	@Override
	public void update(float dt) {
		super.update(dt);

		if (camera_action != null) {
			camera_action.update(dt);
		} else {
			// Free-mode drag inertia: each frame keeps 90% of the speed, e.g. sx 10 becomes 9 and
			// then 8.1, so the orbit coasts to a stop.
			sx *= 0.90f;
			sy *= 0.90f;
			moveCamera(sx, sy);
		}
	}

	private boolean is_completed_loaded = false;

	protected void afterRender(float dt) {
		super.afterRender(dt);
		// The flag makes the callback fire only once, after the first completed render.
		if (!is_completed_loaded) {
			is_completed_loaded = true;
			if (finish_callback != null) {
				finish_callback.run();
			}
		}
	}

	/**
	 * Synchronized with the block in cleanUp so the preload thread and the render thread never
	 * touch the cache while it is being cleared.
	 */
	private synchronized CarModelHome getCar(int id) {
		if (cars == null) {
			return null;
		}
		CarModelHome car = cars.get(id);
		if (car == null) {
			Debug.logd("RACE_CARVIEW", "load car model");
			car = new CarModelHome(getWorld(), id);
			// New models start hidden and half transparent; selectCar makes the chosen one
			// visible.
			car.setVisibility(false);
			car.translate(0, -0.05f, 0);
			car.scale(0.7F);
			cars.append(id, car);
			car.setTransparency(128);
		}
		return car;
	}

	/**
	 * 受控转向摄像机，不会跳变,摄像机会绕着周围旋转，角度可改变
	 */
	float angle_x = 125f, angle_y = 15f;
	float cur_length_to_car = length_to_car;

	/**
	 * Spherical orbit in degrees with a fixed radius of length_to_car. For example, angle_x 125
	 * and angle_y 15 give k = cos15*7 ≈ 6.76, x ≈ -3.88, z ≈ 5.54 and y ≈ -1.81-0.15 = -1.96. A
	 * negative y puts the camera above the car in jPCT.
	 */
	public void moveCamera(float x, float y) {
		angle_x -= x;
		angle_y += y;
		// Elevation is clamped to 10..85 degrees, so the camera never goes below the floor or
		// straight overhead.
		angle_y = Math.min(angle_y, 85.0f);
		angle_y = Math.max(angle_y, 10.0f);

		double theta_x = angle_x * Math.PI / 180;
		double theta_y = angle_y * Math.PI / 180;

		double k = (Math.cos(theta_y) * length_to_car);
		position.z = (float) (Math.sin(theta_x) * k);
		position.x = (float) (Math.cos(theta_x) * k);
		position.y = -(float) Math.sin(theta_y) * length_to_car
				+ origon_y;
		look_point.y = origon_y;

		camera.align(current_car);
		camera.setPosition(position);
		camera.lookAt(look_point);
		// The final pull-back of move_out along the view direction is applied after lookAt, so it
		// widens the shot without changing the aim.
		camera.moveCamera(Camera.CAMERA_MOVEOUT, move_out);
	}

	SimpleVector position = new SimpleVector();
	SimpleVector look_point = new SimpleVector();
	float rotate_speed = -0.08726647f;

	float sx = 0, sy = 0;

	/**
	 * Tracks one pointer: once a finger is down, events from any other pointer id are ignored
	 * until up or cancel.
	 */
	public boolean handleEvent(XMotionEvent event) {
		if (touch_id < 0 || event.getID() == touch_id) {
			// actions: 0 = down, 2 = move, 1 = up, 3 = cancel
			if (event.getAction() == 0) {
				x = event.getX();
				y = event.getY();
				touch_id = event.getID();
				auto_rotate = false;
				return true;
			} else if (event.getAction() == 2 && x > 0
					&& y > 0) {
				float dx = event.getX() - x;
				float dy = event.getY() - y;
				// The drag delta becomes angle speed; moveCamera subtracts sx from angle_x, so
				// dragging right turns the orbit the other way.
				sx = dx * 0.4683841f;
				sy = dy * 0.4683841f;
				x = event.getX();
				y = event.getY();
				return true;

			} else if (event.getAction() == 1
					|| event.getAction() == 3) {
				x = -1;
				y = -1;
				touch_id = -1;
				// Lifting the finger leaves sx/sy as they are, so in free mode the orbit coasts on
				// through the decay in update.
				auto_rotate = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * Repeat calls with the current mode do nothing.
	 */
	public void changeMode(int mode) {
		if (view_mode != mode) {
			view_mode = mode;

			if (view_mode == VIEW_MODE) {
				if (camera_action != null) {
					// Reads the angles of the running action and normalises them, so the eased
					// move starts where the camera is now.
					angle_x = CameraFiniteAction.normalAngle(camera_action
							.getAngleX());
					angle_y = CameraFiniteAction.normalAngle(camera_action
							.getAngleY());
				}
				// Eases over 0.3 to elevation 15 at the default distance, keeping the current
				// heading.
				camera_action = CameraRotateTo.create(angle_x, angle_y,
						cur_length_to_car, angle_x, 15f, length_to_car, 0.3f,
						camera);// 车的切换角度
				// After the ease ends, this swaps in an endless rotation that starts from angle_x.
				camera_action.setListener(new CameraListener() {
					public void actionFinish(Camera camera,
							CameraFiniteAction action) {
						cur_length_to_car = length_to_car;
						camera_action = CameraRotateForevery.create(angle_x,
								15f, 2f, cur_length_to_car, camera);// 车视角旋转速度
						camera_action.lookAt(0, origon_y, 0);
						camera_action.setMoveOut(move_out);
						camera_action.onStart();
					}

				});
				camera_action.lookAt(0, origon_y, 0);
				camera_action.setMoveOut(move_out);
				camera_action.onStart();
			} else if (view_mode == FREE_MODE) {
				// Expects a camera action to exist, as after VIEW_MODE or UPGRADE_MODE; clearing
				// it hands the camera to moveCamera in update.
				angle_x = camera_action.getAngleX();
				angle_y = camera_action.getAngleY();
				camera_action = null;
			} else if (view_mode == UPGRADE_MODE) {
				if (camera_action != null) {
					angle_x = CameraFiniteAction.normalAngle(camera_action
							.getAngleX());
					angle_y = CameraFiniteAction.normalAngle(camera_action
							.getAngleY());
				}
				// Eases to heading 125, elevation 15 and distance 8; the listener then records
				// distance 8 (length_to_car + 1) and those angles as the current ones.
				camera_action = CameraRotateTo.create(angle_x, angle_y,
						cur_length_to_car, 125f, 15, 8, 0.3f,// 15f,角度
						camera);
				camera_action.lookAt(0, origon_y, 0);
				camera_action.setMoveOut(move_out);
				camera_action.onStart();
				camera_action.setListener(new CameraListener() {
					public void actionFinish(Camera camera,
							CameraFiniteAction action) {
						cur_length_to_car = length_to_car + 1.0f;
						angle_x = 125f;
						angle_y = 15f;
					}

				});
			}
		}
	}

	public boolean isLoadedCompleted() {
		return is_completed_loaded;
	}

	public int getViewMode() {
		return view_mode;
	}

	public void selectCar(int id) {
		if (current_car != null) {
			// The previous car stays visible when the same id is picked again.
			if (current_car.getCarID() != id) {
				current_car.setVisibility(false);
			}
		}
		current_car = getCar(id);
		current_car.setVisibility(true);
	}

	// Touch data
	int touch_id = -1;
	boolean auto_rotate = true;

	protected void finalize() throws Throwable {
		Debug.loge("RACE_CYCLE", "CarView3D finalize is called");
		super.finalize();
	}

	@Override
	public void cleanUp() {
		camera = null;
		camera_action = null;
		// Nulling the cache under the lock makes the preload thread's getCar return null, which
		// stops it.
		synchronized (this) {
			cars.clear();
			cars = null;
		}
		current_car = null;

		super.cleanUp();
		System.gc();
	}
}
