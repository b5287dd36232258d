package a5game.motion;

/**
 * Moves by (dx, dy) from where the target is when the motion starts.
 */
public class XMoveBy extends XMotionInterval {
	private float fromX, fromY, dx, dy;

	public XMoveBy(float duration, float dx, float dy) {
		super(duration);
		this.dx = dx;
		this.dy = dy;
	}

	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		fromX = target.getPosX();
		fromY = target.getPosY();
	}

	public void update(float t) {
		target_.setPosX(fromX + dx * t);
		target_.setPosY(fromY + dy * t);
	}
}
