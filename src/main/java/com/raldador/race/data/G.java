package com.raldador.race.data;

/**
 * Global constants.
 */
public final class G {
	/** Layout size every 2D coordinate is given in (854x480). */
	public static final int DEFAULT_SCREEN_WIDTH = 854;
	public static final int DEFAULT_SCREEN_HEIGHT = 480;

	/**
	 * Start grid, rows of {distance, fraction of roadHalfWidth}. Row 0 is the player; opponents
	 * take the following rows in order, so there must be a row for every opponent of a stage.
	 */
	public static final float[][] CAR_START_POS = {
		{0f, 0f},
		{10f, -0.5f}, {10f, 0.5f},
		{20f, 0f},
		{30f, -0.5f}, {30f, 0.5f},
		{40f, 0f},
		{50f, -0.5f}, {50f, 0.5f},
	};

	/** Drift distances, ascending; the award index is the highest one reached. */
	public static final float[] GAME_DRIFT_AWARD_DIST = {55f, 110f, 210f};

	private G() {
	}
}
