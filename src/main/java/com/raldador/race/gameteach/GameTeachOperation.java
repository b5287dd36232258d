/*
 * Shows a dimmed full-screen tutorial overlay with a left and a right button, each with its own
 * bobbing tip bubble, and waits for a touch on either one. The constructor stores the listener and
 * calls init, which builds both buttons and their tips. handleEvent hit-tests both stored buttons
 * and, on a hit on either, fires the listener with action event 0 and detaches the overlay.
 * cleanup evicts the five distinct textures loaded in init.
 */
package com.raldador.race.gameteach;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.tools.ScreenManager;

/**
 * 游戏教程 左右旋转
 * */
public class GameTeachOperation extends GameTeachBase {
	/**
	 * Left button, kept so handleEvent can rebuild its hit rectangle.
	 */
	private XSprite left;

	/**
	 * Right button, kept for the same hit test as the left one.
	 */
	private XSprite right;

	/**
	 * Notified once with action event 0 when either button is tapped.
	 */
	private XActionListener listener;

	public GameTeachOperation(XActionListener listener) {
		this.listener = listener;
		init();
	}

	@Override
	public void init() {
		super.init();

		XColorRect bgColorRect = new XColorRect(0, 0, (int) ScreenManager
				.sharedScreenManager().getWidth(), (int) ScreenManager
				.sharedScreenManager().getHeight(), 0xff000000);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.75f);

		left = new XSprite("image/gameteach/game_left_btn0.png");
		// The left button's left edge is 4 pixels from the screen edge. Both buttons are offset by
		// half their size so their top edges sit at y 332.
		left.setPos(left.getWidth() / 2 + 4, left.getHeight() / 2 + 332);
		addChild(left);

		right = new XSprite("image/gameteach/game_right_btn0.png");
		// Placed 201 pixels in from the right edge. For example, on an 854-wide screen a 100-wide
		// sprite is centred at x 703.
		right.setPos(ScreenManager.sharedScreenManager().getWidth()
				+ right.getWidth() / 2 - 201, right.getHeight() / 2 + 332);
		addChild(right);

		// Each tip node sits above its button at y 262. The left frame is mirrored so the two
		// frames face opposite ways.
		XNode lefttips = new XNode();
		lefttips.init();
		lefttips.setPos(left.getPosX(), 262);
		addChild(lefttips);
		XSprite kuangL = new XSprite("image/gameteach/teach_ingame_1.png");
		kuangL.setScaleX(-1);
		lefttips.addChild(kuangL);

		XSprite fontL = new XSprite("image/gameteach/teach_ingame_9.png");
		fontL.setPos(0, -10);
		lefttips.addChild(fontL);

		XNode righttips = new XNode();
		righttips.init();
		righttips.setPos(right.getPosX(), 262);
		addChild(righttips);

		XSprite kuangR = new XSprite("image/gameteach/teach_ingame_1.png");
		righttips.addChild(kuangR);

		XSprite fontR = new XSprite("image/gameteach/teach_ingame_8.png");
		fontR.setPos(0, -10);
		righttips.addChild(fontR);

		XSequence seq = new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(
				0.5f, 0, -10));
		XRepeatForever repeat = new XRepeatForever(seq);
		lefttips.runMotion(repeat);

		// The right node gets its own sequence and repeat instances rather than reusing the left
		// node's.
		XSequence seq1 = new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(
				0.5f, 0, -10));
		XRepeatForever repeat1 = new XRepeatForever(seq1);
		righttips.runMotion(repeat1);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		float px = event.getX();
		float py = event.getY();

		if (event.getID() == 0) {
			if (bTouch && event.getAction() == 0) {
				// A tap inside either rectangle counts. Both rectangles treat the sprite position
				// as the centre.
				if (XTool
						.isPointInRect(px, py, left.getPosX()
								- left.getWidth() / 2, left.getPosY()
								- left.getHeight() / 2, left.getWidth(), left
								.getHeight())
						|| XTool.isPointInRect(px, py,
								right.getPosX() - right.getWidth() / 2,
								right.getPosY() - right.getHeight() / 2,
								right.getWidth(), right.getHeight())) {

					// 执行手势监听行为事件
					listener.actionPerformed(new XActionEvent(0));

					// The listener is notified before the overlay detaches. False is returned only
					// on this dismissing hit, and true otherwise.
					this.removeFromParent();

					return false;
				}
			}
		}

		return true;
	}

	@Override
	public void cleanup() {
		// The shared frame image is evicted once, even though both tips use it, along with the two
		// buttons and both texts.
		super.cleanup();

		XTextureCache.getInstance().removeTexture(
				"image/gameteach/game_left_btn0.png");
		XTextureCache.getInstance().removeTexture(
				"image/gameteach/game_right_btn0.png");
		XTextureCache.getInstance().removeTexture(
				"image/gameteach/teach_ingame_1.png");
		XTextureCache.getInstance().removeTexture(
				"image/gameteach/teach_ingame_8.png");
		XTextureCache.getInstance().removeTexture(
				"image/gameteach/teach_ingame_9.png");
	}

}
