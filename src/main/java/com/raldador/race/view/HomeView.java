/*
 * Home screen that pairs a 3D car display with 2D UI states (select, base, upgrade and free view),
 * which messages switch between. setupScreen shows an empty UI state and creates the car view
 * once. Without teaching flag 8, it posts the go-to-select message at once. With the flag, the car
 * view's load callback posts the queued next message or the go-to-base message. Touches are
 * swallowed until loading completes, and they reach the car view only in mode 1.
 */
package com.raldador.race.view;

import a5game.common.XMotionEvent;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;

import com.raldador.race.componements.JPCTCarView3D;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.gamestate.XGSEmpty;
import com.raldador.race.xui.gamestate.XGSFreeView;
import com.raldador.race.xui.gamestate.XGSHome;
import com.raldador.race.xui.gamestate.XGSSelect;
import com.raldador.race.xui.gamestate.XGSUpgrade;
import com.raldador.tools.Debug;

public class HomeView extends GameStateView {

	JPCTCarView3D view;

	float x, y;

	public HomeView() {
		view = null;
		x = -1.0f;
		y = -1.0f;
	}

	@Override
	protected void init() {

	}

	@Override
	protected void setupScreen() {
		// Nothing is interactive until a later message sets a real UI state.
		uiView.getController().setGameState(new XGSEmpty(this));
		if( view == null ) {
			view = new JPCTCarView3D(new Runnable() {
				// Runs after loading. With teaching flag 8 set, it posts the queued next_msg
				// (consuming it) or else HOME_GOTO_BASE. The loaded flag is set either way.
				public void run() {
					if( UserData.instance().isGameTeach(8) ) {
						if( next_msg != null ) {
							postMessage(next_msg);
							next_msg = null;
						} else {
							postMessage(ResDefine.UIMessage.HOME_GOTO_BASE);
						}	
					}
					is_complete_loaded = true;
				}
			});
			glView.replaceView3D(view);

			if( !UserData.instance().isGameTeach(8) )
				postMessage(ResDefine.UIMessage.HOME_GOTO_SELECT);
		}	
	}

	public boolean handleEvent(XMotionEvent event) {
		// Returns true, consuming the touch, while loading, when there is no view, or in any mode
		// other than 1.
		if( !is_complete_loaded || view == null || view.getViewMode() != 1 ) {
			return true;
		} else {
			return view.handleEvent(event);
		}		
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	public void cleanUp() {
		// The car view is detached while glView is still set; super.cleanUp nulls it afterwards.
		glView.replaceView3D(null);
		view = null;

		super.cleanUp();
	}

	public boolean handleMessage(Message msg) {
		int what = msg.what;
		int arg1 = msg.arg1;

		switch (what) {
		case ResDefine.UIMessage.HOME_GOTO_SELECT:
			uiView.getController().setGameState(new XGSSelect(this));
			break;

		case ResDefine.UIMessage.HOME_GOTO_BASE:
			if( view != null ) view.changeMode(0);
			Debug.checkObject(this);
			Debug.checkObject(uiView);
			Debug.checkObject(uiView.getController());
			uiView.getController().setGameState(new XGSHome(this));
			break;

		case 16711681:
			// arg1 is passed to selectCar unchanged.
			view.selectCar(arg1);
			break;

		case ResDefine.UIMessage.HOME_GOTO_UPGRADE:
			// The upgrade state is set first. The car view then shows the user's selected car in
			// mode 2.
			uiView.getController().setGameState(new XGSUpgrade(this));
			if( view != null ) {
				view.selectCar(UserData.instance().getSelectCar());
				view.changeMode(2);
			}
			break;

		// Pushes the free-view state and enters mode 1, the only mode that accepts touches.
		// HOME_GOTO_VIEW_MODE pops it and returns to mode 0, so the two must stay paired.
		case ResDefine.UIMessage.HOME_GOTO_FREE_MODE:
			if( view != null ) {
				view.changeMode(1);
				uiView.getController().pushGameState(new XGSFreeView(this));	
			}
			break;
			
		case ResDefine.UIMessage.HOME_GOTO_VIEW_MODE:
			if( view != null ) {
				view.changeMode(0);
				uiView.getController().popGameState();	
			}
			break;
		}

		// Returns false for every code, whether or not a case handled it.
		return false;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onXUIInitialized() {

	}

	@Override
	public void onXUISubStateChanged(int subState) {

	}

	@Override
	public void onXUIButtonEvent(int id) {

	}
}
