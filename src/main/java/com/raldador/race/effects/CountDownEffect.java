/*
 * Draws a three-second countdown overlay as 2D blits from one texture, using the blit3 region in
 * the first second, blit2 in the second and blit1 in the third, then turns itself off. The regions
 * are drawn larger than their source size, and their transparency pulses through a four-step table
 * every 0.05 seconds. start arms the effect, and update must run each frame with the frame buffer
 * and elapsed seconds. firstLoad draws all three regions once at their source size.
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

public class CountDownEffect {
	/**
	 * These are the source regions in the shared texture, and all three are given the same screen
	 * position.
	 */
	BlitData blit1;// 素材区域
	BlitData blit2;// 素材区域
	BlitData blit3;// 素材区域
	
	private Texture tex;
	
	private boolean active = false;
	
	private int texIndex = 0;
	/**
	 * Transparency steps are read as trans[texIndex % 4], so 3, 6, 10, 6 rises and falls over and
	 * over.
	 */
	private int[] trans = {3,6,10,6};
	
	private float tick = 0;
	private static final float ANIM_INTERVAL = 0.05f; 		// 动画间隔
	
	int srcWidth;// 素材区域宽度
	int srcHeight;// 素材区域高度
	int dstWidth;// 目标区域宽度
	int dstHeight;// 目标区域高度
	
	/**
	 * Seconds since start; this value picks the drawn region and ends the effect at 3.
	 */
	private float tickFrame = 0;
	
	public CountDownEffect() {
		addTextures();
	}
	
	/**
	 * 添加动画需要的贴图
	 */
	private void addTextures() {
		int w = (int)ScreenManager.sharedScreenManager().getWidth();
		int h = (int)ScreenManager.sharedScreenManager().getHeight();
		
		float ratioW = (float) Utils.getScreenWidth() / G.DEFAULT_SCREEN_WIDTH;
		float ratioH = (float) Utils.getScreenHeight() / G.DEFAULT_SCREEN_HEIGHT;
		
		// The position is the screen centre minus a fixed offset, scaled by the ratio to the
		// default screen; for example, w=800 with ratio 1 gives posX = 400 - 27 = 373.
		int posX = (int)(((w >> 1) - 27) * ratioW);
		int posY = (int)(((h >> 1) - 100) * ratioH);
		
		blit1 = BlitDataCache.get("game_countdown_1.png").setPos(posX, posY);
		blit2 = BlitDataCache.get("game_countdown_2.png").setPos(posX, posY);
		blit3 = BlitDataCache.get("game_countdown_3.png").setPos(posX, posY);
		
		// The destination is 120% of blit1's source size times the ratio, and it is used for all
		// three regions.
		dstWidth = (int)(blit1.sourceWidth * 1.2 * ratioW);
		dstHeight = (int)(blit1.sourceHeight * 1.2 * ratioH);
		
		tex = TextureCache3D.getTexture(ResDefine.GameTexRes.RACE_START);
	}
	
	
	public void start() {
		active = true;
	}
	
	public void stop() {
		this.active = false;
	}
	
	public void update(FrameBuffer fb, float dt) {
		if (active) {
			tickFrame += dt;
			
			// Thresholds are tested from the largest down, so each second maps to exactly one
			// branch. Reaching 3 draws nothing that frame and resets tickFrame, so a later start
			// begins with the first region again.
			if(tickFrame >= 3) {
				this.active = false;
				tickFrame = 0;
			} else if(tickFrame >= 2) {
				tick += dt;
				if (tick >= ANIM_INTERVAL) {
					tick = 0;
					texIndex++;
				}
				// texIndex only ever grows; the modulo keeps the lookup inside trans.
				fb.blit(tex, blit1.srcX, blit1.srcY, blit1.destX, blit1.destY, blit1.sourceWidth
						, blit1.sourceHeight, dstWidth, dstHeight, trans[texIndex % 4], false);
			}else if(tickFrame >= 1) {
				tick += dt;
				if (tick >= ANIM_INTERVAL) {
					tick = 0;
					texIndex++;
				}
				fb.blit(tex, blit2.srcX, blit2.srcY, blit2.destX, blit2.destY, blit2.sourceWidth
						, blit2.sourceHeight, dstWidth, dstHeight, trans[texIndex % 4], false);
			}else {
				tick += dt;
				if (tick >= ANIM_INTERVAL) {
					tick = 0;
					texIndex++;
				}
				fb.blit(tex, blit3.srcX, blit3.srcY, blit3.destX, blit3.destY, blit3.sourceWidth
						, blit3.sourceHeight, dstWidth, dstHeight, trans[texIndex % 4], false);
			}
		}
	}
	
	/**
	 * Draws each region at its own source size with transparency 0, in the order blit3, blit2,
	 * blit1.
	 */
	public void firstLoad(FrameBuffer fb) {
		fb.blit(tex, blit3.srcX, blit3.srcY, blit3.destX, blit3.destY, blit3.sourceWidth
				, blit3.sourceHeight, blit3.sourceWidth, blit3.sourceHeight, 0, false);
		fb.blit(tex, blit2.srcX, blit2.srcY, blit2.destX, blit2.destY, blit2.sourceWidth
				, blit2.sourceHeight, blit2.sourceWidth, blit2.sourceHeight, 0, false);
		fb.blit(tex, blit1.srcX, blit1.srcY, blit1.destX, blit1.destY, blit1.sourceWidth
				, blit1.sourceHeight, blit1.sourceWidth, blit1.sourceHeight, 0, false);
	}
}
