/*
 * Base 3D scene driven by JPCTSurfaceView. init builds a World with full ambient light. Each frame
 * the surface calls update, renders the world, then calls afterRender. cleanUp empties the world
 * and drops both references. Subclasses override update, afterRender and handleEvent.
 */
package com.raldador.jpct;

import a5game.common.XMotionEvent;

import com.raldador.tools.Debug;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

public class JPCTView3D {
	protected JPCTSurfaceView	gl_surface = null;
	private World					world = null;
	
	protected void init(JPCTSurfaceView parent, FrameBuffer fb) {
		gl_surface = parent;
		
		//init the world
		world =  new World();
		// Full white ambient light, so unlit models are still visible.
		world.setAmbientLight(255,255,255);
		
	}
	
	public FrameBuffer getFrameBuffer()
	{
		FrameBuffer ret = null;
		// After cleanUp gl_surface is null; the exception is caught and null is returned.
		try{
			ret = gl_surface.getFrameBuffer();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public boolean handleEvent(XMotionEvent event) {
		// By default the event is not consumed.
		return false;
	}  
	
	//the logic tick of the 3D scene
	public void update(float dt) {
	}
	
	protected void afterRender(float dt) {
		
	}

	public void cleanUp() {
		// getWorld returns null after this, so cleanUp must come after the last render.
		world.removeAll();
		world = null;
		gl_surface = null;
		Debug.logd("RACE_CYCLE", toString() + " is cycled");
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		 // Logs when the object is garbage collected, to track scene lifetimes.
		 Debug.logd("RACE_CYCLE", toString() + " is finalized");
	}
	
	public final World getWorld() {
		return world;
	}
}
