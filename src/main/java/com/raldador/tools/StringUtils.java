package com.raldador.tools;

/**
 * Parsing of comma-separated number lists from .xd string columns.
 */
public final class StringUtils {
	/**
	 * "1,-2, 3" gives {1,-2,3}; empty or blank text gives an empty array.
	 */
	public static int[] Str2IntArray(String s) {
		String[] parts = split(s);
		int[] r = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			r[i] = Integer.parseInt(parts[i].trim());
		}
		return r;
	}

	public static float[] Str2FloatArray(String s) {
		String[] parts = split(s);
		float[] r = new float[parts.length];
		for (int i = 0; i < parts.length; i++) {
			r[i] = Float.parseFloat(parts[i].trim());
		}
		return r;
	}

	private static String[] split(String s) {
		if (s == null || s.trim().length() == 0) {
			return new String[0];
		}
		return s.split(",");
	}

	private StringUtils() {
	}
}
