package com.raldador.race.effects;

import com.raldador.race.data.ResDefine;
import com.raldador.race.service.Utils;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

/**
 * 疾驰效果: full-screen speed lines blitted over the scene, flipping between two textures, with an
 * optional background.
 */
public class BlitEffectSpeed {
	private static final float ANIM_INTERVAL = 0.05f; 		// 动画间隔
	/** Source size of the speed textures. */
	private static final int SRC_SIZE = 256;
	private static final int TRANS = 10;

	private Texture[] lines;
	private Texture bg;

	private boolean active = false;
	private boolean showBg = false;
	private int texIndex = 0;
	private float tick = 0;

	public BlitEffectSpeed() {
		lines = new Texture[] { TextureCache3D.getTexture(ResDefine.GameModel.SPEED_LINE_1),
				TextureCache3D.getTexture(ResDefine.GameModel.SPEED_LINE_2) };
		bg = TextureCache3D.getTexture(ResDefine.GameModel.SPEED_BG);
	}

	/**
	 * Draws every texture once at transparency 0 so they get uploaded.
	 */
	public void firstLoad(FrameBuffer fb) {
		blit(fb, bg, 0);
		for (Texture t : lines) {
			blit(fb, t, 0);
		}
	}

	public void start() {
		start(false);
	}

	public void start(boolean showBg) {
		this.showBg = showBg;
		active = true;
		tick = 0;
	}

	public void stop() {
		active = false;
	}

	public void update(FrameBuffer fb, float dt) {
		if (active) {
			tick += dt;
			if (tick >= ANIM_INTERVAL) {
				tick = 0;
				texIndex = (texIndex + 1) % lines.length;
			}
			if (showBg) {
				blit(fb, bg, TRANS);
			}
			blit(fb, lines[texIndex], TRANS);
		}
	}

	private void blit(FrameBuffer fb, Texture tex, int trans) {
		fb.blit(tex, 0, 0, 0, 0, SRC_SIZE, SRC_SIZE, Utils.getScreenWidth(), Utils.getScreenHeight(),
				trans, true);
	}
}
