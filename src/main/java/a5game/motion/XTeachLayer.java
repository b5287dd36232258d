/*
 * A screen-sized tinted overlay at half alpha that redraws one target button above itself and
 * passes input to that button. When the button reports status 2, or when forced teaching is off,
 * it marks the lesson finished and removes itself from its parent. Optional animations are
 * advanced and drawn centred on the button.
 */
package a5game.motion;

import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.lucidanimation.AnimationElement;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.tools.ScreenManager;

import java.util.Vector;

public class XTeachLayer extends XColorRect {

	/**
	 * 必须要检查的按钮
	 */
	private XButton teachNode = null;

	/**
	 * 是否结束当前教学
	 */
	protected boolean is_teach_finished = false;

	/**
	 * 是否强制指导
	 */
	protected boolean force_teach = true;

	/**
	 * 动画集合
	 */
	protected Vector<AnimationElement> anims = null;

	/**
	 * Uses colour 0 and has no button, so draw only paints the overlay.
	 */
	public XTeachLayer() {
		super(0, 0, (int) (ScreenManager.sharedScreenManager().getWidth()),
				(int) (ScreenManager.sharedScreenManager().getHeight()),
				0);
		setAlpha(0.5f);
	}

	public XTeachLayer(int color, XButton teachNode) {
		super(0, 0, (int) (ScreenManager.sharedScreenManager().getWidth()),
				(int) (ScreenManager.sharedScreenManager().getHeight()), color);
		this.teachNode = teachNode;
		setAlpha(0.5f);
	}

	/**
	 * To reach the button's screen origin it translates by each ancestor's posX/posY only,
	 * ignoring their scale, rotation and anchor. The button's own visit then applies its
	 * transform. The animations advance here on every draw as well as in cycle(). The two saves
	 * match the two restores.
	 */
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		// 绘制教学按钮
		if (teachNode != null) {
			canvas.save();
			XNode parentNode = teachNode.getParent();
			while (parentNode != null) {
				canvas.translate(parentNode.posX, parentNode.posY);
				parentNode = parentNode.getParent();
			}

			teachNode.visit(canvas, paint);

			canvas.save();

			// 回到左上角
			canvas.translate(teachNode.getPosX(), teachNode.getPosY());

			// 到按钮中心点
			canvas.translate(teachNode.getWidth() >> 1,
					teachNode.getHeight() >> 1);

			if (anims != null) {
				// 绘制动画
				for (AnimationElement ani : anims) {
					ani.cycle();
					ani.draw(canvas);
				}
			}
			canvas.restore();
			canvas.restore();
		}
	}

	/**
	 * 设置强制指导
	 * 
	 * @param force
	 */
	public void setForceTeach(boolean force) {
		force_teach = force;
	}

	/**
	 * 处理事件
	 * 
	 * @param event
	 */
	public void handleEvent(XMotionEvent event) {
		// If both branches run, the second removeFromParent does nothing because the parent link
		// is already null.
		if (teachNode != null && teachNode.handleEvent(event)) {
			// 按钮状态2
			if (teachNode.getStatus() == 2) {
				is_teach_finished = true;
				// 隐藏遮掩层
				this.removeFromParent();
			}
		}
		// 非强制指导跳过指导
		if (force_teach == false) {
			is_teach_finished = true;
			// 隐藏遮掩层
			this.removeFromParent();
		}
	}

	/**
	 * 是否完成教学
	 * 
	 * @return boolean
	 */
	public boolean isTeachFinished() {
		return is_teach_finished;
	}

	public void addAnim(AnimationElement anim) {
		if (anims == null) {
			anims = new Vector<AnimationElement>();
		}
		anims.add(anim);
	}

	public void cycle() {
		if (anims != null) {
			for (AnimationElement ani : anims) {
				ani.cycle();
			}
		}
	}

	/**
	 * Drops the animations after the base cleanup.
	 */
	public void cleanup() {
		super.cleanup();
		anims = null;
	}
}
