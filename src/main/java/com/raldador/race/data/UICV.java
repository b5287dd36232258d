package com.raldador.race.data;

/**
 * Time formatting for the round_num digit labels, whose glyphs ';' and '<' are the separators.
 */
public final class UICV {
	/**
	 * mm;ss<cc, e.g. 75.5 s gives "01;15<50".
	 */
	public static String formatTime(float seconds) {
		int cs = Math.round(seconds * 100);
		return String.format("%02d;%02d<%02d", cs / 6000, cs / 100 % 60, cs % 100);
	}

	/**
	 * ss<cc in whole seconds, e.g. 600 s gives "600<00". The caller splits off the last two chars.
	 */
	public static String formatTimeOther(float seconds) {
		int cs = Math.round(seconds * 100);
		return String.format("%02d<%02d", cs / 100, cs % 100);
	}

	private UICV() {
	}
}
