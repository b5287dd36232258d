package a5game.motion;

public interface XMotionDelegate {
	/**
	 * Called once when a motion finishes; some callers pass a null motion.
	 */
	void onMotionFinish(XMotion motion, XMotionNode node);
}
