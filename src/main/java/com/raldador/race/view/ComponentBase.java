/*
 * A scene-graph node that keeps a reference to the game state that owns it. It gives subclasses
 * event and per-frame hooks that do nothing, and it unhooks itself from that game state when it is
 * detached or cleaned up.
 */
package com.raldador.race.view;

import a5game.common.XMotionEvent;
import a5game.motion.XNode;

import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tools.Debug;

public class ComponentBase extends XNode {
	XGSGameStateBase xgs = null;

	public ComponentBase(XGSGameStateBase a_xgs) {
		super();
		setXGS(a_xgs);
	}

	public ComponentBase() {
		this(null);
	}

	public void setXGS(XGSGameStateBase a_xgs) {
		xgs = a_xgs;
	}

	public XGSGameStateBase getXGS() {
		return xgs;
	}

	public boolean handleEvent(XMotionEvent event) {
		return false;
	}

	public void cycle(float dt) {

	}

	@Override
	public void cleanup() {
		super.cleanup();
		xgs = null;
	}

	@Override
	public void removeFromParent() {
		// The owning game state drops this child before the node-level detach runs. With no game
		// state set, only the node is detached.
		if (xgs != null)
			xgs.removeChild(this);
		super.removeFromParent();
	}
	
	@Override
	protected void finalize() throws Throwable {
		Debug.loge("race_cycle", "component " + this + " cycled");
		super.finalize();
	}
}
