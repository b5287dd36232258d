/*
 * Shows a clipped column of ranking cells, one per user passed in, and scrolls all of them
 * together while the player drags inside a fixed screen rectangle. checkLine and firstShow each
 * set a distance f_s, a timer f_time and a speed f_v. cycle then moves every cell by f_v times the
 * frame delta until f_s is used up or the timer runs out.
 */
package com.raldador.race.xui.components;

import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XNode;

import android.graphics.Rect;

import com.raldador.race.data.UserInfo;
import com.raldador.tools.Debug;

import java.util.ArrayList;
import java.util.LinkedList;

public class RankCellBox extends XNode{
	//用户列表
	LinkedList<UserInfo> user_list = null;
	//CELL列表
	ArrayList<RankCell> rank_list = new ArrayList<RankCell>();
	//当前排行
	private int i_current_rank = 0;
	/**
	 * List index of the cell whose rank equals i_current_rank; it stays -1 when no user matches.
	 */
	private int i_current = -1;
	//移动状态
	private boolean b_move = false;
	//开始位置
	private float start_y = 0;
	//现在位置
	private float now_y = 0;
	//回弹时间
	private float f_time = 0;
	//回弹速度
	private float f_v = 0;
	//回弹距离
	private float f_s = 0;
	//最低点限制
	private float bottom_line = 0;
	
	public RankCellBox(LinkedList<UserInfo> userlist, int this_rank){
		user_list = userlist;
		i_current_rank = this_rank;
		init();
	}

	@Override
	public void init() {
		super.init();
		setClipRect(new Rect(-260,0,260,338));
		//PUT EVERY CELL
		for(UserInfo user_info : user_list){
			RankCell this_cell = new RankCell(user_info, user_info.getRank() == i_current_rank);
			// Cells overlap by 9 units: with a cell height of 70, the cell at index 2 sits at y =
			// 61 * 2 = 122.
			this_cell.setPos(0, (this_cell.getHeight()-9)*user_list.indexOf(user_info));
			if(user_info.getRank() == i_current_rank){ i_current = user_list.indexOf(user_info);}
			rank_list.add(this_cell);
			addChild(this_cell);
		}
		// Needs at least five users. The last cell may not end a drag above this start position of
		// the fifth cell.
		bottom_line = rank_list.get(4).getPosY();
		
	}
	
	//事件响应
	public boolean handleEvent(XMotionEvent event){
		// Only pointer 0 drives scrolling; events from other pointers are consumed without effect.
		if (event.getID() != 0)
			return true;
		//按下，看是否在可移动区
		if(event.getAction() == 0){
			if(XTool.isPointInRect(event.getX(), event.getY(), 273, 86, 518, 347)){
				b_move = true;
				start_y = event.getY();
				f_time = 0;//停止回弹特效
				return true;
			}
		}
		//移动
		else if(event.getAction() == 2 && b_move == true){
			now_y = event.getY();
			float f_detal = now_y - start_y;
			for(RankCell cell : rank_list){
				cell.setPos(cell.getPosX(), cell.getPosY() + f_detal);
			}
			start_y = now_y;
			return true;
		}
		//抬起
		else if(event.getAction() == 1 && b_move == true){
			b_move = false;
			checkLine();
			return true;
		}
		return false;
	}
	//动画刷新
	public void cycle(float f_delta){
		if(f_time > 0){
			f_time -= f_delta;
			float f_s_this = f_delta * f_v;
			//移动CELL
			Debug.logd("RACE_RANK", "y:" + rank_list.get(rank_list.size()-1).getPosY());
			// The last step is clamped to what remains, so the column stops exactly on target:
			// with 3 left and a step of 5, it moves 3 and ends the timer.
			if(Math.abs(f_s) <= Math.abs(f_s_this)){
				f_s_this = f_s;
				f_time = 0;
			}
			for(RankCell cell : rank_list){
				cell.setPos(cell.getPosX(), cell.getPosY() + f_s_this);
			}
			f_s -= f_s_this;
		}
	}
	
	//检测边界
	public void checkLine(){
		//回弹时间
		f_time = 0.8f;
		f_s = 0;
		//超出上线回弹
		if(rank_list.get(0).getPosY() > 0){
			f_s = -rank_list.get(0).getPosY();
		}
				
		//超出下线回弹
		if(rank_list.get(rank_list.size()-1).getPosY() < bottom_line){
			// Runs after the top check, so when both limits are crossed this bottom value wins.
			f_s = bottom_line - rank_list.get(rank_list.size()-1).getPosY();
		}
				
		f_v = f_s / f_time;
	}
	
	//初始移动至自己排名
	public void firstShow(){
		f_time = 0.3f;
		
		//中心的前面排名
		if(i_current > 2 && i_current < 19){
			float y = -rank_list.get(i_current).getPosY();
			// Scrolls so the player's cell ends 1.5 cell heights plus 16 below the top. An index
			// of 2 or less keeps the earlier f_s, and an index of 19 or more targets cell 18.
			f_s = y + rank_list.get(i_current).getHeight() * 0.5f * 3 + 16;
		}
		else if(i_current >= 19){
			float y = -rank_list.get(18).getPosY();
			f_s = y + rank_list.get(18).getHeight() * 0.5f * 3 + 16;
		}
		f_v = f_s / f_time;
	}
}
