/* Stand-in for jPCT-AE's Camera: a position and an orientation (rows: right, down, forward in world space; y points down). */
package com.threed.jpct;

public class Camera {
	public static final int CAMERA_MOVEIN = 1;
	public static final int CAMERA_MOVEOUT = 2;
	public static final int CAMERA_MOVELEFT = 3;
	public static final int CAMERA_MOVERIGHT = 4;
	public static final int CAMERA_MOVEUP = 5;

	private SimpleVector position = new SimpleVector();
	private Matrix back = new Matrix();

	public void setPosition(SimpleVector p) {
		position.set(p);
	}

	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
	}

	public SimpleVector getPosition() {
		return new SimpleVector(position);
	}

	public SimpleVector getDirection() {
		return back.row(2);
	}

	public void moveCamera(int mode, float dist) {
		int axis = mode <= CAMERA_MOVEOUT ? 2 : mode <= CAMERA_MOVERIGHT ? 0 : 1;
		SimpleVector d = back.row(axis);
		// IN and RIGHT go along the axis; OUT, LEFT and UP (against "down") go against it.
		d.scalarMul(mode == CAMERA_MOVEIN || mode == CAMERA_MOVERIGHT ? dist : -dist);
		position.add(d);
	}

	/** Turns to face the point with "down" kept near world +y; a point at the camera changes nothing. */
	public void lookAt(SimpleVector target) {
		SimpleVector f = target.calcSub(position).normalize();
		if (f.length() == 0) return;
		SimpleVector right = cross(new SimpleVector(0, 1, 0), f).normalize();
		if (right.length() == 0) right = cross(back.row(1), f).normalize();
		if (right.length() == 0) return;
		back.setRow(0, right);
		back.setRow(1, cross(f, right));
		back.setRow(2, f);
	}

	private static SimpleVector cross(SimpleVector a, SimpleVector b) {
		return new SimpleVector(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	/** Takes the object's world rotation; the position is unchanged. */
	public void align(Object3D o) {
		back = o.worldRotation();
	}

	/** Rotations about the camera's own axes. */
	public void rotateX(float a) {
		back = Matrix.mul(Matrix.rotation(0, a), back);
	}

	public void rotateY(float a) {
		back = Matrix.mul(Matrix.rotation(1, a), back);
	}

	public void rotateZ(float a) {
		back = Matrix.mul(Matrix.rotation(2, a), back);
	}

	public void setFOV(float fov) {
	}

	public void setFovAngle(float angle) {
	}
}
