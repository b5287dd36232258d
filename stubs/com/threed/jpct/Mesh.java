/* Stand-in for jPCT-AE's Mesh: the triangle vertices of an Object3D, shared by its copies. */
package com.threed.jpct;

import java.util.ArrayList;

public class Mesh {
	final ArrayList<SimpleVector> vertices = new ArrayList<SimpleVector>();

	public void compress() {
	}

	/** Midpoint of the bounding box; 0 when empty. */
	SimpleVector center() {
		if (vertices.isEmpty()) return new SimpleVector();
		SimpleVector min = new SimpleVector(vertices.get(0)), max = new SimpleVector(min);
		for (SimpleVector v : vertices) {
			min.set(Math.min(min.x, v.x), Math.min(min.y, v.y), Math.min(min.z, v.z));
			max.set(Math.max(max.x, v.x), Math.max(max.y, v.y), Math.max(max.z, v.z));
		}
		return new SimpleVector((min.x + max.x) / 2, (min.y + max.y) / 2, (min.z + max.z) / 2);
	}
}
