package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A loaded map: ambient light, road and road decals.
 */
public class MapComponent {
	public int ambientLightRed;
	public int ambientLightGreen;
	public int ambientLightBlue;
	public LevelData level;
	public RoadInfo roadInfo;

	/**
	 * Reads a big-endian scene file: int version; int ambient red, green, blue; float roadWidth;
	 * int n, n x {float x, y, z}; int g, g x {int gid, float width, float length, int vertical,
	 * UTF tex}; int m, m x {int gid, float distance, float offset}.
	 */
	public static MapComponent deserialize(InputStream in) {
		try {
			DataInputStream dis = new DataInputStream(in);
			MapComponent mc = new MapComponent();
			dis.readInt();
			mc.ambientLightRed = dis.readInt();
			mc.ambientLightGreen = dis.readInt();
			mc.ambientLightBlue = dis.readInt();
			float roadWidth = dis.readFloat();
			int n = dis.readInt();
			ArrayList<SimpleVector> points = new ArrayList<SimpleVector>();
			for (int i = 0; i < n; i++) {
				points.add(new SimpleVector(dis.readFloat(), dis.readFloat(), dis.readFloat()));
			}
			mc.roadInfo = new RoadInfo(roadWidth, points);
			mc.level = new LevelData();
			int g = dis.readInt();
			for (int i = 0; i < g; i++) {
				RoadItemGroupData rig = new RoadItemGroupData();
				rig.gid = dis.readInt();
				rig.width = dis.readFloat();
				rig.length = dis.readFloat();
				rig.vertical = dis.readInt();
				rig.tex = dis.readUTF();
				mc.level.groups.add(rig);
			}
			int m = dis.readInt();
			for (int i = 0; i < m; i++) {
				RoadItemData ri = new RoadItemData();
				ri.gid = dis.readInt();
				ri.distance = dis.readFloat();
				ri.offset = dis.readFloat();
				mc.level.items.add(ri);
			}
			dis.close();
			return mc;
		} catch (IOException e) {
			throw new RuntimeException("bad scene file", e);
		}
	}
}
