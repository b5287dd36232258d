/*
 * Shows an end-of-game overlay: a full-screen black rectangle that starts transparent and runs a
 * fade motion, plus the game-success animation started with the constructor's type. cycle drives
 * the animation and removes the layer from its parent once seven seconds have passed.
 */
package com.raldador.race.componements;

import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XMotionInterval;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

public class ShowGameEndLayer extends ComponentBase {
	
	
	private XAnimationSprite showEndAm;
	private int type = 0;
	public ShowGameEndLayer(int type) {
		this.type = type;
		// init reads type, so type has to be assigned before init is called.
		init();
	}
	
	private float during_time = -1;
	
	@Override
	public void init(){
		super.init();
		
		XColorRect bgColorRect = new XColorRect(
				0,
				0,
				(int)ScreenManager.sharedScreenManager().getWidth(),
				(int)ScreenManager.sharedScreenManager().getHeight(),
				Color.BLACK
		);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.0f);
		XMotionInterval mo = new XFadeTo(0.5f, 0.5f);
		bgColorRect.runMotion(mo);
		
		AnimationFile file = new AnimationFile();
		file.load("image/game_end/game_success.am");
		Bitmap[] map = new Bitmap[1];
		map[0] = XTextureCache.getInstance().getBitmap("image/game_end/game_success.png");
		showEndAm = new XAnimationSprite(
				file,
				map
		);
		showEndAm.setPos(
				ScreenManager.sharedScreenManager().getCenterX(),
				ScreenManager.sharedScreenManager().getCenterY() - 20);
		
		addChild(showEndAm);		
		during_time = 7.0f;
		showEndAm.getAnimationElement().startAnimation(type, false);
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
	}
	
	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		showEndAm.cycle(dt);
		if (during_time > 0){
			during_time -= dt;
			// Removal happens once, on the tick that crosses zero; after that during_time stays at
			// or below zero.
			if (during_time <= 0){
				this.removeFromParent();
			}
		}
	}

}
