/*
 * Shows a picked-up item's icon near the screen centre. play picks the icon and makes it visible
 * at zero width, and update grows it while a two-second timer runs, hiding it when the timer ends.
 */
package com.raldador.race.componements;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.raldador.race.effects.Animator3D;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;

public class PickItemTips extends SAnimComponent{

	final static float during_time = 2f;
	SAnimSprite item_icon = null;
	final static int width = 92;
	/**
	 * Indexed by item id in play; only slots 0, 3 and 4 are filled here.
	 */
	BlitData[] item_texs = null;
	
	/**
	 * Seconds left to show the icon; a value of zero or less means idle.
	 */
	float anim_time = -1;
	
	Animator3D anim = null;
	float am_scale_x = 0;
	int org_x;
	int org_y;
	protected PickItemTips(){
		super(0, 0);
		item_texs = new BlitData[5];
		item_texs[0] = BlitDataCache.get("daoju_3.png");
		item_texs[3] = BlitDataCache.get("daoju_2.png");
		item_texs[4] = BlitDataCache.get("daoju_1.png");
		
		item_icon = new SAnimSprite(item_texs[0], TextureCache3D.getTexture(ResDefine.GameTexRes.RACE_UI));
		ScreenManager s = ScreenManager.sharedScreenManager();	
		
		org_x = (int) s.getCenterX() + 40;
		org_y = (int)s.getCenterY() - 2;
		
		item_icon.setPos(org_x,org_y);
		item_icon.setVisible(false);
	}

	public void play(int item_id){
		
		anim_time = during_time;
		am_scale_x = 0;
		item_icon.setVisible(true);
		item_icon.setScaleX(0);
		item_icon.setBlitData(item_texs[item_id]);
	}

	@Override
	public void draw(FrameBuffer fb) {
		if(item_icon != null )
			item_icon.draw(fb);
	}
	
	@Override
	public boolean update(float dt){
		if(anim_time > 0){
			anim_time -= dt;
			
			if(anim_time <= 0){//播放完毕隐藏
				item_icon.setVisible(false);
			}
			
			// Scale rises by 5 per second and setItemScale clamps it at 1, so the icon reaches
			// full size after 0.2 s.
			am_scale_x +=5.f * dt;
			setItemScale(am_scale_x);
		}

		return super.update(dt);
	}

	private void setItemScale(float scale){
		scale =  Math.min(scale, 1.0f);
		
		item_icon.setScale(scale);
		// Shifts the icon right and up by half its scaled width, rounded. For example, scale 0.5
		// gives (int)(92*0.5*0.5+0.5)=23 pixels.
		int add = (int)( (float)width * scale * 0.5f + 0.5f);
		item_icon.setPos(org_x+add, org_y - add);
		
	}
}
