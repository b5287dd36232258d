/*
 * Keeps one shared store of the player's progress: gold, cars, level stars and scores, items,
 * daily-login data, achievements, tutorial flags and general counters, backed by Android
 * SharedPreferences. Numeric values are XOR-masked in memory with the session key and written so
 * that the file holds them masked only with the fixed constant. The bitfield arrays skip the
 * session key and use the OrgInt variants. init must run before load or any setter, because both
 * depend on pref and editor. Most setters only stage changes in the shared editor, and nothing
 * reaches storage until save or synSave commits.
 */
package com.raldador.race.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Set;



public class UserData {
	public static interface Callback {
		public void onFinish(int error);
	}
	
	/**
	 * SharedPreferences file name, opened privately to the app in init.
	 */
	private static final String  save_name = "race_save.dat";
	
	private static UserData instance = null;

	/**
	 * One editor is reused for every write, so any later commit also persists changes staged by
	 * setters that did not commit themselves.
	 */
	private SharedPreferences.Editor editor = null;
	private SharedPreferences pref = null;
	
	private final static int saveKey = 875902519;
	// In-memory values are kept XOR-masked with this per-session key
	private int randomKey;
	
	
	boolean is_music_enable;
	
	int gold;
	int unlocked_car;
	int select_car;
	/**
	 * Masked arrays hold plain value ^ randomKey and must be read through getInt or the matching
	 * getter. achi_record, game_teach and car_upgrade_data are kept unmasked.
	 */
	int[] level_star;
	int[] level_score;
	int[] item_count;
	int[] achi_record;
	int[] achi_statistics;
	int[] car_upgrade_data;
	int[] game_teach;
	int[] comm_count;
	long[] comm_time_count;
	private boolean is_first_launch;
	
	String user_name;
	int user_avatar;
	
	int user_rank;
	int total_score;
	private int daily_days;
	private long daily_nextday;
	
	public ArrayList<AchiInfo> achi_lists = new ArrayList<AchiInfo>();
	
	/**
	 * Not persisted; load resets it to the number of levels holding 3 stars.
	 */
	protected int current_level ;
	
	private int come_from_flag;
	
	
	
	UserData(){
		editor = null;
		pref = null;
		
		randomKey = Utils.randomInRange(1, Integer.MAX_VALUE);
		
		is_music_enable = true;
		
		gold = 0;
		unlocked_car = 1;
		select_car = 0;
		is_first_launch = true;
		level_star = new int[100];
		level_score = new int[100];
		item_count = new int[10];
		achi_record = new int[10];
		
		achi_statistics = new int[10];
		car_upgrade_data = new int[10];
		
		game_teach = new int[2];
		comm_count = new int[10];
		comm_time_count = new long[10];
		
		user_name = "";
		user_avatar = 0;
		user_rank = -1;
		total_score= 0;
		daily_days = 0;
		daily_nextday = 0L;
		current_level = 0;
		come_from_flag = 0;
	}
	
	
	/**
	 * Must be called before load, save or any set/load helper; otherwise pref and editor are null.
	 */
	public void init(Activity act){
		pref = act.getApplicationContext().getSharedPreferences( save_name, Context.MODE_PRIVATE);
		editor = pref.edit();
	}
	
	/**
	 * Lazily creates the singleton without locking, so the first call should come from a single
	 * thread.
	 */
	public static UserData instance() {
		if(instance == null){
			instance = new UserData();
		}
		return instance;
	}
	
	/**
	 * Every numeric value read by loadInt or loadLong comes back already in session-masked form,
	 * so fields are assigned directly without extra masking.
	 */
	public synchronized void load(){
		gold =  loadInt(ResDefine.Config.GOLD_KEY, 0);
		unlocked_car = loadInt(ResDefine.Config.UNLOCKED_CAR_KEY, 0);
		select_car = loadInt(ResDefine.Config.SELECT_CAR_KEY, 0);
		
		
		current_level = 0;
		for(int i=0; i<level_star.length; i++){
			level_star[i] = loadInt(ResDefine.Config.LEVEL_STAR_KEY+i, 0);
			// Unmask only to count levels with 3 stars; the array keeps the masked value.
			int star = randomKey ^ level_star[i];
			if(star >= 3){
				current_level++;
			}
		}
		for(int i=0; i<level_score.length; i++){
			level_score[i] = loadInt(ResDefine.Config.LEVEL_SCORE_KEY+i, 0);
			// total_score holds the plain sum of level scores and is not masked.
			total_score += getInt(level_score[i]);
		}
		for(int i=0; i<item_count.length; i++){
			// A missing item key defaults to 2 of each item.
			item_count[i] = loadInt(ResDefine.Config.ITEM_COUNT_KEY+i, 2);
		}
		daily_days =  loadInt(ResDefine.Config.GET_DAYS_KEY, 0);
		daily_nextday =  loadLong(ResDefine.Config.GET_NEXTDAY_KEY, 0);
		
		for(int i=0;i<achi_record.length;i++){
			achi_record[i] = loadOrgInt(ResDefine.Config.ACHIEVEMENT_KEY+i, 0);
		}
		for(int i=0;i<game_teach.length;i++){
			game_teach[i] =loadOrgInt(ResDefine.Config.GAME_TEACH_KEY+i, 0);
		}
		
		for(int i=0;i<car_upgrade_data.length;i++){
			car_upgrade_data[i] =loadOrgInt(ResDefine.Config.CAR_UPGRADE_KEY+i, 0);
		}
		
		for(int i=0;i<comm_count.length;i++){
			comm_count[i] = loadInt(ResDefine.Config.COMM_COUNT_KEY+i, 0);
		}
		
		for(int i=0;i<comm_time_count.length; i++){
			// A default of -1 means getTimeCount returns -1 for a counter that was never set.
			comm_time_count[i] = loadLong(ResDefine.Config.COMM_TIME_COUNT_KEY+i, -1);
		}
		
		is_first_launch = loadBool(ResDefine.Config.FIRST_LAUNCH_KEY, true);
		// The stored flag is set to false and committed right away, but is_first_launch stays true
		// for the rest of this session.
		if(is_first_launch){
			set(ResDefine.Config.FIRST_LAUNCH_KEY, false);
			save();
		}
		
		user_avatar = loadInt(ResDefine.Config.USER_AVATAR_KEY,0);
		user_name = loadString(ResDefine.Config.USER_NAME_KEY,"");
		for(int i=0;i<achi_statistics.length;i++){
			achi_statistics[i] = loadInt(ResDefine.Config.ACHI_STATISTICS_KEY+i, 0);
		}
		
		// The achievement table is rebuilt from the resource file on each load and sorted using
		// AchiInfo's ordering.
		XDReader xdread = XDReader.create(ResDefine.AchiView.ACHI_FILE);
		if(xdread!=null){
			achi_lists.clear();
			for(int i=0;i<xdread.getRecordCount();i++)
			{
				AchiInfo info = AchiInfo.create(xdread);				
				achi_lists.add(info);				
			}
			Collections.sort(achi_lists);
		}else
			Debug.loge("RACE_USERDATA",  "成就表加载错误");
		
		is_music_enable = loadBool(ResDefine.Config.SOUND_CONFIG, true);
		// Makes sure car 0 is always unlocked. On a fresh save this also counts statistic 4 and
		// selects car 0.
		unlockCar(0);
	}
	
	
	/**
	 * Runs load on a new thread and calls the callback there with 0. The callback does not run on
	 * the UI thread.
	 */
	public void synLoad(final Callback callback) {
		new Thread(new Runnable(){
			@Override
			public void run() {
				load();
				if(callback != null) {
					callback.onFinish(0);
				}
			}
		}).start();
	}
	
	/**
	 * Synchronized together with load, so a background save cannot commit while a load is in
	 * progress.
	 */
	public synchronized void save(){
		editor.commit();
	}
	
	public void synSave(final Callback callback){
		new Thread(new Runnable(){
			@Override
			public void run() {
				save();
				if(callback != null){
					callback.onFinish(0);
				}
				
			}
		}).start();
	}
	
	// Stored ints/longs are additionally masked with a fixed constant
	public void set(String key, int value) {
		// Callers pass the masked in-memory value, so the two randomKey terms cancel and storage
		// holds plain ^ constant. Example: with randomKey 5, a plain gold of 100 is held as 97,
		// and 97 ^ 5 ^ constant equals 100 ^ constant.
		editor.putInt(key, value ^ randomKey ^ 0x34353637);
	}
	
	/**
	 * For values kept unmasked in memory; storage holds value ^ constant.
	 */
	public void setOrgInt(String key, int value){
		editor.putInt(key, value ^ 0x34353637);
	}
	
	public void set (String key, float value){
		editor.putFloat(key, value);
	}
	
	public void set (String key, boolean value){
		editor.putBoolean(key, value);
	}
	
	public void set (String key, String value){
		editor.putString(key, value);
	}
	
	public void set (String key, Set<String> value){
		editor.putStringSet(key, value);
	}
	
	public void set (String key, long value){
		editor.putLong(key, value ^ randomKey ^ 0x34353637);
	}
	
	public int loadInt(String key, int def){
		// The default is pre-masked with the constant, so a missing key returns def ^ randomKey,
		// the same form as a stored value.
		return pref.getInt(key, def ^ 0x34353637) ^ 0x34353637 ^ randomKey;
	}
	
	public int loadOrgInt(String key, int def){
		// Counterpart of setOrgInt; a missing key returns def unchanged.
		return pref.getInt(key, def ^ 0x34353637) ^ 0x34353637;
	}
	
	public String loadString(String key, String def){
		return pref.getString(key, def);
	}
	
	public boolean loadBool(String key, boolean def){
		return pref.getBoolean(key, def);
	}
	
	public float loadFloat(String key,  float def){
		return pref.getFloat(key, def);
	}
	
	public Set<String> loadStringSet(String key, Set<String> defValues){
		return pref.getStringSet(key, defValues);
	}
	
	
	public long loadLong(String key, long def){
		return pref.getLong(key, def ^ 0x34353637) ^ 0x34353637 ^ randomKey;
	}
	
	/**
	 * XOR is its own inverse, so this both masks a plain value and unmasks a stored one.
	 */
	public int getInt(int value){
		return randomKey ^ value;
	}
	
	public long getLong(long value){
		return randomKey ^ value;
	}
	
	public boolean isMusicEnable() {
		return is_music_enable;
	}
	
	/**
	 * Writes only when the value changes and does not commit.
	 */
	public void setMusicEnable(boolean enable){
		if(is_music_enable != enable){
			is_music_enable = enable;
			set(ResDefine.Config.SOUND_CONFIG, is_music_enable);
		}
	}
	
	
	public int getGold() {
		return  randomKey ^ gold;
	}
	
	/**
	 * The new total must lie in [0, GOLD_MAX). Otherwise nothing changes and false is returned. On
	 * success it commits on a background thread.
	 */
	public boolean addGold(int num) {
		boolean ret = false;
		
		int iret = getGold() + num ;
		if(iret < ResDefine.Config.GOLD_MAX && iret >= 0){
			gold = randomKey ^ iret;
			set(ResDefine.Config.GOLD_KEY , gold);
			synSave(null);
			ret = true;
		}
		return ret;	
	}
	
	private int getUnlockedCar(){
		return randomKey ^ unlocked_car;
	}
	
	private void setUnlockedCar(int v){
		unlocked_car = randomKey ^ v;
		set(ResDefine.Config.UNLOCKED_CAR_KEY , unlocked_car);
	}
	
	
	public boolean isCarUnlocked(int car_id)
	{
		// Each car is one bit of the unlock mask. Example: mask 0b101 means cars 0 and 2 are
		// unlocked.
		return (getUnlockedCar()&(1<<car_id)) > 0;
	}
	
	/**
	 * A newly unlocked car also counts statistic 4 and becomes the selected car. Unlocking an
	 * already unlocked car changes nothing.
	 */
	public boolean unlockCar(int car_id)
	{
		boolean ret = false;
		if(!isCarUnlocked(car_id))
		{
			setUnlockedCar(getUnlockedCar() | (1<<car_id));
			addAchiStatistics(4, 1);
			
			selectCar(car_id);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Selecting a locked car is refused and returns false.
	 */
	public boolean selectCar(int car_id)
	{
		boolean ret = false;
		
		if(isCarUnlocked(car_id))
		{
			saveSelectCar(car_id);
			ret = true;
		}
		
		return ret;
	}
	
	public int getSelectCar()
	{
		return  randomKey ^ select_car;
	}
	
	private void saveSelectCar(int car_id)
	{
		select_car = randomKey ^ car_id;
		set(ResDefine.Config.SELECT_CAR_KEY, select_car);
		save();
	}
	
	
	
	
	
	/**
	 * An out-of-range id reads as 0.
	 */
	public int getItemCount(int item_id){
		
		int iret = 0;
		if(item_id >=0 && item_id < item_count.length){
			iret = randomKey ^ item_count[item_id];
		}
		
		return iret;
	}
	
	public boolean addItem(int item_id, int v){
		boolean iret = false;
		if(item_id >=0 && item_id < item_count.length){
			int ret2 = getItemCount(item_id) + v;
			// The count may never go below 0. Only additions are capped at ITEM_MAX, so removals
			// succeed even when the count is over the cap.
			if(ret2 >= 0 && (v <= 0 || ret2 <= ResDefine.Config.ITEM_MAX) ) {
				iret = forceAddItem(item_id, v);
			}
		}
		return iret;
	}
	
	/**
	 * Skips the limit checks of addItem and commits immediately.
	 */
	public boolean forceAddItem(int item_id, int v){
		boolean iret = false;
		if(item_id >= 0 && item_id < item_count.length){
			item_count[item_id] = randomKey ^ (getItemCount(item_id) + v);
			set(ResDefine.Config.ITEM_COUNT_KEY+item_id, item_count[item_id]);
			
			iret = true;
			save();
		}
		return iret;
	}
	
	/**
	 * An out-of-range level reports 3 stars.
	 */
	public int getLevelStar(int level){
		int iret = 3;
		if(level >= 0 && level < level_star.length){
			iret = randomKey ^ level_star[level];
		} 
		return iret;
	}
	
	public boolean setLevelStar(int level, int star){
		boolean iret = false;
		// Stars only ever increase, up to 3. A level reaching 3 for the first time counts
		// statistic 0. The write is staged and not committed.
		if(star <= 3 && getLevelStar(level) < star ){
			if(star == 3 && getLevelStar(level) < 3){
				addAchiStatistics(0, 1);
			}
			
			iret = true;
			int max_star = Math.max( getLevelStar(level), star );
			level_star[level] = randomKey ^ max_star;
			
			set(ResDefine.Config.LEVEL_STAR_KEY+level, level_star[level]);
		}
		
		return iret;
	}
	
	
	public int getLevelScore(int level){
		// Returning MAX_VALUE for an out-of-range level makes setLevelScore reject any score for
		// it.
		int ret = Integer.MAX_VALUE;
		if( level >= 0 && level < level_score.length) {
			ret = level_score[level] ^ randomKey;
		}
		 
		return ret;
	}
	public boolean setLevelScore(int level, int score){
		boolean ret = false;
		// Only a strictly higher score replaces the best one, and total_score is adjusted by the
		// difference.
		if( getLevelScore(level)  >= score    ){
			
		}else{
			total_score -= getLevelScore(level);
			total_score += score;
			level_score[level] = getInt(score);
			set(ResDefine.Config.LEVEL_SCORE_KEY+level, level_score[level]);
			
			
			ret = true;
		}
		
		return ret ;
	}
	
	public int getTotalScore(){
		return total_score;
	}
	
	public void addDays() {
		daily_days = randomKey ^ (getTotalDays() + 1);
		set(ResDefine.Config.GET_DAYS_KEY, daily_days);
		save();
	}
	
	/**
	 * Position within a 7-day cycle. Example: 9 total days gives 2.
	 */
	public int getDays() {
		return (daily_days ^ randomKey) % 7;
	}
	
	public int getTotalDays() {
		return randomKey ^ daily_days;
	}
	
	public boolean isFirst7Days() {
		return  (randomKey ^ daily_days) < 7;
	}
	
	public void setDailyLastTime(){
		// Stores the next calendar day at 00:00; the lenient Calendar rolls day 32 into the next
		// month. Only year, month, day, hour and minute are set, so seconds and milliseconds carry
		// over from the current time.
		daily_nextday =  randomKey ^ getNextDayTime();
		set(ResDefine.Config.GET_NEXTDAY_KEY, daily_nextday);
		save();
	}
	
	public long getDailyLastTime() {
		return randomKey ^  daily_nextday;
	}
	
	public void setAchiReceived(int id) {
		// Ids are packed 31 per int. Example: id 40 maps to word 1, bit 9. Ids past the array are
		// silently ignored.
		int achi_pos = id / (Integer.SIZE-1);
		int bit = id %(Integer.SIZE-1);
		if(achi_pos >= 0 && achi_pos < achi_record.length){
			achi_record[achi_pos] |= (1<< bit);
			setOrgInt(ResDefine.Config.ACHIEVEMENT_KEY+achi_pos, achi_record[achi_pos]);
		}
	}
	
	public boolean isAchiReceived(int id) {
		boolean ret = true;
		int achi_pos = id /(Integer.SIZE-1);
		int bit = id %(Integer.SIZE-1);
		// An out-of-range id is logged and reported as not received.
		if(achi_pos >= 0 && achi_pos < achi_record.length)
			ret = (achi_record[achi_pos] & (1 << bit)) > 0;
		else{
			ret = false;
			Debug.logd("RACE_USERDATA_ERROR", "成就越界");
		}
		return  ret ;
	}
	
	/**
	 * True when some achievement is achieved but its reward has not been taken.
	 */
	public boolean hasAchiNotAccept()
	{
		for(AchiInfo info : achi_lists)
		{
			if(info.isAchieved()&& !info.isGetted())
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Uses the same 31-bits-per-word packing as achievements, across 2 words.
	 */
	public void setGameTeach(int id) {
		int achi_pos = id / (Integer.SIZE-1);
		int bit = id %(Integer.SIZE-1);
		if(achi_pos >= 0 && achi_pos < game_teach.length){
			game_teach[achi_pos] |= (1<< bit);
			setOrgInt(ResDefine.Config.GAME_TEACH_KEY+achi_pos, game_teach[achi_pos] );
		}
	}
	
	public boolean isGameTeach(int id) {
		boolean ret = true;
		int achi_pos = id / (Integer.SIZE-1);
		int bit = id %(Integer.SIZE-1);
		if(achi_pos >= 0 && achi_pos < game_teach.length)
			ret = (game_teach[achi_pos] & (1 << bit)) > 0;
		else{
			ret = false;
		}
		return  ret ;
	}
	
	
	public boolean isFirstLaunch()
	{
		return is_first_launch;
	}

	
	/**
	 * Rank is derived from the plain total score, and the avatar id is unmasked before being
	 * handed out.
	 */
	public UserInfo getUserInfo() {
		return new UserInfo( RankManager.getRank(getTotalScore()), 
							user_name,
							total_score,
							getInt(user_avatar)
					            );
	}
	
	public void setUserName(String name){
		user_name = name;
		set(ResDefine.Config.USER_NAME_KEY,user_name);
	}
	
	public void setUserAvatar(int id){
		// The avatar is kept masked like the numeric fields; the name is stored as plain text.
		user_avatar = getInt(id);
		set(ResDefine.Config.USER_AVATAR_KEY, user_avatar);
	}
	
	public int getAchiStatistics(int id){
		return getInt(achi_statistics[id]);
	}
	
	
	public void addAchiStatistics(int id, int value){
		// Unmasks, adds, re-masks and stages the write, then re-evaluates every achievement
		// against the new counts.
		achi_statistics[id] = getInt(getInt(achi_statistics[id]) + value);
		set(ResDefine.Config.ACHI_STATISTICS_KEY+id, achi_statistics[id]);
		freshAchiState();
	}
	private void freshAchiState()
	{
		if(achi_lists!=null){
			for(AchiInfo info : achi_lists)
			{       
			
				info.fresh();
			}
		}
	}
	
	// Each attribute level occupies one byte of the car's packed int
	public int getCarUpgradeLevel(int car_id, int attr_type){
		int ret = -1;
		if(car_id >=0 && car_id < car_upgrade_data.length ){
			ret = (car_upgrade_data[car_id] >>>(attr_type * 8) ) & 0x000000ff;
		}
		return  ret;
	}
	
	private void setCarUpgradeLevel(int car_id, int attr_type, int level){
		if(car_id >=0&&car_id< car_upgrade_data.length ){
			int bit = (attr_type * 8);
			// Example: with data 0x00000201, attribute 1 and level 3, the shift is 8, the cleared
			// word is 0x00000001, and the result is 0x00000301.
			int curr_level =  ((level & 0x000000ff ) << bit) ;
			int now = car_upgrade_data[car_id] & (~ (0x000000ff <<bit));
			car_upgrade_data[car_id] = now |curr_level;
			addAchiStatistics(2, 1);
			CarInfo info = GameConfig.instance().getCarInfo(car_id);
			// Multiplying by 0x01010101 copies the max level into all four bytes, so this holds
			// only when every attribute is at max. Example: max 5 gives 0x05050505.
			if(car_upgrade_data[car_id] == 0x01010101 * info.getAttrMaxLevel()){
				addAchiStatistics(3, 1);
			}
			setOrgInt(ResDefine.Config.CAR_UPGRADE_KEY+car_id, car_upgrade_data[car_id]);
			Debug.logd("RACE_USER_DATA", "当前属性等级为" + car_upgrade_data[car_id]);
		}
		
	}
	
	public void upgradeCarLevel(int car_id, int attr_type) {
		// For an out-of-range car the lookup gives -1 and the setter ignores the call.
		int cur_level = getCarUpgradeLevel(car_id, attr_type);
		setCarUpgradeLevel(car_id, attr_type, cur_level + 1 );
	}
	
	
	
	public int getCountValue(int id){
		int ret = -1;
		
		if( id < 0 ) {
			
		}else {
			if( id >= comm_count.length){
				Debug.loge("RACE_USERDATA", "通用存储空间不足,需扩容");
			}
			// Ids past the array are logged before the array is read.
			ret = getInt(comm_count[id]);
		}
		
		return ret;
		
	}
	
	public void setCountValue(int id, int value){
		if( id < 0) {
			
		}else {
			if( id >= comm_count.length){
				Debug.loge("RACE_USERDATA", "通用存储空间不足,需扩容");
			}
			comm_count[id] = getInt(value);
			set(ResDefine.Config.COMM_COUNT_KEY+id,  comm_count[id] );
		}
	}
	
	public long getTimeCount(int id){
		long ret = Long.MIN_VALUE;
		
		if( id < 0 ) {
			
		}else {
			if( id >= comm_time_count.length){
				Debug.loge("RACE_USERDATA", "通用时间计数器通用存储空间不足,需扩容");
			}
			ret = comm_time_count[id] ^ randomKey; 
		}
		
		return ret;
	}
	
	public void setTimeCount(int id, long value){
		if( id < 0) {
			
		}else {
			if( id >= comm_time_count.length){
				Debug.loge("RACE_USERDATA", "通用时间计数器存储空间不足,需扩容");
			}
			comm_time_count[id] = randomKey ^ value;
			set(ResDefine.Config.COMM_TIME_COUNT_KEY+id, comm_time_count[id]);
		}
	}
	
	
	

	
	public void setCurrentLevel(int level){
		current_level = level;
	}
	
	public int getCurrentLevel(){
		return current_level;
	}
	/**
	 * Sets hour and minute to 0 on today's date; seconds and milliseconds keep their current
	 * values.
	 */
	public long getTodayTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), 0,0 );
		return calendar.getTimeInMillis();
	}
	
	public long getNextDayTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH) + 1, 0,0 );
		return calendar.getTimeInMillis();
		
	}
	
	public long getNowTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE) );
		return calendar.getTimeInMillis();
	}
	
	/**
	 * Held only in memory and never persisted.
	 */
	public void setComeFromFlag(int flag)
	{
		 come_from_flag = flag;
	}
	public int getComeFromFlag()
	{
		return come_from_flag;
	}
	
}
