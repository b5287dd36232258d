package com.raldador.race.data;

import android.util.SparseArray;

/**
 * Layout entries by numeric id, for the design size given to set.
 */
public final class UI {
	private static int designWidth, designHeight;
	private static SparseArray<BlitData> blits = new SparseArray<BlitData>();

	public static void set(int width, int height) {
		designWidth = width;
		designHeight = height;
	}

	/**
	 * Returns null for an id that has no entry.
	 */
	public static BlitData getBlit(int id) {
		return blits.get(id);
	}

	private UI() {
	}
}
