/*
 * Base class for one game screen. initWithParam stores the activity, the layout, the 2D UI view
 * and the 3D surface view, then runs setupScreen and init. Subclasses take commands in
 * handleMessage. postMessage queues them on a main-looper Handler, while sendMessage runs them at
 * once on the caller's thread. cleanUp clears every held reference and purges the texture cache,
 * and after that every postMessage overload does nothing because the handler is null.
 */
package com.raldador.race.view;

import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;

import android.app.Activity;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.race.ui.core.RaceView2D;
import com.raldador.race.ui.core.XUIEventListener;
import com.raldador.tools.Debug;

public abstract class GameStateView implements SensorEventListener,
		Handler.Callback, KeyEvent.Callback, XUIEventListener {
	protected int game_state_id = -1;
	protected Activity activity = null;
	protected Handler handler = null;
	protected FrameLayout layout = null;
	protected RaceView2D uiView = null;
	protected JPCTSurfaceView glView = null;
	protected boolean is_complete_loaded = false;
	protected Message next_msg = null;

	public GameStateView() {
		// The handler is bound to the main looper and uses this object as its callback. Posted
		// messages therefore reach handleMessage on the UI thread, whichever thread posts them.
		handler = new Handler(Looper.getMainLooper(), this);
	}

	public void initWithParam(Activity activity, FrameLayout layout,
			RaceView2D uiView, JPCTSurfaceView glView) {
		this.activity = activity;
		this.layout = layout;
		this.uiView = uiView;
		this.glView = glView;

		// Both hooks run only after all four references are assigned, because subclasses use
		// uiView and glView inside setupScreen.
		this.setupScreen();
		this.init();
	}

	public void postMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	public void postMessage(Message msg, long delayMillis) {
		if (handler != null) {
			handler.sendMessageDelayed(msg, delayMillis);
		}
	}

	public void postMessage(int what) {
		if (handler != null)
			handler.sendEmptyMessage(what);
	}

	public void postMessage(int what, long delayMillis) {
		if (handler != null)
			handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	public void postMessage(Runnable r) {
		if (handler != null)
			handler.post(r);
	}

	public void postMessage(Runnable r, long delayMillis) {
		if (handler != null)
			handler.postDelayed(r, delayMillis);
	}

	public int getGameStateID() {
		return game_state_id;
	}

	public void setGameStateID(int id) {
		game_state_id = id;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the 2D controller when there is one, and the controller's result decides
		// whether the key counts as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && uiView != null
				&& uiView.getController() != null)

			return uiView.getController().onBackKeyPressed();
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean handleEvent(XMotionEvent event) {
		return false;
	}

	public void cleanUp() {
		handler = null;
		activity = null;
		layout = null;
		uiView = null;
		glView = null;
		// Both subclasses detach their own 3D view first and then call this.
		XTextureCache.getInstance().purgeTextureCache();
	}

	public boolean isCompleteLoaded() {
		return is_complete_loaded;
	}

	public void setCompleteLoaded(boolean loaded) {
		is_complete_loaded = loaded;
	}

	/**
	 * Handles the message directly on the calling thread.
	 */
	public synchronized void sendMessage(Message msg) {
		handleMessage(msg);
	}

	public synchronized void sendMessage(int what, int arg1, int arg2, Object obj) {
		// A new Message is built here and passed through the synchronized sendMessage.
		// handleMessage has finished by the time this returns.
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;

		sendMessage(msg);
	}

	public synchronized RaceView2D getUIView2D() {
		return uiView;
	}

	public abstract void onCreate();

	public abstract void onDestroy();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStart();

	public abstract void onStop();

	protected abstract void init();

	protected abstract void setupScreen();
	
	public synchronized void addNextMessage(int what, int arg1, int arg2, Object obj) {
		// Only one pending message is kept, so a second call replaces the first. HomeView posts
		// this message and clears it once its car view finishes loading.
		next_msg = new Message();
		next_msg.what = what;
		next_msg.arg1 = arg1;
		next_msg.arg2 = arg2;
		next_msg.obj = obj;
	}
	
	@Override
	protected void finalize() throws Throwable {
		Debug.loge("RACE_CYCLE", "GAME_STATE:对象" + this + "已被销毁");
		super.finalize();
	}
}
