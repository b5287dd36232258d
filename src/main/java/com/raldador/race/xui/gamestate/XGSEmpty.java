/*
 * A game state that swallows input: handleEvent reports every touch as consumed, and its action,
 * motion and animation callbacks do nothing.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.view.GameStateView;

/**
 * 用于拦击所有事件，并不做任何事。
 *
 *
 */
public class XGSEmpty extends XGSGameStateBase {

	public XGSEmpty(GameStateView gsv) {
		super(gsv);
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
		return true;	//拦接所有事件
	}
}
