/*
 * Shows an avatar selection layer on an otherwise empty game state and switches the activity to a
 * new HomeView when that layer reports back. Its button, motion and animation callbacks do
 * nothing.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.HomeView;
import com.raldador.race.xui.components.AvatarSelectLayer;

/**
 * 头像选择页面
 * 
 */
public class XGSUserInfo extends XGSGameStateBase
{
    public XGSUserInfo(GameStateView gsv) 
    {
    		super(gsv);
    }
    
    @Override
    public void init()
    {
    		super.init();
        // The listener replaces this whole game state, so this screen is left only through the
        // avatar layer.
        AvatarSelectLayer select_avatar = new AvatarSelectLayer(new XActionListener(){
			@Override
			public void actionPerformed(XActionEvent e) {
				RaceActivity.getInstance().changeGameState(new HomeView());
			}
        });
	    addComponent(select_avatar);
    }
    
    @Override
	public void actionPerformed(XActionEvent e) 
	{
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) 
	{
	}

	@Override
	public void onAnimationFinish(XAnimationSprite anim) 
	{
	}
}
