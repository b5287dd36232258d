/*
 * Runs a knockout banner panel showing either the player's knockout image or an NPC knockout image
 * with a rank digit. showTips resets the scales to zero and starts two timers. update grows the
 * sprites to full size over half a second and hides the panel once two seconds have passed.
 */
package com.raldador.race.componements;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class KnockoutTips extends SAnimPanel{
	SAnimSprite knockout_npc = null;
	SAnimSprite knockout_player = null;
	SAnimLabel Num;
	float scale_time = 0, delay_time = -1;

	public KnockoutTips() {
		super(427,150);
		TextureManager tm = TextureManager.getInstance();  
		Texture texUI1 = 
				tm.getTexture(ResDefine.GameTexRes.RACE_KNOCKOUT);

		knockout_npc = new SAnimSprite("game_out_tx01.png",ResDefine.GameTexRes.RACE_KNOCKOUT);
		knockout_player= new SAnimSprite("game_out_tx02.png",ResDefine.GameTexRes.RACE_KNOCKOUT);
		// cx and cy are a quarter of the NPC sprite's size and anchor the label and the panel
		// position.
		cx = knockout_npc.getSrcWidth()>>2;
		cy = knockout_npc.getSrcHeight()>>2;
		knockout_npc.setPos(0, 0);
		knockout_player.setPos(cx-knockout_player.getSrcWidth()>>2, cy-knockout_player.getSrcHeight()>>2);
		SparseArray<BlitData> dist_num = new SparseArray<BlitData>();

		// Glyphs for the digits 2..7, keyed by character code
		for(int i=2;i<8;i++){
			BlitData num = BlitDataCache.get("knockout_"+i+".png");
			num.xadvance = 15;
			dist_num.append('0'+i,num);
		}
		Num = new SAnimLabel("6",cx+16,cy-23, 201, texUI1, dist_num, 100);
		
		addChild(knockout_npc);
		addChild(knockout_player);
		addChild(Num);
		
		setPos(427-cx*2,150-cy*2);
	}
	
	int cx,cy;
	public void setPos(int x, int y) {
		super.setPos(x, y);
	}
	
	
	public void showTips(int rank,boolean isPlayer){
		// Shown for the player at any rank; for NPCs only when rank is above 2.
		if(rank>2||isPlayer){
			knockout_npc.setVisible(!isPlayer);
			knockout_player.setVisible(isPlayer);
			Num.setText(""+rank);
			Num.setVisible(isPlayer?false:true);
			// Seconds until update hides the panel.
			delay_time = 2;
			setVisible(true);
			Num.setPos(cx, cy);
			knockout_npc.setScale(0);
			knockout_player.setScale(0);
			Num.setScale(0);
			// Length of the grow animation in seconds; update counts it down.
			scale_time = 0.5f;
		}
	}
	
	public boolean update(float delta){
		super.update(delta);
		if(delay_time>0){
			delay_time-=delta;
			if(delay_time<=0){
				delay_time=-1;
				setVisible(false);
			}
		}
		if(scale_time>0){
			scale_time-=delta;
			if(scale_time<=0)scale_time = 0;
			// Maps the remaining time to a scale from 0 to 1, e.g. 0.25 s left gives 2*(0.5-0.25)
			// = 0.5.
			float percent = 2*(0.5f-scale_time);
			knockout_npc.setScale(percent);
			knockout_player.setScale(percent);
			Num.setScale(percent);
			// The digit rises up to 23 pixels as it grows, rounded to the nearest pixel.
			Num.setPos(cx+16, cy-(int)(23*percent+0.5f));
		}
		return true;
	}
}
