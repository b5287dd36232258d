package a5game.motion;

/**
 * Turns by a number of degrees from the rotation the target has when the motion starts.
 */
public class XRotateBy extends XMotionInterval {
	private float from, delta;

	public XRotateBy(float duration, float degrees) {
		super(duration);
		delta = degrees;
	}

	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		from = target.getRotation();
	}

	public void update(float t) {
		target_.setRotation(from + delta * t);
	}
}
