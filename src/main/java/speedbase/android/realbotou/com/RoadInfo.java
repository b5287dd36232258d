package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

/**
 * The road: a closed loop of way points, the last one joining the first.
 */
public class RoadInfo {
	public int wpCount;
	public float fullDistance;
	public float roadWidth;
	/** Derived by the game from roadWidth after loading. */
	public float roadHalfWidth;
	public float roadQuarterWidth;
	public SimpleVector start;

	private ArrayList<WayPoint> wps = new ArrayList<WayPoint>();

	/**
	 * Builds the segments from centre-line points in driving order.
	 */
	RoadInfo(float roadWidth, ArrayList<SimpleVector> points) {
		this.roadWidth = roadWidth;
		wpCount = points.size();
		for (SimpleVector p : points) {
			wps.add(new WayPoint(p));
		}
		float d = 0;
		for (int i = 0; i < wpCount; i++) {
			WayPoint wp = wps.get(i);
			wp.next = wps.get((i + 1) % wpCount);
			SimpleVector seg = wp.next.pos.calcSub(wp.pos);
			wp.length = seg.length();
			d += wp.length;
			wp.distance = d;
			wp.angleH = (float) Math.atan2(seg.z, seg.x);
			wp.angleV = (float) Math.atan2(-seg.y, Math.hypot(seg.x, seg.z));
			wp.sinV = (float) Math.sin(wp.angleV);
			wp.cosV = (float) Math.cos(wp.angleV);
		}
		for (int i = 0; i < wpCount; i++) {
			WayPoint wp = wps.get(i);
			WayPoint prev = wps.get((i + wpCount - 1) % wpCount);
			// Sides (sin h, 0, -cos h) of both segments; their sum over 1 + their dot product is
			// the miter, whose dot product with either side is 1.
			float sx = (float) (Math.sin(prev.angleH) + Math.sin(wp.angleH));
			float sz = (float) -(Math.cos(prev.angleH) + Math.cos(wp.angleH));
			float k = 1 + (float) Math.cos(wp.angleH - prev.angleH);
			wp.miterX = sx / k;
			wp.miterZ = sz / k;
		}
		fullDistance = d;
		start = new SimpleVector(points.get(0));
	}

	public WayPoint get(int i) {
		return wps.get(i);
	}

	public int size() {
		return wps.size();
	}

	/**
	 * Index of the segment holding the distance; distances before 0 give the first and from
	 * fullDistance on the last.
	 */
	public int getNearestIndex(float distance) {
		int lo = 0, hi = wpCount - 1;
		while (lo < hi) {
			int mid = (lo + hi) / 2;
			if (wps.get(mid).distance > distance) {
				hi = mid;
			} else {
				lo = mid + 1;
			}
		}
		return lo;
	}

	/**
	 * The way point starting the segment that holds the distance, taken within the lap.
	 */
	public WayPoint getLastWayPoint(float distance) {
		return wps.get(getNearestIndex(inLap(distance)));
	}

	/**
	 * How far the distance, taken within the lap, lies into its segment.
	 */
	public float getForward(float distance) {
		float d = inLap(distance);
		WayPoint wp = wps.get(getNearestIndex(d));
		return d - (wp.distance - wp.length);
	}

	private float inLap(float distance) {
		float d = distance % fullDistance;
		return d < 0 ? d + fullDistance : d;
	}
}
