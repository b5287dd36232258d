package a5game.motion;

/**
 * Changes nothing; its delegate is told when the time is up.
 */
public class XDelayTime extends XMotionInterval {
	public XDelayTime(float duration) {
		super(duration);
	}
}
