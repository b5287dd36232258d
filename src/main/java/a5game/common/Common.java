/*
 * Global static state shared by the game: scale factors and offsets that map game coordinates to
 * target (screen) coordinates and back, the view and screen sizes, a reference to the running
 * game, and a queue of motion events. Producers append events through the addMotionEvent
 * overloads, and a consumer drains the whole batch at once with getEvents. The convert pairs are
 * exact inverses as long as the scale is non-zero.
 */
package a5game.common;

import a5game.client.A5Game;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.LinkedList;

public abstract class Common {
	public static float viewScaleX=1f;
	public static float viewScaleY=1f;
	public static float imageScale=1f;
	
	/**
	 * Integer division, so this is 33, not 33.33.
	 */
	public static final int INTERVAL_UPDATE=1000/30;
	
	/**
	 * Offset is added before scaling: with viewOffX 10, viewScaleX 2 and x 5 the result is 30, and
	 * convertToGameX(30) gives 30/2-10 = 5 again.
	 */
	public static float convertToTargetX(float x)
	{
		return (viewOffX+x)*viewScaleX;
	}
	public static float convertToTargetY(float y)
	{
		return (viewOffY+y)*viewScaleY;
	}
	public static float convertToTargetWidth(float width)
	{
		return width*viewScaleX;
	}
	public static float convertToTargetHeight(float height)
	{
		return height*viewScaleY;
	}
	public static float convertToGameX(float x)
	{
		return x/viewScaleX-viewOffX;
	}
	public static float convertToGameY(float y)
	{
		return y/viewScaleY-viewOffY;
	}
	public static float convertToGameWidth(float width)
	{
		return width/viewScaleX;
	}
	public static float convertToGameHeight(float height)
	{
		return height/viewScaleY;
	}
	/**
	 * Pending events waiting for the next getEvents call; guarded by locking on the list itself as
	 * well as on the class.
	 */
	private static LinkedList<XMotionEvent> xMotionEventSet= new LinkedList<XMotionEvent>();
	public static LinkedList<XMotionEvent> events_copy= new LinkedList<XMotionEvent>();
	
	public static synchronized void addMotionEvent(MotionEvent e,long t) 
	{
		synchronized(xMotionEventSet)
		{
			XMotionEvent me=new XMotionEvent(e,t);
			xMotionEventSet.addLast( me);
		}
	}
	public static synchronized void addMotionEvent(int action,float x, float y,int id) 
	{
		synchronized(xMotionEventSet)
		{
			XMotionEvent me=new XMotionEvent(action,x,y,id);
			xMotionEventSet.addLast( me);
		}
	}
	/**
	 * Moves every pending event into the shared events_copy list and empties the queue. The
	 * returned list is the same object each time and is cleared by the next call, so callers must
	 * finish with it first.
	 */
	public static synchronized LinkedList<XMotionEvent> getEvents()
	{
		synchronized(xMotionEventSet)
		{
			synchronized(events_copy)
			{
				events_copy.clear();
				events_copy.addAll(xMotionEventSet);
				xMotionEventSet.clear();
			}
			
		}
		return events_copy;
	}
	/**
	 * LinkedList.getFirst throws NoSuchElementException when the queue is empty; removeFirst below
	 * behaves the same way.
	 */
	public static synchronized XMotionEvent getFirstEvent()
	{
		return xMotionEventSet.getFirst();
	}
	public static synchronized void removeFirstEvent()
	{
		xMotionEventSet.removeFirst();
	}
	public static synchronized void clearEvent()
	{
		xMotionEventSet.clear();
	}
	
	private static A5Game game=null;

	public static void setGame(A5Game a5g)
	{
		game= a5g;
	}
	public static A5Game getGame()
	{
		return game;
	}
	
	public static final byte  VIEW_480800 = 0;    // default
	public static final byte  VIEW_320480 = 1;
	public static byte  viewType = VIEW_480800;
	
	public static int screenWidth, screenHeight;
	public static int viewWidth, viewHeight;
	public static int viewOffX, viewOffY;
	
	public static void fillView(Canvas c,int color)
	{
		XTool.fillRect(c, 0, 0, Common.viewWidth, Common.viewHeight,color);
	}
}
