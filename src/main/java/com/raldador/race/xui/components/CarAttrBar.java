/*
 * Draws one labelled car attribute as a number plus a bar clipped to the value's share of a
 * maximum, with an arrow and a green ':N' label to its right. Callers set the maximum first, then
 * either set a value directly or set a target. After a target is set, each draw measures real
 * elapsed time and steps the shown value linearly toward it. setValue clamps to 0..max and updates
 * both the number and the bar clip.
 */
package com.raldador.race.xui.components;

import a5game.motion.XJumpBy;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.raldador.race.data.ResDefine;

public class CarAttrBar extends XNode{
	
	public static String[] attrNamePath = new String[]{
			ResDefine.BaseRes.CARPORT_JIASUDU_TEXT,
			ResDefine.BaseRes.CARPORT_DANQISUDU_TEXT,
			ResDefine.BaseRes.CARPORT_ZUIGAOSU_TEXT,
			ResDefine.BaseRes.CARPORT_ZHUANGJIAZHI_TEXT
	};
	
	private int attrMaxValue;
	private int attrTarValue;
	private float attrCurValue;
	private float v;
	private float time;
	XSprite jidi_attrText;
	XLabelAtlas jidi_attrValue;
	XSprite jidi_attrBarBG;
	XSprite jidi_attrBar;
	XSprite upArrow;
	XLabelAtlas attr_add_text = null;
	float tmp_value = 0; //临时存储
	
	public CarAttrBar(String texPath, int type){//type==0 为基地技能1 车位
		super.init();
		
		jidi_attrText = createSprite(texPath);
		addChild(jidi_attrText);
		
		jidi_attrValue = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_SHUXINGZHI_TEXT, "0", 10);
		jidi_attrValue.setAnchorPoint(0, 1);
		jidi_attrValue.setPos(jidi_attrText.getWidth() + 2, (jidi_attrText.getHeight()+jidi_attrValue.getHeight())*0.5f-2);
		addChild(jidi_attrValue);
		
		// Type 0 uses the base-screen bar set with a 2-pixel fill inset and a 125-wide node; any
		// other type uses the carport set with a 4-pixel inset and a 260-wide node.
		if(type == 0)
		{
			jidi_attrBarBG = createSprite(ResDefine.BaseRes.JIDI_SHUXING2_BG);
			jidi_attrBarBG.setPos(-2, jidi_attrText.getHeight()-5 );
			
			jidi_attrBar = createSprite(ResDefine.BaseRes.JIDI_SHUXING3_BG);
			jidi_attrBar.setPos(jidi_attrBarBG.getPosX(), jidi_attrBarBG.getPosY() + 2);
		}
		else
		{
			jidi_attrBarBG = createSprite(ResDefine.BaseRes.CARPORT_SHUXING_BG);
			jidi_attrBarBG.setPos(-2, jidi_attrText.getHeight()-2 );
			
			jidi_attrBar = createSprite(ResDefine.BaseRes.CARPORT_LAN_BG);
			jidi_attrBar.setPos(jidi_attrBarBG.getPosX() + 4, jidi_attrBarBG.getPosY() + 4);
		}

		addChild(jidi_attrBarBG);
		
		
		addChild(jidi_attrBar);
		
		upArrow = createSprite(ResDefine.BaseRes.CARPORT_JIANTOU_TEX);
		upArrow.setPos(jidi_attrBarBG.getPosX() + jidi_attrBarBG.getWidth() + upArrow.getWidth()*0.5f, 0);
		upArrow.setVisible(false);
		addChild(upArrow);
		
		attr_add_text = new XLabelAtlas(48, ResDefine.BaseRes.CARPORT_SHUZI_BG, ":20", 11);
		attr_add_text.setAnchorPoint(0, 1);
		attr_add_text.setPos(jidi_attrValue.getPosX()+jidi_attrValue.getWidth()+attr_add_text.getWidth(), jidi_attrValue.getPosY() );
		attr_add_text.setColor(0x30FF00);
		attr_add_text.setVisible(false);
		addChild(attr_add_text);
		
		if(type == 0)
			setContentSize(125, 36);
		else
			setContentSize(260, 36);
	}
	
	public void setValueForArrow(boolean bUp){
		if(bUp){
			upArrow.stopAllMotions();
			upArrow.setVisible(true);
			attr_add_text.setVisible(false);
			// The jump has zero offset, so the arrow bounces in place and hides itself when the
			// motion ends; the green label is hidden so the two never show together.
			XMotion arrowUp = new XJumpBy(1.3f, 0, 0, 2, 3);
			upArrow.runMotion(arrowUp);
			arrowUp.setDelegate(new XMotionDelegate() {
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode target) {
					upArrow.setVisible(false);
				}
			});
		}
	}
	
	public void setTextScale(float scale){
		jidi_attrText.setScale(scale);
	}
	
	private XSprite createSprite(String str)
	{
		XSprite spr = new XSprite(str);
		spr.setAnchorPoint(0, 0);
		return spr;
	}
	
	public void setMaxValue(int maxValue)
	{
		this.attrMaxValue = maxValue;
	}
	
	public void setTarValue(int tarValue)
	{
		this.attrTarValue = tarValue;
		tmp_value = 0.0f;
		float mul = 300;
		float s = attrTarValue;
		// Speed is 300 units per second with the target's sign, so the run lasts |target|/300
		// seconds; a target of 150 gives v = 300 and time = 0.5.
		v = mul * (s / Math.abs(s));
		time = s / v;
	}
	
	public void setValue(float value)
	{
		this.attrCurValue = value;
		this.attrCurValue = Math.max(0f, attrCurValue);
		this.attrCurValue = Math.min(attrCurValue, attrMaxValue);
		jidi_attrValue.setString(((int)attrCurValue) + "");
		// With max 288 and value 144, rate is 0.5, so only the left half of the bar texture is
		// drawn.
		float rate = attrCurValue / attrMaxValue;
		jidi_attrBar.setClipRect(new Rect(0, 0, (int)(jidi_attrBar.getWidth()*rate), jidi_attrBar.getHeight()));
	}
	
	@Override
	public void setColor(int color)
	{
		jidi_attrBar.setColor(color);
	}
	
	private void cycle(float dt){	
		//变化曲线为线性方程
		if(time > 0)
		{
			if(attrCurValue != attrTarValue)
			{
				time -= dt;		
			

				float tmp = v * dt;
				tmp_value += tmp;
				// With target 150 and 0.2 s frames, the steps are 60, 120 and 180, and on the
				// third frame time is -0.1, so 180 is replaced by 150.
				if(time <= 0)//已经完成变化
				{					
					tmp_value = attrTarValue;
				}
				setValue(tmp_value);
			}
		}
	}
	
	long timestamp = -1;
	@Override
	public void draw(Canvas c,Paint p)
	{
		// On the first frame the interval is zero, so stepping starts on the second draw.
		if(timestamp < 0){//初始化时间戳
			timestamp = System.currentTimeMillis();
		}
		cycle((System.currentTimeMillis()-timestamp)*0.001f);
		timestamp = System.currentTimeMillis();
		super.draw(c, p);
	}
	
	public void setUpVisible(int add,boolean flag){
		attr_add_text.setString(":"+add);
		attr_add_text.setVisible(flag);
	}
}
