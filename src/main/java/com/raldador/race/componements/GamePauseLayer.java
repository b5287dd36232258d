/*
 * Runs the pause menu as three screens in sibling nodes at the screen centre. The main screen
 * offers restart, continue and give up, plus control-mode and music toggles. The other two screens
 * ask the player to confirm a restart or a give-up. The state field picks which node is visible,
 * which button group receives touches and cycle updates, and which buttons actionPerformed reacts
 * to. Confirming sends GAME_RESTART_MSG or GAME_GIVEUPGAME to the parent and removes the layer,
 * continuing sends GAME_PAUSE_GOON, and cancelling returns to the main screen. The two toggles are
 * plain sprites hit-tested in handleEvent rather than buttons.
 */
package com.raldador.race.componements;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XMotionInterval;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.race.data.GameSettings;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.tools.ScreenManager;

public class GamePauseLayer extends ComponentBase implements XActionListener
{

	private XNode giveupNode, normalNode, restartNode;

	private XButtonGroup normalGroup, restartGroup, giveupGroup;

	private XButton giCancelBtn, restartBtn, giveupBtn, goonBtn, reSureBtn,
			reCancelBtn, giSureBtn;

	private XSprite operationMenu = null, musicMenu = null;

	/**
	 * Values for state; changeState maps each one to exactly one visible node.
	 */
	private final int STATE_NORMAL = 0, STATE_RESTART = 1, STATE_GIVEUP = 2;

	private int state;

	float centerX, centerY;

	private boolean musicState; //是否打开音乐

	/**
	 * View that receives the resume, restart, give-up and control-change messages.
	 */
	private GameStateView parent;

	public GamePauseLayer(GameStateView gsv)
	{
		parent = gsv;
		init();
	}

	@Override
	public void init()
	{
		super.init();
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();

		XColorRect bgColorRect = new XColorRect(0, 0, (int) ScreenManager
				.sharedScreenManager().getWidth(), (int) ScreenManager
				.sharedScreenManager().getHeight(), 0xff000000);
		addChild(bgColorRect);

		bgColorRect.setAlpha(0.75f);

		normalNode = new XNode();
		normalNode.init();
		normalNode.setPos(centerX, centerY);

		addChild(normalNode);

		restartNode = new XNode();
		restartNode.init();
		restartNode.setPos(centerX, centerY);

		addChild(restartNode);

		giveupNode = new XNode();
		giveupNode.init();
		giveupNode.setPos(centerX, centerY);
		addChild(giveupNode);

		// Needs all three nodes to exist but not the button groups, which changeState never
		// touches.
		changeState(STATE_NORMAL);

		normalGroup = new XButtonGroup();
		restartGroup = new XButtonGroup();
		giveupGroup = new XButtonGroup();

		XSprite bg = new XSprite(ResDefine.BaseRes.GAME_PAUSED_BG);
		normalNode.addChild(bg);

		

		restartBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_PAUSED_BTN01);
		restartBtn.setPos(-restartBtn.getWidth() /  2,
				- restartBtn.getHeight() /  2);
		restartBtn.setActionListener(this);
		normalNode.addChild(restartBtn);
		normalGroup.addButton(restartBtn);

		goonBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_PAUSED_BTN02);
		goonBtn.setPos(restartBtn.getPosX(), restartBtn.getPosY()
				-goonBtn.getHeight() - 20);
		goonBtn.setActionListener(this);
		normalNode.addChild(goonBtn);
		normalGroup.addButton(goonBtn);

		giveupBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_PAUSED_BTN03);
		giveupBtn.setPos(restartBtn.getPosX(), restartBtn.getPosY()
				+ restartBtn.getHeight() + 20);
		giveupBtn.setActionListener(this);
		normalNode.addChild(giveupBtn);
		normalGroup.addButton(giveupBtn);

		// On this first call operationMenu is null, so the sprite is created and added to
		// normalNode; this must come after normalNode is built.
		changeOperationState();

		// Starts from the saved music flag so the icon matches the current setting.
		musicState = UserData.instance().isMusicEnable();
		changeMusicState(musicState);

		XSprite rebg = new XSprite(ResDefine.BaseRes.GAME_GIVEUP_BG);
		restartNode.addChild(rebg);
		
		XSprite reFont = new XSprite(ResDefine.BaseRes.GAME_RESTART_TXT);
		restartNode.addChild(reFont);

		reSureBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIVEUP_BTN01);
		reSureBtn.setPos(30, 65);
		reSureBtn.setActionListener(this);
		restartNode.addChild(reSureBtn);
		restartGroup.addButton(reSureBtn);

		reCancelBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIVEUP_BTN02);
		reCancelBtn.setPos(-reCancelBtn.getWidth() - 30, 65);
		reCancelBtn.setActionListener(this);
		restartNode.addChild(reCancelBtn);
		restartGroup.addButton(reCancelBtn);

		XSprite gibg = new XSprite(ResDefine.BaseRes.GAME_GIVEUP_BG);
		giveupNode.addChild(gibg);
		
		XSprite giFont = new XSprite(ResDefine.BaseRes.GAME_GIVEUP_TXT);
		giveupNode.addChild(giFont);

		giSureBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIVEUP_BTN01);
		giSureBtn.setPos(30, 65);
		giSureBtn.setActionListener(this);
		giveupNode.addChild(giSureBtn);
		giveupGroup.addButton(giSureBtn);

		giCancelBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIVEUP_BTN02);
		giCancelBtn.setPos(-giCancelBtn.getWidth() - 30, 65);
		giCancelBtn.setActionListener(this);
		giveupNode.addChild(giCancelBtn);
		giveupGroup.addButton(giCancelBtn);
		
		
		// Starts the main screen fully transparent and fades it in with an XFadeTo motion.
		normalNode.setAlpha(0);
		XMotionInterval fade  = new XFadeTo(0.5f, 1.0f);
		normalNode.runMotion(fade);
	}

	/**
	 * Picks the icon from GameSettings: control mode 1 shows OPERATION02 and any other mode shows
	 * OPERATION01. The first call creates the sprite. Later calls only swap its texture, so its
	 * position and parent stay the same.
	 */
	public void changeOperationState()
	{
		GameSettings setting = GameSettings.instance();
		String str;
		if (setting.getControlMode() == 1)
		{
			str = ResDefine.BaseRes.GAME_PAUSED_OPERATION02;
		}
		else
		{
			str = ResDefine.BaseRes.GAME_PAUSED_OPERATION01;
		}

		if (operationMenu == null)
		{
			operationMenu = new XSprite(str);
			operationMenu.setPos(-138, 134);
			normalNode.addChild(operationMenu);
		}
		else
		{
			Bitmap map = XTextureCache.getInstance().getBitmap(str);
			operationMenu.setTexture(map);
		}

	}

	/**
	 * True shows MUSIC02 and false shows MUSIC01; like changeOperationState, it creates the sprite
	 * once and then only swaps its texture.
	 */
	public void changeMusicState(boolean state)
	{
		String str;
		if (state)
		{
			str = ResDefine.BaseRes.GAME_PAUSED_MUSIC02;
		}
		else
		{
			str = ResDefine.BaseRes.GAME_PAUSED_MUSIC01;
		}

		if (musicMenu == null)
		{
			musicMenu = new XSprite(str);
			musicMenu.setPos(144, 134);
			normalNode.addChild(musicMenu);
		}
		else
		{
			Bitmap map = XTextureCache.getInstance().getBitmap(str);
			musicMenu.setTexture(map);
		}
	}

	/**
	 * Only the node that matches the new state is visible; the other two are hidden.
	 */
	public void changeState(int state)
	{
		this.state = state;

		normalNode.setVisible(this.state == STATE_NORMAL);
		restartNode.setVisible(this.state == STATE_RESTART);
		giveupNode.setVisible(this.state == STATE_GIVEUP);
	}

	
	public boolean handleEvent(XMotionEvent event)
	{
		if (state == STATE_NORMAL)
		{
			normalGroup.handleEvent(event);

			// The toggles are hit-tested by hand. Each rectangle is built in screen coordinates by
			// treating the sprite's position, relative to the centre, as the sprite's centre.
			int touchX = (int) event.getX();
			int touchY = (int) event.getY();
			if (XTool.isPointInRect(
					touchX,
					touchY,
					centerX + (operationMenu.getPosX() - operationMenu
							.getWidth() / 2),
					centerY + (operationMenu.getPosY() - operationMenu
							.getHeight() / 2), operationMenu.getWidth(),
					operationMenu.getHeight()))
			{
				// Only events with action code 0 trigger the toggle; other actions over the sprite
				// are ignored.
				if (event.getAction() == 0)
				{
					parent.sendMessage(ResDefine.UIMessage.GAME_CHANGEOPERATION, 0, 0, null);
					// The icon is read again from GameSettings after the message is sent, so it
					// shows whatever mode is set at that point.
					changeOperationState();
				}
			}

			if (XTool.isPointInRect(
					touchX,
					touchY,
					centerX + (musicMenu.getPosX() - musicMenu
							.getWidth() / 2),
					centerY + (musicMenu.getPosY() - musicMenu
							.getHeight() / 2), musicMenu.getWidth(),
					musicMenu.getHeight()))
			{
				if (event.getAction() == 0)
				{
					// The new value is the opposite of UserData's flag, not of the local field. It
					// is then passed to SoundManager and to the icon.
					musicState = !UserData.instance().isMusicEnable();
					SoundManager.instance().setMusicEnable(musicState);
					changeMusicState(musicState);
				}
			}
		}
		else if (state == STATE_RESTART)
		{
			restartGroup.handleEvent(event);
		}
		else if (state == STATE_GIVEUP)
		{
			giveupGroup.handleEvent(event);
		}

		return true;
	}

	@Override
	public void cycle(float dt)
	{
		// Only the visible screen's button group is updated each frame.
		if (state == STATE_NORMAL)
		{
			normalGroup.cycle();
		}
		else if (state == STATE_RESTART)
		{
			restartGroup.cycle();
		}
		else if (state == STATE_GIVEUP)
		{
			giveupGroup.cycle();
		}

	}

	
	public void actionPerformed(XActionEvent e)
	{
		Object ob = e.getSource();

		// Buttons are matched only against the current state, so events from a hidden screen's
		// buttons are ignored.
		if (state == STATE_NORMAL)
		{
			if (ob == restartBtn)
			{
				changeState(STATE_RESTART);
			}
			else if (ob == goonBtn)
			{
				parent.sendMessage(ResDefine.UIMessage.GAME_PAUSE_GOON, 0, 0,null);
				removeFromParent();
			}
			else if (ob == giveupBtn)
			{
				changeState(STATE_GIVEUP);
			}
		}
		else if (state == STATE_RESTART)
		{
			if (ob == reSureBtn)
			{
				parent.sendMessage(ResDefine.UIMessage.GAME_RESTART_MSG, 0, 0, null);
				removeFromParent();
			}
			else if (ob == reCancelBtn)
			{
				changeState(STATE_NORMAL);
			}
		}
		else if (state == STATE_GIVEUP)
		{
			if (ob == giSureBtn)
			{
				parent.sendMessage(ResDefine.UIMessage.GAME_GIVEUPGAME, 0, 0, null);
				removeFromParent();
			}
			else if (ob == giCancelBtn)
			{
				changeState(STATE_NORMAL);
			}
		}
	}

	@Override
	public void cleanup()
	{
		// Frees every texture loaded for the three screens and both icon variants, after the base
		// cleanup.
		super.cleanup();

		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_PAUSED_BG);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_PAUSED_BTN01);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_PAUSED_BTN02);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_PAUSED_BTN03);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_GIVEUP_BG);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_RESTART_TXT);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_GIVEUP_BTN01);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_GIVEUP_BTN02);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_GIVEUP_TXT);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_PAUSED_OPERATION01);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_PAUSED_OPERATION02);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_PAUSED_MUSIC01);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_PAUSED_MUSIC02);
	}
}
