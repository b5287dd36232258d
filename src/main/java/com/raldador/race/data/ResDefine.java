/*
 * Holds the game's fixed asset paths, persisted-setting key names, message codes and numeric ids,
 * grouped into static nested classes by screen or subsystem. The code here only stores strings and
 * numbers; the only logic is four GameModel helpers that build per-map paths under scene/. Every
 * path is relative, and none begins with a slash. Some groups read fields of other groups when
 * they initialize: RemindBuyGoldView reads StoryView, and Common reads BaseRes and
 * Name_AavatarView. Each array keeps the strings its fields held when its class was initialized.
 */
package com.raldador.race.data;

/**
 * Carries no instance state. Every member is a static nested class, so other code reads entries as
 * ResDefine.Group.FIELD without creating an object. The JVM initializes each nested class
 * separately on first use, for example when code reads one of its fields that is not a
 * compile-time constant.
 */
public class ResDefine {
	
	//for gift package
	public static class GiftPackage{		
		/**
		 * Like most fields in this file, these are public static but not final, so any code may
		 * reassign them at run time. A reassignment affects later reads of that field only, not
		 * arrays such as GIFT_TYPE2_CAR that were filled at class initialization. The group mixes
		 * .png images, .am files and .xd data files.
		 */
		public static String GIFT_BG = "image/gift_package/gift_bg.png";
		public static String GIFT_GOUMAI_BTN = "image/gift_package/gift_goumai_btn.png";
		public static String GIFT_KEFU_BTN = "image/gift_package/gift_kefu_btn.png";
		public static String GIFT_HUOQU = "image/gift_package/gift_huoqu.png";
		public static String HUOQU = "image/gift_package/huoqu.am";
		
		/**
		 * Data tables such as this one sit under data/ with an .xd extension rather than under the
		 * image/ tree.
		 */
		public static String GIFT_TYPE1_FILE = "data/gift_type1_data.xd";
		
		/**
		 * These two entries point into image/jidi/, not image/gift_package/, even though they are
		 * grouped here. Relocating that directory means editing them along with the BaseRes
		 * entries.
		 */
		public static String GIFT_ZUNXIANG = "image/jidi/gift_zunxiang.png";
		public static String ZUNXIANG = "image/jidi/zunxiang.am";
		
		public static String GIFT_XIANSHI_BG = "image/gift_package/gift_xianshi_bg.png";
		
		public static String GIFT_TYPE2_FILE = "data/gift_type2_data.xd";
		/**
		 * Four car images in a fixed order: index 0 is gift_che3.png and index 3 is gift_che6.png.
		 * Index i therefore selects gift_che(i+3).png, and only indices 0 to 3 are valid; index 4
		 * throws ArrayIndexOutOfBoundsException.
		 */
		public static String[] GIFT_TYPE2_CAR={"image/gift_package/gift_che3.png","image/gift_package/gift_che4.png",
			"image/gift_package/gift_che5.png","image/gift_package/gift_che6.png"};
		
		public static String TEASUREBOX_LIHE_BG = "image/gift_package/summary_lihe_bg.png";
		public static String GIFT_TREASURE_BOX_14B_DATA = "data/gift_treasure_box_14b_data.xd";
		
		public static String GIFT_29_BG = "image/gift_package/gift_29_bg.png";
		/**
		 * AM_GIFT_29 is the .am file and GIFT_29 the .png for the same base name 29; both sit in
		 * image/gift_package/ beside GIFT_29_BG.
		 */
		public static String AM_GIFT_29 = "image/gift_package/29.am";
		public static String GIFT_29 = "image/gift_package/gift_29.png";
		
		public static String GIFT_GUANG = "image/gift_package/gift_guang.png";
		
		public static String HJS_BG = "image/gift_package/hjs_bg.png";
		public static String HJS_FANBEI = "image/gift_package/hjs_fanbei.png";
	}
	
	//for gift code
	public static class GiftCode{
		/**
		 * Only member of its group; like the GiftPackage tables it is an .xd file under data/.
		 */
		public static String GIFT_CODE_PLAYER = "data/gift_code_player_data.xd";
	}
	
	public static class GameTeach {
		/**
		 * Ids 0 to 10 are final int constants. The compiler inlines their values into any class
		 * that uses them, and they may serve as switch case labels. A changed value reaches
		 * callers only after those callers are recompiled.
		 */
		public static final int GAME_TEACHID_OPERATION = 0;
		public static final int GAME_TEACHID_MISSILE = 1;
		public static final int GAME_TEACHID_GAS = 2;
		public static final int GAME_TEACHID_DRIFT = 3;
		public static final int GAME_TEACHID_MODEL_KNOCKOUT = 4;
		public static final int GAME_TEACHID_MODEL_DESTROY = 5;
		public static final int GAME_TEACHID_DRIFTSTRIP = 6;
		public static final int GAME_TEACHID_SHIELD = 7;
		public static final int GAME_GUIDE_START = 8;
		public static final int GAME_GUIDE_LUCKY = 9;
		public static final int GAME_GUIDE_UPGRADE = 10;
		/**
		 * Ids 11 to 14 continue the same numbering but are not final, so they are not constant
		 * expressions and cannot appear as switch case labels. Reassigning one at run time can
		 * make it equal another id; setting GIFT_CODE_ID to 3 would match GAME_TEACHID_DRIFT.
		 */
		public static int GIFT_CODE_ID = 11;
		public static int FIRST_FREE_VIEW = 12;
		public static int FIRST_GIFT_TYPE1 = 13; 
		public static int FIRST_GOLD_GAME = 14; 
	}
	
	public static class GameTeachRes {
		/**
		 * Every path in this group is final, so, like the GameTeach ids, the strings are inlined
		 * into callers at compile time. The numeric suffixes run 1 to 5, 7 to 13, 15 and 17, so a
		 * file name cannot be produced by counting from 1 up to a step number.
		 */
		public static final String TEACH_INGAME_1 = "image/gameteach/teach_ingame_1.png";
		public static final String TEACH_INGAME_2 = "image/gameteach/teach_ingame_2.png";
		public static final String TEACH_INGAME_3 = "image/gameteach/teach_ingame_3.png";
		public static final String TEACH_INGAME_4 = "image/gameteach/teach_ingame_4.png";
		public static final String TEACH_INGAME_5 = "image/gameteach/teach_ingame_5.png";
		public static final String TEACH_INGAME_7 = "image/gameteach/teach_ingame_7.png";
		public static final String TEACH_INGAME_8 = "image/gameteach/teach_ingame_8.png";
		public static final String TEACH_INGAME_9 = "image/gameteach/teach_ingame_9.png";
		public static final String TEACH_INGAME_10 = "image/gameteach/teach_ingame_10.png";
		public static final String TEACH_INGAME_11 = "image/gameteach/teach_ingame_11.png";
		public static final String TEACH_INGAME_12 = "image/gameteach/teach_ingame_12.png";
		public static final String TEACH_INGAME_13 = "image/gameteach/teach_ingame_13.png";
		public static final String TEACH_INGAME_15 = "image/gameteach/teach_ingame_15.png";
		public static final String TEACH_INGAME_17 = "image/gameteach/teach_ingame_17.png";
		/**
		 * AM_TEACH_INGAME_13 and TEACH_INGAME_15_AM put the AM marker at opposite ends of the
		 * field name. Both are .am files that sit next to the .png of the same number.
		 */
		public static final String AM_TEACH_INGAME_13 = "image/gameteach/teach_ingame_13.am";
		public static final String TEACH_INGAME_15_AM = "image/gameteach/teach_ingame_15.am";
		public static final String GAME_LEFT_BTN0 = "image/gameteach/game_left_btn0.png";
		public static final String GAME_RIGHT_BTN0 = "image/gameteach/game_right_btn0.png";
		/**
		 * These two sit in image/gameteach/, but their file names, carport_jiaocheng.png and
		 * jiaocheng.am, do not follow the teach_ingame pattern.
		 */
		public static final String TEACH_UPGRADE_TEX = "image/gameteach/carport_jiaocheng.png";
		public static final String TEACH_UPGRADE_AM = "image/gameteach/jiaocheng.am";
	}
	
	public static class RemindBuyGoldView{
		/**
		 * Paths for one screen, all under image/remind_buy_gold/ except REMIND_REN. The double
		 * underscore in several file names is part of the literal names.
		 */
		public static String REMIND_BG = "image/remind_buy_gold/remind__bg.png";
		public static String REMIND_JINBI = "image/remind_buy_gold/remind__jinbi.png";
		/**
		 * Copies StoryView.ROLE_4. Because that field is not final, reading it here makes the JVM
		 * initialize StoryView first. Later changes to StoryView.ROLE_4 do not reach REMIND_REN.
		 */
		public static String REMIND_REN = StoryView.ROLE_4;
		public static String REMIND_TEXT = "image/remind_buy_gold/remind__text.png";
		public static String REMIND_KEFU = "image/remind_buy_gold/remind_kefu.png";
		public static String REMIND_SHOUCIDALI = "image/remind_buy_gold/remind_shoucidali.png";
		public static String REMIND_TEXT2 = "image/remind_buy_gold/remind__text2.png";
		public static String REMIND_GOUMAI = "image/remind_buy_gold/remind_goumai.png";
	}
	
	public static class Name_AavatarView {
		/**
		 * Five background variants exposed as separate fields, with no array grouping them.
		 */
		public static String USER_BG1 = "image/name_avatar/user_bg1.png";
		public static String USER_BG2 = "image/name_avatar/user_bg2.png";
		public static String USER_BG3 = "image/name_avatar/user_bg3.png";
		public static String USER_BG4 = "image/name_avatar/user_bg4.png";
		public static String USER_BG5 = "image/name_avatar/user_bg5.png";
		public static String USER_DANGQIAN = "image/name_avatar/user_dangqian.png";
		public static String USER_HTX = "image/name_avatar/user_htx.png";
		public static String USER_QUEDING_BTN = "image/name_avatar/user_queding_btn.png";
		/**
		 * Common.ENTER_BUTTON also reads USER_QUEDING_BTN, so ENTER_BUTTON keeps whatever value
		 * this field held when Common was initialized.
		 */
		public static String USER_QUEDING2_BTN = "image/name_avatar/user_queding2_btn.png";
		public static String USER_XIUGAI_BTN = "image/name_avatar/user_xiugai_btn.png";
		public static String USER_XRXM = "image/name_avatar/user_xrxm.png";
		public static String USER_XZTX = "image/name_avatar/user_xztx.png";
	}
	
	
	public static class DailyView {
	    public static String DAILY_1T_TEXT = "image/daily/daily_1t_text.png";
	    public static String DAILY_2T_TEXT= "image/daily/daily_2t_text.png";
		public static String DAILY_3T_TEXT = "image/daily/daily_3t_text.png";
	    public static String DAILY_4T_TEXT = "image/daily/daily_4t_text.png";
		public static String DAILY_5T_TEXT = "image/daily/daily_5t_text.png";
		public static String DAILY_6T_TEXT = "image/daily/daily_6t_text.png";
		public static String DAILY_7T_TEXT = "image/daily/daily_7t_text.png";
		/**
		 * Seven entries in day order: index 0 is daily_1t_text.png and index 6 is
		 * daily_7t_text.png, so day d uses index d-1. The array must follow the seven fields in
		 * the source. Java runs static initializers top to bottom and rejects a simple-name
		 * forward reference in an initializer.
		 */
		public static String[] DAILY_NT = { DAILY_1T_TEXT,DAILY_2T_TEXT,DAILY_3T_TEXT,DAILY_4T_TEXT,DAILY_5T_TEXT,DAILY_6T_TEXT,DAILY_7T_TEXT };
		public static String DAILY_BJ = "image/daily/daily_bj.png";
		public static String DAILY_GONGXI = "image/daily/daily_gongxi.png";
		public static String DAILY_GOU = "image/daily/daily_gou.png";
		public static String DAILY_HEI = "image/daily/daily_hei.png";
		public static String DAILY_HEI2 = "image/daily/daily_hei2.png";
		public static String DAILY_HUANG_BTN = "image/daily/daily_huang_btn.png";
		public static String DAILY_HUANG2_BTN = "image/daily/daily_huang2_btn.png";
		public static String DAILY_HUANG0_BTN = "image/daily/daily_huang0_btn.png";
		public static String DAILY_LAN_BTN = "image/daily/daily_lan_btn.png";
		public static String DAILY_LAN2_BTN = "image/daily/daily_lan2_btn.png";
		public static String DAILY_LINGQU_BTN = "image/daily/daily_lingqu_btn.png";
		public static String DAILY_SHU_TEXT = "image/daily/daily_shu_text.png";
		public static String DAILY_TIAOFU1 = "image/daily/daily_tiaofu1.png";
		public static String DAILY_TIAOFU2 = "image/daily/daily_tiaofu2.png";
		public static String DAILY_YILINGQU_TEXT = "image/daily/daily_yilingqu_text.png";
		public static String DAILY_FEIDAN_TEXT = "image/daily/daily_feidan_text.png";
		public static String DAILY_HUDUN_TEXT = "image/daily/daily_hudun_text.png";
		public static String DAILY_JISU_TEXT = "image/daily/daily_jisu_text.png";
		/**
		 * Entry order here is feidan, jisu, hudun, not the declaration order above.
		 * ChargeView.CHARGE_ITEM_TEXT uses the same feidan, jisu, hudun order, so index 1 is the
		 * jisu text image in both arrays.
		 */
		public static String[] DAILY_ITEM_TEXT = {DAILY_FEIDAN_TEXT,DAILY_JISU_TEXT,DAILY_HUDUN_TEXT};
		/**
		 * DAILY_COIN_1 has the same literal as Common.LITTLE_GOLDS. Java interns equal string
		 * literals, so both fields start out referring to one String object, but reassigning one
		 * leaves the other unchanged.
		 */
		public static String DAILY_COIN_1 = "image/daily/daily_coin_1.png";
		public static String DAILY_COIN_2 = "image/daily/daily_coin_2.png";
		public static String DAILY_COIN_3 = "image/daily/daily_coin_3.png";
		
		public static String DAILY_AWARD_LIST1 = "data/daily_award_data.xd";
		public static String DAILY_AWARD_LIST2 = "data/daily_award_after_data.xd";
	}
	
	public static class SoundList {
		/**
		 * Sound effect paths under sound/, stored as .ogg files. The public single paths are final
		 * and are inlined into callers at compile time.
		 */
		public static final String SND_BUTTON = "sound/button.ogg";
		public static final String SND_GAME_MOTOR = "sound/game_motor.ogg";
		public static final String SND_COLLISION_CAR = "sound/game_collision.ogg";
		public static final String SND_GAME_DRIFT = "sound/game_drift.ogg";
		public static final String SND_GAME_HIT_LIGHTNING = "sound/game_hit_lightning.ogg";
		public static final String SND_GAME_HIT_MISSILE = "sound/game_hit_missile.ogg";
		public static final String SND_GAME_ITEM_ACC = "sound/game_item_acc.ogg";
		public static final String SND_GAME_ITEM_GOLD = "sound/game_item_gold.ogg";
		public static final String SND_GAME_ITEM_ITEM = "sound/game_item_item.ogg";
		public static final String SND_GAME_ITEM_MISSILE = "sound/game_item_missile.ogg";
		public static final String SND_JIANGLI = "sound/jiangli.ogg";
		public static final String SND_MAIN_START = "sound/title_start.ogg";
		public static final String SND_POWERUP = "sound/remake_powerup.ogg";
		public static final String SND_TITLE_LOGO = "sound/title_logo.ogg";
		public static final String SND_GAME_POLICE = "sound/game_police.ogg";
		public static final String SND_ATTRBTN = "sound/remake_button.ogg";
		/**
		 * The four countdown clips are private, so outside code reaches them only through
		 * PRELOAD_LIST and COUNT_DOWN.
		 */
		private static String SND_GAME_START_1 = "sound/voice_game_start_1.ogg";
		private static String SND_GAME_START_2 = "sound/voice_game_start_2.ogg";
		private static String SND_GAME_START_3 = "sound/voice_game_start_3.ogg";
		private static String SND_GAME_START_GO = "sound/voice_game_start_go.ogg";
		
		public static final String VOICE_GAME_FLAP_1 = "sound/voice_game_flap_1.ogg";
		public static final String VOICE_GAME_LOSE_1 = "sound/voice_game_lose_1.ogg";
		public static final String VOICE_GAME_MISSILE_1 = "sound/voice_game_missile_1.ogg";
		public static final String VOICE_GAME_MISSILE_2 = "sound/voice_game_missile_2.ogg";
		public static final String VOICE_GAME_NOS_1 = "sound/voice_game_nos_1.ogg";
		public static final String VOICE_GAME_PERFECT_1 = "sound/voice_game_perfect_1.ogg";
		public static final String VOICE_NEWRECORD = "sound/voice_newrecord.ogg";
		public static final String VOICE_ENTER_GAME = "sound/voice_start.ogg";
		public static final String GAME_ITEM_SHIELD = "sound/game_item_shield.ogg";
		
		/**
		 * Both music tracks live under bgm/ rather than sound/. They are the only paths in this
		 * class that PRELOAD_LIST does not contain.
		 */
		public static final String BG_MUSIC_MENU = "bgm/music_menu.ogg";
		public static final String BG_MUSIC_GAME_2 = "bgm/music_game_2.ogg";

		/**
		 * Holds 29 paths: every sound/ path declared above, including the four private countdown
		 * clips, and neither bgm/ track. A new effect is left out of this list until it is added
		 * by hand.
		 */
		public static String[] PRELOAD_LIST = 
			{ SND_BUTTON, SND_GAME_MOTOR, SND_COLLISION_CAR, SND_GAME_DRIFT,
				  SND_GAME_HIT_LIGHTNING, SND_GAME_HIT_MISSILE, SND_GAME_ITEM_ACC, SND_GAME_ITEM_GOLD,
				  SND_GAME_ITEM_ITEM, SND_GAME_ITEM_MISSILE, SND_JIANGLI, SND_MAIN_START,
				  SND_POWERUP, SND_TITLE_LOGO, SND_GAME_POLICE, SND_ATTRBTN,
				  SND_GAME_START_1, SND_GAME_START_2, SND_GAME_START_3, SND_GAME_START_GO,
				  VOICE_GAME_FLAP_1, VOICE_GAME_LOSE_1, VOICE_GAME_MISSILE_1, VOICE_GAME_MISSILE_2, VOICE_GAME_NOS_1,
				  VOICE_GAME_PERFECT_1, VOICE_NEWRECORD, VOICE_ENTER_GAME, GAME_ITEM_SHIELD};
		
		/**
		 * Five slots indexed by countdown value. Index 0 is the go clip, indices 1 to 3 are the
		 * clips numbered 1 to 3, and index 4 holds an empty string instead of a path. A value of 3
		 * selects voice_game_start_3.ogg and a value of 0 selects voice_game_start_go.ogg.
		 */
		public static String[] COUNT_DOWN = {SND_GAME_START_GO,SND_GAME_START_1,SND_GAME_START_2,SND_GAME_START_3,""};
	}
	public static class SelectView{
		/**
		 * Directory prefix with a trailing slash. The other fields here spell out image/select/ in
		 * full instead of appending to SELECT_PATH, so changing SELECT_PATH does not move them.
		 */
		public static String SELECT_PATH = "image/select/";
		public static String SELECT_SHIJIEPAIHANG_BTN = "image/select/select_shijiepaihang_btn.png";
		/**
		 * Private building blocks for SELECT_TYPE_TEXS; outside code sees them only by array
		 * index.
		 */
		private static String SELECT_GUANQIA_BTN = "image/select/select_guanqia_btn.png";
		private static String SELECT_GUANQIA2_BTN = "image/select/select_guanqia2_btn.png";
		private static String SELECT_GUANQIA3_BTN = "image/select/select_guanqia3_btn.png";
		private static String SELECT_TAOWANG_BTN = "image/select/select_taowang_btn.png";
		private static String SELECT_ZHUIJI_BTN  = "image/select/select_zhuiji_btn.png";
		private static String SELECT_HUANGJINSAI_BTN  = "image/select/select_huangjinsai_btn.png";
		
		/**
		 * Six entries whose order differs from the field order: index 0 guanqia, 1 guanqia2, 2
		 * taowang, 3 guanqia3, 4 zhuiji, 5 huangjinsai. Any code that indexes this array depends
		 * on that order, so reordering it changes which image each index yields.
		 */
		public static String[] SELECT_TYPE_TEXS= 
			{SELECT_GUANQIA_BTN,SELECT_GUANQIA2_BTN,SELECT_TAOWANG_BTN,SELECT_GUANQIA3_BTN,SELECT_ZHUIJI_BTN,SELECT_HUANGJINSAI_BTN};
		
		/**
		 * Field names and file names cross over here: SELECT_GUOGUAN_BTN holds
		 * select_xinguan_btn.png and SELECT_XINGUAN_BTN holds select_guoguan_btn.png. Go by the
		 * string, not the field name, when tracing which image an index yields.
		 */
		private static String SELECT_GUOGUAN_BTN = "image/select/select_xinguan_btn.png";
		private static String SELECT_XINGUAN_BTN = "image/select/select_guoguan_btn.png";
		private static String SELECT_SUO_BG = "image/select/select_suo_bg.png";
		
		/**
		 * Three entries: index 0 is select_xinguan_btn.png, index 1 is select_guoguan_btn.png and
		 * index 2 is select_suo_bg.png.
		 */
		public static String[] SELECT_TITLE_BGS = 
			{SELECT_GUOGUAN_BTN, SELECT_XINGUAN_BTN, SELECT_SUO_BG};
		
		public static String SELECT_STAGE_TEXT = "image/select/select_stagr_text.png";
		public static String SELECT_STAGE2_TEXT = "image/select/select_stagr2_text.png";
		public static String SELECT_SUO2_BG = "image/select/select_suo2_bg.png";
		public static String SELECT_HUANGDIAN_BG = "image/select/select_huangdian_bg.png";
		public static String SELECT_JIANTOU = "image/select/select_jiantou.png";
		public static String SELECT_JIANTOU2 = "image/select/select_jiantou2.png";
		public static String SELECT_LANDIAN_BG = "image/select/select_landian_bg.png";
		/**
		 * One of the few .jpg entries in this group. The extension is part of the string, so
		 * changing the asset's format means changing this literal.
		 */
		public static String SELECT_SELECT_BEIJING_BG = "image/select/select_select_beijing_bg.jpg";
		public static String SELECT_XING_BG = "image/select/select_xing_bg.png";
		public static String SELECT_XING2_BG = "image/select/select_xing2_bg.png";
		public static String SELECT_XUANGUAN_BG = "image/select/select_xuanguan_bg.png";
		public static String SELECT_XUANGUAN2_BG = "image/select/select_xuanguan2_bg.png";
		public static String SELECT_YAHEI_BG = "image/select/select_yahei_bg.png";
		public static String SELECT_HUOQUMENPIAO_BTN = "image/select/select_huoqumenpiao_btn.png";
		public static String SELECT_MENPIAO_BG = "image/select/select_menpiao_bg.png";
		public static String SELECT_MENPIAOBUZU_TEXT = "image/select/select_menpiaobuzu_text.png";
		public static String SELECT_SHUAXINSHIJIAN_TEXT = "image/select/select_shuaxinshijian_text.png";
		public static String SELECT_2YUAN = "image/select/select_2yuan.png";
	}
	public static class RankView {
		public static String RANK_1ST_TEXT = "image/rank/rank_1st_text.png";
		public static String RANK_2ND_TEXT = "image/rank/rank_2nd_text.png";
		public static String RANK_3RD_TEXT = "image/rank/rank_3rd_text.png";
		public static String RANK_TH_TEXT = "image/rank/rank_th_text.png";
		public static String RANK_WEIRUBANG_TEXT = "image/rank/rank_weirubang_text.png";
		/**
		 * Five label images: indices 0 to 2 are the 1st, 2nd and 3rd labels, index 3 is the th
		 * label and index 4 is the weirubang label.
		 */
		public static String[] RANK_TEXT = { RANK_1ST_TEXT,RANK_2ND_TEXT,RANK_3RD_TEXT,RANK_TH_TEXT,RANK_WEIRUBANG_TEXT };
		public static String RANK_BG_BG = "image/rank/rank_bg_bg.png";
		public static String RANK_MINGCI_TEXT = "image/rank/rank_mingci_text.png";
		public static String RANK_PAIHANG1_BG = "image/rank/rank_paihang1_bg.png";
		public static String RANK_PAIHANG2_BG= "image/rank/rank_paihang2_bg.png";
		public static String RANK_JIN = "image/rank/rank_jin.png";
		public static String RANK_YIN = "image/rank/rank_yin.png";
		public static String RANK_TONG = "image/rank/rank_tong.png";
		/**
		 * Three trophy images in jin, yin, tong order, so only indices 0 to 2 exist.
		 */
		public static String[] RANK_TROPHY = { RANK_JIN,RANK_YIN,RANK_TONG };
		public static String RANK_TX1 = "image/rank/rank_tx1.png";
		public static String RANK_TX2 = "image/rank/rank_tx2.png";
		public static String RANK_TX3 = "image/rank/rank_tx3.png";
		public static String RANK_TX4 = "image/rank/rank_tx4.png";
		public static String RANK_TX5 = "image/rank/rank_tx5.png";
		public static String RANK_TX6 = "image/rank/rank_tx6.png";
		public static String RANK_TX7 = "image/rank/rank_tx7.png";
		public static String RANK_TX8 = "image/rank/rank_tx8.png";
		public static String RANK_TX9 = "image/rank/rank_tx9.png";
		/**
		 * RANK_TX0_BG is not part of RANK_TX, which starts at rank_tx1.
		 */
		public static String RANK_TX0_BG = "image/rank/rank_tx0_bg.png";
		/**
		 * Nine entries offset by one: index 0 is rank_tx1.png and index 8 is rank_tx9.png, so
		 * number n from 1 to 9 is at index n-1.
		 */
		public static String[] RANK_TX = {RANK_TX1,RANK_TX2,RANK_TX3,RANK_TX4,RANK_TX5,RANK_TX6,RANK_TX7,RANK_TX8,RANK_TX9};
		
	}
	
	public static class StoryView{
		/**
		 * ROLE_4 is also copied into RemindBuyGoldView.REMIND_REN when that class initializes.
		 */
		public static String ROLE_1 = "image/story/role_1.png";
		public static String ROLE_2 = "image/story/role_2.png";
		public static String ROLE_3 = "image/story/role_3.png";
		public static String ROLE_4 = "image/story/role_4.png";
		/**
		 * Array order is not numeric: index 0 is role_2.png, index 1 role_1.png, index 2
		 * role_3.png and index 3 role_4.png.
		 */
		public static String[] ROLE = {ROLE_2,ROLE_1,ROLE_3,ROLE_4};
		public static String STORY_HONG1 = "image/story/story_hong1.png";
		public static String STORY_HONG2 = "image/story/story_hong2.png";
		public static String STORY_LAN1 = "image/story/story_lan1.png";
		public static String STORY_LAN2 = "image/story/story_lan2.png";
		/**
		 * NAME_BOX and CONVERSATION_BOX are parallel: index 0 is hong and index 1 is lan in both.
		 * NAME_BOX takes the images numbered 2 and CONVERSATION_BOX the images numbered 1.
		 */
		public static String[] NAME_BOX = {STORY_HONG2,STORY_LAN2};
		public static String[] CONVERSATION_BOX = {STORY_HONG1,STORY_LAN1};
		/**
		 * JIXU is an .am file and STORY_JIXU a .png with the same word in its name.
		 */
		public static String JIXU = "image/story/jixu.am";
		public static String STORY_JIXU = "image/story/story_jixu.png";
		public static String STORY_TIAOGUO_BTN = "image/story/story_tiaoguo_btn.png";
		
	}
	
	public static class ChargeView {
		/**
		 * Charge screen images under image/charge/. CHARGE_DONGHUA is an .am file and
		 * CHARGE_DONGHUA_TEX a separate .png.
		 */
		public static String CHARGE_ANNIU_BTN="image/charge/charge_anniu_btn.png";
		public static String CHARGE_HEIDI_BG="image/charge/charge_heidi_bg.png";
		public static String CHARGE_HUOQU_BTN="image/charge/charge_huoqu_btn.png";
		public static String CHARGE_MUBIAO_TEXT="image/charge/charge_mubiao_text.png";
		public static String CHARGE_ZHUIJI_TEXT="image/charge/charge_zhuiji_text.png";
		public static String CHARGE_FEIDAN_TEXT="image/charge/charge_feidan_text.png";
		public static String CHARGE_JISU_TEXT="image/charge/charge_jisu_text.png";
		public static String CHARGE_HUDUN_TEXT="image/charge/charge_hudun_text.png";
		public static String CHARGE_MINGCI_TEXT="image/charge/charge_mingci_text.png";
		public static String CHARGE_TAOWANG_TEXT="image/charge/charge_taowang_text.png";
		public static String CHARGE_DONGHUA = "image/charge/donghua.am";
		public static String CHARGE_DONGHUA_TEX = "image/charge/charge_donghua_tex.png";
		public static String CHARGE_XING = "image/charge/charge_xing.png";
		public static String CHARGE_ZHUANGFAN_TEXT = "image/charge/charge_zhuangfan_text.png";
		public static String CHARGE_JINGSU_TEXT = "image/charge/charge_jingsu_text.png";
		
		
		/**
		 * Same feidan, jisu, hudun order as DailyView.DAILY_ITEM_TEXT. CHARGE_ZHUIJI_TEXT,
		 * CHARGE_TAOWANG_TEXT and the other text fields are not in it.
		 */
		public static String[] CHARGE_ITEM_TEXT = {CHARGE_FEIDAN_TEXT,CHARGE_JISU_TEXT,CHARGE_HUDUN_TEXT};
	}
	
	public static class AchiView {
		/**
		 * Achievement screen images. The field prefix is ARCH while the class name uses Achi.
		 */
		public static String ARCH_BG="image/achievement/arch_bg.png";
		public static String ARCH_BIAOTI_TEXT="image/achievement/arch_biaoti_text.png";
		public static String ARCH_BLUE="image/achievement/arch_blue.png";
		public static String ARCH_JINDU1="image/achievement/arch_jindu1.png";
		public static String ARCH_JINDU2="image/achievement/arch_jindu2.png";
		public static String ARCH_LINGQU_BTN="image/achievement/arch_lingqu_btn.png";
		public static String ARCH_RED="image/achievement/arch_red.png";
		public static String ARCH_WANCHENG="image/achievement/arch_wancheng.png";
		public static String ARCH_WCJL_TEXT="image/achievement/arch_wcjl_text.png";
		public static String ARCH_SHULIANG_TEXT="image/achievement/arch_shuliang_text.png";
		/**
		 * Not a path: a plain string containing a space, stored alongside the paths.
		 */
		public static String ACHI_KEY_FRESH="fresh self";
		/**
		 * Achievement table, an .xd file under data/ like the gift and daily tables.
		 */
		public static String ACHI_FILE = "data/achievement_data.xd";
		
	}
	
	public static class BuyGoldView {
		/**
		 * Images under image/buy_gold/, all with the jifei_ prefix; no array groups them.
		 */
		public static String JIFEI_10="image/buy_gold/jifei_10.png";
		public static String JIFEI_15="image/buy_gold/jifei_15.png";
		public static String JIFEI_30="image/buy_gold/jifei_30.png";
		public static String JIFEI_BG="image/buy_gold/jifei_bg.png";
		public static String JIFEI_BG1="image/buy_gold/jifei_bg1.png";
		public static String JIFEI_BG2="image/buy_gold/jifei_bg2.png";
		public static String JIFEI_FUHAO="image/buy_gold/jifei_fuhao.png";
		public static String JIFEI_JINBI="image/buy_gold/jifei_jinbi.png";
		public static String JIFEI_SHOUJIA="image/buy_gold/jifei_shoujia.png";
		
	}
	
	public static class BeyondView {
		/**
		 * Images under image/beyond/, plus one .am file, PAIMINGSHANGSHENG.
		 */
		public static String BEYOND_CHAOYUE="image/beyond/beyond_chaoyue.png";
		public static String BEYOND_JIXU="image/beyond/beyond_jixu.png";
		public static String BEYOND_LV_BG="image/beyond/beyond_lv_bg.png";
		public static String BEYOND_PAIMING="image/beyond/beyond_paiming.png";
		public static String BEYOND_REN="image/beyond/beyond_ren.png";
		public static String BEYOND_RENSHU="image/beyond/beyond_renshu.png";
		public static String BEYOND_SHANGSHENG_TEX="image/beyond/beyond_shangsheng_tex.png";
		public static String BEYOND_ZI_BG="image/beyond/beyond_zi_bg.png";
		public static String PAIMINGSHANGSHENG = "image/beyond/paimingshangsheng.am";
		
	}
	
	public static class SummaryView {
		/**
		 * Result screen assets under image/summary/. The .am files (GUANG, PAIDAXINGAM,
		 * JIESUANLIBAO, AM_KAIQIBAOXIANG, AM_WANMEI, AM_ANNIUGUANG) sit beside .png and .jpg
		 * images in the same directory.
		 */
		public static String GUANG="image/summary/guang.am";
		public static String PAIDAXINGAM="image/summary/paidaxing.am";
		public static String PAIDAXING="image/summary/paidaxing.png";
		public static String SUMMARY_BAOXIANG_BTN="image/summary/summary_baoxiang_btn.png";
		public static String SUMMARY_BAOXIANG2_BTN="image/summary/summary_baoxiang2_btn.png";
		public static String SUMMARY_DI1_TEXT="image/summary/summary_di1_text.png";
		public static String SUMMARY_GAI_BTN="image/summary/summary_gai_btn.png";
		public static String SUMMARY_GUANG_TEX="image/summary/summary_guang_tex.png";
		public static String SUMMARY_GUANG2_TEX="image/summary/summary_guang2_tex.png";
		/**
		 * SUMMARY_JIESUAN_BG and SUMMARY_JIESUAN2_BG are .jpg, while SUMMARY_JIESUAN3_BG is .png;
		 * each literal carries its own extension.
		 */
		public static String SUMMARY_JIESUAN_BG="image/summary/summary_jiesuan_bg.jpg";
		public static String SUMMARY_JIESUAN2_BG="image/summary/summary_jiesuan2_bg.jpg";
		public static String SUMMARY_JIESUAN3_BG="image/summary/summary_jiesuan3_bg.png";
		public static String SUMMARY_JINQIAN_BG="image/summary/summary_jinqian_bg.png";
		public static String SUMMARY_JIXU_BTN="image/summary/summary_jixu_btn.png";
		public static String SUMMARY_SHENGWANG_BG="image/summary/summary_shengwang_bg.png";
		public static String SUMMARY_SHIBAI_TEXT="image/summary/summary_shibai_text.png";
		public static String SUMMARY_SHIBAI2="image/summary/summary_shibai2.png";
		public static String SUMMARY_SHUZI_TEXT="image/summary/summary_shuzi_text.png";
		public static String SUMMARY_TIAOZHENG_BTN="image/summary/summary_tiaozheng_btn.png";
		public static String SUMMARY_TIME_BG="image/summary/summary_time_bg.png";
		public static String SUMMARY_WANMEI_TEXT="image/summary/summary_wanmei_text.png";
		public static String SUMMARY_XIN_BTN="image/summary/summary_xin_btn.png";
		public static String SUMMARY_XING2_BG="image/summary/summary_xing2_bg.png";
		public static String SUMMARY_ZAIJIEZAILI_TEXT="image/summary/summary_zaijiezaili_text.png";
		public static String SUMMARY_ZAISHIYICI_BTN="image/summary/summary_zaishiyici_btn.png";
		public static String JIESUANLIBAO = "image/summary/jiesuanlibao.am";
		public static String SUMMARY_JINGXI = "image/summary/summary_jingxi.png";
		public static String SUMMARY_GOUMAI_BTN = "image/summary/summary_goumai_btn.png";
		public static String SUMMARY_DIEHEI_BG = "image/summary/summary_diehei_bg.png";
		public static String SUMMARY_GUANG4_TEX = "image/summary/summary_guang4_tex.png";
		public static String SUMMARY_BAOXIANG_DONGHUA = "image/summary/summary_baoxiang_donghua.png";
		public static String AM_KAIQIBAOXIANG = "image/summary/kaiqibaoxiang.am";
		public static String AM_WANMEI = "image/summary/wanmei.am";
		public static String SUMMARY_GUANGXIAO = "image/summary/summary_guangxiao.png";
		public static String AM_ANNIUGUANG = "image/summary/anniuguang.am";
		public static String SUMMARY_XING = "image/summary/summary_xing.png";
		
		
	}
	
	public static class LoadingView{
		/**
		 * Loading screen assets under image/loading/. LOADING_BG is .jpg, LOADING2_AM is .am, and
		 * the rest are .png.
		 */
		public static String LOADING_BG="image/loading/loading_bg.jpg";
		public static String LOADING_MUBIAO2_TEXT="image/loading/loading_mubiao2_text.png";
		public static String LOADING_MUBIAO4_TEXT="image/loading/loading_mubiao4_text.png";
		public static String LOADING_MUBIAO3_TEXT="image/loading/loading_mubiao3_text.png";
		public static String LOADING_SHANG="image/loading/loading_shang.png";
		public static String LOADING_SHANG2="image/loading/loading_shang2.png";
		public static String LOADING_LOADING2_TEX="image/loading/loading_loading2_tex.png";
		public static String LOADING_XIA="image/loading/loading_xia.png";
		public static String LOADING_MUBIAO_TEXT="image/loading/loading_mubiao_text.png";
		public static String LOADING_ZHUIJI="image/loading/loading_zhuiji.png";
		public static String LOADING_1="image/loading/loading_1.png";
		public static String LOADING_HUANGJIN="image/loading/loading_huangjin.png";
		public static String LOADING_TAOWANG="image/loading/loading_taowang.png";
		public static String LOADING_ZHENGBA="image/loading/loading_zhengba.png";
		public static String LOADING_JINGSU="image/loading/loading_jingsu.png";
		public static String LOADING_STAGE_TEXT="image/loading/loading_stage_text.png";
		public static String LOADING_STAGESHUZI_TEXT="image/loading/loading_stageshuzi_text.png";
		public static String LOADING_LOADING2="image/loading/loading_loading2.png";
		public static String LOADING_TIPS_TEXT="image/loading/loading_tips_text.png";
		public static String LOADING_LOADING_TEX="image/loading/loading_loading_tex.png";
		public static String LOADING_LOADING3_TEX="image/loading/loading_loading3_tex.png";
		public static String LOADING_JINGSU_TEXT="image/loading/loading_jingsu_text.png";
		public static String LOADING_HUANGJINSAI_TEXT="image/loading/loading_huangjinsai_text.png";
		public static String LOADING_TAOWANGSAI_TEXT="image/loading/loading_taowangsai_text.png";
		public static String LOADING_ZHENGBA_TEXT="image/loading/loading_zhengba_text.png";
		public static String LOADING_ZHUIJISAI_TEXT="image/loading/loading_zhuijisai_text.png";
		public static String LOADING2_AM="image/loading/loading2.am";
		public static String LOADINGTIAO="image/loading/loadingtiao.png";
		/**
		 * The field name starts with LITTLELOADING, but the file is image/loading/loading.png.
		 */
		public static String LITTLELOADING_LOGO="image/loading/loading.png";
		
		
	}
	
    public static class GameModel{
    	/**
    	 * Final float offsets, inlined into callers at compile time. The show and race Y offsets
    	 * are both -0.01f, and only the race case also has a Z offset, of -0.2f.
    	 */
    	public static final float CAR_SHADOW_OFFSET_SHOW_Y = -0.01f;
		public static final float CAR_SHADOW_OFFSET_RACE_Y = -0.01f;
		public static final float CAR_SHADOW_OFFSET_RACE_Z = -0.2f;
		
      	/**
      	 * Not final, but read once. CAR_SHADOW, the other PATH-based fields and SPEED_LINE_TEXS
      	 * are concatenated from its value at class initialization, so they must stay below it in
      	 * the source. Reassigning PATH later changes none of them.
      	 */
      	public static String PATH = "image/3d/";
      	public static String CAR_SHADOW = PATH + "car_shadow.png";
    	/**
    	 * These three are name stems ending in an underscore, not full paths. They carry no
    	 * directory and no extension, and PATH is not prepended to them.
    	 */
    	public static String CAR_BODY = "car_body_";
    	public static String CAR_FRONT_WHEEL = "car_front_wheel_";
    	public static String CAR_BACK_WHEEL = "car_back_wheel_";

    	/**
    	 * Garage scene: an .obj model with two .jpg textures, all under image/3d/.
    	 */
    	public static String GARAGE_NEW_OBJ = PATH + "jidi.obj";
    	public static String GARAGE_NEW_TEX_HOUSE = PATH + "pmap_jidi_house.jpg";
    	public static String GARAGE_NEW_TEX_SKY = PATH + "pmap_jidi_skybox.jpg";

    	public static String EFFECT_BOMB = PATH + "effect_bomb.png";
    	public static String EFFECT_CLASH_FENSE = PATH + "effect_clash_fense.png";
    	public static String EFFECT_LIGHTNING = PATH + "effect_lightning.png";
    	public static String EFFECT_PICK_GOLD_A = PATH + "effect_pick_gold_a.png";
    	public static String EFFECT_PICK_GOLD_B = PATH + "effect_pick_gold_b.png";
    	public static String EFFECT_PICK_ITEM_A = PATH + "effect_pick_item_a.png";
    	public static String EFFECT_PICK_ITEM_B = PATH + "effect_pick_item_b.png";
    	public static String EFFECT_SHIELD = PATH + "effect_shield.png";

    	/**
    	 * Four numbered images, bome5_1 to bome5_4, held as separate fields with no array.
    	 */
    	public static String BOME5_1 = PATH + "bome5_1.png";
    	public static String BOME5_2 = PATH + "bome5_2.png";
    	public static String BOME5_3 = PATH + "bome5_3.png";
    	public static String BOME5_4 = PATH + "bome5_4.png";

    	public static String PARTICLE_NORMALSMOKE = PATH + "particle_normalsmoke.png";

    	public static String EFFECT_TRAIL_SPEED_1 = PATH + "effect_trail_speed_1.png";
    	public static String EFFECT_TRAIL_SPEED_2 = PATH + "effect_trail_speed_2.png";
    	/**
    	 * Five speed-line textures, suffix a at index 0 through e at index 4. Each is built as
    	 * PATH plus a file name when the class initializes.
    	 */
    	public static String[] SPEED_LINE_TEXS = {
    		PATH + "car_effect_speed_a.png",
    		PATH + "car_effect_speed_b.png",
    		PATH + "car_effect_speed_c.png",
    		PATH + "car_effect_speed_d.png",
    		PATH + "car_effect_speed_e.png"
    	};

    	/**
    	 * Entries ending in .ser sit in the same image/3d/ directory as the textures and are
    	 * likewise built from PATH.
    	 */
    	public static String CAR_EFFECT_SPEED = PATH + "car_effect_speed.ser";
    	public static String FINISHLINE_TEX = PATH + "finishline.jpg";

    	public static String FONT3D_FINISH_TEX = PATH + "font3d_finish_tex.jpg";
    	public static String FONT3D_LAP2_OBJ = PATH + "font3d_lap2.ser";
    	public static String FONT3D_FINISH_OBJ = PATH + "font3d_finish.ser";
    	public static String RANK_NUM_OBJ = PATH + "rank_num.ser";
    	public static String RANK_NUM_TEX = PATH + "rank_num.jpg";
	
    	/**
    	 * Item assets use the item/ root directly and do not go through PATH, so changing PATH
    	 * leaves them in place.
    	 */
    	public static String FIRE_LIGHT = "item/fire_light.png";
    	public static String ITEM_MISSILE_TEX = "item/item_missile_tex.jpg";
    	public static String ITEM_MISSILE = "item/item_missile.ser";
    	public static String KUOSAN = "item/kuosan.ser";
    	public static String LIGHT_1 = "item/light_1.png";
    	public static String LIGHT_3 = "item/light_3.png";
    	public static String ROAD_ITEM_ACC = "item/road_item_acc.png";
    	public static String ROAD_ITEM_CUBE_OBJ = "item/road_item_cube_obj.ser";
    	public static String ROAD_ITEM_CUBE = "item/road_item_cube.jpg";
    	public static String ROAD_ITEM_GOLD_OBJ = "item/road_item_gold_obj.ser";
    	public static String ROAD_ITEM_GOLD = "item/road_item_gold.jpg";
    	public static String SPEED_BG = "item/speed_bg.png";
    	public static String SPEED_LINE_1 = "item/speed_line_1.png";
    	public static String SPEED_LINE_2 = "item/speed_line_2.png";

		/**
		 * Private root for map folders; only the four helpers below read it.
		 */
		private static String MAP_PATH="scene/";
		
		/**
		 * Builds a map's folder: for map_prefix "m1" it returns "scene/m1/". A null argument is
		 * concatenated as the text null, giving "scene/null/", so no exception is raised here.
		 */
		public static String getMapPath(String map_prefix) {
			return MAP_PATH + map_prefix + "/";
		}
		
		/**
		 * Appends the prefix again plus .ser to the folder, so "m1" yields "scene/m1/m1.ser"; the
		 * folder name and file stem always match.
		 */
		public static String getMapObj(String map_prefix) {
			return getMapPath(map_prefix) + map_prefix + ".ser";
		}
		
		/**
		 * Same pattern with a _res_define.txt suffix: "m1" yields "scene/m1/m1_res_define.txt".
		 */
		public static String getMapConfig(String map_prefix) {
			return getMapPath(map_prefix) + map_prefix + "_res_define.txt";
		}
		
		/**
		 * Same pattern with a _scene.comp suffix: "m1" yields "scene/m1/m1_scene.comp". All four
		 * helpers build a new string on every call and keep no cache.
		 */
		public static String getMapComp(String map_prefix) {
			return getMapPath(map_prefix) + map_prefix + "_scene.comp";
		}
    }
    
    public static class GameTexRes{
    	/**
    	 * Each image under image/ is paired with a .json of the same base name: race_ui,
    	 * race_start and race_knockout.
    	 */
    	public static String RACE_UI = "image/race_ui.png";
    	public static String RACE_UI_JSON = "image/race_ui.json";
    	public static String RACE_START = "image/race_start.png";
    	public static String RACE_START_JSON = "image/race_start.json";
    	public static String RACE_KNOCKOUT = "image/race_knockout.png";
    	public static String RACE_KNOCKOUT_JSON = "image/race_knockout.json";
    }

	public static class Config {
		/**
		 * Key strings rather than paths; none of them contains a directory or an extension.
		 */
		public static String SOUND_CONFIG = "sound_config";
		public static String GOLD_KEY = "gold";
		/**
		 * GOLD_MAX is 9,999,999, far below Integer.MAX_VALUE (2,147,483,647), so the sum of two
		 * values at this limit, 19,999,998, still fits in an int.
		 */
		public static int GOLD_MAX = 9999999;
		public static String UNLOCKED_CAR_KEY = "unlocked_car";
		public static String SELECT_CAR_KEY = "select_car";
		/**
		 * Keys ending in an underscore, such as LEVEL_STAR_KEY, LEVEL_SCORE_KEY and
		 * ITEM_COUNT_KEY, differ in form from plain keys such as GOLD_KEY. This class appends
		 * nothing to them.
		 */
		public static String LEVEL_STAR_KEY = "level_star_";
		public static String LEVEL_SCORE_KEY = "level_score_";

		public static String ITEM_COUNT_KEY = "item_count_";
		/**
		 * ITEM_MAX is 99. Like GOLD_MAX it is a non-final int, so a run-time reassignment is seen
		 * by every later read.
		 */
		public static int ITEM_MAX = 99;

		public static String COMM_COUNT_KEY = "comm_count_key_";
		public static String COMM_TIME_COUNT_KEY = "comm_time_count_";

		public static String GET_DAYS_KEY = "daily_days";
		public static String GET_NEXTDAY_KEY = "daily_nextday";

		public static String ACHIEVEMENT_KEY = "achi_key_";
		
		public static String GAME_TEACH_KEY = "game_teach_key_";
		public static String FIRST_LAUNCH_KEY = "is_first_launch";
		
		public static String ACHI_STATISTICS_KEY = "achi_statistics_";
		public static String CAR_UPGRADE_KEY = "upgrade_key_";
		
		public static String USER_NAME_KEY = "user_name";
		public static String USER_AVATAR_KEY = "user_avatar";
	}
	
	public static class UIMessage {
		/**
		 * Private, so other classes see only the combined HOME_ values. 0x01000000 is 16,777,216,
		 * a single set bit above the low 24 bits.
		 */
		private static final int HOME_BASE = 0x01000000;
		
		/**
		 * Each HOME_ code ORs a small number into HOME_BASE. Because the base's low bits are zero,
		 * this equals addition: HOME_GOTO_SELECT is 0x01000003, or 16,777,219.
		 */
		public static final int HOME_GOTO_UPGRADE = HOME_BASE | 0x0001;
		public static final int HOME_GOTO_BASE = HOME_BASE | 0x0002;
		public static final int HOME_GOTO_SELECT = HOME_BASE | 0x0003;
		public static final int HOME_GOTO_FREE_MODE = HOME_BASE | 0x0004;
		public static final int HOME_GOTO_VIEW_MODE = HOME_BASE | 0x0005;
		
		/**
		 * 0x02000000 is the next bit up from HOME_BASE, so it overlaps no HOME_ code and can be
		 * tested with a bitwise AND.
		 */
		public static final int STORY_MASK_FLAG = 0x02000000;
		
		/**
		 * The GAME_ codes are plain values 1 to 14 with no high bit, and they reuse the low bits
		 * of the HOME_ codes. For example, HOME_GOTO_SELECT & 0xFFFF is 3, the same as
		 * GAME_LOADING_PROGRESS. Telling the two families apart requires checking the high bit or
		 * comparing full values.
		 */
		public static final int GAME_OVER_MSG = 1;
		public static final int GAME_RESTART_MSG = 2;
		public static final int GAME_LOADING_PROGRESS = 3;
		public static final int GAME_LOADING_FINISH = 4;
		public static final int GAME_PAUSE_MSG = 5;
		public static final int GAME_PAUSE_GOON = 6;
		public static final int GAME_BUYITEM_MSG = 7;
		public static final int GAME_GIVEUPGAME = 8;
		public static final int GAME_SHOWEND = 9;
		public static final int GAME_SHOWTEACH = 10;
		public static final int GAME_USEITEM = 11;
		public static final int GAME_CHANGEOPERATION = 12;
		public static final int GAME_PAUSE_2D = 13;
		public static final int GAME_RESUME_2D = 14;
	}
	
	public static class Common {
		/**
		 * Shared widgets. Several fields are aliases of entries in other groups, and the rest are
		 * literals under image/common/ or image/daily/.
		 */
		public static String JIDI_FANHUI_BTN = "image/common/jidi_fanhui_btn.png";
		public static String GAME_ITEM1_BTN = "image/common/common_item1_0.png";
		public static String GAME_ITEM2_BTN = "image/common/common_item1_1.png";
		public static String GAME_ITEM3_BTN = "image/common/common_item1_2.png";
		/**
		 * Order does not follow the field numbers: index 0 is common_item1_1.png, index 1
		 * common_item1_0.png and index 2 common_item1_2.png.
		 */
		public static String[] GAME_ITEMS = {GAME_ITEM2_BTN,GAME_ITEM1_BTN,GAME_ITEM3_BTN};
		/**
		 * The GAME_TEACH_ITEM fields point to game_item1_btn.png through game_item3_btn.png, which
		 * are different files from those in GAME_ITEMS.
		 */
		public static String GAME_TEACH_ITEM1_BTN = "image/common/game_item1_btn.png";
		public static String GAME_TEACH_ITEM2_BTN = "image/common/game_item2_btn.png";
		public static String GAME_TEACH_ITEM3_BTN = "image/common/game_item3_btn.png";
		public static String GAME_COMMONITEM_NUM = "image/common/game_commonitem_num.png";
		/**
		 * Reading BaseRes fields makes the JVM initialize BaseRes before Common finishes. BaseRes
		 * reads nothing from Common, so the two never wait on each other. The aliases keep the
		 * BaseRes values present at that moment.
		 */
		public static String CARPORT_JINBI_BG = BaseRes.CARPORT_JINBI_BG;
		public static String JIDI_JINBI2_TEXT = BaseRes.JIDI_JINBI2_TEXT;
		public static String JIDI_KAISAI_BTN = BaseRes.JIDI_KAISAI_BTN;
		public static String X_CLOSE_BTN = BaseRes.LUCK_X_BTN;
		/**
		 * Repeats DailyView.DAILY_COIN_1 as a literal rather than reading that field, so Common's
		 * initialization does not touch DailyView.
		 */
		public static String LITTLE_GOLDS = "image/daily/daily_coin_1.png";
		/**
		 * Alias of Name_AavatarView.USER_QUEDING_BTN; reading it triggers that class's
		 * initialization.
		 */
		public static String ENTER_BUTTON = Name_AavatarView.USER_QUEDING_BTN;
		public static String WAITING_BAR_TEX = "image/common/common_load.png";
	}
	
	public static class BaseRes {
		/**
		 * Largest group, spanning image/jidi/, image/upgrade/, image/cover/, image/lucky/ and
		 * image/game_pause/. Common aliases four of its fields: CARPORT_JINBI_BG,
		 * JIDI_JINBI2_TEXT, JIDI_KAISAI_BTN and LUCK_X_BTN.
		 */
		public static String JIDI_DENGJI_BG = "image/jidi/jidi_dengji_bg.png";
		public static String JIDI_DUOBAO_BTN = "image/jidi/jidi_duobao_btn.png";
		public static String JIDI_GAIZHUANG_BTN = "image/jidi/jidi_gaizhuang_btn.png";
		public static String JIDI_GAIZHUANG2_BTN = "image/jidi/jidi_gaizhuang2_btn.png";
		public static String JIDI_HUANGJINSAI_BTN = "image/jidi/jidi_huangjinsai_btn.png";
		public static String JIDI_JIANTOU_BTN = "image/jidi/jidi_jiantou_btn.png";
		public static String JIDI_JINBI_BTN = "image/jidi/jidi_jinbi_btn.png";
		public static String JIDI_JINBI2_TEXT = "image/jidi/jidi_jinbi2_text.png";
		public static String JIDI_KAISAI_BTN = "image/jidi/jidi_kaisai_btn.png";
		public static String JIDI_SHIJIEPAIHANG_BTN = "image/jidi/jidi_shijiepaihang_btn.png";
		public static String JIDI_SHUXING_BG = "image/jidi/jidi_shuxing_bg.png";
		public static String JIDI_SHUXING2_BG = "image/jidi/jidi_shuxing2_bg.png";
		public static String JIDI_SHUXING3_BG = "image/jidi/jidi_shuxing3_bg.png";
		public static String JIDI_SHUXINGZHI_TEXT = "image/jidi/jidi_shuxingzhi_text.png";
		public static String JIDI_ZHENGBASAI_BTN = "image/jidi/jidi_zhengbasai_btn.png";

		public static String JIDI_GOUMAI_BTN = "image/jidi/jidi_goumai_btn.png";
		public static String JIDI_CHENGJIU_BTN = "image/jidi/jidi_chengjiu_btn.png";
		public static String JIDI_KAISAI = "image/jidi/jidi_kaisai.png";
		public static String KAISAI = "image/jidi/kaisai.am";
		/**
		 * The field name says LARGE_HONGDIAN, but the file is jidi_hjs_hongdian.png.
		 */
		public static String JIDI_LARGE_HONGDIAN = "image/jidi/jidi_hjs_hongdian.png";
		public static String JIDI_JINBI = "image/jidi/jidi_jinbi.png";
		public static String JIDI_RMB = "image/jidi/jidi_rmb.png";
		
		/**
		 * Four grade images ordered c, b, a, s: index 0 is jidi_c.png and index 3 is jidi_s.png.
		 */
		public static String[] JIDI_GRADE={"image/jidi/jidi_c.png","image/jidi/jidi_b.png","image/jidi/jidi_a.png","image/jidi/jidi_s.png"};
		
		public static String AM_CHEMINGDONGHUA = "image/jidi/chemingdonghua.am";
		public static String JIDI_CHEMINGDONGHUA = "image/jidi/jidi_chemingdonghua.png";
		
		public static String JIDI_HUANG = "image/jidi/jidi_huang.png";
		public static String JIDI_LAN = "image/jidi/jidi_lan.png";
		public static String JIDI_GUANSHANG = "image/jidi/jidi_guanshang.png";
		
		/**
		 * From here the paths switch to image/upgrade/ while staying in BaseRes.
		 */
		public static String CARPORT_1="image/upgrade/carport_1.png";
		public static String CARPORT_2="image/upgrade/carport_2.png";
		public static String CARPORT_DANQISUDU_TEXT="image/upgrade/carport_danqisudu_text.png";
		public static String CARPORT_FADONGJI_BG="image/upgrade/carport_fadongji_bg.png";
		public static String CARPORT_GAIZHUANG="image/upgrade/carport_gaizhuang.png";
		public static String CARPORT_GAIZHUANGDU_TEXT="image/upgrade/carport_gaizhuangdu_text.png";
		public static String CARPORT_JIANTOU_TEX="image/upgrade/carport_jiantou_tex.png";
		public static String CARPORT_JIASUDU_TEXT="image/upgrade/carport_jiasudu_text.png";
		public static String CARPORT_JINBI_BG="image/upgrade/carport_jinbi_bg.png";
		public static String CARPORT_LAN_BG="image/upgrade/carport_lan_bg.png";
		public static String CARPORT_LUN_BG="image/upgrade/carport_lun_bg.png";
		public static String CARPORT_LV1="image/upgrade/carport_lv1.png";
		public static String CARPORT_LV2="image/upgrade/carport_lv2.png";
		public static String CARPORT_LV3="image/upgrade/carport_lv3.png";
		public static String CARPORT_MAX_TEXT="image/upgrade/carport_max_text.png";
		public static String CARPORT_MAX="image/upgrade/carport_max.png";
		public static String CARPORT_PAIQI_BG="image/upgrade/carport_paiqi_bg.png";
		public static String CARPORT_SHENGJI="image/upgrade/carport_shengji.png";
		public static String CARPORT_SHUXING_BG="image/upgrade/carport_shuxing_bg.png";
		public static String CARPORT_SHUZI_BG="image/upgrade/carport_shuzi_bg.png";
		public static String CARPORT_XING_BG="image/upgrade/carport_xing_bg.png";
		public static String CARPORT_XING2_BG="image/upgrade/carport_xing2_bg.png";
		public static String CARPORT_XING3_BG="image/upgrade/carport_xing3_bg.png";
		public static String CARPORT_XUANDIAO_BG="image/upgrade/carport_xuandiao_bg.png";
		public static String CARPORT_XUANZHONG="image/upgrade/carport_xuanzhong.png";
		public static String CARPORT_ZHUANGJIAZHI_TEXT="image/upgrade/carport_zhuangjiazhi_text.png";
		public static String CARPORT_ZUIGAOSU_TEXT="image/upgrade/carport_zuigaosu_text.png";
		public static String CARPORT_MANJI="image/upgrade/carport_manji.png";
		public static String CARPORT_GZCG="image/upgrade/carport_gzcg.png";
		public static String CARPORT_MAXDONGHUA="image/upgrade/carport_maxdonghua.png";
		
		/**
		 * .am files under image/upgrade/, stored next to the .png images above that share the max
		 * and shengji names.
		 */
		public static String AM_MAX = "image/upgrade/max.am";
		public static String AM_SHENGJI = "image/upgrade/shengji.am";
		
		/**
		 * Cover screen assets under image/cover/. COVER_BG is the only .jpg among them, and
		 * AM_LOGO and AM_START_BTN are .am files.
		 */
		public static String ATTACH_INSTALL_BG = "image/cover/attach_install_bg.png";
		public static String ATTACH_INSTALL_BTN = "image/cover/attach_install_btn.png";
		public static String ATTACH_INSTALL_BTN02 = "image/cover/attach_install_btn02.png";
		public static String ATTACH_INSTALL_BTN03 = "image/cover/attach_install_btn03.png";
		public static String ATTACH_INSTALL_BTNT01 = "image/cover/attach_install_btnt01.png";
		public static String ATTACH_INSTALL_TEXT01 = "image/cover/attach_install_text01.png";
		public static String ATTACH_INSTALL_TEXT02 = "image/cover/attach_install_text02.png";
		public static String ATTACH_INSTALL_TEXT03 = "image/cover/attach_install_text03.png";
		public static String ATTACH_MUSIC_BG = "image/cover/attach_music_bg.png";
		public static String ATTACH_MUSIC_BTN01 = "image/cover/attach_music_btn01.png";
		public static String ATTACH_MUSIC_BTN02 = "image/cover/attach_music_btn02.png";
		public static String ATTACH_MUSIC_TEXT = "image/cover/attach_music_text.png";
		public static String ATTACH_OUT_BTN = "image/cover/attach_out_btn.png";
		public static String ATTACH_PACKAGE_BTN = "image/cover/attach_package_btn.png";
		public static String ATTACH_SERVICE_BTN = "image/cover/attach_service_btn.png";
		public static String ATTACH_START_BTN = "image/cover/attach_start_btn.png";
		public static String COVER_BG = "image/cover/cover_bg.jpg";
		public static String LOGO = "image/cover/LOGOam.png";
		public static String LOGO1 = "image/cover/LOGOam1.png";
		public static String AM_LOGO = "image/cover/game_logo.am";
		public static String AM_START_BTN = "image/cover/attach_start_btn.am";
		public static String ATTACH_START_BTN1 = "image/cover/attach_start_btn1.png";
		public static String COVER_MOREGAME_BTN = "image/cover/more_games.png";
		public static String COVER_GIFT_BG = "image/cover/cover_gift_bg.png";
		public static String GAME_GIFT_BTN01 = "image/cover/game_gift_btn01.png";
		public static String GAME_GIFT_BTN02 = "image/cover/game_gift_btn02.png";
		
		/**
		 * Lucky screen assets under image/lucky/. LUCK_X_BTN uses a capital X in its file name and
		 * is aliased by Common.X_CLOSE_BTN.
		 */
		public static String LUCK_1_TEXT = "image/lucky/luck_1_text.png";
		public static String LUCK_4_TEXT = "image/lucky/luck_4_text.png";
		public static String LUCK_DI_BG = "image/lucky/luck_di_bg.png";
		public static String LUCK_DUOBAO_TEXT = "image/lucky/luck_duobao_text.png";
		public static String LUCK_FREE_TEXT = "image/lucky/luck_free_text.png";
		public static String LUCK_HEI_BG = "image/lucky/luck_hei_bg.png";
		public static String LUCK_JIXU_TEXT = "image/lucky/luck_jixu_text.png";
		public static String LUCK_KA_TEX = "image/lucky/luck_ka_tex.png";
		public static String LUCK_KA2_TEX = "image/lucky/luck_ka2_tex.png";
		public static String LUCK_KA3_TEX = "image/lucky/luck_ka3_tex.png";
		public static String LUCK_LAN_BTN = "image/lucky/luck_lan_btn.png";
		public static String LUCK_LV_BTN = "image/lucky/luck_lv_btn.png";
		public static String LUCK_LV2_BTN = "image/lucky/luck_lv2_btn.png";
		public static String LUCK_QIAN_BG = "image/lucky/luck_qian_bg.png";
		public static String LUCK_X_BTN = "image/lucky/luck_X_btn.png";
		public static String LUCK_SHUZI_TEXT = "image/lucky/luck_shuzi_text.png";
		public static String LUCK_GUANG_TEX = "image/lucky/luck_guang_tex.png";
		public static String LUCK_GONGXI_TEXT = "image/lucky/luck_gongxi_text.png";
		public static String LUCK_JINHUAN = "image/lucky/luck_jinhuan.png";
		public static String LUCK_TIP = "image/lucky/luck_tip.png";

		public static String LUCK_FILE ="data/lucky_data.xd";
		public static String LUCK_FILE1 ="data/luncky_car_data.xd";
		/**
		 * 6*60*60*1000 is evaluated in int arithmetic, giving 21,600,000, and then widened to
		 * long. That fits in an int, but a product above 2,147,483,647 would wrap before widening
		 * unless one factor is a long literal; for example, 25*24*60*60*1000 is 2,160,000,000.
		 */
		public static long LUCK_TIME_INTERVAL = 6*60*60*1000;
		
		/**
		 * Pause, buy-item and give-up dialog images under image/game_pause/, kept in BaseRes
		 * rather than in a group of their own.
		 */
		public static String GAME_PAUSED_OPERATION02 = "image/game_pause/game_paused_operation02.png";
		public static String GAME_PAUSED_BTN02 = "image/game_pause/game_paused_btn02.png";
		public static String GAME_PAUSED_MUSIC01 = "image/game_pause/game_paused_music01.png";
		public static String GAME_PAUSED_OPERATION01 = "image/game_pause/game_paused_operation01.png";
		public static String GAME_PAUSED_MUSIC02 = "image/game_pause/game_paused_music02.png";
		public static String GAME_PAUSED_BTN01 = "image/game_pause/game_paused_btn01.png";
		public static String GAME_PAUSED_BG = "image/game_pause/game_paused_bg.png";
		public static String GAME_PAUSED_BTN03 = "image/game_pause/game_paused_btn03.png";
		public static String GAME_BUYITEM_BG = "image/game_pause/game_buyitem_bg.png";
		public static String GAME_BUYITEM_BTN = "image/game_pause/game_buyitem_btn.png";
		public static String GAME_BUYITEM_TXT = "image/game_pause/game_buyitem_txt.png";
		public static String GAME_BUYITEM_TXT01 = "image/game_pause/game_buyitem_txt01.png";
		public static String GAME_GIVEUP_BG = "image/game_pause/game_giveup_bg.png";
		public static String GAME_GIVEUP_BTN01 = "image/game_pause/game_giveup_btn01.png";
		public static String GAME_GIVEUP_BTN02 = "image/game_pause/game_giveup_btn02.png";
		public static String GAME_GIVEUP_BTN03 = "image/game_pause/game_giveup_btn03.png";
		public static String GAME_GIVEUP_TXT = "image/game_pause/game_giveup_txt.png";
		public static String GAME_RESTART_TXT = "image/game_pause/game_restart_txt.png";
	}
	
	public static class GamePay {
		/**
		 * Final, so the path is inlined into callers at compile time.
		 */
		public static final String PAY_TIPS_TABLE = "data/gift_note_data.xd";
	}
	
	public static class STORE {
		/**
		 * Values repeat across the class: TIME_FREE_LUCK_ID and GIFT_CURRENT_A_CAR are both 0, and
		 * TIME_GOLD_MODE_ID and FIRST_CHARGE_AWARD are both 1, so a value alone does not tell
		 * which constant it came from. None of these is final, so none can be a switch case label.
		 */
		public static int TIME_FREE_LUCK_ID = 0;
		public static int TIME_GOLD_MODE_ID = 1;
		public static int GIFT_CURRENT_A_CAR = 0;
		public static int FIRST_CHARGE_AWARD = 1;
		public static int GOLD_MODE_TICKET = 4;// 金币场门票
		public static int LUCK_TIME = 5;
	}
	
}
