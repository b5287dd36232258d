/*
 * GL surface that is also its own renderer and hosts one swappable JPCTView3D. Construction sets
 * global jPCT Config and texture defaults and asks for a 16-bit depth config. Each surface change
 * creates a FrameBuffer sized by ScreenManager. Each frame clears the buffer, updates the view
 * with a clamped dt, renders its World, calls afterRender and displays the result. syn_object is
 * shared by the render thread and replaceView3D, so a view is never swapped in the middle of its
 * update and render.
 */
package com.raldador.jpct;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class JPCTSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
	/**
	 * Disposed and recreated on every surface change.
	 */
	FrameBuffer	fb = null;
	JPCTView3D	view = null;
	/**
	 * -1 means no frame has been timed yet.
	 */
	long		timestamp = -1;
	/**
	 * Running totals of frames drawn and clamped seconds.
	 */
	int			frame_count = 0;
	float		total_time = 0;

	Object		syn_object = new Object();
	
	public JPCTSurfaceView(Context context) {
		super(context);
		init();
	}
	
	public void init()
	{
		Config.maxPolysVisible = 5000;
		Config.farPlane = 2000;
		Config.glTransparencyMul = 0.1f;
		Config.glTransparencyOffset = 0.1f;
		Config.useVBO = false;
		Config.collideOffset  = 100;
		// These values take effect, since they overwrite the transparency settings made a few
		// lines above.
		Config.glTransparencyMul = 0.00390625f;
		Config.glTransparencyOffset = 0.00390625f;			
		Texture.defaultToMipmapping(false);
		Texture.defaultTo4bpp(false);
		
		//request a config with a 16 bit depth buffer
		setEGLConfigChooser(new EGLConfigChooser() {
			public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {  
				// Asks only for a depth size of at least 16, ends the list with EGL_NONE, and
				// takes the first match.
				int[] attributes = new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
				EGLConfig[] configs = new EGLConfig[1];
				int[] result = new int[1];  
				egl.eglChooseConfig(display, attributes, configs, 1, result);  
				return configs[0];  
			}
	    });
	    
	    // Must follow setEGLConfigChooser, because GLSurfaceView rejects a chooser once a renderer
	    // is set.
	    setRenderer(this);
	}
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

	}

	public void onSurfaceChanged(GL10 gl, int w, int h) 
	{
		if(fb != null) {
			fb.dispose();
			fb = null;
		}
		
		// Sized from ScreenManager rather than from w and h.
		fb = new FrameBuffer(gl, 
				ScreenManager.sharedScreenManager().getIntOrgWidth(), 
				ScreenManager.sharedScreenManager().getIntOrgHeight());
	}

	public FrameBuffer getFrameBuffer() {
		return fb;
	}
	
	public void onDrawFrame(GL10 gl) {
		fb.clear(RGBColor.BLACK);
		
		synchronized (syn_object) {
			
			if(view != null ) {
				
				// On the first frame dt is 0, which the clamp raises to 0.015.
				if (timestamp < 0) {
					timestamp = System.currentTimeMillis();
				}
				float dt = (System.currentTimeMillis() - timestamp) * 0.001f;
				timestamp = System.currentTimeMillis();
	
				
				//钳制帧间隔 dt, 最小值是 0.015sec, 最大值是 0.05sec
				dt = Math.min(Math.max(dt, 0.015f), 0.05f);
				view.update(dt);
				// 3D显示开始渲染
				render();
				view.afterRender(dt);
	
				frame_count ++;
				total_time += dt;
			}
		}
		// Displayed outside the lock, so a view swap only waits for update and render.
		fb.display();
	}
	
	public void render()
	{
		if(view != null && fb != null) {
			// Clears again, so render also works when called on its own.
			fb.clear(RGBColor.BLACK);
			view.getWorld().renderScene(fb);
			view.getWorld().draw(fb);
		}
	}

	public void replaceView3D(JPCTView3D new_view) {
		// Blocks until any frame in progress has finished with the old view.
		synchronized (syn_object) {
			if(view != null) {
				view.cleanUp();
				Debug.logd("RACE_CYCLE", "JPCTSurfaceView clean up called");
				view = null;
			}
			view = new_view;
			if(view != null) {
				// The new view gets the current buffer, which is null if no surface change has
				// happened yet.
				view.init(this, fb);
			}
		}
	}
	
	public void cleanUp() {
	}
}
