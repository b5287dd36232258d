/*
 * Base motion bound to a target node: step and update do nothing and isDone is always true, so an
 * XMotionElement stops and drops a plain XMotion on its first step.
 */
package a5game.motion;

public class XMotion {
	public static final int XACTION_TAG_INVALID = -1;
	public int tag = XACTION_TAG_INVALID;
	public XMotionNode originalTarget_;
	public XMotionNode target_;
	protected XMotionDelegate delegate;
	private boolean is_removed = false;

	public void init(){
		tag = XACTION_TAG_INVALID;
		originalTarget_ = null;
		target_ = null;
	}
	public void startWithTarget(XMotionNode target){
		originalTarget_ = target;
		target_ = target;
	}
	/**
	 * Notifies the delegate before clearing target_, so the callback still receives the target.
	 */
	public void stop(){
		if(delegate != null)
			delegate.onMotionFinish(this, target_);
		if(target_ != null)
			target_ = null;
	}
	public boolean isDone(){ return true;  }
	public void step(float dt){}
	public void update(float delta){}
	public void setDelegate(XMotionDelegate delegate){
		this.delegate = delegate;
	}
	public void setTag(int tag){
		this.tag = tag;
	}
	public int getTag(){
		return tag;
	}
	
	public boolean isRemoved(){ return is_removed; }
	public void removeIt(){
		is_removed = true;
	}
}
