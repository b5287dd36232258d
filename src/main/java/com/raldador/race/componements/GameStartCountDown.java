/*
 * Shows the race-start countdown as a label of digit glyphs. autoCountDown arms a timer and
 * remembers the game view. Each update then lowers the timer while that view isn't paused and
 * displays its whole-second value. A sound plays whenever the displayed digit changes, and the
 * panel hides itself when the timer reaches zero.
 */
package com.raldador.race.componements;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.SoundManager;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class GameStartCountDown extends SAnimPanel{
	/**
	 * Seconds left; -1 means no countdown is running.
	 */
	float count_down_ticket = -1.0f;
	/**
	 * Last digit shown, so that each change plays its sound once.
	 */
	int last_value = -1;
	SAnimLabel count_down = null;
	
	Texture tex = null;
	
	JPCTGameView3D game = null;
	
	public GameStartCountDown()
	{
		super(0, 0);
		
		tex = TextureManager.getInstance().getTexture(ResDefine.GameTexRes.RACE_START);
	}
	
	public void initWithDefaultCache(){
		
		SparseArray<BlitData> cache = new SparseArray<BlitData>();
		for(int i=0; i<4; ++i)
		{
			BlitData blit = BlitDataCache.get("game_countdown01_" + i + ".png");
			blit.xadvance = 0;
			// map the digit characters '0'..'3' to their glyphs
			cache.append(i + 48, blit);
		}
		
		
		setCache(cache);
	}
	
	public void setCache(SparseArray<BlitData> cache)
	{
		if (count_down != null)
		{
			// Removes the previous label before making a new one, so that repeated calls leave
			// only one.
			components.remove(count_down);
		}
		
		count_down = new SAnimLabel("3", 28, 6, 201, tex, cache, 100);
		addChild(count_down);
	}
	
	public void setValue(float value)
	{
		int num = (int)value;
		count_down.setText(""+num);
		
		// The label moves further left when it shows 0, and stays at one position for every other
		// digit.
		if(num != 0)
		{
			setPos(330, 104);
		}else{
			setPos(242, 104);
		}
		
		if(last_value != num)
		{
			last_value = num;
			// The sound is chosen by indexing COUNT_DOWN with the displayed digit.
			SoundManager.instance().playSound(ResDefine.SoundList.COUNT_DOWN[last_value]);
		}
		
	}
	
	public void autoCountDown(float time,JPCTGameView3D game )
	{
		count_down_ticket  = time;
		this.game = game;
		this.setVisible(true);
	}
	
	@Override
	public boolean update(float delta)
	{
		boolean ret = super.update(delta);
		// Counts down only while a game view is set, that view isn't paused, and time remains;
		// once it finishes, the game reference is cleared so it stops.
		if(null != game && !game.isPaused() && count_down_ticket > 0.0f)			
		{
			count_down_ticket -= delta;
			if(count_down_ticket <= 0)
			{
				this.setVisible(false);
				count_down_ticket = -1;
				game = null;
			}else{
				setValue(count_down_ticket);
			}
			ret = true;
		}
		return ret;
	}
		
}
