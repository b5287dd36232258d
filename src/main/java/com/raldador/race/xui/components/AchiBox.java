/*
 * Shows the achievements as a horizontally scrolling row of AchiCell cards, building each card
 * only when its computed position first falls near the visible window. Every card belongs at
 * cell_width * index + offset_x, so dragging and the snap animation move the row by changing
 * offset_x and then repositioning nearby cards. A finger release calls checkLine, which picks a
 * target shift that cycle plays out over 0.2 seconds. An ACHI_KEY_FRESH notification re-sorts the
 * shared list and reorders achi_arr to match before repositioning.
 */
package com.raldador.race.xui.components;

import a5game.common.XMotionEvent;
import a5game.common.XPoint;
import a5game.motion.XNode;

import android.graphics.Rect;
import android.os.Message;

import com.raldador.race.data.AchiInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.tools.Debug;
import com.raldador.tools.NotificationCenter;
import com.raldador.tools.NotifyInterface;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 成就列表框
 */
public class AchiBox extends XNode implements NotifyInterface{
	/** 成就列表 */
	private ArrayList<AchiInfo> achi_list = null;
	/** 成就组件列表 */
	private AchiCell achi_arr[] = null;
	/** 每个Cell宽度 */
	private float cell_width = -1;
	/* ----- 触摸滑动用变量 ----- */
	/** 是否处于滑动中 */ 
	private boolean b_touch_move = false;
	/** 触摸起始点 */
	private XPoint start_point = new XPoint();
	/** 触摸结束点 */
	private XPoint end_point = new XPoint();
	/** 开始X坐标 */
	private float start_x = 0;
	/** 当前X坐标 */
	private float now_x = 0;
	/* ----- 归位用变量 ----- */
	/** 剩余归位时间 */
	private float f_time = 0;
	/** 水平速度 */
	private float f_v;
	/** X方向剩余移位距离 */
	private float f_s;
	
	/** 内容移动位置 */
	private float offset_x = 0;
	
	/**
	 * The list is kept by reference and must hold at least three entries, because init builds the
	 * first three cards by index and achi_list.get throws on fewer.
	 */
	public AchiBox(ArrayList<AchiInfo> achi_list)
	{
		this.achi_list = achi_list;
		init();
	}
	
	@Override
	public void init() {
		super.init();
		NotificationCenter.sharedNotificationCenter().regNotify(ResDefine.AchiView.ACHI_KEY_FRESH, this);
		//成就列表排序
		Collections.sort(achi_list);
		// One slot per achievement; a slot stays null until getAchiCell builds that card.
		achi_arr = new AchiCell[achi_list.size()];
		// Building the first three cards also sets cell_width from the card width; card 0 is
		// placed while the width is still -1, which does no harm because its index is 0.
		for(int i=0;i<3;i++)
		{
			AchiCell cell = getAchiCell(i);
			cell_width = cell.getWidth();
		}
		setContentSize(657, 297);
		// The 657 by 297 clip rectangle is built from the position the box holds when init runs.
		setClipRect(new Rect((int)getPosX(), (int)getPosY(), getWidth(), getHeight()));
	}

	/**
	 * 刷新Box内部
	 */
	public void fresh()
	{
		//成就列表排序
		Collections.sort(achi_list);
		//根据成就排序情况重新排列元素
		for(int i=0;i<achi_list.size();i++)
		{
			AchiInfo ai = achi_list.get(i);
			// After sorting, slot i is made to hold the card for list entry i by swapping it in
			// from wherever it is found; entries with no built card leave slot i as it is.
			int index = findCellById(ai.getId());
			if(index >= 0)
			{
				AchiCell tmp = achi_arr[i];
				achi_arr[i] = achi_arr[index];
				achi_arr[index] = tmp;
			}
		}
		//根据新顺序重新设定位置
		for(int i=0;i<achi_list.size();i++)
		{
			// Example: with a cell_width of 200 and offset_x of -150, slot 2 lands at x = 250.
			float x = cell_width * i + offset_x;
			if(achi_arr[i] != null)
			{
				achi_arr[i].setPos(x, 0);
				achi_arr[i].setTouch();
			}
			else
			{
				// A card not yet built is created only if it falls in the window, and getAchiCell
				// places it itself.
				if(isCellInScreen(x))
				{
					AchiCell cell = getAchiCell(i);
					cell.setTouch();
				}
			}
		}
	}
	
	public void display() {
	}
	
	@Override
	public boolean onNotify(String msgStr, Message msg) {
		//通知刷新
		fresh();
		return false;
	}

	/**
	 * 计算
	 */
	public void cycle(float dt) {
		// Snap animation: f_time counts down from the 0.2 s set by checkLine while offset_x moves
		// at f_v per second.
		if(f_time > 0)
		{
			//计算剩余时间
			f_time -= dt;
			//计算当前移动距离
			float d = f_v * dt;
			//如果本次移动距离超过剩余移位距离,则取消移动直接移位
			if(Math.abs(f_s) < Math.abs(d))
			{
				// Clamping to the remaining f_s stops the row exactly on target. Example: f_s =
				// -70 gives f_v = -350, so each step at dt 0.016 moves -5.6; once less than that
				// remains, the last step covers only the rest and ends the animation.
				d = f_s;
				f_time = 0;
			}
			offset_x += d;
			//调整所有成就条目的位置
			for(int i=0;i<achi_list.size();i++)
			{
				float x = cell_width * i + offset_x;
				if(isCellInScreen(x))
				{
					AchiCell cell = getAchiCell(i);
					cell.setPos(x, 0);
				}
			}
			f_s -= d;
			// Button touch areas are refreshed once, when the row has stopped.
			if(f_time <= 0)
			{
				for(int i=0;i<achi_list.size();i++)
				{
					if(achi_arr[i] != null)
					{
						achi_arr[i].setTouch();
					}
				}
			}
		}
		// Every built card is ticked each frame, whether or not the row is moving.
		for(int i=0;i<achi_list.size();i++)
			if(achi_arr[i] != null)
				achi_arr[i].cycle();
	}

	/**
	 * 触发事件
	 */
	public boolean handleEvent(XMotionEvent event) {
		// Only pointer ID 0 is handled; other pointers are reported as consumed with no effect.
		if(event.getID() == 0)
		{
			//判断是否处理点击
			for(int i=0;i<achi_list.size();i++)
			{
				float x = cell_width * i + offset_x;
				if(isCellInScreen(x))
				{
					AchiCell cell = getAchiCell(i);
					// A card whose claim button takes the event ends handling here, so pressing a
					// button does not start a drag.
					if(cell.handleEvent(event)) return true;
				}
			}
			//开始拖动
			if(event.getAction() == 0)
			{
				b_touch_move = true;
				start_x = event.getX();
				start_point.set(event.getX(), event.getY());
				// A new press cancels any snap still running.
				f_time = 0;
				return true;
			}
			//进行拖动
			else if(event.getAction() == 2 && b_touch_move)
			{
				now_x = event.getX();
				// The delta is measured from the previous move event, not the press, because
				// start_x is advanced after each move.
				float f_d = now_x - start_x;
				offset_x += f_d;
				//调整所有成就条目的位置
				for(int i=0;i<achi_list.size();i++)
				{
					float x = cell_width * i + offset_x;
					if(isCellInScreen(x))
					{
						AchiCell cell = getAchiCell(i);
						cell.setPos(x, 0);
					}
				}
				start_x = now_x;
				return true;
			}
			//拖动结束
			else if(event.getAction() == 1 && b_touch_move)
			{
				b_touch_move = false;
				end_point.set(event.getX(), event.getY());
				checkLine();
				return true;
			}
			// Other actions, or a move or release without a prior press, return false.
			return false;
		}
		return true;
	}

	public void checkLine()
	{
		// Picks the snap shift f_s: back to 0 if the first card is right of 0, forward until the
		// last card sits at twice its width if dragged too far left, otherwise the shift bringing
		// the nearest card to 0. Example: width 200 and offset_x -130 put cards at -130, 70, 270,
		// so f_s = -70.
		f_time = 0.2f;
		if(getAchiCell(0).getPosX() > 0)
		{
			f_s = -getAchiCell(0).getPosX();
		}
		else if(getAchiCell(achi_list.size()-1).getPosX() < 2*getAchiCell(achi_list.size()-1).getWidth())
		{
			f_s = 2*getAchiCell(achi_list.size()-1).getWidth() - getAchiCell(achi_list.size()-1).getPosX();
		}
		else
		{
			float tmp_posX = Float.MAX_VALUE;
			for(int i=0;i<achi_list.size();i++)
			{
				float x = cell_width * i + offset_x;
				// Strict < keeps the earlier card when two are equally near.
				if(Math.abs(x) < tmp_posX)
				{
					tmp_posX = Math.abs(x);
					f_s = -x;
				}
			}
		}
		f_v = f_s / f_time;
	}
	
	/**
	 * 获取Cell
	 * @param index -
	 * @return -
	 */
	private AchiCell getAchiCell(int index)
	{
		// The first request for an index creates, places, stores and attaches its card; later
		// requests return the stored card.
		AchiCell ret = achi_arr[index];
		if(ret == null)
		{
			AchiInfo info = achi_list.get(index);
			AchiCell cell = new AchiCell(info);
			cell.setPos(cell_width * index + offset_x, 0);
			achi_arr[index] = cell;
			Debug.logd("RACE_ACHI", "create AchiCell " + index);
			addChild(cell);
			ret = cell;
		}
		return ret;
	}
	
	/**
	 * 判断这个位置的Cell是否在屏幕内
	 * @param x -
	 * @return -
	 */
	private boolean isCellInScreen(float x)
	{
		// Both ends are open: with a width of 200, x must lie strictly between -400 and 1000.
		if(x > -2*cell_width && x < 5*cell_width)
			return true;
		return false;
	}
	
	/**
	 * 寻找指定ID的Cell
	 * @param id -
	 * @return -
	 */
	private int findCellById(int id)
	{
		// Linear search skipping empty slots; returns the first matching slot, or -1.
		int ret = -1;
		for(int i=0;i<achi_arr.length;i++)
		{
			if(achi_arr[i] != null && achi_arr[i].getAchiID() == id)
			{
				ret = i;
				break;
			}
		}
		return ret;
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		NotificationCenter.sharedNotificationCenter().unRegNotify(ResDefine.AchiView.ACHI_KEY_FRESH, this);
	}
}
