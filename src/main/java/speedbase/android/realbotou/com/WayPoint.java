package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

/**
 * One road segment, from pos to the next way point. Headings follow jPCT's rotateY: the travel
 * direction is (cos angleH, 0, sin angleH) and a positive side offset lies on the right of travel,
 * along (sin angleH, 0, -cos angleH). y points down, so a positive angleV climbs.
 */
public class WayPoint {
	public SimpleVector pos;
	public float angleH;
	public float angleV;
	public float sinV;
	public float cosV;
	/** Centre-line distance at the end of this segment. */
	public float distance;
	public float length;

	WayPoint next;
	/** Horizontal miter at pos: pos + o * miter is the lane at offset o on both joining segments. */
	float miterX, miterZ;

	WayPoint(SimpleVector pos) {
		this.pos = pos;
	}

	/**
	 * A point forward units into the segment, along the lane at offset.
	 */
	public SimpleVector posAside(float forward, float offset) {
		SimpleVector a = lane(offset);
		SimpleVector ab = next.lane(offset).calcSub(a);
		float l = ab.length();
		if (l > 0) {
			ab.scalarMul(forward / l);
			a.add(ab);
		}
		return a;
	}

	/**
	 * Length of this segment along the lane at offset (posAside's sign).
	 */
	public float getLengthByOffset(float offset, float roadHalfWidth) {
		return next.lane(offset).distance(lane(offset));
	}

	private SimpleVector lane(float offset) {
		return new SimpleVector(pos.x + offset * miterX, pos.y, pos.z + offset * miterZ);
	}
}
