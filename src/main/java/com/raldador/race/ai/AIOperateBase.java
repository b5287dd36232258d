/*
 * Base class for AI operations. setParent with a controller enables the operation, which lets
 * subclasses run setup in enable, and setParent(null) disables it before dropping the link.
 */
package com.raldador.race.ai;

public abstract class AIOperateBase {
	protected boolean removed=false;
	protected AIControlBase parent=null;
	protected boolean enabled=false;
	public abstract boolean update(float dt);
	public void setParent(AIControlBase parent){
		if(parent!=null){
			this.parent=parent;
			enable();
		}else{
			disable();
			this.parent=null;
		}
	}
	public void enable(){
		enabled=true;
	}
	public void disable(){
		enabled=false;
	}
	public boolean isRemoved(){
		return removed;
	}
}
