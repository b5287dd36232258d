package speedbase.android.realbotou.com;

/**
 * Prototype of a road decal: a quad of width by length, flat on the road or upright (vertical 1),
 * textured with item/tex.
 */
public class RoadItemGroupData {
	public int gid;
	public float width;
	public float length;
	public int vertical;
	public String tex;
}
