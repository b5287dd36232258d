/*
 * Spinner sprite that turns in steps: one turn takes total_time seconds split into angle_num
 * steps, and updateAttr recomputes step period and angle whenever either changes.
 */
package com.raldador.race.xui.components;

import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;

public class Waiting extends XSprite {
	private float per_frame = 0;
	private float total_time = 1;
	private float angle_speed = 0;
	private int angle_num = 12;	
	private float past_time = 0;
	public Waiting()
	{
		super (ResDefine.Common.WAITING_BAR_TEX);
		
		updateAttr();
	}
	
	public void cycle(float dt)
	{
		past_time += dt;
		
		// At most one step per call, with the leftover time carried; defaults of 12 steps over 1 s
		// give a 30 degree step every 1/12 s.
		if (past_time > per_frame){
		    this.rotation -= angle_speed;
		    past_time -= per_frame;
		}
	}
	
	public void setAngleNum(int num)
	{
	   this.angle_num = num;
	   // Clamped to 1 so updateAttr never divides by zero.
	   if (this.angle_num <= 0)
		  this.angle_num = 1;
		
	   updateAttr();
	}
	
	public void setTotalTime(float time)
	{
	   this.total_time = time;
	   
	   updateAttr();
	}
	
	private void updateAttr()
	{		
	   this.per_frame = this.total_time / this.angle_num;
	   this.angle_speed = 360.f / this.angle_num;
	   // A negative total_time gives period 0, so a step happens on every call with positive
	   // elapsed time.
	   if (this.per_frame < 0)
		  this.per_frame = 0;
	}
}
