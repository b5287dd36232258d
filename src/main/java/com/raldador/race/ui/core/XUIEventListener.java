package com.raldador.race.ui.core;

/**
 * Events of the 2D UI view.
 */
public interface XUIEventListener {
	/** Called once, when RaceView2D has created its RaceController. */
	public void onXUIInitialized();

	public void onXUISubStateChanged(int param);

	public void onXUIButtonEvent(int id);
}
