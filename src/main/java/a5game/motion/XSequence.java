package a5game.motion;

/**
 * Runs its motions one after another on the same target. Time left over when one finishes goes
 * to the next, and each one's delegate is told as it finishes.
 */
public class XSequence extends XMotionInterval {
	private XFiniteTimeMotion[] motions;
	private int cur;
	private float curTime;

	public XSequence(XMotion one, XMotion two) {
		this(new XFiniteTimeMotion[] { (XFiniteTimeMotion) one, (XFiniteTimeMotion) two });
	}

	public XSequence(XFiniteTimeMotion[] motions) {
		super(0);
		this.motions = motions;
		for (XFiniteTimeMotion m : motions) {
			duration += m.getDuration();
		}
	}

	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		cur = 0;
		curTime = 0;
		motions[0].startWithTarget(target);
	}

	public void step(float dt) {
		elapsed += dt;
		float rest = dt;
		while (cur < motions.length) {
			XFiniteTimeMotion m = motions[cur];
			float need = m.getDuration() - curTime;
			m.step(rest);
			if (!m.isDone()) {
				curTime += rest;
				return;
			}
			m.stop();
			rest = Math.max(0, rest - need);
			curTime = 0;
			if (++cur < motions.length) {
				motions[cur].startWithTarget(originalTarget_);
			}
		}
	}

	public boolean isDone() {
		return cur >= motions.length;
	}
}
