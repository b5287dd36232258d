/*
 * Surface view that hosts the game. Once its surface exists, it fixes the drawing buffer to the
 * game's own dimensions and creates and starts a single RaceController. In surfaceCreated and
 * surfaceChanged it writes the view and screen sizes into Common from G and ScreenManager, and
 * then works out the scale and the dirty rect. Touches are turned into game coordinates and queued
 * in Common with numeric codes, and the controller thread later drains that queue.
 */
package com.raldador.race.ui.core;

import a5game.client.A5GameState;
import a5game.common.Common;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.raldador.race.data.G;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class RaceView2D extends SurfaceView implements SurfaceHolder.Callback {
    
    private RaceController controller;
    // dirty rect for currently drawing
    private Rect dirtyRect = new Rect();
    private SurfaceHolder surfaceHolder;
    /**
     * When false, touches are neither queued nor consumed.
     */
    private boolean handleTouch;
   
    private XUIEventListener eventListener;
    private int initParam;

    public RaceView2D(
            Context context, 
            int gameState, 
            boolean handleTouch,
            XUIEventListener eventListener, 
            int initParam) {
        super(context);

        this.handleTouch = handleTouch;
        this.eventListener = eventListener;
        this.initParam = initParam;

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    public RaceView2D(
            Context context, 
            int gameState,
            XUIEventListener eventListener, 
            int initParam) {
        this(context, gameState, true, eventListener, initParam);
    }
    
    
    public SurfaceHolder getSurfaceHolder() {
        return this.surfaceHolder;
    }

    public RaceController getController() {
        return this.controller;
    }
    
    public void setHandleTouch(boolean status) {
        this.handleTouch = status;
    }

    /**
     * Clean up before release.
     */
    public void cleanup() {
        if (controller != null) {
            // The loop flag is cleared before the current state is cleaned up; the thread stops at
            // the end of its current pass.
            controller.exit();
            A5GameState gs = controller.getCurGameState();
            gs.cleanup();
        }
    }

    Rect getDirtyRect() {
        return this.dirtyRect;
    }

    XUIEventListener getXUIEventListener() {
        return this.eventListener;
    }

    int getInitParam() {
        return this.initParam;
    }

    // SurfaceHolder.Callback method
    // ----------------------------------------
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.surfaceHolder = holder;
        Common.viewWidth = G.DEFAULT_SCREEN_WIDTH;
        Common.viewHeight = G.DEFAULT_SCREEN_HEIGHT;
        Common.screenWidth = (int)ScreenManager.sharedScreenManager().getOrgWidth();
        Common.screenHeight = (int)ScreenManager.sharedScreenManager().getOrgHeight();
        
        setFixedSize(holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        
        this.surfaceHolder = holder;
        Common.viewWidth = G.DEFAULT_SCREEN_WIDTH;
        Common.viewHeight = G.DEFAULT_SCREEN_HEIGHT;
        Common.screenWidth =(int) ScreenManager.sharedScreenManager().getOrgWidth();
        Common.screenHeight = (int)ScreenManager.sharedScreenManager().getOrgHeight();
        setFixedSize(holder);

        // Initialize controller
        if (controller == null) {
            controller = new RaceController();
            controller.initWithView(this);

            if (eventListener != null) {
                Debug.logd("xui_dev", "onXUIInitialized");
                eventListener.onXUIInitialized();
            }
            
        }
        
        holder.setSizeFromLayout();
        // The view's layout size is set to the full screen size, while the buffer itself stays at
        // game size.
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(Common.screenWidth, Common.screenHeight);
        this.setLayoutParams(params);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        Debug.logd("RACE_VIEW2D", "2d ui 被销毁");
    }

    // View method
    // ----------------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touch_count = event.getPointerCount();

        int[] ids = new int[touch_count];
        float[] x = new float[touch_count];
        float[] y = new float[touch_count];
        int pointer_index = 0;

        if (handleTouch) {
            // Get touch data
            for (int i = 0; i < touch_count; i++) {
                ids[i] = event.getPointerId(i);
                x[i] = Common.convertToGameX(event.getX(i));
                y[i] = Common.convertToGameY(event.getY(i));
            }

            // Game event types: 0 down, 1 up, 2 move, 3 cancel
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // For the first finger down, pointer_index is still 0, which is the only pointer.
                Common.addMotionEvent(
                        0, 
                        x[pointer_index],
                        y[pointer_index], 
                        ids[pointer_index]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP)
                    pointer_index = event.getActionIndex();

                Common.addMotionEvent(
                        1, 
                        x[pointer_index],
                        y[pointer_index], 
                        ids[pointer_index]);

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointer_index = event.getActionIndex();

                Common.addMotionEvent(
                        0, 
                        x[pointer_index],
                        y[pointer_index], 
                        ids[pointer_index]);
                break;
            case MotionEvent.ACTION_MOVE:
                // Track motion
                for (int i = 0; i < touch_count; i++) {
                    Common.addMotionEvent(
                            2, 
                            x[i], 
                            y[i], 
                            ids[i]);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                for (int i = 0; i < touch_count; i++) {
                    Common.addMotionEvent(
                            3, 
                            x[i], 
                            y[i], 
                            ids[i]);
                }
                
                break;
            }
        }
        // Returning the flag consumes the event only while touch handling is on.
        return this.handleTouch;
    }

    // -------------------------------------------------------------------------------------------------------------------
    private void setFixedSize(SurfaceHolder holder) {
        // 调整视图区域的偏移量
        Common.viewOffX = 0;
        Common.viewOffY = 0;

        // 计算视图缩放系数
        Common.viewScaleX = (float) Common.screenWidth / Common.viewWidth;
        Common.viewScaleY = (float) Common.screenHeight / Common.viewHeight;

        // Set dirty rect
        int dirtyW = Common.viewWidth + Common.viewOffX * 2;
        int dirtyH = Common.viewHeight + Common.viewOffY * 2;
        dirtyRect.left = 0;
        dirtyRect.top = 0;
        dirtyRect.right = dirtyW;
        dirtyRect.bottom = dirtyH;

        // Set fixed view size
        holder.setFixedSize(dirtyW, dirtyH);
    }
    
}
