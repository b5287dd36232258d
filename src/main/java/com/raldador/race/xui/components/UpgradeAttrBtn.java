/*
 * Builds one upgrade button for a car attribute: a normal or maxed background picked from the
 * CarInfo, an attribute picture, a level label, a connector line, a blinking selection frame and
 * two one-shot animations. The constructor lays out the line and label differently for attribute
 * indexes 0 to 3 and clips the line to zero width. showLine starts a timed reveal that cycle
 * advances by widening the clip; when time runs out the line is full width and the label fades in.
 * cycle also drives both animations, so it must be called every frame.
 */
package com.raldador.race.xui.components;

import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.ResDefine;

public class UpgradeAttrBtn extends XNode implements AnimationDelegate {
	/**
	 * Indexed by the attribute number given to the constructor, so attrNum must be 0 to 3.
	 */
	public static final String[] attrNamePath = {
		ResDefine.BaseRes.CARPORT_FADONGJI_BG,ResDefine.BaseRes.CARPORT_LUN_BG,
		ResDefine.BaseRes.CARPORT_PAIQI_BG,ResDefine.BaseRes.CARPORT_XUANDIAO_BG
	};
	/**
	 * Index 3 is the max text, which setAttrBtnLevel picks when money is zero or less.
	 */
	String[] level_path = {
		ResDefine.BaseRes.CARPORT_LV1,ResDefine.BaseRes.CARPORT_LV2,
		ResDefine.BaseRes.CARPORT_LV3,ResDefine.BaseRes.CARPORT_MAX_TEXT
	};
	
	XSprite bg_normal = null;
	XSprite bg_max = null;
	XSprite select_light = null;
	XSprite line = null;
	XAnimationSprite am_upgrade = null;
	XAnimationSprite am_max = null;
	CarInfo car = null;
	int attr_num = -1;
	private int now_level = -1;
	private int max_level = 3;

	/**
	 * Seconds left in the line reveal; zero or less means no reveal is running.
	 */
	private float time = -1;
	/**
	 * line_s is the full line width, line_v the reveal speed in pixels per second, line_d the
	 * width shown so far.
	 */
	private float line_s = -1,line_v = -1,line_d = -1;//线起始最大值，和实际值
	XSprite attr_pic;
	XSprite level_text;
	XSprite attr_max_text;
	public UpgradeAttrBtn(int attrNum,CarInfo car)
	{
		init();
		attr_num = attrNum;
		this.car = car;
		
		// Used by setLevel to hide the label once the shown index reaches this level.
		max_level = car.getAttrMaxLevel();
		
		bg_normal = new XSprite(ResDefine.BaseRes.CARPORT_GAIZHUANG);
		bg_normal.setVisible(!car.isAttrMax(attr_num));
		addChild(bg_normal);
		
		bg_max = new XSprite(ResDefine.BaseRes.CARPORT_MAX);
		addChild(bg_max);
		bg_max.setVisible(car.isAttrMax(attr_num));
		
		attr_pic = new XSprite(attrNamePath[attrNum]);
		attr_pic.setPosY(-10);
		addChild(attr_pic);
		
		// getCurrentLevel must return 0 to 3 or this array lookup throws.
		level_text = new XSprite(level_path[car.getCurrentLevel(attr_num)]);
		level_text.setAnchorPoint(1f,1f);
		addChild(level_text);
		
		line = new XSprite(ResDefine.BaseRes.CARPORT_1);
		line.setAnchorPoint(1f,1f);
		addChild(line);
		
		//选择的特效
		XSequence fade_list = new XSequence(new XFiniteTimeMotion[]{
			new XFadeTo(0.2f,0f),new XFadeTo(0.2f,1f)
		});
		// Each fade takes 0.2 s, so one blink lasts 0.4 s; it runs from construction but stays
		// hidden until setSelected(true).
		XRepeatForever flash =new XRepeatForever(fade_list); 
		select_light = new XSprite(ResDefine.BaseRes.CARPORT_XUANZHONG);
		select_light.setPos(-2,-2);
		addChild(select_light);
		select_light.runMotion(flash);
		select_light.setVisible(false);
		
		//线的设置
		switch(attrNum)
		{
		case 0:
			// Attributes 0 and 3 put the line to the right of the background with the label
			// anchored at its left; 1 and 2 flip the line to the left side.
			line.setPos(bg_normal.getWidth()+10, 75);
			level_text.setAnchorPoint(0, 1);
			level_text.setPos(bg_normal.getWidth()*.5f, line.getPosY()-level_text.getHeight()*1.5f-10);
			break;
		case 1:
			line.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.BaseRes.CARPORT_2));
			line.setScale(-1);
			line.setPos(-bg_normal.getWidth()*.5f+17, 33);
			level_text.setPos(-bg_normal.getWidth()*.5f, line.getPosY()-level_text.getHeight()*.5f-3);
			break;
		case 2:
			line.setScaleX(-1);
			line.setPos(-bg_normal.getWidth()*.5f+17, 60);
			level_text.setPos(-bg_normal.getWidth()*.5f, line.getPosY()-level_text.getHeight()*1.5f-10);
			break;
		case 3:
			line.setScaleY(-1);
			line.setPos(bg_normal.getWidth()+10, 35);
			level_text.setAnchorPoint(0, 1);
			level_text.setPos(bg_normal.getWidth()*.5f, line.getPosY()-level_text.getHeight()*.5f-2);
			break;
		}
		// Both rects start with zero width so the line is hidden until showLine; e.g. width 100
		// gives Rect(-100,-h,-100,0) for the right-side lines.
		if(attrNum==0 || attrNum==3)
			line.setClipRect(new Rect(-line.getWidth(),-line.getHeight(),-line.getWidth(),0));
		else
			line.setClipRect(new Rect(0,-line.getHeight(),0,0));
		// Full width is taken before any reveal and becomes the reveal target.
		line_s = line.getWidth();
		
		// The label stays invisible until a line reveal finishes.
		level_text.setAlpha(0f);
		
		attr_max_text = new XSprite(level_path[3]);
		attr_max_text.setPos(0, -bg_max.getHeight()*.5f + attr_max_text.getHeight()*.4f);
		attr_max_text.setVisible(car.isAttrMax(attr_num));
		addChild(attr_max_text);
		am_upgrade = new XAnimationSprite(ResDefine.BaseRes.AM_SHENGJI,ResDefine.BaseRes.CARPORT_GZCG);
		am_upgrade.setPos(-2, -2);
		// Only the upgrade animation reports back to this button; am_max has no delegate.
		am_upgrade.getAnimationElement().setDelegate(this);
		addChild(am_upgrade);
		am_max = new XAnimationSprite(ResDefine.BaseRes.AM_MAX,ResDefine.BaseRes.CARPORT_MAXDONGHUA);
		am_max.setPos(0, -3);
		addChild(am_max);
		
		setContentSize(149,140);
	}
	
	public void setAttrBtnLevel(int moneyNum,int level,int[] attr)
	{
		bg_max.setVisible(car.isAttrMax(attr_num));
		bg_normal.setVisible(!car.isAttrMax(attr_num));
		// now_level keeps the real level even when the max text is shown instead.
		now_level = level;
		// E.g. moneyNum 0 and level 1 shows index 3, the max text.
		setLevel(moneyNum<=0?3:level);
	}
	public void setLevel(int level)
	{
		level_text.setTexture(XTextureCache.getInstance().getBitmap(level_path[level]));
		// With max_level 3, indexes 0 to 2 are visible and 3 is hidden.
		level_text.setVisible(level<max_level);
	}
	public void setSelected(boolean bSelected)
	{
		select_light.setVisible(bSelected);
	}
	public void showUpgrade()
	{
		// The upgrade animation plays on every call; the max animation and background only when
		// the car reports the attribute maxed, with the static max text hidden so the animation
		// replaces it.
		am_upgrade.getAnimationElement().startAnimation(0, false);
		
		if(car.isAttrMax(attr_num))
		{
			attr_max_text.setVisible(false);
			am_max.getAnimationElement().startAnimation(0, false);
			bg_max.setVisible(true);
		}
	}
	public void showLine(float time)
	{
		// E.g. width 120 over 0.6 s gives 200 px/s; a time of zero or less leaves cycle skipping
		// the reveal.
		line_v = line_s/time;
		line_d = 0;
		this.time = time;
	}
	public void cycle(float dt)
	{
		if(am_upgrade!=null)
			am_upgrade.cycle(dt);
		if(am_max!=null)
			am_max.cycle(dt);
		if(time>0)
		{
			time -= dt;
			line_d += line_v*dt;
			if(time<=0)
			{
				// Snaps to full width to drop overshoot from the last frame; e.g. 120 px over 0.6
				// s with dt 0.25 reaches 150 after three frames and is set back to 120.
				line_d = line_s;
				XMotion fade_in = new XFadeTo(0.3f,1.0f);
				level_text.runMotion(fade_in);
			}
			// The clip edge moves by line_d in the same direction the constructor's empty clip was
			// set up for.
			if(attr_num==0||attr_num==3)
				line.setClipRect(new Rect(-line.getWidth(),-line.getHeight(),(int)(-line.getWidth()+line_d),0));
			else
				line.setClipRect(new Rect(0,-line.getHeight(),(int)(0-line_d),0));
		}
	}
	@Override
	public void onAnimationFinish(AnimationElement anim) {
		am_upgrade.getAnimationElement().stopAnimation();
	}
}
