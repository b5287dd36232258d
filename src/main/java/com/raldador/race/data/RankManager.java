package com.raldador.race.data;

public class RankManager {
	private static final float MUL = 10000.0f;//1万
	private static final int MAX_PLAYER = 100000;//10万
	private static final int MAX_SCORE = MAX_PLAYER + 1000000;//110万
	private static final double K = Math.log10(MAX_SCORE / MUL);//k=log(110)
	
	/**
	 * Scores on a log scale. A score above 1,100,000 gives rank 1, and a score of 110000 gives
	 * about 48987. Scores up to 10000 rank last.
	 */
	public static int getRank(int score){
		if (score<=0) return MAX_PLAYER;
		if (score>MAX_SCORE) return 1;
		return Math.min(MAX_PLAYER, 1 + (int)((1.0-Math.log10(score/MUL)/K)*MAX_PLAYER));
	}
}
