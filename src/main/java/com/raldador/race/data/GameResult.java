/*
 * Carries the outcome of one race: getMsgSuccess fills the core fields and callers set the rest
 * directly.
 */
package com.raldador.race.data;

public class GameResult {
	public int gold;//收获金币
	public int rank;//排名
	public long timeMs;
	public boolean showBeyond = false;
	public boolean newRecord;
	public int gameMode;
	public int score;
	public int goldMult;
	public boolean success;
	public int level = -1;
	public boolean is_first_pass = false;
	public int level_rank = -1;
	public int level_rank_old = -1;
	
	public int car_id = -1;
	public AwardInfo[] awards = null;
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	/**
	 * Fields not passed here, such as level, car_id, level_rank and awards, keep their initial
	 * values of -1 or null.
	 */
	public static GameResult getMsgSuccess(long time,int gold,int rank,boolean show,boolean newRecord,int score,boolean is_first_pass) {
		GameResult msg = new GameResult();
		msg.rank = rank;
		msg.gold = gold;
		msg.timeMs = time;
		msg.showBeyond = show;
		msg.newRecord = newRecord;
		msg.score = score;
		msg.is_first_pass = is_first_pass;
		return msg;
	}
}
