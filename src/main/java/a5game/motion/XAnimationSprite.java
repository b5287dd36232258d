/*
 * Wraps one AnimationElement as a sprite: constructors either take a ready element or build one
 * from an animation file and textures, cycle advances it, and draw paints the sprite base and then
 * the element at the element's static position with the sprite's alpha. The sprite registers
 * itself as the element's AnimationDelegate when a delegate is set, and relays finish events to
 * that delegate.
 */
package a5game.motion;

import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 动画精灵
 */
public class XAnimationSprite extends XSprite implements AnimationDelegate {
	
	XAnimationSpriteDelegate delegate_;
	AnimationElement anim_;
	
	public XAnimationSprite(AnimationElement anim){
		anim_ = anim;
	}
	
	public XAnimationSprite(String animFile,String texPath){
		anim_ = new AnimationElement(animFile,new String[]{texPath});
	}
	
	public XAnimationSprite(String am_file,String[] texs){
		anim_ = new AnimationElement(am_file, texs);
	}
	
	/**
	 * 以anim文件构造一个精灵
	 * @param animationFilePath
	 * @param imgs
	 */
	public XAnimationSprite(String animationFilePath,Bitmap[] imgs){
		AnimationFile af = new AnimationFile();
		af.load(animationFilePath);
		anim_ = new AnimationElement(af,imgs);  
	}
	
	/**
	 * 以anim文件构造一个精灵,此构造按scale缩放
	 * @param animationFilePath
	 * @param imgs
	 * @param scale
	 */
	public XAnimationSprite(String animationFilePath,Bitmap[] imgs, float scale){
		AnimationFile af = new AnimationFile(scale);
		af.load(animationFilePath);
		anim_ = new AnimationElement(af,imgs);  
	}
	
	public XAnimationSprite(AnimationFile af,Bitmap[] imgs){
		anim_ = new AnimationElement(af,imgs);  
	}
	
	/**
	 * The sprite, not the caller's delegate, is registered on the element, so finish events pass
	 * through onAnimationFinish first.
	 */
	public void setDelegate(XAnimationSpriteDelegate delegate){
		delegate_ = delegate;
		if(anim_ != null)anim_.setDelegate(this);
	}
	
	public void removeDelegate(){
		delegate_ = null;
		if(anim_ != null)anim_.setDelegate(null);
	}
	
	public void cycle(){ if(anim_ != null) anim_.cycle(); }
	public void cycle(float dt){ if(anim_ != null) anim_.cycle(dt); }
	
	@Override
	public void draw(Canvas c,Paint p){
		super.draw(c,p);
		anim_.draw(c, anim_.staticPosX, anim_.staticPosY, 1, 1, 0, false,alpha);
	}
	
	public AnimationElement getAnimationElement(){ return anim_; }

	public void onAnimationFinish(AnimationElement anim) {
		// Only the element this sprite owns triggers the callback, and nothing is sent once
		// removeDelegate has cleared delegate_.
		if( anim == anim_ && delegate_ != null ) {
			delegate_.onAnimationFinish(this);
		}
	}
	
	int id;
	public void setCmd(int id){
		this.id = id;
	}
	public int getId(){
		return this.id;
	}
}
