/*
 * Plays one animation from an AnimationFile and draws its current frame with a set of bitmaps.
 * startAnimation picks an animation and resets playback. cycle(dt) turns elapsed seconds into
 * fixed ticks, and each tick either advances to the next frame or moves the frame's position by
 * its velocity and acceleration. At the end of a non-looping run, the delegate is told, or
 * playback pauses. draw hands the current frame's data to the AnimationFile.
 */
package a5game.lucidanimation;

import a5game.common.XTextureCache;
import a5game.motion.XMotionNode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class AnimationElement implements XMotionNode{
	private AnimationFile animationFile;
	private Bitmap[] images;
	
	public AnimationElement(AnimationFile animationFile,
							 Bitmap[] images){
		this.animationFile = animationFile;
		this.images = images;
	}

	/**
	 * Bitmaps are fetched by name from the shared XTextureCache, keeping the order of texs, before
	 * the animation file is loaded.
	 */
	public AnimationElement(String am_file,String[] texs){

		Bitmap[] bmps = new Bitmap[texs.length];
		for(int i = 0; i<texs.length ; i++){
			bmps[i] = XTextureCache.getInstance().getBitmap(texs[i]);
		}
		this.images = bmps;
		animationFile = new AnimationFile();
		animationFile.load(am_file);
	}
	
	private AnimationDelegate delegate = null;
	
	public AnimationDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(AnimationDelegate delegate) {
		this.delegate = delegate;
	}

	public AnimationElement(String am_file,String tex){
		this(am_file,new String[]{tex});
	}
	
	public void setAnimationFile(AnimationFile animationFile){
		this.animationFile = animationFile;
	}
	
	public AnimationFile getAnimationFile(){
		return animationFile;
	}
	
	public void setImages(Bitmap[] images){
		this.images = images;
	}
	
	public Bitmap[] getImages(){
		return images;
	}
	
	private boolean bStopped;
	private boolean bLoop;
	
	/**
	 * Public playback state, changed by startAnimation, initCurAnimation and cycle.
	 */
	public AnimationData curAnimation;
	public int curAnimationIndex;
	public int curAnimationFrameIndex;
	public int curAnimationFrameTime;
	public AnimationFrame curAnimationFrame;
	public float curPosX, curPosY, curVX, curVY;
    
	public void startAnimation(int animationID){
		startAnimation(animationID,true);
	}
	
	public void startAnimation(int animationID,boolean bLoop){
		if(animationFile == null){
			curAnimation = null;
		}else{
			curAnimationIndex = animationID;
			curAnimation = animationFile.getAnimation(animationID);
			initCurAnimation();
			bStopped = false;
			this.bLoop = bLoop;
		}
	}
	public int getCurAnimationIndex(){
		return curAnimationIndex;
	}

	public void stopAnimation(){
		bStopped = true;
		curAnimation = null;
		curAnimationFrame = null;
	}

	public boolean isStopped(){
		return bStopped;
	}
	
	public void initCurAnimation(){
		// Needs a non-null curAnimation. With no frames, curAnimationFrame is left null, so cycle
		// and draw do nothing.
		if(curAnimation.getAnimationFrameNum() <= 0){
			curAnimationFrame = null;
		}else{
			curAnimationFrameIndex = 0;
			curAnimationFrameTime = 0;
			curAnimationFrame = curAnimation.getAnimationFrame(curAnimationFrameIndex);
			curPosX = curPosY = 0;
			curVX = curVY = 0;
		}
	}
	
	public void finishCurAnimation(){
    	if(animationFile == null || curAnimation == null) return;
		int frameNum = curAnimation.getAnimationFrameNum();
		if(delegate != null){
			// Moves the index past the last frame before notifying. Nothing happens when there is
			// no delegate, and playback is not stopped here.
			curAnimationFrameIndex = frameNum;
			delegate.onAnimationFinish(this);
		}
	}
	
	float total_time = 0.f;
	float time_per_frame = 0.03f;
	public void cycle(float dt) {
    	total_time += dt;
    	// Leftover time carries over. With dt 0.1 and the default 0.03, three ticks run and 0.01
    	// is kept for the next call.
    	while( total_time >= time_per_frame ){
        	total_time -= time_per_frame;
    		cycle();
    	}
	}
	
	public void setPlaySpeed(float fps){
		// For example, 30 fps gives about 0.0333 seconds per tick.
		time_per_frame =  1.f/fps;
	}
	
	public boolean pause = false;
    
    public void pause(){
    	pause = true;
    }
 
    public void resume(){
    	pause = false;
    }
    
	public void cycle() {
		// Invisible or paused elements skip the tick entirely. cycle(dt) still drains its
		// accumulated time, so that time is dropped rather than saved.
		if(!bVisible) return;
		if(pause) return;
		if(animationFile == null || curAnimation == null) return;
		
		int frameNum = curAnimation.getAnimationFrameNum();
		if(frameNum <= 0){
			curAnimationFrame = null;
			curAnimationFrameTime = 0;
			return;
		}
		if(curAnimationFrame == null){
			initCurAnimation();
		}else{ 
			if(frameNum >0){
				// frameTime counts ticks, because curAnimationFrameTime grows by one each tick. A
				// frame with frameTime 3 stays for three ticks. The tick that switches frames does
				// not move the position.
				if(curAnimationFrameTime >= curAnimationFrame.frameTime){
					curAnimationFrameIndex++;
					if(curAnimationFrameIndex>=frameNum){
						// Without looping, a delegate gets the element stopped and then notified.
						// Without a delegate, the element pauses with the index at frameNum and
						// the last frame kept, so it keeps drawing that frame.
						if(!bLoop){
							if(delegate != null){
								stopAnimation();
								delegate.onAnimationFinish(this);
							}else{
								pause = true;
							}
							return;
						}
						curAnimationFrameIndex%=frameNum;
					}
					curAnimationFrame = 
						curAnimation.getAnimationFrame(curAnimationFrameIndex);
					// Velocity is replaced only when the new frame's flag says so; otherwise it
					// carries over from earlier frames.
					if(curAnimationFrame.bModifyVX)
						curVX = curAnimationFrame.vX;
					if(curAnimationFrame.bModifyVY)
						curVY = curAnimationFrame.vY;
					curAnimationFrameTime = 0;
					// Wrapping back to the first frame restarts the position from the origin.
					if(curAnimationFrameIndex == 0){
						curPosX = curPosY = 0;
					}
				}
				else{
					// Position moves by the current velocity, then velocity grows by the frame's
					// acceleration. With vX 2 and aX 1, curPosX goes 2, 5, 9.
					curPosX += curVX ;
					curPosY += curVY ;
					curVX += curAnimationFrame.aX;
					curVY += curAnimationFrame.aY;
				}
			curAnimationFrameTime ++;
			}
		}
	}
	
	public void draw(Canvas canvas,
					   float originX, float originY,
					   float zoomX, float zoomY,
					   float rotateDegree,boolean bMirror,
					   float alpha){
		// Drawing needs the element visible, not stopped, and a current frame. pause does not stop
		// drawing.
		if(bVisible)
		if(!bStopped){
			if(curAnimationFrame != null)
			animationFile.drawFrame(
					canvas,
					images,
					curAnimationFrame.getFrameData(),
					originX, originY,
					zoomX, zoomY,
					rotateDegree, bMirror,
					alpha);
		}
	}

	public void draw(Canvas canvas){
		// Draws at the static position with no scaling, rotation or mirroring, and full alpha.
		draw(canvas,staticPosX,staticPosY,1,1,0,false,1);
	}
	
	public void draw(Canvas canvas,float originX,float originY){
		draw(canvas,originX,originY,1,1,0,false,1);
	}

	public void draw(Canvas canvas,float originX,float originY,float zoom){
		draw(canvas,originX,originY,zoom,zoom,0,false,1);
	}

	public void draw(Canvas canvas,float originX,float originY,boolean bMirror){
		draw(canvas,originX,originY,1,1,0,bMirror,1);
	}
	
	public float staticPosX, staticPosY;
	
	public void setStaticPos(float posX, float posY){
		staticPosX = posX;
		staticPosY = posY;
	}

	public boolean bVisible = true;
	public boolean getVisible(){
		return bVisible;
	}
	public void setVisible(boolean bVisible){ this.bVisible = bVisible; }
	public void setPosX(float posX) { staticPosX = posX; }
	public float getPosX() { return staticPosX; }
	public void setPosY(float posY) { staticPosY = posY; }
	public float getPosY() { return staticPosY; }
	/**
	 * The scale, rotation and alpha accessors store nothing. Drawing takes those values only from
	 * draw's parameters.
	 */
	public void setScaleX(float scaleX) {}
	public float getScaleX() { return 0; }
	public void setScaleY(float scaleY) {}
	public float getScaleY() { return 0; }
	public void setRotation(float rotation) {}
	public float getRotation() { return 0; }
	public void setAlpha(float alpha) {}
	public float getAlpha() { return 0; }
}
