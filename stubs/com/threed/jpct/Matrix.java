/* Stand-in for jPCT-AE's Matrix: 4x4 floats for row vectors (p' = p * M, translation in row 3). */
package com.threed.jpct;

public class Matrix {
	final float[][] m = new float[4][4];

	public Matrix() {
		for (int i = 0; i < 4; i++) m[i][i] = 1;
	}

	public void set(int row, int col, float v) {
		m[row][col] = v;
	}

	public void setRow(int row, float a, float b, float c, float d) {
		m[row][0] = a;
		m[row][1] = b;
		m[row][2] = c;
		m[row][3] = d;
	}

	public void translate(float x, float y, float z) {
		m[3][0] += x;
		m[3][1] += y;
		m[3][2] += z;
	}

	Matrix copy() {
		Matrix r = new Matrix();
		for (int i = 0; i < 4; i++) System.arraycopy(m[i], 0, r.m[i], 0, 4);
		return r;
	}

	/** a * b: a point goes through a first, then through b. */
	static Matrix mul(Matrix a, Matrix b) {
		Matrix r = new Matrix();
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++) {
				float s = 0;
				for (int k = 0; k < 4; k++) s += a.m[i][k] * b.m[k][j];
				r.m[i][j] = s;
			}
		return r;
	}

	/** Rotation by angle (radians) about axis 0 (x), 1 (y) or 2 (z). */
	static Matrix rotation(int axis, float angle) {
		Matrix r = new Matrix();
		int i = (axis + 1) % 3, j = (axis + 2) % 3;
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
		r.m[i][i] = c;
		r.m[j][i] = -s;
		r.m[i][j] = s;
		r.m[j][j] = c;
		return r;
	}

	/** p * M, including the translation in row 3. */
	SimpleVector apply(SimpleVector p) {
		return new SimpleVector(p.x * m[0][0] + p.y * m[1][0] + p.z * m[2][0] + m[3][0],
				p.x * m[0][1] + p.y * m[1][1] + p.z * m[2][1] + m[3][1],
				p.x * m[0][2] + p.y * m[1][2] + p.z * m[2][2] + m[3][2]);
	}

	SimpleVector row(int i) {
		return new SimpleVector(m[i][0], m[i][1], m[i][2]);
	}

	void setRow(int i, SimpleVector v) {
		setRow(i, v.x, v.y, v.z, m[i][3]);
	}
}
