package a5game.motion;

/**
 * Runs its motion again each time it finishes, carrying the time left over. It never finishes by
 * itself; stopping it notifies no delegate.
 */
public class XRepeatForever extends XMotion {
	private XMotionInterval inner;

	public XRepeatForever(XMotionInterval inner) {
		this.inner = inner;
	}

	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		inner.startWithTarget(target);
	}

	public void step(float dt) {
		inner.step(dt);
		if (inner.isDone()) {
			float over = inner.elapsed - inner.duration;
			inner.stop();
			inner.startWithTarget(originalTarget_);
			inner.step(over);
		}
	}

	public boolean isDone() {
		return false;
	}
}
