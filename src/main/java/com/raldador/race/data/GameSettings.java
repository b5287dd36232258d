/*
 * Keeps process-wide settings in one lazily created object: the current and saved screen state,
 * view mode, music, sound and control mode, plus tips read from a data table. The constants are
 * the values the setters expect, and the setters store them without checks.
 */
package com.raldador.race.data;

import android.util.SparseArray;

import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

public class GameSettings
{
	public static final int CONTROL_TOUCH = 1;
	public static final int CONTROL_SENSOR= 2;
	public static final int MUSIC_ON = 0;
	public static final int MUSIC_OFF = 1;
	public static final int SOUND_ON = 2;
	public static final int SOUND_OFF = 3;
	public static final int STATE_SPLASH = -1;
	public static final int STATE_MAIN_MENU = 0;
	public static final int STATE_SELECT_CAR = 1;
	public static final int STATE_SELECT_SCENE = 2;
	public static final int STATE_LOADING = 3;
	public static final int STATE_INGAME = 4;
	public static final int STATE_HELP = 5;
	public static final int STATE_SETTINGS = 6;
	public static final int STATE_SHOP = 9;
	public static final int VIEW_CAR_FOLLOW = 0;
	public static final int VIEW_DRIVER = 1;

	private static GameSettings instance=null;
	private SparseArray<StoryInfo> tips_map=null;
	/**
	 * Field initializers run before this body, so state starts at STATE_MAIN_MENU and is then set
	 * to STATE_SPLASH, while statePrev stays 0 until saveState is called. If the table cannot be
	 * opened, tips_map stays null and every tip lookup returns null.
	 */
	private GameSettings()
	{
		this.setState(STATE_SPLASH);//启动时为STATE_SPLASH
		this.setViewMode(VIEW_CAR_FOLLOW);//默认值为VIEW_CAR_FOLLOW
		this.setMusic(MUSIC_ON);//默认开
		this.setSound(SOUND_ON);//默认开
		this.setControlMode(CONTROL_TOUCH);//默认值为CONTROL_TOUCH
		
		XDReader reader=XDReader.create("data/gift_note_data.xd");
		if (reader==null)
		{
			Debug.loge("RACE_GAME_DATA", "没表");
		}
		else
		{
			int row=reader.getRecordCount();
			tips_map=new SparseArray<StoryInfo>(row);
			for (int i=0;i<row;i++)
			{
				StoryInfo tips=new StoryInfo(reader);
				// Keys are the IDs stored in the records, not row positions.
				tips_map.append(tips.getID(), tips);
			}
		}
	}
	private int state=STATE_MAIN_MENU;//当前状态
	private int statePrev=state;//上一个状态
	private int viewMode=VIEW_CAR_FOLLOW;//当前视距
	private int music=MUSIC_ON;//当前音乐开关
	private int sound=SOUND_ON;//当前音效开关
	private int controlMode=CONTROL_TOUCH;//当前操控方式
	public static GameSettings instance()
	{
		if (instance==null)
		{
			instance=new GameSettings();
		}
		return instance;
	}

	/**
	 * Looks the tip up by ID, and returns null when the table was not loaded or holds no such ID.
	 */
	public StoryInfo getStoryTips(int index)
	{
		if (tips_map!=null)
		{
			return tips_map.get(index);
		}
		return null;
	}

	public int getState()
	{
		return state;
	}
	public void setState(int state)
	{
		this.state = state;
	}
	/**
	 * Only one earlier state is kept: a second saveState overwrites the first, and restoreState
	 * does not clear it.
	 */
	public void saveState()
	{
		statePrev=state;
	}
	public void restoreState()
	{
		state=statePrev;
	}
	public int getViewMode()
	{
		return viewMode;
	}
	public void setViewMode(int viewMode)
	{
		this.viewMode = viewMode;
	}
	public int getMusic()
	{
		return music;
	}
	public void setMusic(int music)
	{
		this.music = music;
	}
	public int getSound()
	{
		return sound;
	}
	public void setSound(int sound)
	{
		this.sound = sound;
	}
	public int getControlMode()
	{
		return controlMode;
	}
	public void setControlMode(int controlMode)
	{
		this.controlMode = controlMode;
	}
}
