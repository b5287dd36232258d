/*
 * Shows a countdown number drawn with digit images from the race-start texture. autoCountDown sets
 * the seconds and the game view. update then lowers the time while the game is not paused, shows
 * its whole-number part, turns it red at 3 or below, and hides the panel when the time runs out.
 * initWithDefaultCache or setCache must run first, because the other methods use the label it
 * creates.
 */
package com.raldador.race.componements;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class TickCountDown extends SAnimPanel {
	public TickCountDown() {
		super(0, 0);
		
		tex = TextureManager.getInstance().getTexture(ResDefine.GameTexRes.RACE_START);
	}
	/**
	 * 不用每次都去一次次装入
	 * 默认的动态数据
	 */
	public void initWithDefaultCache(){
		SparseArray<BlitData> cache = new SparseArray<BlitData>();
		for(int i=0;i<10;++i){
			BlitData blit = BlitDataCache.get("game_countdown_"+i+".png");
			blit.xadvance  = 26;
			// 以字符 '0'..'9' 的编码为键
			cache.append( i + 48, blit);
		}
		
		setCache(cache);
	}
	
	public void setCache(SparseArray<BlitData> cache){
		// The old label is removed first, so repeated calls leave only one label.
		if(count_down!=null)components.remove(count_down);
		count_down = new SAnimLabel("9", 55, 36, 201, tex,cache,100);
		addChild(count_down);
	}
	
	public void setValue(float value){
		count_down.setText(""+(int)value);
	}
	
	float count_down_ticket = -1;
	SAnimLabel count_down = null;
	
	Texture tex =null;
	
	JPCTGameView3D game = null;
	public void autoCountDown(float time,JPCTGameView3D game){
		count_down_ticket = time;
		this.game = game;
		setVisible(true);
	}
	
	@Override
	public void setColor(int r, int g, int b, int a){
		count_down.setColor(r, g, b, a);
	}
	
	@Override
	public boolean update(float delta) {
		boolean ret = super.update(delta);
		if(game!=null&&!game.isPaused()){
			if(count_down_ticket>0){
				count_down_ticket -= delta;
				if(count_down_ticket<=0){
					setVisible(false);
					count_down_ticket = -1f;
					game = null;
				}else{
					setValue(count_down_ticket);
					// For example, 3.7 seconds shows "3" in red and 4.2 shows "4" in white.
					if((int)count_down_ticket<=3){
						setColor(255, 0, 0, 0);
					}else{
						setColor(255, 255, 255, 0);
					}
				}
				ret = true;
			}
		}
		return ret;
	}
}
