package a5game.lucidanimation;

/**
 * One animation: its frames in play order.
 */
public class AnimationData {
	AnimationFrame[] frames;

	public int getAnimationFrameNum() {
		return frames.length;
	}

	public AnimationFrame getAnimationFrame(int i) {
		return frames[i];
	}
}
