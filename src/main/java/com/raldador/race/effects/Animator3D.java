package com.raldador.race.effects;

import com.threed.jpct.SimpleVector;

/**
 * Tweens one position, one uniform scale and one angle, each track with its own duration. Every
 * track plays once and then holds its end value; the repeat mode is not used.
 */
public class Animator3D {

	/** Interpolators: 0 linear, 1 ease-out, 5 ease-out with overshoot; others are linear. */
	private static class Track {
		private float duration;
		private float elapsed;
		private int interpolator;

		private Track(float duration, int interpolator) {
			this.duration = duration;
			this.interpolator = interpolator;
		}

		private boolean running() {
			return elapsed < duration;
		}

		private float advance(float dt) {
			elapsed = Math.min(elapsed + dt, duration);
			float t = duration > 0 ? elapsed / duration : 1;
			float u = t - 1;
			if (interpolator == 1) {
				return 1 - u * u;
			} else if (interpolator == 5) {
				final float s = 1.70158f;
				return u * u * ((s + 1) * u + s) + 1;
			}
			return t;
		}
	}

	private Track move, zoom, rotate;
	private SimpleVector posFrom, posTo;
	private SimpleVector pos = new SimpleVector();
	private float scaleFrom, scaleTo, scale = 1;
	private float angleFrom, angleTo, angle;

	public void move(SimpleVector from, SimpleVector to, float duration, int interpolator, int repeatMode) {
		posFrom = new SimpleVector(from);
		posTo = new SimpleVector(to);
		pos.set(from);
		move = new Track(duration, interpolator);
	}

	public void zoom(float from, float to, float duration, int interpolator, int repeatMode) {
		scaleFrom = from;
		scaleTo = to;
		scale = from;
		zoom = new Track(duration, interpolator);
	}

	public void rotate(float from, float to, float duration, int interpolator, int repeatMode) {
		angleFrom = from;
		angleTo = to;
		angle = from;
		rotate = new Track(duration, interpolator);
	}

	/**
	 * Advances every track; true while any of them still runs.
	 */
	public boolean update(float dt) {
		if (move != null) {
			float k = move.advance(dt);
			pos.set(posFrom.x + (posTo.x - posFrom.x) * k, posFrom.y + (posTo.y - posFrom.y) * k,
					posFrom.z + (posTo.z - posFrom.z) * k);
		}
		if (zoom != null) {
			scale = scaleFrom + (scaleTo - scaleFrom) * zoom.advance(dt);
		}
		if (rotate != null) {
			angle = angleFrom + (angleTo - angleFrom) * rotate.advance(dt);
		}
		return isAnimating();
	}

	public boolean isAnimating() {
		return (move != null && move.running()) || (zoom != null && zoom.running())
				|| (rotate != null && rotate.running());
	}

	public boolean isMoving() {
		return move != null;
	}

	public boolean isZooming() {
		return zoom != null;
	}

	public boolean isRotating() {
		return rotate != null;
	}

	public SimpleVector getPos() {
		return pos;
	}

	public float getScaleX() {
		return scale;
	}

	public float getScaleY() {
		return scale;
	}

	/**
	 * No scale axis is ever set.
	 */
	public int getScaleAxis() {
		return -1;
	}

	public float getRotation() {
		return angle;
	}

	public void clearAnimation() {
		move = zoom = rotate = null;
	}
}
