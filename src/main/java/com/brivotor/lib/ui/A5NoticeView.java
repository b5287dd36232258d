/*
 * Shows a fixed-height strip that scrolls a run of coloured text cells from right to left and then
 * hides itself. showNotice adds cells and plays a horizontal scale-in; when that ends, a
 * background thread running run() moves x left at xSpeed pixels per second and asks for redraws.
 * onDraw paints the cells from x, and once the last one has passed the left edge it clears the
 * list and plays a scale-out. When the scale-out ends the view hides and the thread stops, unless
 * new cells have arrived. The scroll thread and the UI thread share x, under this view's lock.
 */
package com.brivotor.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;

public class A5NoticeView extends View implements Animation.AnimationListener, Runnable{

	Paint paint=new Paint();
	ArrayList<A5NoticeCell> list=new ArrayList<A5NoticeCell>();

	ScaleAnimation in=null;
	ScaleAnimation out=null;

	/**
	 * Pixels per second, because run() scales it by the elapsed milliseconds times 0.001.
	 */
	float xSpeed=100;
	/**
	 * ARGB colour filled behind the text across the full width.
	 */
	private int bgColor=0x7fff0000;

	/**
	 * Keeps the scroll thread looping; volatile because it is set on the UI thread and read by
	 * that thread.
	 */
	private volatile boolean mLoop=false;

	/**
	 * Left edge of the first cell; it starts at width so the text enters from the right.
	 */
	private volatile float x=0;

	private float y=36;

	private boolean isShow=false;

	private int width=0;
	private float fontSize=32;
	private int height=40;

	public A5NoticeView(Context context) {
		super(context);

		// Full parent width and a fixed height, which onMeasure also enforces.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));

		paint.setTextSize(fontSize);

		Paint.FontMetrics fm = paint.getFontMetrics();
		// Text baseline centres the font's full top-to-bottom extent within the strip height.
		y =(fm.bottom - fm.top + height) * 0.5f - fm.descent;

		// Shrinks both axes from 1 to 0 over 500 ms, pivoting on the top centre.
		out=new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, ScaleAnimation.RELATIVE_TO_SELF,0.5f, ScaleAnimation.RELATIVE_TO_SELF,0.0f);
		out.setDuration(500);
		out.setAnimationListener(this);

		// Grows only the horizontal scale from 0 to 1 over 500 ms, also from the top centre.
		in=new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
		in.setDuration(500);
		in.setAnimationListener(this);
	}

	/**
	 * Cells are appended. If the strip is already showing, they join the current scroll without
	 * restarting it, unless the scale-out is running.
	 */
	public void showNotice(ArrayList<A5NoticeCell> list){
		this.list.addAll(list);
		mLoop=true;
		setVisibility(VISIBLE);
		// Hidden strip: isShow turns true only in onAnimationStart, so it stays false until the
		// scale-in begins.
		if(isShow==false){
			x=width;
			in.reset();
			startAnimation(in);
		}
		else if(out.hasStarted() && !out.hasEnded()){
			// The scale-out is running: restart the scroll from the right edge so the new cells show.
			synchronized(this){ x=width; }
		}
	}

	/**
	 * Returning false lets touches pass to views underneath.
	 */
	public boolean onTouchEvent(MotionEvent event){
		return false;
	}

	public void run() {
		long time=0;
		while(mLoop){
			try {
				// Movement follows measured wall time, not the tick count, so sleep jitter does
				// not change speed; a 70 ms gap at xSpeed 100 moves x left by 7 px.
				Thread.sleep(70);

				// First pass: time is set to now, so the first step moves almost nothing.
				if(time==0) time=System.currentTimeMillis();

				long dt=System.currentTimeMillis()-time;
				synchronized(this){ x=x-xSpeed*((float)dt)*0.001f; }

				time=System.currentTimeMillis();

				// postInvalidate, because this runs off the UI thread.
				postInvalidate();
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is painted until the scale-in has started.
		if(isShow==false) return;

		paint.setColor(bgColor);
		canvas.drawRect(0, 0, getWidth(), height, paint);
		if(list==null || list.isEmpty()) return;

		float cx=0;

		for(A5NoticeCell each:list){
			paint.setColor(each.color);
			canvas.drawText(each.text, x+cx, y, paint);

			// Advance is estimated as character count times fontSize plus one fontSize gap, not
			// the measured width; a 5-character cell at 32 advances 192 px.
			cx+=each.text.length()*fontSize+fontSize;
		}

		// The whole run has scrolled past the left edge.
		if(x+cx<=0){
			list.clear();
			startAnimation(out);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Kept as the start position for each new scroll.
		width=MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	public void onAnimationEnd(Animation a) {
		if(a.equals(in)){
			mLoop=true;
			// Each finished scale-in starts a new scroll thread.
			new Thread(this).start();
			in.reset();
		}
		else if(a.equals(out)){
			// Cells added while scaling out keep the strip up: the animation is reset and the
			// scroll continues.
			if(!list.isEmpty()){
				out.reset();
				return;
			}
			setVisibility(INVISIBLE);
			mLoop=false;
			list.clear();
			isShow=false;
			out.reset();
		}
	}
	public void onAnimationRepeat(Animation a){}
	public void onAnimationStart(Animation a) {
		if(a.equals(in)){
			isShow=true;
		}
	}
}
