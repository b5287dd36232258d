/*
 * Shows three star slots on a rising diagonal, each slot 76 px further right and 8 px higher. Each
 * slot has a static background sprite and an animated star on top. setStars resets a one-second
 * delay and starts the first i_star animations. cycle counts the delay down and only then drives
 * the star animations.
 */
package com.raldador.race.xui.components;

import a5game.motion.XAnimationSprite;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;

public class SummaryStars extends XNode {

	XAnimationSprite[] stars = new XAnimationSprite[3];

	float time = 1.0f;

	public SummaryStars() {
		super();
		init();
	}

	public void init() {
		super.init();
		for (int i = 0; i < 3; i++) {
			XSprite star = new XSprite(ResDefine.SummaryView.SUMMARY_XING2_BG);
			// The background sits at (-3, +3) from its star; for i = 2 that is star (152, -16) and
			// background (149, -13).
			star.setPos(i * 76 - 3, -i * 8 + 3);
			addChild(star);
		}

		for (int i = 0; i < stars.length; i++) {
			stars[i] = new XAnimationSprite(ResDefine.SummaryView.PAIDAXINGAM,
					new String[] { ResDefine.SummaryView.PAIDAXING,
							ResDefine.SummaryView.SUMMARY_XING2_BG });
			stars[i].setPos(i * 76, -i * 8);
			addChild(stars[i]);
		}
	}

	public void cycle(float dt) {
		if (time > 0.0f)
			this.time -= dt;
		else {
			if (stars != null)
				for (int i = 0; i < stars.length; i++) {
					stars[i].cycle(dt);
				}
		}
	}

	public void setStars(int i_star) {
		this.time = 1.0f;
		// i_star indexes the three-element array directly, so it must be between 0 and 3.
		for (int i = 0; i < i_star; i++) {
			stars[i].getAnimationElement().startAnimation(0, false);
		}
	}
}
