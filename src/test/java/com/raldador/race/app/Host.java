package com.raldador.race.app;

import static org.robolectric.Shadows.shadowOf;

import a5game.common.Common;
import a5game.common.XTool;
import a5game.motion.XMotionManager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raldador.race.data.GameSettings;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.service.CarViewCache;
import com.raldador.race.service.SoundManager;
import com.raldador.tools.NotificationCenter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host part that Robolectric lacks: a Bitmap-backed surface for RaceView2D, a thread that drives
 * JPCTSurfaceView's renderer, the main looper's clock, and input. The program's own classes do the rest.
 */
public class Host {
	public static final int WIDTH = 854, HEIGHT = 480;
	public final ActivityController<RaceActivity> controller;
	public final RaceActivity activity;
	public final List<Throwable> errors = new ArrayList<Throwable>();
	final Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	final BitmapHolder holder = new BitmapHolder();
	private volatile boolean running = true;
	private Thread glThread;
	private long downTime;
	private int toastsSeen;

	/**
	 * What a new process starts without: the program's singletons and shared queues are dropped, since one test
	 * JVM runs many starts. Saved data stays.
	 */
	public static void newProcess() {
		try {
			for (Class<?> c : new Class<?>[] {UserData.class, GameSettings.class, RaldadorPay.class, SoundManager.class,
					CarViewCache.class, NotificationCenter.class}) {
				Field f = c.getDeclaredField("instance");
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		XMotionManager.sharedActionManager().removeAllMotion();
		Common.clearEvent();
	}

	/** Starts RaceActivity, as a new process, and plays the surfaces' part. */
	public Host() {
		newProcess();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> { e.printStackTrace(); errors.add(e); });
		// A device's looping music plays on without ever completing. The shadow's completion of a looping player
		// posts its next events twice, doubling them each loop, so the music gets a length that no run reaches.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		// The device's accelerometer, which Robolectric lacks.
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		if (sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
			shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller = Robolectric.buildActivity(RaceActivity.class).setup();
		activity = controller.get();
		if (activity.glView == null) return;
		activity.glView.onSurfaceCreated(null, null);
		activity.glView.onSurfaceChanged(null, WIDTH, HEIGHT);
		glThread = new Thread(() -> {
			while (running) {
				try {
					activity.glView.onDrawFrame(null);
					Thread.sleep(2);
				} catch (InterruptedException e) {
					return;
				} catch (Throwable e) {
					e.printStackTrace();
					errors.add(e);
					running = false;
				}
			}
		}, "GLThread");
		glThread.start();
		activity.uiView.surfaceCreated(holder);
		activity.uiView.surfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		idle(50);
	}

	/** Lets the program run for ms: the threads in real time, the main looper's clock along with them. */
	public void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			SystemClock.sleep(0);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs until cond holds or timeoutMs passes (three times that, for slower machines); returns cond. */
	public boolean waitFor(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + 3 * timeoutMs;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			idle(30);
		}
		return true;
	}

	public boolean waitForUI(String uiState, long timeoutMs) {
		return waitFor(() -> uiState.equals(ui()), timeoutMs);
	}

	/** The current GameStateView's class name, or "-". */
	public String view() {
		return activity.current_view == null ? "-" : activity.current_view.getClass().getSimpleName();
	}

	/** The current UI state's class name, or "-". */
	public String ui() {
		if (activity.uiView == null || activity.uiView.getController() == null) return "-";
		Object s = activity.uiView.getController().getCurGameState();
		return s == null ? "-" : s.getClass().getSimpleName();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) downTime = now;
		MotionEvent e = MotionEvent.obtain(downTime, now, action,
				Common.convertToTargetX(x), Common.convertToTargetY(y), 0);
		activity.uiView.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Touch points are in game coordinates (854x480). */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		idle(80);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(250);
	}

	public void hold(float x, float y, long ms) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		idle(ms);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(100);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		idle(50);
		for (int i = 1; i <= 8; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
			idle(40);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		idle(250);
	}

	public void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(250);
	}

	/** Sends accelerometer readings with the given y to the registered listeners for ms. */
	public void tilt(float y, long ms) {
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
					.setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[] {0, y, 9.8f}).build());
			idle(30);
		} while (System.currentTimeMillis() < end);
	}

	/** Types text into the EditText that the game has put on screen, if any; returns whether one was there. */
	public boolean type(String text) {
		EditText edit = findEditText(XTool.getViewGroup());
		if (edit == null) return false;
		edit.setText(text);
		idle(100);
		return true;
	}

	private static EditText findEditText(View v) {
		if (v instanceof EditText) return (EditText) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = findEditText(((ViewGroup) v).getChildAt(i));
				if (e != null) return e;
			}
		}
		return null;
	}

	/** The dialog now showing, or null. */
	public AlertDialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
		return null;
	}

	private static List<Button> buttons(AlertDialog d) {
		List<Button> list = new ArrayList<Button>();
		for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
			Button b = d.getButton(which);
			if (b != null && b.getVisibility() == View.VISIBLE) list.add(b);
		}
		return list;
	}

	/** What the game has put up over its surfaces: each toast shown since the last call, then the dialog now showing. */
	public List<String> notices() {
		List<String> out = new ArrayList<String>();
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++)
			out.add("toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text"));
		AlertDialog d = dialog();
		if (d != null) {
			List<String> names = new ArrayList<String>();
			for (Button b : buttons(d)) names.add(b.getText().toString());
			out.add("dialog: " + shadowOf(d).getTitle() + " | " + shadowOf(d).getMessage() + " | " + String.join(", ", names));
		}
		return out;
	}

	/** Presses the button of the showing dialog that reads text, as a tap does; returns null, or why it could not. */
	public String press(String text) {
		AlertDialog d = dialog();
		if (d == null) return "no dialog is showing";
		for (Button b : buttons(d)) {
			if (b.getText().toString().equals(text)) {
				b.performClick();
				idle(330);
				return null;
			}
		}
		return "the dialog has no button " + text;
	}

	/** Saves the last drawn 2D frame as a PNG. */
	public void save(String path) throws Exception {
		synchronized (holder) {
			try (FileOutputStream out = new FileOutputStream(path)) {
				frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	/** Ends the threads and the activity. */
	public void stop() {
		running = false;
		if (activity.uiView != null && activity.uiView.getController() != null) activity.uiView.getController().exit();
		try {
			if (glThread != null) glThread.join(2000);
		} catch (InterruptedException e) {
		}
		idle(100);
	}

	/** The surface that Robolectric does not give: every lockCanvas draws into the frame bitmap. */
	class BitmapHolder implements SurfaceHolder {
		final Canvas canvas = new Canvas(frame);
		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		public Canvas lockCanvas() { return canvas; }
		public Canvas lockCanvas(Rect dirty) { canvas.save(); return canvas; }
		public void unlockCanvasAndPost(Canvas c) { c.restoreToCount(1); }
		public Rect getSurfaceFrame() { return new Rect(0, 0, WIDTH, HEIGHT); }
		public Surface getSurface() { return null; }
	}
}
