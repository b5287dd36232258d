/*
 * Steps an Object3D's texture through frames in one of two ways: sequence mode names a numbered
 * texture for each frame, and tile mode moves a texture matrix across a cols by rows sheet.
 * attachToObject must run before start, stop or update, because displaying a frame writes to the
 * attached object. A tick of -1 marks the animation as stopped. update advances one frame per
 * interval, wraps when looping, and otherwise stops after the last frame.
 */
package com.raldador.race.effects;

import com.raldador.race.service.Utils;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;

public class TextureFrameAnimation {
	private int frameMode = 0; 						// 帧模式（0：序列 1：分块）
	private static final int KFrameModeSequence = 0;
	private static final int KFrameModeTile = 1;
	
	private Object3D obj;
	
	private String texKeyName;
	
	private int framesInCol;
	
	private Matrix mxAnim;
	private int framesInRow;
	
	private float tick = -1;
	private int curFrame;
	
	private int totalFrames;
	private float animationInterval;
	private boolean loop;
	
	public TextureFrameAnimation(int cols, int rows, int frames, float interval, boolean loop) {
		// The frames must fit in the grid; a 4 by 2 sheet allows at most 8.
		if (frames > cols * rows) {
			throw new IllegalArgumentException();
		}
		
		frameMode = KFrameModeTile;
		
		framesInCol = cols;
		framesInRow = rows;
		totalFrames = frames;
		animationInterval = interval;
		this.loop = loop;
	}
	
	public TextureFrameAnimation(String texname, int frames, float interval, boolean loop) {
		frameMode = KFrameModeSequence;
		texKeyName = texname;
		totalFrames = frames;
		animationInterval = interval;
		this.loop = loop;
	}
	
	public void attachToObject(Object3D obj) {
		this.obj = obj;
		
		if (frameMode == KFrameModeSequence) {
			obj.setTextureMatrix(null);
		}
		else {
			mxAnim = new Matrix();
			obj.setTextureMatrix(mxAnim);
			// Scales the UVs down to the size of one tile.
			mxAnim.set(0, 0, 1.0f/framesInCol);
			mxAnim.set(1, 1, 1.0f/framesInRow);
		}
		
		stop();
	}
	
	public void start() {
		tick = 0;
		curFrame = 0;
		setDisplayFrame(curFrame);
	}
	
	public void stop() {
		tick = -1;
		curFrame = 0;
		setDisplayFrame(curFrame);
	}
	
	public void update(float dt) {
		boolean finish = false;
		
		if (tick >= 0) {
			tick += dt;
			// tick resets to 0, so any leftover time past the interval is discarded.
			if (tick >= animationInterval) {
				tick = 0;
				
				curFrame++;
				
				if (loop) {
					curFrame %= totalFrames;
				}
				else if (curFrame >= totalFrames) {
					finish = true;
				}
				
				setDisplayFrame(curFrame);
			}
		}
		
		if (finish) { // 停止动画
			stop();
		}
	}
	
	public boolean isAnimating() {
		return (tick >= 0);
	}
	
	private void setDisplayFrame(int frame) {
		frame = Utils.clamp(0, totalFrames-1, frame);
		
		if (this.frameMode == KFrameModeSequence) {
			String texname = Utils.getSequenceFileName(texKeyName, frame);
			obj.setTexture(texname);
		}
		else {
			// Tiles are read row by row; with 4 columns and 2 rows, frame 5 gives column 1, row 1
			// and an offset of (0.25, 0.5).
			int col = frame % framesInCol;
			int row = frame / framesInCol;
			
			float x = col * 1.0f / framesInCol;
			float y = row * 1.0f / framesInRow;
			// Row 3 holds the texture translation, which works together with the tile scale set in
			// attachToObject.
			mxAnim.setRow(3, x, y, 0, 1);
		}	
	}
}
