/*
 * Runs the game loop on a thread of its own and routes input, updates and drawing to one current
 * game state. Each pass hands queued touch events to the state, then advances the shared motion
 * manager and the state by the measured frame time. It then draws the state onto the view's
 * surface and sleeps out the rest of intervalUpdate. States are swapped by setGameState, which
 * stops and cleans up the old one, or pushed and popped on a stack that keeps earlier states alive
 * without cleanup. The constructor registers the controller with Common, and initWithView must be
 * called before the loop runs.
 */
package com.raldador.race.ui.core;

import a5game.client.A5Game;
import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionManager;
import a5game.motion.XMotionNode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tools.Debug;

import java.util.LinkedList;

public class RaceController implements A5Game, AnimationDelegate,
        XMotionDelegate, Runnable {
    private XGSGameStateBase curGameState;
    public static float FPS = 60.0f;
    public static float frame_delta = 0;
    /**
     * Read by the loop thread on every pass; while set, queued events are still drained, but
     * cycling and drawing are skipped.
     */
    private volatile boolean bPause;

    private Thread thread;
    /**
     * Loop condition for run; exit clears it, so the loop ends after its current pass finishes.
     */
    private volatile boolean bRunning;

    // canvas used in thread
    private Canvas viewCanvas;
    private RaceView2D view;

    private long loopBeginTime;
    private long sleepTime;

    private boolean ignoreTouchEvent;

    private int intervalUpdate;
    private float intervalUpdateFactor;
    /**
     * Lower bound in seconds for the time step passed to cycle, so no update ever advances by less
     * than 0.033 s.
     */
    private float XMOTION_UPDATE_INTERVAL;
    private float cycleTime;

    /**
     * Suspended states, with the most recently pushed at the head; push and pop both work on the
     * head.
     */
    LinkedList<XGSGameStateBase> stack;

    private int frame_count;

    private float frame_time;

    public RaceController() {
        // Initialize members
        thread = null;
        bRunning = false;

        viewCanvas = null;

        ignoreTouchEvent = false;

        intervalUpdate = 33;
        intervalUpdateFactor = 1.0f;
        XMOTION_UPDATE_INTERVAL = 0.033f;
        cycleTime = XMOTION_UPDATE_INTERVAL;

        stack = new LinkedList<XGSGameStateBase>();

        frame_count = 0;
        frame_time = 0;

        // Register game
        Common.setGame(this);
    }

    /**
     * Initialize with the specified view and start the loop thread.
     * 
     * @param view
     */
    void initWithView(RaceView2D view) {
        this.view = view;
        // The flag is set before the thread starts, so the first test in run sees true.
        bRunning = true;
        thread = new Thread(this);
        thread.start();
    }

    public boolean isPause() {
        return bPause;
    }

    public void pause() {
        this.bPause = true;
        Debug.logd("RACE_CONTROLLER", "2d view paused");
    }

    public void resume() {
        this.bPause = false;
        Debug.logd("RACE_CONTROLLER", "2d view resumed");
    }

    public XGSGameStateBase getCurGameState() {
        return curGameState;
    }

    public void setIgnoreTouchEvent(boolean state) {
        ignoreTouchEvent = state;
    }

    public void exit() {
        bRunning = false;
    }

    public void setIntervalUpdate(int interval) {
        // With the factor at 1.0 the interval passes through unchanged, so 16 gives 16 ms. The
        // 0.033 s step floor is not changed by this.
        this.intervalUpdate = (int) (interval * intervalUpdateFactor);
    }

    @Override
    public void setGameState(A5GameState gs) {
        // Any state that is not an XGSGameStateBase is ignored, and the current state stays as it
        // was.
        if (gs instanceof XGSGameStateBase) {
            XGSGameStateBase xgs = (XGSGameStateBase) gs;
            // cleanup
            if (curGameState != null) {
                curGameState.onStop();
                curGameState.cleanup();
                curGameState = null;

                System.gc();
            }
            // init
            if (xgs.getController() == null) {
                xgs.init();
                xgs.setController(this);
            }

            // start
            curGameState = (XGSGameStateBase) gs;
            curGameState.onStart();
        }
    }

    @Override
    public void gotoGamestate(A5GameState gs) {
        setGameState(gs);
    }

    @Override
    public void changeGamestate(A5GameState gs) {
        setGameState(gs);
    }

    /**
     * 从堆叠中移除对象
     * 
     * @param gs
     */
    public void removeFromStack(A5GameState gs) {
        // Only a state that is actually on the stack is stopped and cleaned up; any other is left
        // alone.
        if (stack.contains(gs)) {
            gs.onStop();
            gs.cleanup();
            stack.remove(gs);
            Debug.logd("RACER_CYCLE", "从栈内清除对象 " + gs.toString());
        }
    }

    /**
     * 清空堆叠中对象
     */
    public void cleanUpStack() {
        while (!stack.isEmpty()) {
            A5GameState gs = stack.pop();
            gs.cleanup();
        }
        stack.clear();
    }

    public void pushGameState(XGSGameStateBase gs) {
        // Removing the current state first keeps it on the stack at most once before it goes back
        // on at the head.
        if (stack.contains(curGameState)) {
            stack.remove(curGameState);
        }
        stack.push(curGameState);
        // The outgoing state is only stopped, not cleaned up, so popGameState can start it again
        // later.
        curGameState.onStop();
        // init
        if (gs.getController() == null) {
            gs.init();
            gs.setController(this);
        }
        // start
        curGameState = gs;
        curGameState.onStart();
    }

    public void popGameState() {
        if (!stack.isEmpty()) {
            // The popped state is started through setGameState, which stops and cleans up the
            // state that is current at that moment.
            setGameState(stack.pop());
        }
    }

    @Override
    public void run() {
        while (bRunning) {
            loopBeginTime = System.currentTimeMillis();

            if (bPause) {
                handleEvent();
            } else {
                handleEvent();
                cycle(cycleTime);

                // Draw view
                try {
                    if (view != null) {
                        synchronized (view.getSurfaceHolder()) {
                            // Get canvas
                            viewCanvas = view.getSurfaceHolder().lockCanvas(
                                    view.getDirtyRect());
                            if (viewCanvas != null) {
                                // Use alias-draw
                                viewCanvas.setDrawFilter(XTool.ALIAS_DRAW_FILTER);
                                // Clear transparent
                                viewCanvas.drawColor(Color.TRANSPARENT,
                                        PorterDuff.Mode.CLEAR);
                                // Draw
                                try {
                                    draw(viewCanvas);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // This is in finally so the canvas is posted and unlocked even
                                    // when drawing throws.
                                    view.getSurfaceHolder()
                                            .unlockCanvasAndPost(viewCanvas);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            long loopEndTime = System.currentTimeMillis();

            // The step is the real elapsed time, but never less than the floor. A 20 ms pass gives
            // 0.033 and a 50 ms pass gives 0.05. Because of this floor, the FPS value can never be
            // higher than about 30.3.
            cycleTime = Math.max((loopEndTime - loopBeginTime) * 0.001f,
                    XMOTION_UPDATE_INTERVAL);
            if (cycleTime < 0) {
                cycleTime = XMOTION_UPDATE_INTERVAL;
            }
            // calculate fps
            frame_count++;
            frame_time += cycleTime;
            frame_delta = cycleTime;
            // FPS is refreshed after every 121 frames. If all 121 frames took 0.033 s, then 121 /
            // 3.993 gives about 30.3.
            if (frame_count > 120) {
                FPS = frame_count / frame_time;

                frame_time = 0;
                frame_count = 0;
            }

            {
                // The sleep fills out the target interval. With 33 ms and a 20 ms pass, the thread
                // sleeps 13 ms; a pass longer than the interval does not sleep at all.
                sleepTime = intervalUpdate - (loopEndTime - loopBeginTime);
                if (sleepTime < 0) {
                    sleepTime = 0;
                } else {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (Exception e) {
                    }
                }
            }
        } // while(bRunning)
    }

    // XMotionDelegate
    // -----------------------------------------------------
    @Override
    public void onMotionFinish(XMotion motion, XMotionNode node) {
    }

    // ---------------------------------------------------------------------------------

    private void cycle(float dt) {
        XMotionManager.sharedActionManager().update(dt);
        if (curGameState != null)
            curGameState.cycle(dt);
    }

    private void draw(Canvas c) {
        if (c != null) {
            // Draw XUI
            c.translate(Common.viewOffX, Common.viewOffY);
            c.clipRect(0, 0, Common.viewWidth, Common.viewHeight);
            if (curGameState != null)
                curGameState.draw(c, XTool.getBasePaint());

        }
    }

    @Override
    public void onAnimationFinish(AnimationElement anim) {
    }

    public boolean onBackKeyPressed() {
        boolean ret = false;

        if (curGameState != null) {
            curGameState.onBackPressed();
            // Returns true whenever a state exists, whatever that state does with the key.
            ret = true;
        }

        return ret;
    }

    private synchronized void handleEvent() {
        // Handle motion events
        if (!ignoreTouchEvent) {
            LinkedList<XMotionEvent> events = Common.getEvents();
            synchronized (events) {
                // Events are handled oldest first, and each one is removed only after the state
                // has handled it.
                while (!events.isEmpty()) {
                    XMotionEvent event = events.getFirst();
                    if (curGameState != null)
                        curGameState.handleEvent(event);
                    events.removeFirst();
                }
            }
        } else
            Common.clearEvent();
    }

}
