/*
 * Shows a dimmed full-screen tutorial overlay with a button near the right edge and a bobbing tip
 * bubble above it, then waits for a touch on that button. The constructor stores the listener and
 * calls init, which builds the scene. handleEvent hit-tests the stored button and, on a hit, fires
 * the listener with action event 0 and detaches the overlay. cleanup evicts the three textures
 * loaded in init from the shared texture cache.
 */
package com.raldador.race.gameteach;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMoveBy;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.tools.ScreenManager;

/**
 * 游戏教程 推屁股
 * */
public class GameTeachDrift extends GameTeachBase implements XMotionDelegate {

	/**
	 * Kept as a field so handleEvent can rebuild its hit rectangle from the button's current
	 * position and size.
	 */
	private XSprite right;

	/**
	 * Notified with action event 0 when the button is tapped, just before the overlay removes
	 * itself.
	 */
	private XActionListener listener;

	public GameTeachDrift(XActionListener listener) {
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

		right = new XSprite("image/gameteach/game_right_btn0.png");
		// Placed 201 pixels in from the right edge and offset by half its own size, because
		// positions are centres. For example, on an 854-wide screen a 100-wide sprite lands at x
		// 703.
		right.setPos(ScreenManager.sharedScreenManager().getWidth()
				+ right.getWidth() / 2 - 201, right.getHeight() / 2 + 332);
		addChild(right);

		// Empty sprite used only as a parent, so the frame and the text move together under one
		// motion.
		XSprite tips = new XSprite();
		tips.setPos(right.getPosX(), 262);
		addChild(tips);

		XSprite kuangR = new XSprite("image/gameteach/teach_ingame_1.png");
		tips.addChild(kuangR);

		XSprite fontR = new XSprite("image/gameteach/teach_ingame_7.png");
		fontR.setPos(0, -10);
		tips.addChild(fontR);

		// Drops 10 pixels over half a second and rises 10 back, so each one-second loop ends where
		// it started and the bubble never drifts.
		XSequence seq = new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(
				0.5f, 0, -10));
		XRepeatForever repeat = new XRepeatForever(seq);
		tips.runMotion(repeat);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		float px = event.getX();
		float py = event.getY();

		if (event.getID() == 0) {
			if (bTouch && event.getAction() == 0) {
				// The hit rectangle runs from half the width and height back from the position,
				// for the full size, treating the position as the sprite's centre.
				if (XTool.isPointInRect(px, py, right.getPosX()
						- right.getWidth() / 2, right.getPosY()
						- right.getHeight() / 2, right.getWidth(),
						right.getHeight())) {
					// 执行手势监听行为事件
					listener.actionPerformed(new XActionEvent(0));

					// The listener runs first, then the overlay detaches. Returning false here is
					// the only path that does not return true.
					this.removeFromParent();

					return false;
				}
			}
		}

		return true;
	}

	@Override
	public void cleanup() {
		super.cleanup();

		XTextureCache.getInstance().removeTexture(
				"image/gameteach/game_right_btn0.png");
		XTextureCache.getInstance().removeTexture(
				"image/gameteach/teach_ingame_1.png");
		XTextureCache.getInstance().removeTexture(
				"image/gameteach/teach_ingame_7.png");
	}

}
