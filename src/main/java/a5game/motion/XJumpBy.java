package a5game.motion;

/**
 * Moves by (dx, dy) while making jumps parabolic hops of the given height upward (toward -y).
 */
public class XJumpBy extends XMotionInterval {
	private float fromX, fromY, dx, dy, height;
	private int jumps;

	public XJumpBy(float duration, float dx, float dy, float height, int jumps) {
		super(duration);
		this.dx = dx;
		this.dy = dy;
		this.height = height;
		this.jumps = jumps;
	}

	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		fromX = target.getPosX();
		fromY = target.getPosY();
	}

	public void update(float t) {
		float frac = t * jumps % 1f;
		float hop = 4 * height * frac * (1 - frac);
		target_.setPosX(fromX + dx * t);
		target_.setPosY(fromY + dy * t - hop);
	}
}
