/* Stand-in for jPCT-AE's SimpleVector: a mutable 3D float vector. */
package com.threed.jpct;

public class SimpleVector {
	public float x, y, z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public SimpleVector(double x, double y, double z) {
		this((float) x, (float) y, (float) z);
	}

	public SimpleVector(SimpleVector v) {
		this(v.x, v.y, v.z);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(SimpleVector v) {
		set(v.x, v.y, v.z);
	}

	public void add(SimpleVector v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public void scalarMul(float f) {
		x *= f;
		y *= f;
		z *= f;
	}

	public SimpleVector calcAdd(SimpleVector v) {
		return new SimpleVector(x + v.x, y + v.y, z + v.z);
	}

	public SimpleVector calcSub(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/** A new unit vector; this one is left as it is. A zero vector stays zero. */
	public SimpleVector normalize() {
		float l = length();
		return l == 0 ? new SimpleVector() : new SimpleVector(x / l, y / l, z / l);
	}

	public float distance(SimpleVector v) {
		return calcSub(v).length();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SimpleVector)) return false;
		SimpleVector v = (SimpleVector) o;
		return x == v.x && y == v.y && z == v.z;
	}

	@Override
	public int hashCode() {
		return (Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y)) * 31 + Float.floatToIntBits(z);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
