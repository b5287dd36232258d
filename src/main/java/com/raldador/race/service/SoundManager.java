/*
 * Plays short effects through a SoundPool, a looping engine sound whose rate follows car speed,
 * and background music through a MediaPlayer. init must run before addSound or any playback, since
 * it stores the Context and creates the pool. Effects are keyed by asset path: addSound records
 * each sample id once, and playSound records each path's latest stream so stopSound can stop it.
 * Playback obeys the user's music setting and the background flag from onPause and onResume, and
 * effects also obey pauseSound.
 */
package com.raldador.race.service;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.raldador.race.data.UserData;
import com.raldador.tools.Debug;

import java.util.Hashtable;

public class SoundManager {

	private static SoundManager instance = null;

	public static SoundManager instance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	MediaPlayer player = null;
	SoundPool sp = null;
	Hashtable<String, Integer> sound = new Hashtable<String, Integer>();
	Hashtable<String, Integer> playedSound = new Hashtable<String, Integer>();

	public void init(Context context) {

		this.context = context;

		// Up to 30 simultaneous streams on the music audio stream.
		sp = new SoundPool(30, AudioManager.STREAM_MUSIC, 0);
	}

	public void addSound(String snd) {
		// Paths already loaded are skipped. A failed load is only logged, so the path stays absent
		// and playSound returns -1 for it.
		if (!sound.containsKey(snd)) {
			try {
				int id = sp.load(context.getAssets().openFd(snd), 1);
				sound.put(snd, id);

				Debug.logd("RACE_SOUND", "load sound file " + snd);
			} catch (Exception e) {
				Debug.loge("RACE_SOUND", "an error occured while load sound " + snd);
			}
		}
	}

	
	/**
	 * 播放音效
	 * @param snd 音效文件名（所在路径需要统一）
	 */
	public synchronized int playSound(String snd) {
		return playSound(snd, 1);
	}
	
	/**
	 * 播放音效，并设置音量
	 * @param snd 音效文件名（所在路径需要统一）
	 * @param vol 直接设置的音量值
	 * @return  该音效对应的序列号
	 */
	public synchronized int playSound(String snd, float vol) {
		int stream_id = -1;
		// Returns -1 when any condition blocks playback. Playing the same path again overwrites
		// its stored stream, so stopSound stops only the latest one.
		if (sound.containsKey(snd) && !pause_sound && !is_in_background && UserData.instance().isMusicEnable()) {
			int sound_id = sound.get(snd);
			stream_id = sp.play(sound_id, vol, vol, 1, 0, 1);
			playedSound.put(snd, stream_id);
		}
		return stream_id;
	}
	
	/**
	 * 根据音效文件名停止播放对应音效
	 * @param snd 音效文件名（所在路径需要统一）
	 */
	public synchronized void stopSound(String snd) {
		if(playedSound.containsKey(snd)) {
			int stream_id = playedSound.get(snd);
			sp.stop(stream_id);
			playedSound.remove(snd);
		}
	}
	

	// Engine
	float speed_record = 0.5f;
	int sound_id = -1;
	int stream_id = -1;
	float delay_time = 0.5f;

	public synchronized void playEngine(float speed, float dt) {
		Integer motor_id = sound.get("sound/game_motor.ogg");
		sound_id = motor_id != null ? motor_id : -1;
		if (is_in_background || !UserData.instance().isMusicEnable() || sound_id < 0)
			return;
		if (stream_id < 0) {
			// Loops without end (-1) at priority 100, with the given speed as the initial rate.
			stream_id = sp.play(sound_id, 1, 1, 100, -1, speed);
		}
		delay_time -= dt;
		// Move the engine pitch gradually toward the target speed
		if (speed != speed_record) {
			// Moves speed_record toward speed at 0.4 per second. For example, with record 0.5,
			// target 1.0 and dt 0.1, t is 2.5, which exceeds 0.1, so the record becomes 0.54. Once
			// |ds|*5 is at most dt, it snaps to the target.
			float ds = speed - speed_record;
			float t = ds * 5;
			float v = 0.4f;
			if (ds < 0) {
				v = -0.4f;
				t = Math.abs(t);
			}
			if (t > dt) {
				speed_record += v * dt;
			} else {
				speed_record = speed;
			}
			// At a rate of 0.3 or below the stream stops and stream_id resets, so a later call
			// starts a fresh stream.
			if (speed_record <= 0.3f) {
				sp.stop(stream_id);
				stream_id = -1;
			} else {
				sp.setRate(stream_id, speed_record);
			}
		}
	}

	public synchronized void stopEngine() {
		if (stream_id >= 0) {
			sp.stop(stream_id);
			stream_id = -1;
		}
	}

	// Players
	Context context = null;
	String current_music = "";
	boolean is_in_background = false;

	public void playBackgroundMusic(String path) {
		if (!is_in_background && UserData.instance().isMusicEnable()) {

			try {
				// For the same path with an existing player, playback resumes instead of
				// reloading.
				if (current_music.equals(path) && player != null) {
					player.start();
					return;
				}

				if (player != null) {
					player.release();
					player = null;
				}

				current_music = path;
				player = new MediaPlayer();

				AssetFileDescriptor afd = context.getAssets().openFd(path);
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();

				player.prepare();
				player.setLooping(true);

			} catch (Exception e) {
				// Any failure while loading leaves no player, so nothing plays until a later call
				// succeeds.
				player = null;
			}

			if (player != null) player.start();

		} else {
			// While playback is blocked, only the path is remembered, so setMusicEnable(true) can
			// start it later.
			current_music = path;
		}
	}

	public void setMusicEnable(boolean enable) {
		// Acts only when the setting actually changes. Disabling releases the music player and
		// stops the engine stream.
		if (enable != UserData.instance().isMusicEnable()) {
			UserData.instance().setMusicEnable(enable);
			if (enable) {
				playBackgroundMusic(current_music);
			} else {
				try {
					if (player != null) {
						player.stop();
						player.release();
						player = null;
					}
					if (stream_id >= 0) {
						sp.stop(stream_id);
						stream_id = -1;
					}
				} catch (Exception e) {
				}
			}
		}
	}

	public void onPause() {
		// When music is disabled, the background flag stays as it was.
		if (UserData.instance().isMusicEnable()) {
			is_in_background = true;
			if (player != null) player.pause();
			stopEngine();
		}
	}

	public void onResume() {
		if (UserData.instance().isMusicEnable()) {
			is_in_background = false;
			if (player != null) player.start();
		}
	}

	private boolean pause_sound = false;
	public void pauseSound(){
		pause_sound = true;
	}
	public void resumeSound(){
		pause_sound = false;
	}
	
	public static void click(){
		SoundManager.instance().playSound("sound/button.ogg");
	}
}
