/*
 * A lazily created shared instance keeps one XMotionElement per target node, matched by identity.
 * addMotion finds or creates the target's element, adds the motion and then calls startWithTarget;
 * update steps every element each frame and discards elements whose motions have all finished or
 * been removed. The remove methods only empty or shrink an element, and update drops it once
 * empty.
 */
package a5game.motion;

import com.raldador.tools.Debug;

import java.util.Iterator;
import java.util.Vector;

/**
 *  单例 动作管理
 */
public class XMotionManager {
	private static XMotionManager _sharedActionManager;
	private Vector<XMotionElement> motionElements = new Vector<XMotionElement>();

	public static XMotionManager sharedActionManager(){
		if(_sharedActionManager == null){
			_sharedActionManager = new XMotionManager();
		}
		return _sharedActionManager;
	}

	public synchronized void update(float dt){
		int size = motionElements.size();
		for(int i=0;i<size;i++){
			try{
				XMotionElement me = motionElements.get(i);
				me.step(dt);
				if(me.isEmpty()){
					// Same index adjustment as in XMotionElement.step: the following element moves
					// to index i and must still be visited.
					motionElements.remove(i);
					size--;
					i--;
				}
			}catch(Exception e){
				e.printStackTrace();
				break;
			}
		}
	}

	public void addMotion(XMotion action, XMotionNode target){
		XMotionElement motionElement=null;
		
		//根据精灵对象 找到相对应的motion
		for(XMotionElement me:motionElements){
			
			//如果找到了，则跳出
			if(me.target == target){
				motionElement = me;
				break;
			}
		}
		
		//如果找到了 则将新的motion加入到原有的motion集合中
		if(motionElement != null){
			motionElement.addMotion(action);
		} else {
			XMotionElement me = new XMotionElement();
			me.target = target;
			me.addMotion(action);
			//沒找到，則，新建一個motionelement对象，加入到集合中
			motionElements.addElement(me);
		}
		// startWithTarget runs even when the motion was already in the element, since the
		// element's addMotion ignores duplicates.
		action.startWithTarget(target);
	}
	
	/**
	 * 清除所有motion对象
	 */
	public void removeAllMotion(){
		motionElements.removeAllElements();
	}

	public synchronized void removeAllMotionsWithTarget(XMotionNode target){
		if(target != null){
			try {
				Iterator<XMotionElement> iterator = motionElements.iterator();
				while(iterator.hasNext()){
					XMotionElement me = iterator.next();
					if(me.target == target){
						me.removeAllMotions();
						Debug.logd("RACE_CYCLE", target.toString() + " removeAllMotions");
						break;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public void removeMotion(XMotion action){
		if(action != null){
			Iterator<XMotionElement> iterator = motionElements.iterator();
			while(iterator.hasNext()){
				XMotionElement me = iterator.next();
				// Stops at the first element holding the motion; it is removed without stop, so
				// its delegate is not notified.
				if(me.contains(action)){
					me.removeMotion(action);
					break;
				}
			}
		}
	}

	public void removeMotion(int tag, XMotionNode target){
		XMotionElement motionElement=null;
		if(target != null){
			Iterator<XMotionElement> iterator = motionElements.iterator();
			while(iterator.hasNext()){
				XMotionElement me = iterator.next();
				//找到目标精灵
				if(me.target == target){
					motionElement = me;
					break;
				}
			}

			//如能在动作列表中找到该动作，则删除之
			if(motionElement != null){
				// Only the first motion with this tag is removed; others sharing the tag stay.
				XMotion action= motionElement.getMotion(tag);
				if(action != null){
					motionElement.removeMotion(action);
				}
			}
		}
	}

	public XMotion getMotion(int tag, XMotionNode target){
		XMotionElement motionElement=null;
		if(target != null){
			Iterator<XMotionElement> iterator = motionElements.iterator();
			while(iterator.hasNext()){
				XMotionElement me = iterator.next();
				if(me.target == target){
					motionElement = me;
					break;
				}
			}
			if(motionElement != null){
				return motionElement.getMotion(tag);
			}
		}
		return null;
	}
}
