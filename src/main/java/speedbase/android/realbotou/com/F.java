package speedbase.android.realbotou.com;

/**
 * Angle helper.
 */
public final class F {
	private static final float PI = (float) Math.PI;
	private static final float TWO_PI = (float) (Math.PI * 2);

	private F() {
	}

	/**
	 * Wraps an angle in radians into (-π, π].
	 */
	public static float norm(float rad) {
		float r = rad % TWO_PI;
		if (r > PI) {
			r -= TWO_PI;
		} else if (r <= -PI) {
			r += TWO_PI;
		}
		return r;
	}
}
