/*
 * Holds the motions of one target node and advances them in step, stopping and removing each one
 * that reports done and dropping any already flagged by removeIt.
 */
package a5game.motion;

import java.util.Vector;

public class XMotionElement {
	private Vector<XMotion> motions = new Vector<XMotion>();
	XMotionNode target;

	public synchronized void step(float dt){
		int size = motions.size();
		for(int i=0;i<size;i++){
			try{
				XMotion cur = motions.get(i);
				if(cur.isRemoved()){
					// After a removal, size and i are decremented so the next motion, now at index
					// i, is not skipped.
					motions.remove(i);
					size--;
					i--;
					continue;
				}
				cur.step(dt);
				if(cur.isDone()){
					cur.stop();
					cur.removeIt();
					motions.remove(i);
					size--;
					i--;
				}
			}catch(Exception e){
				// An exception ends this step for the remaining motions; they run again on the
				// next step.
				e.printStackTrace();
				break;
			}
		}
	}

	public synchronized boolean contains(XMotion action){
		return motions.contains(action);
	}

	public synchronized boolean isEmpty(){
		return motions.size() == 0;
	}

	public synchronized void addMotion(XMotion action){
		if(motions.contains(action) == false){
			motions.addElement(action);
		}
	}

	public synchronized void removeMotion(XMotion action){
		if(action != null)
			motions.removeElement(action);
	}

	public synchronized void removeMotion(int index){
		if( index<motions.size() && index >= 0 ){
			motions.remove(index);
		}
	}

	public synchronized void removeAllMotions(){
		motions.removeAllElements();
	}

	public synchronized XMotion getMotion(int tag){
		for(XMotion action:motions){
			if(action.tag == tag){
				return action;
			}
		}
		return null;
	}

}
