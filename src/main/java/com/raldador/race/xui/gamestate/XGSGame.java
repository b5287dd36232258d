/*
 * The in-race state adds little to the base. Its constructor always starts music_game_2 as
 * background music. handleEvent ignores input until the parent view has loaded, then offers each
 * event to components before the parent view. cycle updates only components.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.GameStateView;

public class XGSGame extends XGSGameStateBase {

	public XGSGame(GameStateView gsv) {
		super(gsv);
		SoundManager manager = SoundManager.instance();
		if (Utils.randomInRange(0, 2) == 0) {
		}
		manager.playBackgroundMusic("bgm/music_game_2.ogg");
	}

	@Override
	public void cleanup() {
		// 回收资源
		super.cleanup();
	}

	@Override
	public void actionPerformed(XActionEvent e) {
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
	}

	@Override
	public void onAnimationFinish(XAnimationSprite anim) {
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {

		// Returning false before loading finishes means neither components nor the view see the
		// event.
		if (!parent.isCompleteLoaded()) {
			return false;
		}
		if (super.handleEvent(event)) {
			return true;
		}
		if (parent != null && parent.handleEvent(event)) {
			return true;
		}
		return false;
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
	}
}
