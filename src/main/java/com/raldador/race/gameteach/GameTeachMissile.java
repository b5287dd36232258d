/*
 * Shows a dimmed full-screen tutorial overlay with a second item button near the left edge and a
 * mirrored, bobbing tip bubble beside it, then waits for a touch on that button. The constructor
 * stores the listener and calls init. init builds the scene and sets bTouch. handleEvent hit-tests
 * the stored button and, on a hit, fires the listener with action event 0 and removes the overlay.
 * cleanup evicts the three textures loaded in init.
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

import com.raldador.race.data.ResDefine;
import com.raldador.tools.ScreenManager;

/**
 * 游戏教程 导弹
 * */
public class GameTeachMissile extends GameTeachBase {

	private XSprite missile;

	private XActionListener listener;

	public GameTeachMissile(XActionListener listener) {
		this.listener = listener;
		init();
	}

	@Override
	public void init() {
		super.init();

		XColorRect bgColorRect = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager()
				.getWidth(), (int)ScreenManager.sharedScreenManager()
				.getHeight(), 0xff000000);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.75f);

		missile = new XSprite(ResDefine.Common.GAME_TEACH_ITEM2_BTN);
		// x is the sprite width minus 46 and y is the sprite height plus 141, so the position does
		// not depend on screen width. For example, an 80-pixel square sprite sits at (34, 221).
		missile.setPos(missile.getWidth() + 18 - 20 - 44,
				missile.getHeight() + 205 - 20 - 44);
		addChild(missile);

		XNode tips = new XNode();
		tips.init();
		tips.setPos(missile.getPosX() + 10, 165);
		addChild(tips);

		XSprite kuang = new XSprite("image/gameteach/teach_ingame_1.png");
		// The frame is mirrored horizontally, the reverse of the same frame image shown unflipped
		// in GameTeachGas.
		kuang.setScaleX(-1);
		tips.addChild(kuang);

		XSprite font = new XSprite("image/gameteach/teach_ingame_5.png");
		font.setPos(0, -10);
		tips.addChild(font);

		XSequence seq = new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(
				0.5f, 0, -10));
		XRepeatForever repeat = new XRepeatForever(seq);
		tips.runMotion(repeat);

		// Set last in init so touches are accepted as soon as the scene exists.
		bTouch = true;

	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		float px = event.getX();
		float py = event.getY();

		if (event.getID() == 0) {
			if (bTouch && event.getAction() == 0) {
				// Hit rectangle centred on the button's position, spanning its full width and
				// height.
				if (XTool.isPointInRect(px, py, missile.getPosX()
						- missile.getWidth() / 2, missile.getPosY()
						- missile.getHeight() / 2, missile.getWidth(),
						missile.getHeight())) {

					// 执行手势监听行为事件
					listener.actionPerformed(new XActionEvent(0));

					// The listener is told first, then the overlay detaches. False is returned
					// only on this dismissing hit.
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
				ResDefine.Common.GAME_TEACH_ITEM2_BTN);
		XTextureCache.getInstance().removeTexture(
				"image/gameteach/teach_ingame_1.png");
		XTextureCache.getInstance().removeTexture(
				"image/gameteach/teach_ingame_5.png");

	}

}
