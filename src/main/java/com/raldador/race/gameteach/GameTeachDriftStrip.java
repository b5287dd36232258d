/*
 * Shows a dimmed full-screen overlay with a tip image that slides to the screen centre while
 * fading in, then waits for a touch inside a fixed rectangle. init builds the scene and runs a
 * one-second delay on the overlay with this object as its delegate. handleEvent fires the listener
 * with action event 0 and detaches the overlay on a hit. cleanup evicts the tip texture.
 */
package com.raldador.race.gameteach;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMoveTo;
import a5game.motion.XSprite;

import com.raldador.tools.ScreenManager;

/**
 * 扭屁股tips
 * */
public class GameTeachDriftStrip extends GameTeachBase implements
		XMotionDelegate {

	private XActionListener listener;

	public GameTeachDriftStrip(XActionListener listener) {
		this.listener = listener;
		init();
	}

	@Override
	public void init() {
		super.init();

		float w = ScreenManager.sharedScreenManager().getWidth();
		float h = ScreenManager.sharedScreenManager().getHeight();

		XColorRect bgColorRect = new XColorRect(0, 0, (int) w, (int) h,
				0xff000000);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.75f);

		XSprite tips = new XSprite("image/gameteach/teach_ingame_11.png");
		// Starts invisible and 100 pixels above its final spot. The move and fade below each take
		// half a second to bring it to the centre at full opacity.
		tips.setAlpha(0);
		tips.setPos(w / 2, h / 2 - 100);
		addChild(tips);

		XMoveTo move = new XMoveTo(0.5f, w / 2, h / 2);
		XFadeTo fade = new XFadeTo(0.5f, 1);

		tips.runMotion(move);

		tips.runMotion(fade);

		// 执行延时
		Dely = new XDelayTime(1.0f);
		// Dely is an inherited field. This object is set as the delegate of the one-second delay
		// that runs on the overlay itself.
		Dely.setDelegate(this);
		this.runMotion(Dely);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		if (event.getID() == 0) {
			float px = event.getX();
			float py = event.getY();

			if (bTouch && event.getAction() == 1) {
				// Fixed rectangle from x 680 to 750 and y 49 to 99, tied to no sprite. Only action
				// code 1 is checked here.
				if (XTool.isPointInRect(px, py, 680, 49, 70, 50)) {
					// 执行手势监听行为事件
					listener.actionPerformed(new XActionEvent(0));

					this.removeFromParent();
				}
			}
		}

		// Returns true for every event, including the one that dismisses the overlay.
		return true;
	}

	@Override
	public void cleanup() {
		super.cleanup();

		XTextureCache.getInstance().removeTexture(
				"image/gameteach/teach_ingame_11.png");
	}

}
