/*
 * Darkens the screen around an unmirrored highlight image near the top right and shows a bobbing
 * tip below it. Three black rectangles at 0.75 alpha cover the areas left of, below and right of
 * the highlight, leaving it undimmed. Any event with id 0 and action code 1 while bTouch is set,
 * wherever it lands, fires the listener with action event 0 and removes the overlay. cleanup
 * evicts the frame and text textures.
 */
package com.raldador.race.gameteach;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XMoveBy;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.tools.ScreenManager;

/**
 * 新手教程打掉模型
 * */
public class GameTeachModelKnockOut extends GameTeachBase {

	private XActionListener listener;

	public GameTeachModelKnockOut(XActionListener listener) {
		this.listener = listener;
		init();
	}

	@Override
	public void init() {
		super.init();

		XSprite kou = new XSprite("image/gameteach/teach_ingame_17.png");
		// Centred at x 696 with its top edge at y 0. Unlike GameTeachModelDestroy, the image is
		// not mirrored.
		kou.setPos(696, kou.getHeight() / 2);
		addChild(kou);

		// 左边
		XColorRect bgColorRect = new XColorRect(0, 0, (int) (kou.getPosX() - kou
				.getWidth() / 2), (int) ScreenManager.sharedScreenManager()
				.getHeight(), 0xff000000);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.75f);

		// 下方
		XColorRect bgColorRect1 = new XColorRect((int) (kou.getPosX() - kou
				.getWidth() / 2), (int) (kou.getPosY() + kou.getHeight() / 2),
				kou.getWidth(), 480 - kou.getHeight(), 0xff000000);
		addChild(bgColorRect1);
		bgColorRect1.setAlpha(0.75f);

		// 右边
		XColorRect bgColorRect2 = new XColorRect((int) (kou.getPosX() + kou
				.getWidth() / 2), 0,
				854 - (int) (kou.getPosX() - kou.getWidth() / 2)
						- kou.getHeight(), (int) ScreenManager
						.sharedScreenManager().getHeight(), 0xff000000);
		addChild(bgColorRect2);
		bgColorRect2.setAlpha(0.75f);

		XSprite tips = new XSprite();
		tips.setPos(689, 143);
		addChild(tips);

		XSprite kuang = new XSprite("image/gameteach/teach_ingame_2.png");
		tips.addChild(kuang);

		XSprite font = new XSprite("image/gameteach/teach_ingame_3.png");
		font.setPos(0, 10);
		// The text is a child of the frame rather than of tips, so it still follows the bob motion
		// through the frame.
		kuang.addChild(font);

		XSequence seq = new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(
				0.5f, 0, -10));
		XRepeatForever repeat = new XRepeatForever(seq);
		tips.runMotion(repeat);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {

		if (event.getID() == 0) {
			// No position check: any touch with action code 1 dismisses the overlay.
			if (bTouch && event.getAction() == 1) {
				// 执行手势监听行为事件
				listener.actionPerformed(new XActionEvent(0));

				this.removeFromParent();
			}
		}

		return true;
	}

	@Override
	public void cleanup() {
		super.cleanup();

		XTextureCache.getInstance().removeTexture(
				"image/gameteach/teach_ingame_2.png");
		XTextureCache.getInstance().removeTexture(
				"image/gameteach/teach_ingame_3.png");

	}
}
