/*
 * A touch button drawn from one or two SAnimSprite images that follows a single pointer from press
 * to release. touchEvent filters events, then dispatches by action code to touchDown, touchMove or
 * touchUp. Each of these tests the point against the touch rectangle with XTool.isPointInRect and
 * returns btnID on a hit, otherwise 0. setStatus swaps which sprite is visible. setPos must run
 * before touches are tested, because it places the sprites and fills in a default touch rectangle.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XMotionEvent;
import a5game.common.XTool;

import com.raldador.race.componements.SAnimSprite;
import com.threed.jpct.FrameBuffer;

public class SAnimButton {

	private int posX, posY; // 按钮屏幕坐标
	private int sprWidth, sprHeight; // 按钮精灵高宽
           
	/**
	 * State codes passed to setStatus and kept in btn_state.
	 */
	private final int  BTN_NORMAL = 0; // 按钮的普通显示模式    
	private final int  BTN_PRESSED = 1; // 按钮的按下显示模式

	private boolean visit = true; // 按钮的可见模式    
	private int btnID = 0; // 按钮的ID号
	/**
	 * -1 means no pointer is captured; otherwise it holds the ID of the pointer that pressed
	 * inside the rectangle.
	 */
	private int touch_id = -1;
	private boolean touchenable = true;
	// 按钮响应区域的坐标(默认为图片的xy坐标)
	private int touchBX = 0, touchBY = 0; // 响应区域的坐标
	private int touchWidth = 0, touchHeight = 0; // 响应区域的宽高
	
	boolean touch_begin = false;                  
	
	protected String tex;
	private SAnimSprite normalSpr, pressedSpr;
	private int btn_state;		// 记录按钮的状态	
	
	
	public SAnimButton(String normal,String texPath)
	{
		tex = texPath;

		normalSpr = new SAnimSprite(normal,texPath);
		
		/* 设置按钮模式 */
		btn_state = BTN_NORMAL;
	}
	
	public SAnimButton(String normal,String pressed,String texPath)
	{
		tex = texPath;

		normalSpr = new SAnimSprite(normal,texPath);
		pressedSpr = new SAnimSprite(pressed,texPath);
		
		
		
		/* 设置按钮模式 */
		btn_state = BTN_NORMAL;
		
	}

	/**
	 * 重置按钮的屏幕坐标
	 */
	public void setPos(int posX, int posY) {
		this.posX = posX;
		this.posY = posY;
		
		normalSpr.setPos(this.posX, this.posY);
		if(pressedSpr != null) {
			pressedSpr.setPos(this.posX, this.posY);
			// The pressed sprite starts hidden, so only the normal image shows until
			// setStatus(BTN_PRESSED).
			pressedSpr.setVisible(false);
		}
		
		
		// A touch range whose x is 0 counts as unset and is replaced by the normal sprite's
		// position and source size.
		if (touchBX == 0) {
			// 默认值，即没有设置点击范围
			this.touchBX = this.posX;
			this.touchBY = this.posY;
			this.touchWidth = normalSpr.getSrcWidth();
			this.touchHeight = normalSpr.getSrcHeight();
		}
	}
	
	/**
	 * 设置按钮的touch范围
	 * @param x 点击区域x
	 * @param y 点击区域y
	 * @param width 点击区域宽
	 * @param height 点击区域高
	 */
	public void setTouchRange(int x, int y, int width, int height) {
		this.touchBX = x;
		this.touchBY = y;
		this.touchWidth = width;
		this.touchHeight = height;
		
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	/** 传入按钮的ID号 */
	public void setID(int id) {
		this.btnID = id;
	}

	/** 返回按钮的ID号 */
	public int getID() {
		return btnID;
	}

	/** 按钮的状态改变 */
	public void setStatus(int state) {

		if (state != btn_state) {
			// With no pressed sprite only btn_state changes and the normal sprite stays visible.
			if(pressedSpr != null) {
				pressedSpr.setVisible(state == BTN_PRESSED);
				normalSpr.setVisible(state == BTN_NORMAL);
			}
			
			
			btn_state = state;
		}
	}

	/** 是否响应触摸事件 */
	public void setTouchEnable(boolean bool) {
		this.touchenable = bool;
	}

	/**
	 * 触屏处理
	 */
	public int touchEvent(XMotionEvent event) {
		// Because a miss also returns 0, a button whose ID is 0 gives the same result on a hit.
		if (!touchenable || !visit) {
			// 触屏响应无效或不可见，返回0
			return 0;
		}
		int rv = 0;
				
		int touchX = (int) event.getX();
		int touchY = (int) event.getY();

		// While a pointer is captured, events from any other pointer are ignored.
		if (touch_id >= 0 && event.getID() != touch_id)
			return 0;
		// 0:按下 2:滑动 1/3:松开或取消
		switch (event.getAction()) {
		case 0:
			rv = touchDown(touchX, touchY, event.getID());
			break;
		case 2:
			rv = touchMove(touchX, touchY, event.getID());
			break;
		case 1:
		case 3:
			rv = touchUp(touchX, touchY, event.getID());
			break;
		default:
			break;
		}
		return rv;
	}

	/**
	 * touch按下时
	 */
	private int touchDown(int x, int y, int id) {
		int rv = 0;
		if (isTouchInRange(x, y)) {
			touch_id = id;
			rv = btnID;
			setStatus(BTN_PRESSED);
		}
		return rv;
	}

	/**
	 * touch滑动时
	 */
	private int touchMove(int x, int y, int id) {
		int rv = 0;
		// Moves only count after a captured press; sliding off shows the normal image but keeps
		// the capture, and sliding back presses again.
		if(touch_id >= 0) {
			if (isTouchInRange(x, y)) {
				rv = btnID;
				setStatus(BTN_PRESSED);
			} else {
				setStatus(BTN_NORMAL);
			}
		}
		
		return rv;
	}

	/**
	 * touch松开时
	 */
	private int touchUp(int x, int y, int id) {
		int rv = 0;
		if(touch_id >= 0) {
			// The capture is cleared and the normal image restored before the hit test, so
			// releasing outside the rectangle returns 0; action 3 (cancel) is handled the same way
			// as release.
			touch_id = -1;
			setStatus(BTN_NORMAL);
			if (isTouchInRange(x, y)) {
				rv = btnID;			
			}
		}
		
		
		return rv;
	}

	/**
	 * touch是否在有效范围内
	 */
	private boolean isTouchInRange(int x, int y) {
				
		return XTool.isPointInRect(x, y, touchBX, touchBY, touchWidth, touchHeight);
				
	}
	
	public void setVisible(boolean visible){
		visit = visible;
	}
	
	public void draw(FrameBuffer fb) {
		// Both sprites are drawn; which one appears depends on the visibility set by setStatus.
		if(visit) {
			if(normalSpr != null)
				normalSpr.draw(fb);
			if(pressedSpr != null)
				pressedSpr.draw(fb);
		}
	}
}
