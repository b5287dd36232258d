package a5game.lucidanimation;

/**
 * One frame: how many ticks it lasts, the velocity it sets (per tick), the acceleration it
 * applies (per tick), and its modules.
 */
public class AnimationFrame {
	public int frameTime;
	public boolean bModifyVX, bModifyVY;
	public float vX, vY;
	public float aX, aY;
	/** Four values per module: image index, offset x, offset y, mirror (1 or 0). */
	float[] modules;

	public float[] getFrameData() {
		return modules;
	}
}
