package a5game.motion;

/**
 * A timed motion: each step adds dt (seconds) to the elapsed time and calls update with the
 * progress from 0 to 1. It is done once the elapsed time reaches the duration.
 */
public abstract class XMotionInterval extends XFiniteTimeMotion {
	protected float elapsed;

	public XMotionInterval(float duration) {
		this.duration = duration;
	}

	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		elapsed = 0;
	}

	public void step(float dt) {
		elapsed += dt;
		update(duration > 0 ? Math.min(1, elapsed / duration) : 1);
	}

	public boolean isDone() {
		return elapsed >= duration;
	}
}
