package com.raldador.race.view;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;

import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.raldador.race.xui.gamestate.XGSLoading;

/**
 * First view at start-up. XGSLoading loads the data and then changes to CoverView.
 */
public class LoadingView extends GameStateView {

	public LoadingView() {
	}

	/**
	 * The race HUD and effects read these layouts from BlitDataCache, which is never cleared.
	 */
	@Override
	protected void init() {
		BlitDataCache.load(ResDefine.GameTexRes.RACE_UI_JSON);
		BlitDataCache.load(ResDefine.GameTexRes.RACE_START_JSON);
		BlitDataCache.load(ResDefine.GameTexRes.RACE_KNOCKOUT_JSON);
	}

	@Override
	protected void setupScreen() {
		uiView.getController().setGameState(new XGSLoading(this));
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

	public boolean handleMessage(Message msg) {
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
