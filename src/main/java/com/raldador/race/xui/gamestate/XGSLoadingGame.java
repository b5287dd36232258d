/*
 * Shows a loading screen for the race level that is about to start. init builds a LoadingLayer
 * numbered one past the stored current level, cycle advances it every frame, and setProgress
 * forwards progress values to it. Touches are passed up to the parent view.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.data.UserData;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.components.LoadingLayer;

public class XGSLoadingGame extends XGSGameStateBase {
	
	LoadingLayer loading = null;
	
	public XGSLoadingGame(GameStateView view) {
		super(view);
	}
	
	@Override
	public void init() {
		super.init();
		// A stored current level of 0 is shown as level 1.
		loading = new LoadingLayer(UserData.instance().getCurrentLevel() + 1);
		addChild(loading);
	}
	
	@Override
	public void cleanup() {
	}
	
	
	
	@Override
	public void cycle(float dt) {
		if(loading != null){
			loading.cycle(dt);
		}
	}
	
	@Override
	public void actionPerformed(XActionEvent e) {
		
	}
	
	@Override
	public void onAnimationFinish(XAnimationSprite ani) {

	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {

	}
	
	@Override
	public boolean handleEvent(XMotionEvent event) {
		if(parent!=null)
			return parent.handleEvent(event);
		return false;
	}
	
	/**
	 * This needs init to have run first, because the layer is only created there.
	 */
	public void setProgress(int v){
		loading.setProgress(v);
	}
}
