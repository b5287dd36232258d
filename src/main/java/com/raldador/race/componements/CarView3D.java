/*
 * Shows the selected car in a 3D garage scene and orbits a camera around it, either by scripted
 * camera actions or by touch drags with inertia. The constructor builds the world from cloned
 * cached garage models, selects the user's car, enters VIEW_MODE, then starts a thread that loads
 * every other car type into the cache. That thread, getCar, cleanup and the renderer's onDrawFrame
 * all lock on this view. Each frame the renderer advances the camera, draws, and runs the finish
 * callback once after the first frame. changeMode picks who drives the camera, and handleEvent
 * feeds drag speeds that only take effect while no camera action is set.
 */
package com.raldador.race.componements;

import a5game.common.XMotionEvent;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.raldador.camera.CameraFiniteAction;
import com.raldador.camera.CameraListener;
import com.raldador.camera.CameraRotateForevery;
import com.raldador.camera.CameraRotateTo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.service.CarViewCache;
import com.raldador.tools.Debug;
import com.raldador.tools.NotifyInterface;
import com.raldador.tools.ScreenManager;
import com.threed.jpct.Camera;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/*
 * 汽车动态模型
 */
public class CarView3D extends GLSurfaceView implements NotifyInterface {
	public static final int VIEW_MODE = 0;
	public static final int FREE_MODE = 1;
	public static final int UPGRADE_MODE = 2;

	private World world = null;
	private Camera camera = null;
	int view_mode = -1;
	/**
	 * origon_y is the height of the point the camera looks at, used both by moveCamera and as the
	 * look-at y of every camera action.
	 */
	float origon_x = 0, origon_y = -0.15f;
	private CarView3DRenderer renderer = null;

	/**
	 * Car models keyed by car type index, filled lazily by getCar from both the UI side and the
	 * loader thread.
	 */
	SparseArray<CarModelHome> cars = new SparseArray<CarModelHome>();

	CarModelBase current_car = null;

	Object3D garage = null;
	Object3D skyBox = null;

	CameraFiniteAction camera_action = null;

	Runnable finish_callback = null;

	SimpleVector position = new SimpleVector();
	SimpleVector look_point = new SimpleVector();
	float rotate_speed = -5 * (float) Math.PI / 180;

	/**
	 * Yaw and pitch of the orbit in degrees; moveCamera keeps pitch within [10, 85].
	 */
	float angle_x = 125f;
	float angle_y = 15.0f;
	/**
	 * Camera distance as last set by a camera action: 7 once the VIEW_MODE approach finishes, 8
	 * after the UPGRADE_MODE move.
	 */
	float cur_length_to_car = 7;

	private boolean is_completed_loaded = false;

	/**
	 * -1 means no pointer is tracked; otherwise handleEvent ignores events from any other pointer.
	 */
	int touch_id = -1;

	final static float length_to_car = 7f;
	/**
	 * Distance passed to camera.moveCamera and setMoveOut after the camera is aimed.
	 */
	final static float move_out = 3;

	/**
	 * Last touch position, reset to -1 on release so stray MOVE events are ignored; sx and sy are
	 * the per-frame angle changes from dragging.
	 */
	float x = 0, y = 0;
	float sx = 0, sy = 0;
	boolean auto_rotate = true;

	// 构造函数初始化车辆模型及移动位置
	public CarView3D(Activity parent, Runnable callback) {
		super(parent);
		finish_callback = callback;

		setEGLConfigChooser(new EGLConfigChooser() {

			public EGLConfig chooseConfig(EGL10 egl, EGLDisplay d) {

				// Requests only a 16-bit depth buffer and takes the first config EGL returns.
				int[] attributes = { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
				EGLConfig[] c = new EGLConfig[1];
				int[] n = new int[1];
				egl.eglChooseConfig(d, attributes, c, 1, n);
				return c[0];
			}

		});
		// 3D渲染
		renderer = new CarView3DRenderer();
		setRenderer(renderer);

		// 初始化车辆模型和位置
		world = new World();
		world.setAmbientLight(255, 255, 255);

		garage = Object3D.createDummyObj();
		// Each cached model is cloned so this view gets its own objects; as children of garage
		// they follow its 0.7 scale.
		Object3D[] objs = CarViewCache.instance().getCarViewModel();
		for (Object3D obj : objs) {
			Object3D o = obj.cloneObject();
			garage.addChild(o);
			world.addObject(o);
		}
		world.addObject(garage);
		garage.setScale(0.7f);

		//camera
		camera = world.getCamera();
		camera.setFovAngle(120f);
		// selectCar must come before moveCamera, because moveCamera aligns the camera to
		// current_car.
		selectCar(UserData.instance().getSelectCar());
		changeMode(VIEW_MODE);
		moveCamera(0, 0);
		//process all things
		world.compileAllObjects();
		MemoryHelper.compact();
		//load other car models
		new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < GameConfig.instance().carTypes.size(); i++) {
					synchronized (CarView3D.this) {
						if (world == null)
							return;
						getCar(i);
					}
				}
			}
		}).start();
	}

	/**
	 * On first request builds the model hidden, half transparent, scaled to 0.7 and lowered by
	 * 0.05; later calls return the cached instance.
	 */
	private synchronized CarModelHome getCar(int id) {
		CarModelHome car = cars.get(id);
		if (car == null) {
			Debug.logd("RACE_CARVIEW", "load car model");
			car = new CarModelHome(world, id);
			car.setVisibility(false);
			car.translate(0, -0.05f, 0);
			car.scale(0.7f);
			cars.append(id, car);
			car.setTransparency(128);
		}
		return car;
	}

	/**
	 * Pauses the GL thread first, then clears the world under the lock so the loader thread sees
	 * null and quits.
	 */
	public void cleanup() {
		super.onPause();
		synchronized (this) {
			if (world != null) {
				world.removeAll();
				world = null;
			}
			camera = null;
		}
		System.gc();
	}

	protected void finalize() throws Throwable {
		super.finalize();
		Debug.loge("RACE_CAR_VIEW", "car view 3d destroyed");
	}

	/**
	 * With no camera action the drag speeds decay by 10% per frame, giving inertia: sx = 10
	 * becomes 9, then 8.1, and so on.
	 */
	private void update(float dt) {
		if (camera_action != null)
			camera_action.update(dt);
		else {
			sx *= 0.9f;
			sy *= 0.9f;
			moveCamera(sx, sy);
		}
	}

	/**
	 * Places the camera on a sphere around the origin: yaw from angle_x, pitch from angle_y.
	 * Example: angle_x 125, angle_y 15 gives k ≈ 6.76, z ≈ 5.54, x ≈ -3.88, y ≈ -1.81 - 0.15 =
	 * -1.96. look_point keeps x and z at 0.
	 */
	public void moveCamera(float x, float y) {
		angle_x -= x;
		angle_y += y;

		angle_y = Math.min(angle_y, 85);
		angle_y = Math.max(angle_y, 10);

		double theta_x = angle_x * Math.PI / 180;
		double theta_y = angle_y * Math.PI / 180;

		double k = Math.cos(theta_y) * length_to_car;
		position.z = (float) (k * Math.sin(theta_x));
		position.x = (float) (k * Math.cos(theta_x));
		// compute y
		position.y = -(float) Math.sin(theta_y) * length_to_car + origon_y;
		look_point.y = origon_y;
		camera.align(current_car);
		camera.setPosition(position);
		camera.lookAt(look_point);
		camera.moveCamera(2, move_out);
	}

	/*
	 * GL事件循环
	 */
	private class CarView3DRenderer implements Renderer {
		// profiling of frame rate
		private long time = System.currentTimeMillis();
		public long lastUpdate = time;

		private FrameBuffer fb = null;
		private RGBColor back = new RGBColor(0, 0, 0);
		private long profileFrameCount = 0;
		private long profileTimeStamp = lastUpdate;

		/**
		 * Sets global jPCT Config values before any FrameBuffer exists; the transparency settings
		 * are assigned twice and the later values, 1/256, are the ones kept.
		 */
		public CarView3DRenderer() {
			Config.maxPolysVisible = 5000;
			Config.farPlane = 2000;
			Config.glTransparencyMul = 0.1f;
			Config.glTransparencyOffset = 0.1f;
			Config.useVBO = true;
			Config.collideOffset = 100f;
			Config.glTransparencyMul = 1f / 256f;
			Config.glTransparencyOffset = 1f / 256f;
			Texture.defaultToMipmapping(false);
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			if (fb != null) {
				fb.dispose();
				fb = null;
			}
			// The buffer size comes from ScreenManager's original dimensions, not from the w and h
			// passed in; the old buffer is disposed first.
			fb = new FrameBuffer(gl, ScreenManager.sharedScreenManager()
					.getIntOrgWidth(), ScreenManager.sharedScreenManager()
					.getIntOrgHeight());
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		}

		@Override
		public void onDrawFrame(GL10 gl) {
			// frame time clamped to [0.01, 0.1] seconds
			long now = System.currentTimeMillis();
			// Example: 33 ms gives 0.033; a 200 ms stall is cut to 0.1; 2 ms is raised to 0.01.
			float delta = Math.min(
					Math.max((now - lastUpdate) * 0.001f, 0.01f), 0.1f);
			synchronized (CarView3D.this) {
				update(delta);
				fb.clear(back);
				world.renderScene(fb);
				world.draw(fb);
				fb.display();
			}
			lastUpdate = now;

			// Runs the callback once, after the first frame is on screen; isLoadedCompleted
			// reports the same flag.
			if (!is_completed_loaded) {
				is_completed_loaded = true;
				if (finish_callback != null)
					finish_callback.run();
			}
		}
	}

	/**
	 * Repeating the current mode does nothing. VIEW_MODE animates from the current angles to pitch
	 * 15 and distance 7, then its listener switches to an endless CameraRotateForevery. FREE_MODE
	 * copies the action's angles out and drops it so drags drive moveCamera; it needs a camera
	 * action to exist. UPGRADE_MODE animates to yaw 125, pitch 15, distance 8.
	 */
	public void changeMode(final int mode) {
		if (view_mode == mode)// no change
			return;
		view_mode = mode;

		if (view_mode == VIEW_MODE) {
			if (camera_action != null) {
				// Angles taken from the running action go through normalAngle before they seed the
				// new action.
				angle_x = CameraFiniteAction.normalAngle(camera_action
						.getAngleX());
				angle_y = CameraFiniteAction.normalAngle(camera_action
						.getAngleY());
			}
			camera_action = CameraRotateTo.create(angle_x, angle_y,
					cur_length_to_car, angle_x, 15f, length_to_car, 0.3f,
					camera);
			camera_action.setListener(new CameraListener() {

				@Override
				public void actionFinish(Camera camera, CameraFiniteAction act) {
					cur_length_to_car = length_to_car;
					camera_action = CameraRotateForevery.create(angle_x, 15f,
							2f, cur_length_to_car, camera);
					camera_action.lookAt(0, origon_y, 0);
					camera_action.setMoveOut(move_out);
					camera_action.onStart();
				}

			});
			camera_action.lookAt(0, origon_y, 0);
			camera_action.setMoveOut(move_out);
			camera_action.onStart();
		} else if (view_mode == FREE_MODE) {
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

			camera_action = CameraRotateTo.create(angle_x, angle_y,
					cur_length_to_car, 125f, 15f, 8f, 0.3f, camera);
			camera_action.lookAt(0, origon_y, 0);
			camera_action.setMoveOut(move_out);
			camera_action.onStart();
			camera_action.setListener(new CameraListener() {

				@Override
				public void actionFinish(Camera camera, CameraFiniteAction action) {
					cur_length_to_car = 8;
					angle_x = 125f;
					angle_y = 15.0f;
				}
			});
		}
	}

	public boolean isLoadedCompleted() {
		return is_completed_loaded;
	}

	public int getViewMode() {
		return view_mode;
	}

	/**
	 * Hides the previous car only when the id differs; getCar may build the model on this thread
	 * if the loader has not reached it yet.
	 */
	public void selectCar(int id) {
		if (current_car != null) {
			if (current_car.getCarID() != id)
				current_car.setVisibility(false);
		}
		current_car = getCar(id);
		current_car.setVisibility(true);
	}

	/**
	 * Tracks a single pointer. DOWN claims it and records the position, MOVE counts only after
	 * that because x and y are -1 or 0 otherwise, and UP or CANCEL releases it. A 10 px drag sets
	 * sx to about 4.68 degrees per frame. Returns true only for these three actions.
	 */
	public boolean handleEvent(XMotionEvent event) {
		boolean bgui = false;
		if (touch_id < 0 || event.getID() == touch_id) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				x = event.getX();
				y = event.getY();
				touch_id = event.getID();
				auto_rotate = false;
				bgui = true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE && x > 0
					&& y > 0) {
				float dx = event.getX() - x;
				float dy = event.getY() - y;
				sx = dx * 0.4683841f;
				sy = dy * 0.4683841f;
				x = event.getX();
				y = event.getY();
				bgui = true;
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				x = -1;
				y = -1;
				touch_id = -1;
				auto_rotate = true;
				bgui = true;
			}
		}
		return bgui;
	}

	@Override
	public boolean onNotify(String msgStr, Message msg) {
		return false;
	}
}
