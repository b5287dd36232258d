/*
 * Dialogue box for one story page that reveals the page's text one character every 0.05 seconds.
 * When the text is complete it shows an animated continue marker and reports completion to the
 * delegate passed in. The owner must call cycle every frame, and stopAllMotions jumps straight to
 * the full text.
 */
package com.raldador.race.xui.components;

import a5game.motion.XAnimationSprite;
import a5game.motion.XMotionDelegate;
import a5game.motion.XNode;
import a5game.motion.XSprite;
import a5game.motion.XStringSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.StoryInfo;

//剧情页面对话框
public class StoryDialog extends XNode
{
	public static int NORMAL_DISPLAY = 0;
	public static int LEFT_DISPLAY = 1;
	public static int RIGHT_DISPLAY = 2;
	public static int LEFT_HIDE = 3;
	public static int RIGHT_HIDE = 4;
	
	private String conversation = null;
	private int color_id = 0;
	
	private float time = 0;
	private StoryInfo page = null;
	
	XSprite bg = null;
	XStringSprite label_conversation = null;
	XMotionDelegate fun_c = null;
	XMotionDelegate fun_hide = null;
	
	XAnimationSprite am_continue = null;
	
	int i_length = 0;
	
	public StoryDialog(StoryInfo page, 
			boolean b_first, 
			XMotionDelegate fun_c)
	{
		this.conversation =  page.str_conversation;
		this.color_id = page.color_id;
		this.page = page;
		this.fun_c = fun_c;
		init();
	}
	
	public void init()
	{
		super.init();
		
		// color_id must be a valid index into CONVERSATION_BOX.
		bg = new XSprite(ResDefine.StoryView.CONVERSATION_BOX[color_id]);
		bg.setAnchorPoint(0.5f, 1.0f);
		addChild(bg);
		
		label_conversation = new XStringSprite("", 0xffffffff, 20, bg.getWidth() - 108);
		label_conversation.setPos(-bg.getWidth() * 0.5f + 76, -bg.getHeight() + 56);
		bg.addChild(label_conversation);
		
		am_continue = new XAnimationSprite(ResDefine.StoryView.JIXU, ResDefine.StoryView.STORY_JIXU);
		am_continue.setPos(bg.getWidth() * 0.5f - 113, -17);
		bg.addChild(am_continue);
		am_continue.getAnimationElement().startAnimation(0,true);
		am_continue.setVisible(false);
		
		// Arms the first reveal tick.
		time = 0.05f;
	}
	
	public void cycle(float dt)
	{
		if(time > 0)
		{
			time -= dt;
			if(time <= 0)
			{
				
				// i_length runs from 0 up to the text length inclusive, so "abc" shows "", "a",
				// "ab", "abc" on four ticks. The fifth tick finds 4 > 3, notifies fun_c once and
				// leaves time at or below zero, which stops further ticks.
				if(i_length <= conversation.length())
				{
					
					label_conversation.setContents(conversation.substring(0, i_length));
					i_length += 1;
					
					time = 0.05f;
				}
				else
				{
					fun_c.onMotionFinish(null, this);
					am_continue.setVisible(true);
				}
			}
		}
		
		if(am_continue != null)
		{
			am_continue.cycle(dt);
		}
		
		
	}
	
	public void stopAllMotions()
	{
		// Setting time to 0 stops the reveal without calling fun_c, so the owner has to settle its
		// own bookkeeping.
		time = 0;
		label_conversation.setContents(conversation);
		am_continue.setVisible(true);
	}
	
	

}
