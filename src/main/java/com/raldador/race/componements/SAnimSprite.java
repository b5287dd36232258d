/*
 * Draws one rectangular region of a texture as a 2D sprite through jPCT's FrameBuffer.blit. It can
 * scale to the screen, clip horizontally like a progress bar, show an alternate source region, or
 * play frame by frame. The constructors and setBlitData fix the source rectangle and derive the
 * destination size from the screen-fit ratios. update advances the animation clock and caches the
 * scale axis. draw then picks the source origin and hands it to setDisplayFrame, which computes
 * the final destination rectangle from the ratios, clip percentage and animation scale.
 */
package com.raldador.race.componements;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.G;
import com.raldador.race.data.Rect;
import com.raldador.race.data.UI;
import com.raldador.race.service.Utils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

public class SAnimSprite extends SAnimComponent {
	//图像资源
	private int srcX, srcY;//图像资源裁剪原点
	private int sourceWidth, sourceHeight;//图像资源裁剪宽高
	private int destWidth, destHeight;//目标图像宽高
	private Texture tex;//原有图像
	/**
	 * -1 means no alternate origin; draw uses it only when both coordinates are non-negative.
	 */
	private int srcXAlt = -1, srcYAlt = -1;
	private boolean showAlt;//是否显示备用图 否则显示原图
	
	//自动缩放
	private float screenFitRatioInWidth = -1;
	/**
	 * Both ratios are -1 while auto fit is off, and setDisplayFrame then leaves the position
	 * unscaled.
	 */
	private float screenFitRatioInHeight = -1;
	
	//水平裁剪（进度条裁剪）
	private float clipPercentageH = -1;//水平裁剪百分比：如，大于0，则水平方向只渲染裁剪百分比
	
	//帧动画
	private float frameAnimInterval;//帧动画间隔时间（一帧一帧走）
	private int frameAnimWrapMode;//帧动画循环模式
	private ArrayList<Rect> frameAnimSrcRects = null;//帧动画资源
	/**
	 * -1 means stopped; any value from 0 up is the seconds since the last frame change.
	 */
	private float frameAnimTick = -1;//帧动画计时（秒）
	/**
	 * -1 makes draw fall back to the static or alternate origin instead of an animation frame.
	 */
	private int frameAnimCurFrame = -1;//帧动画当前帧
	
	//临时变量
	private int axis = -1;//动画缩放基点
	
	public SAnimSprite(String frame, String tex) {
		this(BlitDataCache.get(frame), TextureManager.getInstance().getTexture(tex));
	}
	public SAnimSprite(int bilt_id, Texture tex) {
		this(UI.getBlit(bilt_id), tex);
	}
	public SAnimSprite(BlitData blitdata, Texture tex) {
		this(blitdata.srcX, blitdata.srcY, blitdata.sourceWidth, blitdata.sourceHeight, blitdata.destX, blitdata.destY, tex);
		if(blitdata.hasAlt) {
			setAltSourceLayout(blitdata.srcXAlt, blitdata.srcYAlt);
		}
	}
	
	public SAnimSprite(
			int srcX, int srcY,
			int sourceWidth, int sourceHeight,
			int destX, int destY,//规划屏坐标
			int destWidth, int destHeight, //目标宽高
			Texture tex) {
		super(destX, destY);
		
		this.srcX = srcX;
		this.srcY = srcY;
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		this.destWidth = destWidth;
		this.destHeight = destHeight;
		this.tex = tex;
		
		//全屏图适应
		float screenFitRatioInWidth = (float) Utils.getScreenWidth() / G.DEFAULT_SCREEN_WIDTH;
		float screenFitRatioInHeight = (float) Utils.getScreenHeight() / G.DEFAULT_SCREEN_HEIGHT;
		// The destWidth and destHeight arguments are scaled by the fit ratios.
		enableAutoFitToScreen(true, screenFitRatioInWidth, screenFitRatioInHeight);
		// enableAutoFitToScreen just set the size from the source size; these lines replace it
		// with the scaled destination arguments, e.g. a destination width of 100 at ratio 1.5
		// becomes 150.
		this.destWidth = Math.round(destWidth * screenFitRatioInWidth);
		this.destHeight = Math.round(destHeight * screenFitRatioInHeight);
	}
	
	public SAnimSprite(
			int srcX, int srcY,
			int sourceWidth, int sourceHeight,
			int destX, int destY,
			Texture tex) {
		this(srcX, srcY, sourceWidth, sourceHeight, destX, destY, sourceWidth, sourceHeight, tex);
	}
	
	public void setTexture(Texture tex) {
		this.tex = tex;
	}
	
	public void setBlitData(BlitData blitdata) {
		this.srcX = blitdata.srcX;
		this.srcY = blitdata.srcY;
		this.sourceWidth = blitdata.sourceWidth;
		this.sourceHeight = blitdata.sourceHeight;
		this.destWidth = blitdata.sourceWidth;
		// These values are overwritten at once by enableAutoFitToScreen with the scaled source
		// size.
		this.destHeight = blitdata.sourceHeight;
		
		//全屏图适应
		float screenFitRatioInWidth = (float) Utils.getScreenWidth() / G.DEFAULT_SCREEN_WIDTH;
		float screenFitRatioInHeight = (float) Utils.getScreenHeight() / G.DEFAULT_SCREEN_HEIGHT;
		enableAutoFitToScreen(true, screenFitRatioInWidth, screenFitRatioInHeight);
	}
	
	public void reset(BlitData blitdata, Texture tex) {
		setTexture(tex);
		setBlitData(blitdata);
	}
	
	/**
	 * 设置源资源裁剪区域，目标宽高按屏幕适应比例计算
	 */
	public void setSourceLayout(
			int srcX, int srcY,
			int sourceWidth, int sourceHeight) {
		this.srcX = srcX;
		this.srcY = srcY;
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		this.destWidth = Math.round(sourceWidth * screenFitRatioInWidth);
		this.destHeight = Math.round(sourceHeight * screenFitRatioInHeight);
	}
	
	/**
	 * 设置水平裁剪
	 * 如，大于0，则水平方向只渲染裁剪百分比
	 */
	public void setClipPercentageH(float percentage) {
		clipPercentageH = percentage;
	}
	
	/**
	 * 备用图
	 */
	public void setAltSourceLayout(int srcXAlt, int srcYAlt) {
		this.srcXAlt = srcXAlt;
		this.srcYAlt = srcYAlt;
	}
	
	/**
	 * 显示或隐藏备用图
	 */
	public void showHideAltImage(boolean show) {
		showAlt = show;
	}
	
	/**
	 * 清除帧动画资源，清除时动画停止
	 */
	public void clearFrameAnimation() {
		frameAnimSrcRects = null;
		stopFrameAnimation();
	}
	
	/**
	 * 添加帧动画资源（源资源图像规大小）
	 */
	public void addFrameAnimationSourceLayout(
			int srcX, int srcY) {
		if(frameAnimSrcRects == null) {
			frameAnimSrcRects= new ArrayList<Rect>();
		}
		// Each frame takes the current source width and height, and draw reads only the frame's x
		// and y, so all frames share the sprite's size.
		Rect rc = new Rect(srcX, srcY, sourceWidth, sourceHeight);
		frameAnimSrcRects.add(rc);
	}
	
	/**
	 * 播放帧动画
	 * @param interval 帧切换间隔时间秒
	 * @param wrapMode 动画循环方式：512为循环播放
	 */
	public void playFrameAnimation(float interval, int wrapMode) {
		// At least one frame must have been added first, since update reads the frame list's size
		// once the tick is non-negative.
		frameAnimInterval = interval;
		frameAnimWrapMode = wrapMode;
		frameAnimTick = 0;
		frameAnimCurFrame = 0;
	}
	
	/**
	 * 停止播放帧动画
	 */
	public void stopFrameAnimation() {
		frameAnimTick = -1;
		frameAnimCurFrame = -1;
	}
	
	/**
	 * 是否启用自动全屏缩放
	 */
	public void enableAutoFitToScreen(boolean enable, float screenRatioInWidth, float screenRatioInHeight) {
		if(enable) {
			screenFitRatioInWidth = screenRatioInWidth;
			screenFitRatioInHeight = screenRatioInHeight;
			
			this.destWidth = Math.round(sourceWidth * screenRatioInWidth);
			this.destHeight = Math.round(sourceHeight * screenRatioInHeight);
		} else {
			screenFitRatioInWidth = -1;
			screenFitRatioInHeight = -1;
			
			this.destWidth = sourceWidth;
			this.destHeight = sourceHeight;
		}
	}
	
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
	public int getSrcWidth() {
		return sourceWidth;
	}
	
	public int getSrcHeight() {
		return sourceHeight;
	}
	
	@Override
	public boolean update(float delta) {
		if(!visible) {
			return false;
		}
		boolean update = super.update(delta);
		boolean finish = false;
		if(frameAnimTick >= 0) {
			frameAnimTick += delta;
			if(frameAnimTick >= frameAnimInterval) {
				// The tick restarts from zero instead of keeping the overshoot, so at most one
				// frame advances per update.
				frameAnimTick = 0;
				frameAnimCurFrame ++;
				if(frameAnimWrapMode == 512) {
					// Wrap mode 512 loops: with three frames, index 3 wraps back to 0.
					frameAnimCurFrame %= frameAnimSrcRects.size();
				} else {
					//检查frame是否越界，收束之
					if(frameAnimCurFrame >= frameAnimSrcRects.size()) {
						// Without looping, stepping past the last frame (index 3 of three) marks
						// the animation finished, and the clamp puts the index back into range.
						finish = true;
					}
					frameAnimCurFrame = Utils.clamp(0, frameAnimSrcRects.size() - 1, frameAnimCurFrame);
				}
			}
			update = true;
		}
		
		if(finish) {
			// Stopping resets the frame to -1, so the next draw shows the static or alternate
			// origin again.
			stopFrameAnimation();
			return update;
		}
		// Cached for setDisplayFrame; it is not refreshed on the update that finishes a
		// non-looping animation.
		axis = super.getAnimScaleAxis();
		return update;
	}
	
	@Override
	public void draw(FrameBuffer fb) {
		if(!visible) {
			return;
		}
		int sx, sy;//源资源：裁剪原点
		//检查是否启用了帧动画
		if(frameAnimCurFrame >= 0) {
			Rect rc = frameAnimSrcRects.get(frameAnimCurFrame);
			sx = rc.x;
			sy = rc.y;
		} else {
			//检查是否显示备用图
			if(showAlt && srcXAlt >= 0 && srcYAlt >= 0) {
				sx = srcXAlt;
				sy = srcYAlt;
			} else {
				sx = srcX;
				sy = srcY;
			}
		}
		setDisplayFrame(fb, sx, sy);
	}
	
	/**
	 * 设置要显示的帧
	 * @param sx: 显示帧在源资源中的x坐标
	 * @param sy: 显示帧在源资源中的y坐标
	 */
	protected void setDisplayFrame(FrameBuffer fb, int sx, int sy) {
		//水平裁剪（进度条）的处理
		int sw = sourceWidth;
		int sh = sourceHeight;
		if(clipPercentageH >= 0) {
			// Source and destination widths are cut by the same fraction so the visible part is
			// not stretched: at 0.25, a 200-pixel source and a 320-pixel destination become 50 and
			// 80.
			sw = Math.round(sw * clipPercentageH);
		}
		int dx = super.getWorldPosX();
		int dy = super.getWorldPosY();
		// The logical position is converted to screen pixels only while auto fit is on.
		if(screenFitRatioInWidth > 0) {
			dx = Math.round(dx * screenFitRatioInWidth);
		}
		if(screenFitRatioInHeight > 0) {
			dy = Math.round(dy * screenFitRatioInHeight);
		}
		int dw = destWidth;
		int dh = destHeight;
		if(clipPercentageH >= 0) {
			dw = Math.round(dw * clipPercentageH);
		}
		// Scaling is done twice about the same axis, once with the X scale and once with the Y
		// scale; only x and width are kept from the first result and only y and height from the
		// second.
		Rect rc = Utils.resizeRect(dx, dy, dw, dh, this.scalex * super.getAnimScaleX(), axis);
		Rect rc1 = Utils.resizeRect(dx, dy, dw, dh, this.scaley * super.getAnimScaleY(), axis);
		dx = rc.x;
		dw = rc.width;
		dy = rc1.y;
		dh = rc1.height;
		fb.blit(tex, sx, sy, dx, dy, sw, sh, dw, dh, alpha, transparency_add_mode, color);
	}
}
