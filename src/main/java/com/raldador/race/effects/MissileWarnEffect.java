/*
 * Shows a pulsing warning image as a 2D blit, either raised or at the screen centre depending on
 * the argument to start, until stop is called. While update is called each frame, the transparency
 * steps through a four-value table every 0.05 seconds.
 */
package com.raldador.race.effects;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.G;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.Utils;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

/**
 * 导弹路障警告
 *
 */
public class MissileWarnEffect {
	BlitData blit1;// 素材区域
	
	private Texture tex;
	
	private boolean active = false;
	
	private int texIndex = 0;
	/**
	 * trans is indexed by texIndex % 4, so the pulse repeats every four steps.
	 */
	private int[] trans = {75,150,250,150};
	
	private float tick = 0;
	private static final float ANIM_INTERVAL = 0.05f; 		// 动画间隔
	
	int srcWidth;// 素材区域宽度
	int srcHeight;// 素材区域高度
	int dstWidth;// 目标区域宽度
	int dstHeight;// 目标区域高度
	
	/**
	 * The screen size and ratios are kept so that start can recompute the position later.
	 */
	float ratioW = 1.0f;
	float ratioH = 1.0f;
	
	int w = 0;
	int h = 0;
	
	public MissileWarnEffect() {
		addTextures();
	}
	
	/**
	 * 添加动画需要的贴图
	 */
	private void addTextures() {
		w = (int)ScreenManager.sharedScreenManager().getWidth();
		h = (int)ScreenManager.sharedScreenManager().getHeight();
		
		ratioW = (float) Utils.getScreenWidth() / G.DEFAULT_SCREEN_WIDTH;
		ratioH = (float) Utils.getScreenHeight() / G.DEFAULT_SCREEN_HEIGHT;
		
		// This starting position is the same one that start(false) sets.
		int posX = (int)(((w >> 1) -50) * ratioW);
		int posY = (int)((h >> 1) * ratioH);
		
		blit1 = BlitDataCache.get("jingshi.png").setPos(posX, posY);
		
		// The 1.0 factor keeps the destination at the source size times the screen ratio.
		dstWidth = (int)(blit1.sourceWidth * 1.0 * ratioW);
		dstHeight = (int)(blit1.sourceHeight * 1.0 * ratioH);
		
		tex = TextureCache3D.getTexture(ResDefine.GameTexRes.RACE_UI);
	}
	
	
	public void start(boolean isUp) {
		this.active = true;
		int posX = 0;
		int posY = 0;
		if( isUp )
		{
			// isUp raises the image by 130 default-screen pixels before scaling; for example,
			// h=480 with ratio 1 gives posY 110 instead of 240.
			posX = (int)(((w >> 1) - 50) * ratioW);
			posY = (int)(((h >> 1) -130) * ratioH);
		}
		else
		{
			posX = (int)(((w >> 1) - 50) * ratioW);
			posY = (int)((h >> 1) * ratioH);
		}
		blit1.setPos(posX, posY);
	}
	
	public void stop() {
		this.active = false;
	}
	
	public void update(FrameBuffer fb, float dt) {
		if (active) {
			
			tick += dt;
			if (tick >= ANIM_INTERVAL) {
				tick = 0;
				texIndex++;
			}
			fb.blit(tex, blit1.srcX, blit1.srcY, blit1.destX, blit1.destY, blit1.sourceWidth
					, blit1.sourceHeight, dstWidth, dstHeight, trans[texIndex % 4], false);
		}
	}
	
	/**
	 * Draws once at transparency 0 at the current position, whether or not the effect is active.
	 */
	public void firstLoad(FrameBuffer fb) {
		fb.blit(tex, blit1.srcX, blit1.srcY, blit1.destX, blit1.destY, blit1.sourceWidth
				, blit1.sourceHeight, dstWidth, dstHeight, 0, false);
	}
}
