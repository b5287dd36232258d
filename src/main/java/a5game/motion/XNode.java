/*
 * A scene-graph node that keeps a local position, anchor, scale, rotation, optional clip rectangle
 * and optional colour filter, plus a child list sorted by zOrder. visit() applies the node's
 * transform to the canvas, draws the children with negative zOrder, then the node itself, then the
 * remaining children, and afterwards restores the canvas and the paint filter. The position and
 * scale setters push cached world values (toWorldPos*, toWorldScale*) down through the subtree,
 * and setParent recomputes them. onEnter/onExit pass the running state down the tree. Motions are
 * delegated to the shared XMotionManager with this node as the target.
 */
package a5game.motion;

import a5game.common.XPoint;
import a5game.common.XTool;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Iterator;
import java.util.Vector;

public class XNode implements XMotionNode{
	/**
	 * Starts true, so adding a child to a node that has never had onEnter called still calls the
	 * child's onEnter.
	 */
	protected boolean isRunning = true;

	protected float alpha = 1;

	protected int zOrder;

	protected XNode parent;

	protected int height;

	protected int width;

	protected Vector<XNode> children;

	/**
	 * Set by addChild and cleared when the list empties; visit, getChild and setToWorldPos* test
	 * this flag instead of the vector.
	 */
	protected boolean bHasChild;

	protected boolean visible;

	protected Matrix inverse;

	protected float anchorPointX;

	protected float anchorPointY;

	protected float posX;

	protected float posY;

	/**
	 * Sum of posX along the parent chain; rotation, scale and anchor are not included.
	 */
	protected float toWorldPosX;

	protected float toWorldPosY;

	protected float scaleX;

	protected float scaleY;

	/**
	 * Product of scaleX along the parent chain, e.g. parent 2 and own 0.5 give 1.
	 */
	protected float toWorldScaleX;

	protected float toWorldScaleY;

	protected float rotation;

	protected boolean isRelativeAnchorPoint;

	protected boolean isTransformDirty;

	protected boolean isInverseDirty;

	protected int tag;

	// 裁剪窗口
	protected Rect clipRect;

	protected Matrix transform;

	/**
	 * 0 clears the filter. Any other value builds a LightingColorFilter whose multiply of -1 (all
	 * bits set) keeps every channel and whose add term is _color.
	 */
	public void setColor(int _color) {
		if (_color == 0)
			color = null;
		else
			color = new LightingColorFilter(-1, _color);
	}

	LightingColorFilter color = null;

	/**
	 * Must run before use: children stays null and the scales stay 0 until this sets them.
	 */
	public void init() {
		anchorPointX = 0.5f;
		anchorPointY = 0.5f;

		posX = 0;
		posY = 0;
		toWorldPosX = 0;
		toWorldPosY = 0;

		scaleX = 1;
		scaleY = 1;
		toWorldScaleX = 1;
		toWorldScaleY = 1;

		height = 0;
		width = 0;

		isRelativeAnchorPoint = true;

		isTransformDirty = true;

		isInverseDirty = true;

		visible = true;

		children = new Vector<XNode>();

		bHasChild = false;
	}

	public void onEnter() {
		// 运行所有子节点事件
		for (XNode child : children) {
			child.onEnter();
		}
		isRunning = true;
	}

	public void onExit() {
		// 结束所有子节点
		for (XNode child : children) {
			child.onExit();
		}
		isRunning = false;
	}

	public void cleanup() {
		stopAllMotions();
		setParent(null);
		for (XNode child : children) {
			child.cleanup();
		}
	}

	/**
	 * Depends on children being sorted ascending by zOrder. With children at z -2, -1, 0, 3, it
	 * draws -2, -1, then itself, then 0, then 3.
	 */
	public void visit(Canvas canvas, Paint paint) {
		if (!visible) {
			return;
		}

		// Paired with the restore below, so this node's translation, clip, rotation and scale do
		// not leak to its siblings.
		canvas.save();

		transform(canvas);

		// 设置颜色属性
		ColorFilter prevFilter = paint.getColorFilter();
		if (color != null)
			paint.setColorFilter(color);

		if (bHasChild) {

			int i = 0;

			// 访问zOrder小于0的子节点
			for (; i < children.size(); i++) {
				XNode child = (XNode) children.elementAt(i);
				if (child.zOrder >= 0) {
					break;
				}
				child.visit(canvas, paint);
			}

			// 绘制本身
			this.draw(canvas, paint);

			// 访问zOrder大于等于0的子节点
			for (; i < children.size(); i++) {
				XNode child = (XNode) children.elementAt(i);
				child.visit(canvas, paint);
			}

		} else {
			// 绘制本身
			this.draw(canvas, paint);
		}

		canvas.restore();

		// The paint is shared by the whole traversal, so the filter is restored to the one in
		// effect before this subtree once it is done.
		if (color != null)
			paint.setColorFilter(prevFilter);
	}

	/**
	 * The base draw only offsets for mirroring. With scaleX -1, anchorX 0 and width 100, the
	 * factor -(0-0.5)*2 is 1, so it translates by -1*1*100 = -100.
	 */
	public void draw(Canvas canvas, Paint paint) {
		if (scaleX < 0) {
			canvas.translate(scaleX
					* (-(anchorPointX - 0.5f) * 2) * getWidth(), 0);
		}
		if (scaleY < 0) {
			canvas.translate(0, scaleY
					* (-(anchorPointY - 0.5f) * 2) * getHeight());
		}
	}

	/**
	 * Order is translate, clip, rotate, scale, so the clip rectangle sits in translated but
	 * unrotated, unscaled space. The anchor point is not applied here, and each step is skipped
	 * when XTool.isEqual matches the identity value.
	 */
	protected void transform(Canvas canvas) {

			if (!XTool.isEqual(posX, 0) || !XTool.isEqual(posY, 0)) {
				canvas.translate(posX, posY);
			}

		if (clipRect != null) {
			canvas.clipRect(clipRect);
		}

		if (!XTool.isEqual(rotation, 0)) {
			canvas.rotate(rotation);
		}

			if (!XTool.isEqual(scaleX, 1) || !XTool.isEqual(scaleY, 1)) {
				canvas.scale(scaleX, scaleY);
			}

	}

	public void addChild(XNode child) {
		addChild(child, 0, child.tag);
	}

	public void addChild(XNode child, int z) {
		addChild(child, z, child.tag);
	}

	/**
	 * Returns silently without adding if init has not created the list.
	 */
	public void addChild(XNode child, int z, int tag) {

		if (children == null) {
			return;
		}

		insertChild(child, z);

		bHasChild = true;

		child.setTag(tag);

		child.setParent(this);

		if (this.isRunning) {
			child.onEnter();
		}
	}

	/**
	 * Keeps the list sorted, and children with equal z stay in insertion order. For z 0,2,5,
	 * inserting 2 puts it before the 5, giving 0,2,2,5. A z at or above the last element is
	 * appended directly.
	 */
	private void insertChild(XNode child, int z) {

		if (children.size() > 0) {
			// 最后一个子节点
			XNode last = children.lastElement();
			// zOrder相等或者大于的时候在末尾加入
			if ((last == null) || (last.zOrder <= z)) {
				// 在末尾插入
				children.addElement(child);
			} else {
				XNode t;
				for (int i = 0; i < children.size(); i++) {
					t = children.elementAt(i);
					if (t.zOrder > z) {
						// 在某个位置插入
						children.insertElementAt(child, i);
						break;
					}
				}
			}
		} else {
			// 在末尾插入
			children.addElement(child);
		}
		child.setzOrder(z);
	}

	/**
	 * Vector.elementAt throws if there are no children.
	 */
	public void removeFirstChild() {
		XNode first = children.elementAt(0);
		removeChild(first, true);
	}

	public void removeChild(XNode child) {
		removeChild(child, true);
	}

	/**
	 * A null child, or one not in this list, is ignored.
	 */
	public void removeChild(XNode child, boolean bCleanup) {
		// 如果子节点为空或者子节点不在这个容器之内的时候直接返回
		if (child == null || (!children.contains(child))) {
			return;
		}
		detachChild(child, bCleanup);
	}

	public void removeAllChild() {
		removeAllChild(true);
	}

	/**
	 * Removes through the iterator so the vector can change during the loop. Each child gets
	 * onExit if this node is running, then an optional cleanup, then its parent is cleared.
	 */
	public void removeAllChild(boolean bCleanup) {
		for (Iterator<XNode> it = children.iterator(); it.hasNext();) {
			XNode ch = (XNode) it.next();

			// 暂停层的动作
			if (isRunning)
				ch.onExit();

			if (bCleanup)
				ch.cleanup();

			// 设置父节为空
			ch.setParent(null);

			// 去掉儿子
			it.remove();
		}
		bHasChild = false;
	}

	/**
	 * setParent(null) makes the child recompute its world values as a root.
	 */
	private void detachChild(XNode child, boolean bCleanup) {
		// 暂停层的动作
		if (isRunning)
			child.onExit();

		if (bCleanup)
			child.cleanup();

		// 设置父节为空
		child.setParent(null);

		// 去掉儿子
		children.removeElement(child);

		if (children.size() == 0)
			bHasChild = false;
	}

	public void removeFromParent() {
		removeFromParent(true);
	}

	/**
	 * Does nothing when there is no parent.
	 */
	public void removeFromParent(boolean bCleanup) {
		if (parent != null) {
			parent.removeChild(this, bCleanup);
		}
	}

	/**
	 * 运行动画
	 * 
	 * @param action
	 */
	public XMotion runMotion(XMotion action) {
		// Exceptions from the manager are printed and swallowed, and the action is returned either
		// way.
		try {
			XMotionManager.sharedActionManager().addMotion(action, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return action;
	}

	/**
	 * 停止所有的动画
	 */
	public void stopAllMotions() {
		XMotionManager.sharedActionManager().removeAllMotionsWithTarget(this);
	}

	/**
	 * 停止一个动画
	 * 
	 * @param action
	 */

	public void stopMotion(XMotion action) {
		XMotionManager.sharedActionManager().removeMotion(action);
	}

	/**
	 * 停止一个动画
	 * 
	 * @param tag
	 */

	public void stopMotion(int tag) {
		XMotionManager.sharedActionManager().removeMotion(tag, this);
	}

	public XMotion getMotion(int tag) {
		return XMotionManager.sharedActionManager().getMotion(tag, this);
	}

	/**
	 * setContentSize accepts negative sizes, so callers always get the magnitude.
	 */
	public int getWidth() {
		return Math.abs(width);
	}

	public int getHeight() {
		return Math.abs(height);
	}

	public int getzOrder() {
		return zOrder;
	}

	public void setzOrder(int zOrder) {
		this.zOrder = zOrder;
	}

	public boolean isRelativeAnchorPoint() {
		return isRelativeAnchorPoint;
	}

	public void setRelativeAnchorPoint(boolean isRelativeAnchorPoint) {
		this.isRelativeAnchorPoint = isRelativeAnchorPoint;
		this.isInverseDirty = true;
		this.isTransformDirty = true;
	}

	/**
	 * 设置锚点
	 * 
	 * @param x
	 *            锚点X坐标
	 * @param y
	 *            锚点Y坐标
	 */
	public void setAnchorPoint(float x, float y) {

		setAnchorPointX(x);
		setAnchorPointY(y);
	}

	/**
	 * 获取锚点在X轴上
	 */
	public float getAnchorPointX() {
		return anchorPointX;
	}

	public void setAnchorPointX(float anchorPointX) {
		if (this.anchorPointX != anchorPointX) {
			this.anchorPointX = anchorPointX;
			this.isInverseDirty = true;
			this.isTransformDirty = true;
		}

	}

	/**
	 * 获取锚点在Y轴上
	 */
	public float getAnchorPointY() {
		return anchorPointY;
	}

	public void setAnchorPointY(float anchorPointY) {

		if (this.anchorPointY != anchorPointY) {
			this.anchorPointY = anchorPointY;
			this.isInverseDirty = true;
			this.isTransformDirty = true;
		}
	}

	/**
	 * Returns the first child with the tag in zOrder order, or null.
	 */
	public XNode getChild(int tag) {
		if (bHasChild) {
			for (XNode child : children) {
				if (child.tag == tag)
					return child;
			}
		}
		return null;
	}

	public Vector<XNode> getChildren() {
		return children;
	}

	/**
	 * Replaces the list as given; parent links, bHasChild and zOrder ordering are not updated.
	 */
	public void setChildren(Vector<XNode> children) {
		this.children = children;
	}

	public XNode getParent() {
		return parent;
	}

	/**
	 * Recomputes world position and scale from the new parent; these also recurse into the
	 * children.
	 */
	public void setParent(XNode parent) {
		this.parent = parent;

		this.setToWorldPosX();
		this.setToWorldPosY();
		this.setToWorldScaleX();
		this.setToWorldScaleY();
	}

	public void setClipRect(Rect rect) {
		this.clipRect = rect;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;

	}

	public void setPos(float x, float y) {
		setPosX(x);
		setPosY(y);
	}

	public float getPosX() {
		return posX;
	}

	/**
	 * Only an actual change propagates world values to the subtree.
	 */
	public void setPosX(float posX) {
		if (this.posX != posX) {
			this.posX = posX;

			this.setToWorldPosX();
			this.isInverseDirty = true;
			this.isTransformDirty = true;
		}
	}

	/**
	 * For a parent at 100 and posX 20, toWorldPosX becomes 120, and each child is then updated
	 * from that.
	 */
	public void setToWorldPosX() {
		if (parent != null)
			toWorldPosX = parent.toWorldPosX + posX;
		else
			toWorldPosX = posX;

		if (bHasChild) {
			for (XNode child : children) {
				child.setToWorldPosX();
			}
		}
		this.isInverseDirty = true;
		this.isTransformDirty = true;
	}

	public float getToWorldPosX() {
		return toWorldPosX;
	}

	public float getPosY() {
		return posY;
	}

	public void setPosY(float posY) {
		if (this.posY != posY) {
			this.posY = posY;

			this.setToWorldPosY();

			this.isInverseDirty = true;
			this.isTransformDirty = true;
		}
	}

	public void setToWorldPosY() {
		if (parent != null)
			toWorldPosY = parent.toWorldPosY + posY;
		else
			toWorldPosY = posY;

		if (bHasChild) {
			for (XNode child : children) {
				child.setToWorldPosY();
			}
		}

		this.isInverseDirty = true;
		this.isTransformDirty = true;
	}

	public float getToWorldPosY() {
		return toWorldPosY;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setScale(float scale) {
		setScaleX(scale);
		setScaleY(scale);
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		if (this.scaleX != scaleX) {

			this.scaleX = scaleX;

			this.setToWorldScaleX();
			this.isInverseDirty = true;
			this.isTransformDirty = true;
		}
	}

	/**
	 * Unlike the position version, this loops over children without checking bHasChild.
	 */
	public void setToWorldScaleX() {
		if (parent != null) {
			toWorldScaleX = parent.toWorldScaleX * scaleX;
		} else {
			toWorldScaleX = scaleX;
		}

		for (XNode child : children) {
			child.setToWorldScaleX();
		}

		this.isInverseDirty = true;
		this.isTransformDirty = true;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		if (this.scaleY != scaleY) {

			this.scaleY = scaleY;

			this.setToWorldScaleY();
			this.isInverseDirty = true;
			this.isTransformDirty = true;
		}
	}

	public void setToWorldScaleY() {
		if (parent != null) {
			toWorldScaleY = parent.toWorldScaleY * scaleY;
		} else {
			toWorldScaleY = scaleY;
		}

		for (XNode child : children) {
			child.setToWorldScaleY();
		}

		this.isInverseDirty = true;
		this.isTransformDirty = true;
	}

	/**
	 * Canvas.rotate takes degrees. Rotation is not folded into any world value.
	 */
	public void setRotation(float rotation) {
		if (this.rotation != rotation) {
			this.rotation = rotation;
			this.isInverseDirty = true;
			this.isTransformDirty = true;
		}
	}

	public float getRotation() {
		return rotation;
	}

	public float getAlpha() {
		return alpha;
	}

	/**
	 * Children receive the same value, not a product with their own alpha.
	 */
	public void setAlpha(float alpha) {
		this.alpha = alpha;
		for (XNode child : children) {
			child.setAlpha(alpha);
		}
	}

	/**
	 * Allocates a new point each call, unlike getWorldPosition.
	 */
	public XPoint getPosition() {
		return new XPoint(posX, posY);
	}

	public void setContentSize(int _width, int _height) {
		this.width = _width;
		this.height = _height;
	}

	/**
	 * 世界坐标
	 */
	protected XPoint world_position = new XPoint();

	/**
	 * 获取世界坐标
	 * 
	 * @return XPoint
	 */
	public XPoint getWorldPosition() {
		// Returns the shared world_position instance, overwritten on each call. For each ancestor
		// it adds posX plus an anchor offset; parent rotation and scale are ignored. Example: a
		// node at posX 10, width 40, anchor 0, scale 1 adds 10+40, and a parent at 100 with anchor
		// 0.5 adds 100, giving 150.
		XNode tmp = this;
		world_position.set(0, 0);
		while (tmp != null) {
			float tmpx = -(tmp.anchorPointX - 0.5f) * 2 * tmp.getWidth()
					* tmp.getScaleX();
			float tmpy = -(tmp.anchorPointY - 0.5f) * 2 * tmp.getHeight()
					* tmp.getScaleY();
			world_position.x += tmp.getPosX() + tmpx;
			world_position.y += tmp.getPosY() + tmpy;

			tmp = tmp.getParent();
		}

		return world_position;
	}

}
