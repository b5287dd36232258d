package com.raldador.race.service;

import android.app.Activity;
import android.content.Context;

import com.raldador.race.data.Rect;
import com.raldador.tools.ScreenManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Static helpers: Android context, screen size, math, random numbers and status bit fields.
 * A status keeps its primary state in the high byte (mask 0xFF00) and its sub state in the low
 * byte (mask 0xFF).
 */
public final class Utils {
	private static Context appContext = null;
	private static Activity activity = null;
	private static final Random random = new Random();

	public static void setAppContext(Context c) {
		appContext = c;
	}

	public static void attachActivity(Activity a) {
		activity = a;
	}

	public static Activity getActivity() {
		return activity;
	}

	/**
	 * Looks up a resource id from a name like "R.layout.main"; 0 if there is none.
	 */
	public static int getResourceID(String name) {
		String[] parts = name.split("\\.");
		return appContext.getResources().getIdentifier(parts[2], parts[1], appContext.getPackageName());
	}

	/**
	 * Opens an asset; null if it cannot be opened.
	 */
	public static InputStream rawIS(String file) {
		try {
			return appContext.getAssets().open(file);
		} catch (IOException e) {
			return null;
		}
	}

	/** Real pixel width of the screen (the 3D frame buffer's). */
	public static int getScreenWidth() {
		return ScreenManager.sharedScreenManager().getIntOrgWidth();
	}

	public static int getScreenHeight() {
		return ScreenManager.sharedScreenManager().getIntOrgHeight();
	}

	public static int clamp(int min, int max, int v) {
		return v < min ? min : (v > max ? max : v);
	}

	public static float clamp(float min, float max, float v) {
		return v < min ? min : (v > max ? max : v);
	}

	public static float lerp(float a, float b, float t) {
		return a + (b - a) * t;
	}

	/** lerp with t kept in 0..1, so it never passes b. */
	public static float lerpSafe(float a, float b, float t) {
		return lerp(a, b, clamp(0f, 1f, t));
	}

	/** Uniform in [min, max); max itself is never returned. */
	public static int randomInRange(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static float randomInRange(float min, float max) {
		return min + random.nextFloat() * (max - min);
	}

	/** The masked part of s equals v. */
	public static boolean isStatus(int s, int v, int mask) {
		return (s & mask) == v;
	}

	/** The masked part of s is v or a later state; primary states are numbered in order. */
	public static boolean isBeyondStatus(int s, int v, int mask) {
		return (s & mask) >= v;
	}

	/** Any bit of flag is set in the masked part of s. */
	public static boolean hasStatus(int s, int flag, int mask) {
		return (s & mask & flag) != 0;
	}

	/** Replaces the masked part of s with v and keeps the rest. */
	public static int setStatus(int s, int v, int mask) {
		return (s & ~mask) | v;
	}

	public static int clearStatus(int s, int flag) {
		return s & ~flag;
	}

	/**
	 * Scales a rect about its centre. Only -1 (no anchor set) is ever passed as axis.
	 */
	public static Rect resizeRect(int x, int y, int w, int h, float scale, int axis) {
		int nw = Math.round(w * scale);
		int nh = Math.round(h * scale);
		return new Rect(x + (w - nw) / 2, y + (h - nh) / 2, nw, nh);
	}

	/** Texture name of a sequence frame: base_1.png for frame 0. */
	public static String getSequenceFileName(String base, int frame) {
		return base + "_" + (frame + 1) + ".png";
	}

	private Utils() {
	}
}
