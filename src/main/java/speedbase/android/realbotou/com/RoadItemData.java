package speedbase.android.realbotou.com;

/**
 * One placed decal: its group, centre-line distance in the lap and side offset (posAside's sign).
 */
public class RoadItemData {
	public int gid;
	public float distance;
	public float offset;
}
