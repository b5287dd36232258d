/* Stand-in for jPCT-AE's Object3D: a mesh with its own rotation, scale, pivot and translation under a parent chain; draws nothing. */
package com.threed.jpct;

public class Object3D {
	public static final int TRANSPARENCY_MODE_ADD = 1;
	public static final int LIGHTING_NO_LIGHTS = 1;

	private static int nextId = 0;

	final int id;
	private String name;
	private Mesh mesh;
	private Matrix rotation = new Matrix();
	private SimpleVector translation = new SimpleVector();
	private SimpleVector pivot = null; // null: the mesh centre
	private float scale = 1;
	private Object3D parent = null;
	private boolean visible = true;
	private String texture = null;
	private Matrix textureMatrix = null;
	private int transparency = -1;
	private int transparencyMode = 0;
	private boolean culling = true;
	private boolean billboarding = false;

	public Object3D(int maxTriangles) {
		id = newId();
		name = "object" + id;
		mesh = new Mesh();
	}

	/** Shares the mesh; keeps pivot, transform, scale and attributes; no parent. */
	public Object3D(Object3D o) {
		id = newId();
		name = "object" + id;
		mesh = o.mesh;
		rotation = o.rotation.copy();
		translation = new SimpleVector(o.translation);
		pivot = o.pivot == null ? null : new SimpleVector(o.pivot);
		scale = o.scale;
		visible = o.visible;
		texture = o.texture;
		textureMatrix = o.textureMatrix;
		transparency = o.transparency;
		transparencyMode = o.transparencyMode;
		culling = o.culling;
		billboarding = o.billboarding;
	}

	private static synchronized int newId() {
		return nextId++;
	}

	public static Object3D createDummyObj() {
		return new Object3D(0);
	}

	public Object3D cloneObject() {
		return new Object3D(this);
	}

	public int addTriangle(SimpleVector v1, float u1, float w1, SimpleVector v2, float u2, float w2,
			SimpleVector v3, float u3, float w3) {
		mesh.vertices.add(new SimpleVector(v1));
		mesh.vertices.add(new SimpleVector(v2));
		mesh.vertices.add(new SimpleVector(v3));
		return mesh.vertices.size() / 3 - 1;
	}

	public Mesh getMesh() {
		return mesh;
	}

	/** The centre is the mesh's bounding-box midpoint; building puts the rotation pivot back on it. */
	public void build() {
		pivot = null;
	}

	public void compile() {
	}

	public void strip() {
	}

	public void enableLazyTransformations() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void translate(float x, float y, float z) {
		translation.set(translation.x + x, translation.y + y, translation.z + z);
	}

	public void translate(SimpleVector v) {
		translation.add(v);
	}

	public void clearTranslation() {
		translation.set(0, 0, 0);
	}

	public SimpleVector getTranslation(SimpleVector out) {
		out.set(translation);
		return out;
	}

	/** Each rotation acts about the parent's fixed axes, after the rotation already there. */
	public void rotateX(float a) {
		rotation = Matrix.mul(rotation, Matrix.rotation(0, a));
	}

	public void rotateY(float a) {
		rotation = Matrix.mul(rotation, Matrix.rotation(1, a));
	}

	public void rotateZ(float a) {
		rotation = Matrix.mul(rotation, Matrix.rotation(2, a));
	}

	public void clearRotation() {
		rotation = new Matrix();
	}

	public void setScale(float s) {
		scale = s;
	}

	public void scale(float f) {
		scale *= f;
	}

	public float getScale() {
		return scale;
	}

	public SimpleVector getRotationPivot() {
		return pivot == null ? mesh.center() : new SimpleVector(pivot);
	}

	public void setRotationPivot(SimpleVector p) {
		pivot = new SimpleVector(p);
	}

	public void addChild(Object3D child) {
		child.parent = this;
	}

	public void removeParent(Object3D p) {
		if (parent == p) parent = null;
	}

	/** A point of this object's space in world space: s*(p-pivot)*R + pivot + T, then the parent's. */
	SimpleVector toWorld(SimpleVector p) {
		SimpleVector pv = pivot == null ? mesh.center() : pivot;
		SimpleVector q = p.calcSub(pv);
		q.scalarMul(scale);
		q = rotation.apply(q);
		q.add(pv);
		q.add(translation);
		return parent == null ? q : parent.toWorld(q);
	}

	/** Rotation of this object's axes in world space, through the parent chain. */
	Matrix worldRotation() {
		return parent == null ? rotation.copy() : Matrix.mul(rotation, parent.worldRotation());
	}

	public SimpleVector getTransformedCenter() {
		return toWorld(mesh.center());
	}

	public void setVisibility(boolean mode) {
		visible = mode;
	}

	public boolean getVisibility() {
		return visible;
	}

	public void setTexture(String name) {
		texture = name;
	}

	public void setTextureMatrix(Matrix m) {
		textureMatrix = m;
	}

	public void setCulling(boolean mode) {
		culling = mode;
	}

	public void setTransparency(int t) {
		transparency = t;
	}

	public void setTransparencyMode(int mode) {
		transparencyMode = mode;
	}

	public void setBillboarding(boolean mode) {
		billboarding = mode;
	}

	public void setLighting(int mode) {
	}
}
