/*
 * Builds a three-tab settings overlay with help text, about text and a music switch. It dims the
 * screen, slides in from above while fading in, and slides back out before removing itself. init
 * builds everything under worldNode, picks the starting tab and calls showTime. Touches are
 * ignored until the slide-in motion reports back through onMotionFinish, which sets bTouch.
 * handleEvent hit-tests the three tab cells, the music switch and a close corner, and
 * handleNodeVisible keeps the page, the title sprite and the highlighted cell on the same index.
 * The music switch flips bsound and passes the new state to SoundManager.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;
import a5game.motion.XStringSprite;

import android.util.Log;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

public class SetupLayer 
extends ComponentBase
implements XActionListener, XMotionDelegate
{
	private XSprite bg = null;
	
	/** 显示界面 */
	private XNode[] showNode = null;
	
	/** 界面标题文字 */
	private XSprite[] fontSpr = null;
	
	/** Button按钮 */
	private XButton exitBtn = null;
	
	/** Button回调 */
	private XButtonGroup buttongroup = null;
	
	/** 世界容器 */
	private XNode worldNode = null;
	
	/** 音乐状态 */
	private int bsound = 0;
	
	/**
	 * True only while tab 2 (music) is shown; it guards the music switch hit test so the switch
	 * cannot be toggled through a hidden page.
	 */
	private boolean CanHandleSound = false;
	
	/** 是否触屏 */
	private Boolean bTouch;
	
	/**
	 * Tab cells 0..2, laid out left to right; the same index selects the matching showNode page
	 * and fontSpr title.
	 */
	private SetupMenuCell[] menuCell;
	
	/** 音乐字样 */
	private XSprite yinyue;
	
	/** 音乐开关背景 */
	private XSprite music_bg;
	
	/** 音乐按钮 */
	private XSprite[] music_icon;
	
	/**
	 * Both motions are kept so onMotionFinish can tell the slide-in, which enables touches, from
	 * the slide-out, which removes the layer.
	 */
	private XMotionInterval move,moveout;
	
	/**
	 * ui_screen_status is the starting tab index: 0 help, 1 about, 2 music; a value outside 0..2
	 * leaves every page and title hidden and every cell dark.
	 */
	public void init(int ui_screen_status)
	{
		super.init();
		float CenterX = ScreenManager.sharedScreenManager().getCenterX();
		float CenterY = ScreenManager.sharedScreenManager().getCenterY();
		{
			// Full-screen black rectangle at 75% alpha dims whatever lies beneath the layer.
			XColorRect colorRect =new XColorRect(0,0
					,(int)ScreenManager.sharedScreenManager().getWidth()
					,(int)ScreenManager.sharedScreenManager().getHeight()
					, 0xFF000000);
			addChild(colorRect);
			colorRect.setAlpha(0.75f);
		}
		/** 添加世界容器 */
		worldNode = new XNode();
		worldNode.init();
		// Starts a full screen height above; showTime then moves it to -200 before sliding it in.
		worldNode.setPos(0, -ScreenManager.sharedScreenManager().getHeight());
		addChild(worldNode);
		
		bg = new XSprite(ResDefine.BaseRes.ATTACH_INSTALL_BG);
			bg.setPos(CenterX, CenterY);
			worldNode.addChild(bg);
			
		buttongroup = new XButtonGroup();
			
		/** 浮动字 */
		fontSpr = new XSprite[3];
		// The three titles share one spot inside bg, half its height up plus 24; only the one
		// matching the tab is visible.
		float fontY = -bg.getHeight() * 0.5f + 24;
		fontSpr[0] = new XSprite(ResDefine.BaseRes.ATTACH_INSTALL_TEXT02);
		fontSpr[0].setPos(0,fontY);
		bg.addChild(fontSpr[0]);
		
		fontSpr[1] = new XSprite(ResDefine.BaseRes.ATTACH_INSTALL_TEXT03);
		fontSpr[1].setPos(0,fontY);
		bg.addChild(fontSpr[1]);
		
		fontSpr[2] = new XSprite(ResDefine.BaseRes.ATTACH_INSTALL_TEXT01);
		fontSpr[2].setPos(0,fontY);
		bg.addChild(fontSpr[2]);
		
		{
			/** 切换按钮 */
			menuCell = new SetupMenuCell[3];
			for(int i = 0; i < menuCell.length ; i++)
			{
				menuCell[i] = new SetupMenuCell(i);
				// Cells overlap by 5 pixels: with a cell width of 100 and CenterX 400, i = 0, 1, 2
				// give x = 305, 400, 495.
				menuCell[i].setPos((i-1) * (menuCell[i].getCellWidth()-5)
						+ CenterX,CenterY + bg.getHeight()/3 + 15);
				worldNode.addChild(menuCell[i]);
			}
		}
		/** 显示界面 */
		showNode = new XNode[3];
			showNode[0] = new XNode();
				showNode[0].init();
				worldNode.addChild(showNode[0]);
			{
				String help = "操作说明："                           + "\n"
				+ "倒计时结束后，赛车自动加速前进" + "\n"
				+ "重力模式下,摇摆机身控制赛车方向" + "\n"
				+ "触控模式下,点击左右按键控制赛车方向" + "\n"
				+ "通过操作技巧、使用道具、占道等途径来获得胜利";
				XStringSprite helpspr = new XStringSprite(help, 0xFFFFFFFF, 20,560);
					helpspr.setPos(CenterX - bg.getWidth()/2 + 25, CenterY - bg.getHeight()/4);
					showNode[0].addChild(helpspr);
			}
			showNode[1] = new XNode();
				showNode[1].init();
				worldNode.addChild(showNode[1]);
			{
				String about = RaldadorPay.getInstance().getAbout();
				XStringSprite strspr = new XStringSprite(about, 0xFFFFFFFF, 20,530);
					strspr.setPos(CenterX - bg.getWidth()/2 + 25,CenterY - bg.getHeight()/4 - 30);
					showNode[1].addChild(strspr);
			}
			showNode[2] = new XNode();
				showNode[2].init();
				worldNode.addChild(showNode[2]);
			{
				yinyue = new XSprite(ResDefine.BaseRes.ATTACH_MUSIC_TEXT);
				yinyue.setPos(CenterX - yinyue.getWidth() - 30
						,CenterY - 10);
				showNode[2].addChild(yinyue);
				
				music_bg = new XSprite(ResDefine.BaseRes.ATTACH_MUSIC_BG);
				music_bg.setPos(CenterX + music_bg.getWidth()/2 - 5 ,yinyue.getPosY());
				showNode[2].addChild(music_bg);
				
				music_icon = new XSprite[2];
				music_icon[0] = new XSprite(ResDefine.BaseRes.ATTACH_MUSIC_BTN01);
				music_icon[0].setPos(-music_bg.getWidth()/4, -2);
				music_bg.addChild(music_icon[0]);
				
				music_icon[1] = new XSprite(ResDefine.BaseRes.ATTACH_MUSIC_BTN02);
				music_icon[1].setPos(music_bg.getWidth()/4, -2);
				music_bg.addChild(music_icon[1]);
				
				// bsound mirrors the saved music preference as 1 (on) or 0 (off), and handleMusic
				// shows the matching icon.
				bsound = UserData.instance().isMusicEnable() ? 1 : 0;
				handleMusic(bsound);
			}
			handleNodeVisible(ui_screen_status);
			// Only the music page accepts switch taps from the start.
			CanHandleSound = (ui_screen_status == 2);
			showTime();
	}
	
	/** 移动特效 */
	public void showTime()
	{
		// Jumps to 200 pixels above rest, then slides to (0,0) over 0.2 s while fading from 0 to
		// full alpha; bTouch stays false until move finishes.
		worldNode.setPos(0,-200);
		move = new XMoveTo(0.2f, 0, 0);
		move.setDelegate(this);
		worldNode.runMotion(move);
		bTouch = false;
		
		worldNode.setAlpha(0.0f);
		XMotionInterval fade = new XFadeTo(0.2f, 1.0f);
		worldNode.runMotion(fade);
	}
	
	/** 消失特效 */
	public void outShowTime()
	{
		// Reverse of showTime; when moveout finishes, onMotionFinish removes the layer, and
		// callers set bTouch false so no input is handled meanwhile.
		moveout = new XMoveTo(0.2f, 0, -200);
		moveout.setDelegate(this);
		worldNode.runMotion(moveout);
		
		XMotionInterval fade = new XFadeTo(0.2f, 0.0f);
		worldNode.runMotion(fade);
	}
	
	/** 设置音乐按钮显示 */
	public void handleMusic(int musicIndex)
	{
		// 1 shows icon 0 and hides icon 1, 0 does the reverse; any other value changes nothing.
		if(musicIndex == 1){//开启
			music_icon[0].setVisible(true);
			music_icon[1].setVisible(false);
		}else if(musicIndex == 0){//关闭
			music_icon[0].setVisible(false);
			music_icon[1].setVisible(true);
		}
	}
	
	/** 设置切换按钮及显示文字 */
	public void handleNodeVisible(int num)
	{
		// All three setters take the same index so page, title and highlighted cell stay in step.
		setNodeVisible(num);
		setFontVisible(num);
		setMenuCellVisible(num);
	}
	
	/** 设置显示界面 */
	public void setNodeVisible(int nodeNum)
	{
		for(int i = 0;i < showNode.length;i++)
		{
			if(i == nodeNum){
				showNode[i].setVisible(true);
			}else{
				showNode[i].setVisible(false);
			}
		}
	}
	
	/** 设置显示文字 */
	public void setFontVisible(int fontNum)
	{
		for(int i = 0;i < fontSpr.length;i++)
		{
			if(i == fontNum){
				fontSpr[i].setVisible(true);
			}else{
				fontSpr[i].setVisible(false);
			}
		}
	}
	
	/** 设置按钮效果 */
	public void setMenuCellVisible(int cellNum)
	{
		for(int i = 0;i < menuCell.length;i++)
		{
			if(i == cellNum){
				menuCell[i].setLight();
			}else{
				menuCell[i].setDark();
			}
		}
	}
	
	@Override
	public void actionPerformed(XActionEvent event)
	{
		Object sender = event.getSource();
		// exitBtn is matched by identity, and only once the slide-in has finished.
		if(bTouch)
		{
			if(sender == exitBtn){
				Log.e("退出退出", "退出退出");
				outShowTime();
				bTouch = false;
			}
		}
	}
	
	@Override
	public boolean handleEvent(XMotionEvent event) 
	{
		if(bTouch)
		{
			// The button group sees every event; the region checks below form an else-if chain, so
			// at most one region reacts per event, with the tabs checked first.
			buttongroup.handleEvent(event);
			float px = event.getX();
			float py = event.getY();
			if(XTool.isPointInRect(px, py
					, menuCell[0].getPosX() - menuCell[0].getCellWidth()/2
					, menuCell[0].getPosY() - menuCell[0].getCellHeight()/2
					, menuCell[0].getCellWidth(), menuCell[0].getCellHeight()))
			{
				// Only action code 0 switches tabs; leaving the music page disables the switch.
				if(event.getAction() == 0)
				{
					handleNodeVisible(0);
					CanHandleSound = false;
					SoundManager.click();
				}
			}
			else if(XTool.isPointInRect(px, py
					, menuCell[1].getPosX() - menuCell[0].getCellWidth()/2
					, menuCell[1].getPosY() - menuCell[0].getCellHeight()/2
					, menuCell[1].getCellWidth(), menuCell[1].getCellHeight()))
			{
				if(event.getAction() == 0)
				{
					handleNodeVisible(1);
					CanHandleSound = false;
					SoundManager.click();
				}
			}
			else if(XTool.isPointInRect(px, py
					, menuCell[2].getPosX() - menuCell[0].getCellWidth()/2
					, menuCell[2].getPosY() - menuCell[0].getCellHeight()/2
					, menuCell[2].getCellWidth(), menuCell[2].getCellHeight()))
			{
				if(event.getAction() == 0)
				{
					handleNodeVisible(2);
					CanHandleSound = true;
					SoundManager.click();
				}
			}
			else if(CanHandleSound&& XTool.isPointInRect(px,py
					,music_bg.getPosX()-music_bg.getWidth()/2
					,music_bg.getPosY()-music_bg.getHeight()/2
					,music_bg.getWidth(),music_bg.getHeight()))
			{
				if(event.getAction() == 0)
				{
					// Toggles between 0 and 1: 0 gives 1 and 1 gives 0. The click sound plays only
					// after switching music on.
					bsound = (1 - bsound) % 2;
					handleMusic(bsound);
					boolean ten = bsound == 1 ? true:false;
					SoundManager.instance().setMusicEnable(ten);
					if(bsound == 1)
					SoundManager.click();
				}
			}
			else if(XTool.isPointInRect(px, py
					, bg.getPosX() + bg.getWidth()/2 - 50
					, bg.getPosY() - bg.getHeight()/2
					, 50, 50))
			{
				if(event.getAction() == 0){
					outShowTime();
					bTouch = false;
					SoundManager.click();
				}
			}
		}
		// Always reports the event as consumed, even before touches are enabled, so nothing under
		// the overlay receives it.
		return true;
	}
	
	@Override
	public void cycle(float dt)
	{
		// Button animations update only while input is enabled.
		if(bTouch)
			buttongroup.cycle();
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) 
	{
		// Identity checks on the stored motions; the fade motions have no delegate and never reach
		// here.
		if(motion == move){
			bTouch = true;
		}
		if(motion == moveout){
			removeFromParent();
		}
	}
	
	/**
	 * Builds the whole layer and starts the slide-in at once.
	 */
	public SetupLayer(int ui_screen_status)
	{
		init(ui_screen_status);
	}
}
