package a5game.motion;

/**
 * A motion that lasts duration seconds.
 */
public abstract class XFiniteTimeMotion extends XMotion {
	protected float duration;

	public float getDuration() {
		return duration;
	}
}
