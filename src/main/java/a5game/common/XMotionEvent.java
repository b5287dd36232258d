package a5game.common;

import android.view.MotionEvent;

/**
 * A touch in game coordinates. Actions: 0 down, 1 up, 2 move, 3 cancel. id is the pointer id.
 */
public class XMotionEvent {
	private int action;
	private float x, y;
	private int id;

	public XMotionEvent(int action, float x, float y, int id) {
		this.action = action;
		this.x = x;
		this.y = y;
		this.id = id;
	}

	public XMotionEvent(MotionEvent e, long time) {
		this(e.getActionMasked(), Common.convertToGameX(e.getX()), Common.convertToGameY(e.getY()),
				e.getPointerId(0));
	}

	public int getAction() {
		return action;
	}

	public int getID() {
		return id;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
