/*
 * Hosts the whole game in one activity. It stacks a 3D surface under a 2D UI surface in a
 * FrameLayout and initializes the shared singletons. It then forwards lifecycle, key,
 * accelerometer and UI events to the current GameStateView. changeGameState swaps that view on the
 * UI thread and frees resources left by the previous one. When the UI first reports that it is
 * initialized and no view exists yet, a LoadingView is installed. If the payment singleton reports
 * a flagged app, setup is skipped and only a dialog that ends the process is shown.
 */
package com.raldador.race.app;

import a5game.common.XTextureCache;
import a5game.common.XTool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.race.data.G;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.UI;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.service.SoundManager;
import com.raldador.race.ui.core.RaceView2D;
import com.raldador.race.ui.core.XUIEventListener;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.LoadingView;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.threed.jpct.Logger;

public class RaceActivity extends Activity implements SensorEventListener, XUIEventListener {
    /**
     * Set in onCreate and cleared in onDestroy; getInstance returns null outside that span.
     */
    private static RaceActivity instance=null;
	private FrameLayout main;
	private SensorManager mSensorManager;
	Sensor mAccelerometer;
    protected GameStateView current_view=null;
    RaceView2D uiView=null;
    JPCTSurfaceView glView=null;
    private int sensorRate=SensorManager.SENSOR_DELAY_GAME;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Logger.setLogLevel(-1);
        instance=this;
        
        // 支付模块初始化：设置activity
		RaldadorPay.getInstance().setActivity(this);
		
        // In the non-null branch nothing below runs, so main, glView, uiView and mSensorManager
        // stay null. Only the null-guarded callbacks are still safe in that state.
        String app_name=RaldadorPay.getInstance().checkCrackApp();
		if(app_name!=null){
			new AlertDialog.Builder(this).setTitle("警告").setMessage("发现作弊应用："+app_name+"\n请卸载该应用后再继续游戏。").setCancelable(false).setPositiveButton("关闭", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Kills this process and then exits the VM, so the game cannot continue past
					// the dialog.
					int pid=android.os.Process.myPid();
				    android.os.Process.killProcess(pid);
					System.exit(0);
				}
			}).show();
			
		}else{
			DisplayMetrics dm=new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The longer side is taken as width and the shorter as height, whatever the current
			// orientation.
			float w=Math.max(dm.widthPixels, dm.heightPixels);
			float h=Math.min(dm.widthPixels, dm.heightPixels);
			ScreenManager.sharedScreenManager().init(w, h);
			ScreenManager.sharedScreenManager().lockHeight(480);
			Log.d("TAR",ScreenManager.sharedScreenManager().toString());
	        main=new FrameLayout(this);
	        main.layout(0, 0, G.DEFAULT_SCREEN_WIDTH, G.DEFAULT_SCREEN_HEIGHT);
	        XTool.init(this,main);
	        // The GL surface is added first and kept off the top, and the UI surface is added
	        // second and forced on top. The 2D layer therefore always draws over the 3D scene.
	        glView=new JPCTSurfaceView(this);
	        glView.setZOrderMediaOverlay(false);
	        glView.setZOrderOnTop(false);
	        main.addView(glView);
	        uiView=new RaceView2D(this,0,this,0);
            uiView.setZOrderOnTop(true);
            uiView.setZOrderMediaOverlay(true);
	        main.addView(uiView);
	        
	        setContentView(main);
	        com.raldador.race.service.Utils.setAppContext(getApplicationContext());
	        com.raldador.race.service.Utils.attachActivity(this);
	        UI.set(G.DEFAULT_SCREEN_WIDTH, G.DEFAULT_SCREEN_HEIGHT);
	        // init must precede load, since load reads through the state that init sets up.
	        UserData.instance().init(this);
	        UserData.instance().load();
	        GameSettings.instance();
	        GameConfig.instance();
	        // 初始化声音管理器
	        SoundManager.instance().init(this);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  
	                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
	        mSensorManager=(SensorManager) getSystemService(SENSOR_SERVICE);
	        mAccelerometer=mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	        // Accelerometer readings reach onSensorChanged, which passes them to the current view,
	        // if any.
	        mSensorManager.registerListener(this, mAccelerometer, sensorRate); 
	        SoundManager.instance().setMusicEnable(RaldadorPay.getInstance().isMusicEnable());
	       
	        Debug.loge("onCreat", "onCreat");
		}
        
    }
    
    /**
     * A rate of 1 is the same as SENSOR_DELAY_GAME. This method needs onCreate to have taken its
     * normal branch, because mSensorManager is otherwise null.
     */
    public void setSensorEnable(boolean enable){
    	if(enable){
    		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 1);
    	}else{
    		mSensorManager.unregisterListener(this);
    	}
    }
    
    @Override
    protected void onDestroy() {
    	// Each lifecycle callback notifies the current view first and tolerates having no view.
    	if(current_view!=null)current_view.onDestroy();
    	instance=null;
        super.onDestroy();
        Debug.loge("onDestroy", "onDestroy");
    }
    @Override
    protected void onPause() {
    	if(current_view!=null)current_view.onPause();
    	super.onPause();
    	SoundManager.instance().onPause();
    	Debug.loge("onPause", "onPause");
    }
    @Override
    protected void onResume() {
    	if(current_view!=null)current_view.onResume();
    	SoundManager.instance().onResume();
    	// The UI surface is raised and its z-order reapplied on resume, so it stays above the GL
    	// surface when the activity returns.
    	if(uiView!=null){
    		uiView.bringToFront();
    		uiView.setZOrderMediaOverlay(true);
    		uiView.setZOrderOnTop(true);
    	}
        super.onResume();
        Debug.loge("onResume", "onResume");
    }
    @Override
    protected void onStart() {
    	if(current_view!=null)current_view.onStart();
        super.onStart();
        Debug.loge("onStart", "onStart");
    }
    @Override
    protected void onStop() {
    	if(current_view!=null)current_view.onStop();
        super.onStop();
        Debug.loge("onStop", "onStop");
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret=false;
		if(current_view!=null)ret=current_view.onKeyDown(keyCode, event);
		// BACK is always reported as handled, whatever the view returned, so the system's default
		// back handling never runs here.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			ret=true;
		}
		return ret;
	}
	public static RaceActivity getInstance() {
		return instance;
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		if(current_view!=null)current_view.onAccuracyChanged(sensor, accuracy);
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		if(current_view!=null)current_view.onSensorChanged(event);
	}
	/**
	 * The swap is posted to the UI thread. It cleans up the old view, clears the UI controller
	 * stack, purges cached textures and requests GC before attaching the new view. Passing null
	 * leaves no current view.
	 */
	public void changeGameState(final GameStateView state){
		
		runOnUiThread(new Runnable(){
			public void run() {
				if(current_view!=null){
					current_view.cleanUp();
					current_view=null;
				}
				uiView.getController().cleanUpStack();
				XTextureCache.getInstance().purgeTextureCache();
				System.gc();
				System.runFinalization();
				current_view=state;
				if(state!=null){
					state.initWithParam(RaceActivity.this, main, uiView, glView);
				}
			}
		});
		
	}
	/**
	 * The first call with no current view installs a LoadingView; later calls go to whichever view
	 * is current.
	 */
	public void onXUIInitialized() {
		Debug.loge("RACE_INIT","onXUIInitialize "+current_view);
		if(current_view!=null)current_view.onXUIInitialized();
		else changeGameState(new LoadingView());
	}
	public void onXUISubStateChanged(int param) {
		if(current_view!=null)current_view.onXUISubStateChanged(param);
	}
	@Override
	public void onXUIButtonEvent(int button) {
		if(current_view!=null)current_view.onXUIButtonEvent(button);
	}
}
