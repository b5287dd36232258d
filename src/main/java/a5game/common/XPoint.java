package a5game.common;

public class XPoint {
	public float x, y;

	public XPoint() {
	}

	public XPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public int getIntX() {
		return (int) x;
	}

	public int getIntY() {
		return (int) y;
	}

	public float getLength() {
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Scales this point to length 1 in place. A zero point stays zero.
	 */
	public void normalize() {
		float len = getLength();
		if (len > 0) {
			x /= len;
			y /= len;
		}
	}

	/**
	 * this -= p, in place.
	 */
	public void minus(XPoint p) {
		x -= p.x;
		y -= p.y;
	}

	/**
	 * Radians between this vector and the y axis, toward x: (width, length) gives the diagonal's
	 * angle from the length axis.
	 */
	public float getAngle() {
		return (float) Math.atan2(x, y);
	}
}
