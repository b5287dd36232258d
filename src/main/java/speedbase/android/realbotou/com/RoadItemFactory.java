/*
 * Builds one textured quad per item group (flat on the road, or standing upright), then places a
 * copy of that quad for each road item. Each copy is positioned by the item's distance along the
 * road and its sideways offset, and turned to match the nearest waypoint's angles. Every copy
 * shares one texture matrix, and update() scrolls that matrix. Call place() before update(),
 * because the matrix is null until place() runs.
 */
package speedbase.android.realbotou.com;

import a5game.common.XTool;

import com.raldador.tools.Debug;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.HashMap;

public class RoadItemFactory {
	public LevelData level;
	public ArrayList<Object3D> objs;
	public HashMap<Integer, Object3D> prototypes;
	private Matrix tex_matrix = null;
	float frame_time = 0.1f;

	public RoadItemFactory(LevelData level) {
		this.level = level;
		objs = new ArrayList<Object3D>();
		prototypes = new HashMap<Integer, Object3D>();
	}

	public void place(World world, Scene scene) {
		for (RoadItemGroupData rig : level.groups) {
			// generate prototypes
			SimpleVector s1, s2, s3, s4;

			if (rig.vertical != 1) {
				// For a flat group, the quad is centred in the XZ plane just below y 0. Width 2
				// and length 4 give x in ±1 and z in ±2.
				float w = rig.width / 2;
				float h = rig.length / 2;
				s1 = new SimpleVector(-w, -0.05f, h);
				s2 = new SimpleVector(-w, -0.05f, -h);
				s3 = new SimpleVector(w, -0.05f, -h);
				s4 = new SimpleVector(w, -0.05f, h);
			} else {
				float w = rig.width / 2;
				// For an upright group, the quad stands at z 0, spanning y from -length-0.05 up to
				// -0.05.
				float h = -rig.length;
				s1 = new SimpleVector(-w, h - 0.05f, 0);
				s2 = new SimpleVector(-w, -0.05f, 0);
				s3 = new SimpleVector(w, -0.05f, 0);
				s4 = new SimpleVector(w, h - 0.05f, 0);
			}

			Object3D obj = new Object3D(2);
			// The two triangles share s4 and s2, and the UVs run from (0,0) at s1 to (1,1) at s3.
			obj.addTriangle(s4, 1, 0, s1, 0, 0, s2, 0, 1);
			obj.addTriangle(s4, 1, 0, s2, 0, 1, s3, 1, 1);
			obj.setCulling(false);
			obj.setTransparency(255);
			obj.getMesh().compress();
			obj.build();
			prototypes.put(rig.gid, obj);
		}
		tex_matrix = new Matrix();

		for (RoadItemData ri : level.items) {
			RoadItemGroupData rig = level.getGroup(ri.gid);
			if (rig != null) {
				TextureManager tm = TextureManager.getInstance();
				// Each texture name is loaded only once and then reused.
				if (!tm.containsTexture(rig.tex))
					tm.addTexture(rig.tex,
							new Texture(XTool.open("item/" + rig.tex), true));

				Debug.logd("RACE_ROAD_ACC", "tex:" + rig.tex);
				// Items whose group is not found are skipped.
				Object3D obj = new Object3D(prototypes.get(ri.gid));
				obj.setTexture(rig.tex);

				WayPoint wp = scene.roadInfo.getLastWayPoint(ri.distance);
				float forward = scene.roadInfo.getForward(ri.distance);

				SimpleVector pos = wp.posAside(forward, ri.offset);

				obj.clearRotation();
				obj.rotateX(wp.angleV);
				obj.rotateY(-wp.angleH + (float) (Math.PI / 2));
				// Sharing one matrix makes every item's texture scroll in step.
				obj.setTextureMatrix(tex_matrix);
				obj.translate(pos.x, pos.y - 0.1f, pos.z);

				world.addObject(obj);
				objs.add(obj);
			}
		}
	}

	public void clean(World world) {
		prototypes.clear();
		for (Object3D obj : objs) {
			world.removeObject(obj);
		}
	}

	public void update(float timeElapsed) {
		// Any overshoot past zero is dropped, so the texture moves at most one step per call.
		frame_time -= timeElapsed;
		if (frame_time <= 0) {
			frame_time = 0.1f;
			// scroll the texture by one third every frame interval
			tex_matrix.translate(0, -1.0f / 3, 0);
		}
	}
}
