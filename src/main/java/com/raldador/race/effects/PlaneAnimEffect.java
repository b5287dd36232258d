/*
 * A hidden textured quad that can play a tile-sheet frame animation, a scale animation, or both,
 * and hides itself once neither is running and any dismiss delay has run out. Set the texture with
 * setSingleTexture or setTextureAnimation, start it with play or startScaleAnimation, and call
 * update each frame. stop hides the quad and resets both animations.
 */
package com.raldador.race.effects;

import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class PlaneAnimEffect extends Object3D {
	
	private static final long serialVersionUID = 7859659166890811961L;

	private TextureFrameAnimation animFrame;
	private Animator3D animTransform;
	
	/**
	 * A negative value means no delay; update counts the delay down only while it is non-negative.
	 */
	private float dismissDelay = -1;
	
	private boolean active;
	
	public PlaneAnimEffect(float width, float height, float centerX, float centerY, float z) {
		super(2);
		
		// These are the corners of a width by height rectangle at depth z, centred on (centerX,
		// centerY); width 2, height 1 and centre 0 give x -1..1 and y -0.5..0.5.
		SimpleVector s01 = new SimpleVector(centerX-0.5f*width, 0.5f*height+centerY, z);
		SimpleVector s00 = new SimpleVector(centerX-0.5f*width, centerY-0.5f*height, z);
		SimpleVector s10 = new SimpleVector(0.5f*width+centerX, centerY-0.5f*height, z);
		SimpleVector s11 = new SimpleVector(0.5f*width+centerX, 0.5f*height+centerY, z);
		
		addTriangle(s10, 1, 0, s00, 0, 0, s01, 0, 1);
		addTriangle(s10, 1, 0, s01, 0, 1, s11, 1, 1);
		
		setTransparency(255);
		setCulling(false);
		
		build();
		
		setVisibility(false);
	}
	
	public void setSingleTexture(String texName) {
		TextureCache3D.addTexture(texName);
		setTexture(texName);
	}
	
	public void setTextureAnimation(String texName, int col, int row, int frames, float frameInterval, boolean loop) {
		TextureCache3D.addTexture(texName);
		setTexture(texName);
		
		// attachToObject installs the tile texture matrix, and stop leaves the animation waiting
		// for play.
		animFrame = new TextureFrameAnimation(col, row, frames, frameInterval, loop);
		animFrame.attachToObject(this);
		animFrame.stop();
	}
	
	/**
	 * A single Animator3D is reused. Starting the scale animation makes the quad visible and
	 * active but does not start the frame animation.
	 */
	public void startScaleAnimation(float scaleSource, float scaleDest, float duration, int interpolator, int repeatMode) {
		if (animTransform == null) {
			animTransform = new Animator3D();
		}
		animTransform.zoom(scaleSource, scaleDest, duration, interpolator, repeatMode);
		
		active = true;
		setVisibility(true);
	}
	
	/**
	 * 手动指定播放多久自动消失
	 */
	public void setDismissDelay(float delay) {
		dismissDelay = delay;
	}
	
	public void play() {
		active = true;
		setVisibility(true);
		
		if (animFrame != null) {
			animFrame.start();
		}
	}
	
	public void stop() {
		active = false;
		setVisibility(false);
		
		if (animFrame != null) {
			animFrame.stop();
		}
		
		if (animTransform != null) {
			animTransform.clearAnimation();
		}
	}
	
	/**
	 * Reports visibility, which play and startScaleAnimation turn on and stop turns off.
	 */
	public boolean isPlaying() {
		return getVisibility();
	}
	
	public void update(float dt) {
		if (active) {
			boolean animF = false;
			boolean animT = false;
			
			if (animFrame != null) {
				animFrame.update(dt);
				if (animFrame.isAnimating()) {
					animF = true;
				}
			}
			
			if (animTransform != null) {
				animTransform.update(dt);
				if (animTransform.isAnimating()) {
					animT = true;
				}
				
				// Scale is uniform and taken from the animator's x scale, and negative values
				// become zero.
				float scale = animTransform.getScaleX();
				if (scale < 0) {
					scale = 0;
				}
				setScale(scale);
			}
			
			if (dismissDelay >= 0) {
				dismissDelay -= dt;
			}
			
			// If no delay was set, dismissDelay stays -1 and the quad stops once both animations
			// finish. With a delay of 2, it lasts at least two seconds even if the animations end
			// sooner.
			if (!animF && !animT && dismissDelay < 0) { // 停止动画
				stop();
			}
		}
	}
}
