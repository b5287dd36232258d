/*
 * Runs one race level inside a jPCT 3D view. It loads the map, cars, pickups and effects, then
 * steps a status machine each frame: loading, an intro camera, a countdown, the race itself and
 * the result. It also turns touch and tilt input into steering for the player's car. Status is a
 * single int that holds a primary phase in bits 8–15 and a sub-step in bits 0–7. Frames arrive
 * through onDrawFrame or update(float); both apply steering and scene updates, then call the
 * private update(FrameBuffer, float). The cars list, sorted by updateRanking, drives ranks,
 * knockouts and robot spawning, and results go to UserData and, as a GameResult, to the owning
 * GameStateView.
 */
package com.raldador.race.componements;

import a5game.common.XMotionEvent;
import a5game.common.XTool;

import android.content.Context;
import android.hardware.SensorEvent;
import android.view.MotionEvent;

import com.raldador.camera.CameraFiniteAction;
import com.raldador.camera.CameraListener;
import com.raldador.camera.CameraMoveTo;
import com.raldador.camera.CameraRotateTo;
import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.jpct.JPCTView3D;
import com.raldador.race.ai.AIControlSpeed;
import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.CarType;
import com.raldador.race.data.ConfigDebug;
import com.raldador.race.data.DriftData;
import com.raldador.race.data.G;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.MarkPoint;
import com.raldador.race.data.RankManager;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.TeachMessage;
import com.raldador.race.data.UserData;
import com.raldador.race.effects.BlitEffectSpeed;
import com.raldador.race.effects.Camera3D;
import com.raldador.race.effects.CountDownEffect;
import com.raldador.race.effects.MissileWarnEffect;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.GameStateView;
import com.raldador.tools.Debug;
import com.raldador.tools.TextureCache3D;
import com.raldador.tools.XDReader;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

import speedbase.android.realbotou.com.LevelData;
import speedbase.android.realbotou.com.MapComponent;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

/**
 * Setup is split in two: initialize builds the world, cars and UI once the first unpaused frame
 * finds the world unloaded, and resetRace places everything for a run. Most public methods
 * dereference ui, player or cars without null checks, so they expect initialize to have completed
 * and cleanUp not to have run.
 */
public class JPCTGameView3D extends JPCTView3D {
	/**
	 * Button ids are compared with the value ui.mapTouchToButton returns in handleTouchEvent. Left
	 * and right start steering on ACTION_DOWN; the other buttons act on ACTION_UP.
	 */
	public static final int BTN_ID_LEFT = 1;
	public static final int BTN_ID_RIGHT = 2;
	public static final int BTN_ID_CAMERA = 3;
	public static final int BTN_ID_PAUSE = 4;
	public static final int BTN_ID_MISSILE = 5;
	public static final int BTN_ID_GAS = 6;
	public static final int BTN_ID_SHIELD = 7;

	/**
	 * Factor that the two-argument setBulletTimeEffect forwards to the three-argument form.
	 */
	private static final float KBulletTimeFactor = 0.1f;
	/**
	 * Snap distances: once the follow profile comes within 0.01 of its target, or the tilt within
	 * 0.001, the current value is set exactly to the target. From then on the inequality checks
	 * skip the lerp on later frames.
	 */
	private static final float KCameraFollowThreashold = 0.01f;
	private static final float KCameraTiltThreashold = 0.001f;
	/**
	 * Seconds a broken drift may resume before onPlayerDriftFinish closes it. The countdown
	 * happens in the race branch of update.
	 */
	private static final float KDriftCoolDownDuration = 0.3f;

	/**
	 * Primary phases occupy bits 8–15 under KPrimStatusMask. Since 1<<9 equals 2<<8, the phases
	 * count 1 to 7 in that byte in load order. They are only tested and written through
	 * Utils.isStatus, isBeyondStatus and setStatus with this mask.
	 */
	private static final int KPrimStatusWorldLoad = 1 << 8;
	private static final int KPrimStatusTexturePreload = 1 << 9;
	private static final int KPrimStatusGameEnter = 3 << 8;
	private static final int KPrimStatusPrepare = 4 << 8;
	private static final int KPrimStatusRace = 5 << 8;
	private static final int KPrimStatusRaceEnd = 6 << 8;
	private static final int KPrimStatusGameEnd = 7 << 8;

	/**
	 * Sub-steps are kept in the low byte under KSubStatusMask. Count1–Count4 step through the
	 * intro camera during Prepare, and Win or Fail is or-ed into RaceEnd by
	 * checkAndExecuteGameEnd.
	 */
	private static final int KSubStatusCount1 = 7;
	private static final int KSubStatusCount2 = 8;
	private static final int KSubStatusCount3 = 9;
	private static final int KSubStatusCount4 = 10;
	private static final int KSubStatusWin = 11;
	private static final int KSubStatusFail = 12;

	/**
	 * Modes used by setViewMode and cameraViewUpdate. Values 0–2 place the camera at fixed offsets
	 * from the car, 3 uses the lerped follow profile, 4–5 look from a fixed road point, 6 sits
	 * inside the car, and 7 re-enters setViewMode with a random track mode.
	 */
	public static final int KViewModeNormal = -1;
	public static final int KViewModeFollowBack = 0;
	public static final int KViewModeFollowFront = 1;
	public static final int KViewModeFollowSide = 2;
	public static final int KViewModeFollowBehind = 3;
	public static final int KViewModeTrackHigh = 4;
	public static final int KViewModeTrackLow = 5;
	public static final int KViewModeDriver = 6;
	public static final int KViewModeTrackRandom = 7;

	private static final int KPrimStatusNone = 0;
	private static final int KPrimStatusMask = 0xff << 8;
	private static final int KSubStatusMask = 0xff;
	/** 体感加速度上限值 */
	private static final float KSensorYMax = 4.0f;
	/** 体感加速度下限值 */
	private static final float KSensorYMin = 1.2f;
	/** 体感加速度averager上限值 */
	private static final float KSensorFactorMax = 2.0f;
	/** 体感加速度averager下限值 */
	private static final float KSensorFactorMin = 0.5f;
	/**计算体感加速度averager数量*/
	private static final int KSensorListCount = 8;

	/**
	 * Static flag. It is set when the intro cars start moving and cleared by startRace; while it
	 * is true, the Prepare phase steps the player, the NPCs and the police every frame.
	 */
	public static boolean BeginShow = false;

	/**
	 * Receives every UI message through sendMessage and postMessage. cleanUp sets it to null,
	 * after which forceRender stops rendering.
	 */
	GameStateView parent = null;
	Context context = null;
	/******************** 游戏状态 ***************************/
	private int status = KPrimStatusNone;

	/*********************** 游戏中效果 *******************************/
	// 疾驰效果
	private BlitEffectSpeed effectSpeed = null;
	// 倒计时效果
	private CountDownEffect countDown = null;
	// 轮胎痕迹和水花效果管理
	private RoadEffectManager roadEffectManager = null;
	// 粒子效果管理
	public ParticleManager particleManager;
	
	/******************** 游戏数据 ***************************/

	Light sun = null;
	// 游戏线程活动状态
	private boolean active = true;
	// ageia的数据
	private SceneA scene = null;
	// Mapcomponent
	private MapComponent mc = null;
	// 3d相机
	private Camera3D camera = null;
	// 道路信息
	public RoadInfo roadInfo = null;
	// 关卡信息
	public LevelInfo level = null;
	/**
	 * Created near the end of initialize from the level, the car count and total_round. resetRace,
	 * touch handling and the race-end path all call it directly.
	 */
	private GameViewUI ui = null;
	// 游戏中可单独移动物体管理
	public DynaObjManager dynaObjManager = null;
	// 游戏中希少金币、能量管理
	public RoadItemManager roadItemManager = null;
	// 游戏常规金币管理
	private RoadGoldManager roadGoldManager = null;
	//attackmap 导弹管理
	private RandomMissileManager  randomMissileManager = null;
	// 漂移数据列表
	public ArrayList<DriftData> drift_info = new ArrayList<DriftData>();
	//指引消息事件管理
	private LinkedList<TeachMessage> teach_distence = null;
	/**结束动画数据**/
	private ArrayList<Object3D> lap_2 = null;
	/**
	 * Lap marker objects built only for level_type 1; in other levels they stay null, which
	 * showLapTip accepts.
	 */
	private ArrayList<Object3D> lap_finish = null;

	//游戏暂停计数
	private int pauseCount = 0;
	// 游戏结果
	private GameResult msgGameResult = null;
	// 车辆列表
	ArrayList<CarModelGame> cars = null;
	/**
	 * Cars eliminated in a knockout race. resetRace shows them again and returns them to cars.
	 */
	ArrayList<CarModelGame> removedCars =null;
	/**
	 * Filled in initialize; getCarList and both player.update calls use this list instead of cars
	 * whenever it is longer.
	 */
	ArrayList<CarModelGame> SpecialCars = null;
	/**
	 * The player's car is also an element of cars, so sorting and ranking include it.
	 */
	public CarModelGame player = null;
	// 与玩家身后一辆车的距离及其横向位置
	private float last_car_interval = -1f;
	/**
	 * Lateral position of the car directly behind the player, mapped by updateRanking to 0 at one
	 * road edge, 0.5 at the centre and 1 at the other edge.
	 */
	private float last_car_offset = 0;
	/**
	 * Knockout timer for level_type 2. It counts down from 25; each time it reaches zero, the
	 * last-ranked car is removed and 15 is added.
	 */
	private float knockout_tick = 25;
	/**
	 * Distance driven while drifting, summed in onPlayerDriftRunning. Drift levels compare it with
	 * level.pass_condition and the star thresholds.
	 */
	private float drift_count = 0;
	/**
	 * Timestamp that doCDSound refreshes at most once every 20000 ms.
	 */
	private long soundvssoundCD;
	/**
	 * Set when the intro reaches startRace; updateRanking waits 20000 ms after it before handling
	 * an overtake.
	 */
	private long start_time;
	// 统计
	private long timeSinceGameEntered = 0;
	/**
	 * Milliseconds of racing, advanced by (int)(delta * 1000) per frame once the phase reaches
	 * Race. Time limits and the final score are derived from it.
	 */
	private long timeSinceRaceStarted = 0;
	// 游戏统计数据
	private int eatGoldScore = 0;
	/**
	 * resetRace sets it to 1. At race end it is overwritten with the gold earned, then raised by
	 * the pass bonus, so the GameResult reports the sum.
	 */
	public int goldMult = 1;
	public int goldTimeMult = 1;
	// 总共跑的圈数
	public int total_round = 0;
	/**
	 * While true, update only advances the story camera action and nothing else moves. The
	 * GameEnter step sets it; addStory(false) clears it.
	 */
	public boolean hasStory = false;
	public float showStoryPointDistance = 100;

	/**
	 * Raised through addNPCAttackdByPlayer; in level_type 4 it decides both the win and the stars.
	 */
	public int npcdestroyNum = 0;

	/**
	 * Seconds spent in RaceEnd. Once it reaches 3, the phase becomes GameEnd and GAME_OVER_MSG is
	 * sent.
	 */
	private float fxBreakLineEffectElapse = 0f;

	/**
	 * Yaw added in view mode 0 while steering. It is clamped to ±π/4 and, when not steering,
	 * divided by 1.05 each frame.
	 */
	private float camRotation = 0f;
	private float cameraProfileFov;
	private float cameraProfileOut;
	private float cameraProfileUp;
	private float cameraProfileAngleX;
	/**
	 * x is the distance behind the car, y the height and z a pitch. Effects set this target, and
	 * cameraFollow or cameraViewUpdate lerp cameraFollowCurProfile toward it.
	 */
	private SimpleVector cameraFollowTargetProfile = new SimpleVector();
	public SimpleVector cameraFollowCurProfile = new SimpleVector();
	// 转弯倾角
	private float cameraTiltCurAngle, cameraTiltTargetAngle;

	/**
	 * Index into cameraTourProfile; -1 means no tour is running.
	 */
	private int cameraTourIdx = -1;
	/**
	 * When true, the race branch drives the camera through cameraViewUpdate and the tour instead
	 * of cameraFollow.
	 */
	private boolean cameraByViewMode = false;
	private int cameraViewMode;
	/**
	 * Fixed world point for the track view modes, chosen by setViewMode.
	 */
	private SimpleVector cameraFixPosition;
	/**
	 * Each entry is {mode, duration, extra parameters...}; applyCameraTour splits it.
	 */
	private ArrayList<float[]> cameraTourProfile;
	private float cameraTourDuration;
	private float cameraTourTick;
	private float[] cameraTourParam;

	private boolean fxDriftBegin = false;
	private float fxDriftBeginDist = 0f;
	private float fxDriftCurDist = 0f;
	private int fxDriftCurAward;
	/**
	 * -1 means no cool-down is pending. A positive value means a drift has broken and can still
	 * resume.
	 */
	private float fxDriftCoolDownTick = -1f;
	private float fxDriftMaxDist = 0f;
	private MissileWarnEffect missileWarn;

	/**
	 * Orbit action used in the intro steps. It is re-aimed at the player each frame while set, and
	 * set to null when the camera should just look at the car.
	 */
	private CameraRotateTo rotateTo = null;
	/***********************townmap数据****************************************/
	// 路径上的所有怪物的列表
	private ArrayList<MarkPoint> robotCarPoint;
	// 路径上面的所有警车的列表
	private ArrayList<CarPoliceModelGame> policeCars;
	/**
	 * Next unspawned entry of robotCarPoint for level_type 4; it wraps to 0 after the last entry.
	 */
	private int robotPointIndex = 0;
	private RoadRobotCarManager robotManager;
	/**
	 * Returns 0 for every level.
	 */
	public int getGameMode() {
		return 0;
	}
	/**
	 * Passing false starts the missile warning with true and shows the shield control; passing
	 * true passes false and closes the control.
	 */
	public void startShield(boolean enable) {
		missileWarn.start(!enable);
		if (!enable) {
			ui.showShield();
		} else {
			ui.closeShield();
		}
	}
	/**
	 * Stops the warning and hides the shield control; usePowerItem calls this after a shield is
	 * used.
	 */
	public void stopShield() {
		missileWarn.stop();
		ui.closeShield();
	}
	/**
	 * The car is visible only in view mode 0. In mode 1 the camera sits at the car's centre, where
	 * the model would block the view.
	 */
	public void changePlayerShow(){
		GameSettings setting = GameSettings.instance();
		if(setting.getViewMode() == 0){
			player.setVisibility(true);
			}else{
			player.setVisibility(false);
			}
	}
	/**
	 * Only stores the owner. All world setup waits for initialize, which update runs on the first
	 * frame.
	 */
	public JPCTGameView3D(GameStateView parent) {
		super();
		this.parent = parent;
	}

	// 飘的效果
	private float fly_shake_y_speed = 0;
	/**
	 * Offset of a damped spring that cameraFollow adds to the camera height in view mode 0.
	 * flyShakeScreen kicks its speed, and the spring pulls it back to zero.
	 */
	private float fly_shake_y = 0;
	private float fly_shake_acc = 0;
	/**
	 * Time of the last overtake handling; updateRanking requires 20000 ms between two of them.
	 */
	long beyond_snd_timeTamp = -1;

	/* 引擎调用与控制接口 */
	/**
	 * 设置游戏激活状态
	 * 
	 * @param active
	 */
	public void setActive(boolean active) {
		// When false, onDrawFrame does nothing and update(float) only re-renders every 0.1 s.
		this.active = active;
	}
	/**
	 * 重置一关游戏
	 */
	public void resetRace() {
		// 清理前一次游戏的数据
		// 清理其他效果
		scene.setBlurEffect(false);
		// Stops the speed, missile and countdown effects left over from a previous run before the
		// phase is set back to GameEnter.
		effectSpeed.stop();
		missileWarn.stop();
		if (countDown!= null) {
			countDown.stop();
		}
		// GameEnter makes the next update start the story camera and the intro sequence.
		status = KPrimStatusGameEnter;
		timeSinceGameEntered = 0L;
		timeSinceRaceStarted = 0L;
		pauseCount = 0;

		fxDriftBegin = false;
		fxDriftCoolDownTick = -1f;
		fxDriftMaxDist = 0f;
		drift_count = 0;
		knockout_tick = 25;
		npcdestroyNum = 0;

		eatGoldScore = 0;
		goldMult = 1;
		particleManager.reset();
		// The player always takes start slot 0 of G.CAR_START_POS. Column 0 is used as distance
		// and column 1 is scaled by roadHalfWidth as lateral offset.
		int playerSlot = 0;
		player.reset();
		player.place(G.CAR_START_POS[playerSlot][0],
				roadInfo.roadHalfWidth * G.CAR_START_POS[playerSlot][1], 0);
		// Cars eliminated in the last knockout race are shown again and re-added; contains stops
		// them from being added twice.
		for (CarModelGame c : removedCars) {
			if (!cars.contains(c)) {
				c.show(true);
				cars.add(c);
			}
		}
		removedCars.clear();
		// j numbers slots for non-player cars and skips slot 0. For cars [player, A, B, passer], A
		// gets slot 1 and B slot 2, and the passer is neither reset nor placed.
		int j = 0;
		for (int i = 0; i < cars.size(); i++) {
			CarModelGame c = cars.get(i);
			if(c.type != CarType.Passer){
				c.reset();
			}
			if (c.type == CarType.Player) {
				continue;
			}
			if (j == playerSlot) { // skip the start slot used by the player
				j++;
			}
			if(c.type != CarType.Passer){
			c.place(G.CAR_START_POS[j][0], roadInfo.roadHalfWidth
					* G.CAR_START_POS[j][1], 0);
			j++;
			}
		}
		// Police start at distance 0, with a lateral position of three times their own offset.
		if (policeCars != null) {
			for (CarPoliceModelGame c : policeCars) {
				c.reset();
				c.place(0, c.getPoliceOffset() * 3, 0);
			}
		}
		if (roadGoldManager != null) {
			roadGoldManager.reset();
			roadGoldManager.prepareForShow(player);
		}

		// The UI is reset after the restore loop, so the count includes the cars brought back.
		ui.reset(level,cars.size());
		ui.prepareEntryEffect();

		// 相机复位
		camRotation = 0;
		cameraTiltCurAngle = 0f;
		cameraTiltTargetAngle = 0f;
		cameraFollowTargetProfile.set(cameraProfileOut, cameraProfileUp,
				cameraProfileAngleX);
		cameraFollowCurProfile.set(cameraFollowTargetProfile);
	}

	/**
	 * Calls nest: each pause needs one resume before isPaused returns false.
	 */
	public void pause() {
		SoundManager.instance().stopEngine();
		parent.sendMessage(ResDefine.UIMessage.GAME_RESUME_2D, 0, 0, null);
		pauseCount++;
		// 清空触摸配对信息
		for (int i = 0; i < 11; i++) {
			handleTouchEvent(new XMotionEvent(MotionEvent.ACTION_CANCEL,
					0.0f, 0.0f, i));
		}
	}

	public boolean resume() {
		// The 2D message is posted only once the count is back to zero, and the count is clamped
		// so extra resume calls cannot drive it negative.
		pauseCount--;
		Debug.logd("user01", "game view pause :" + pauseCount);
		if (pauseCount <= 0) {
			parent.postMessage(ResDefine.UIMessage.GAME_PAUSE_2D, 100L);
			pauseCount = 0;
		}
		
		ui.refreshPowerItems();
		return isPaused();
	}

	public boolean isPaused() {
		return pauseCount > 0;
	}

	@Override
	protected void init(JPCTSurfaceView parent, FrameBuffer fb) {
		super.init(parent, fb);
	}

	/**
	 * Stops updates first through active, then drops the scene, car lists, UI and managers, and
	 * finally lets the base view clean up.
	 */
	public void cleanUp() {
		active = false;
		parent = null;
		if (scene != null) {
			scene.clear();
			scene = null;
		}
		if (cars != null) {
			cars.clear();
			cars = null;
		}
		if(policeCars != null){
			policeCars.clear();
			policeCars = null;
		}
		if (SpecialCars != null) {
			SpecialCars = null;
		}
		if (removedCars != null) {
			removedCars.clear();
			removedCars = null;
		}
		player = null;
		if (ui != null) {
			ui.cleanUp();
			ui = null;
		}
		roadGoldManager = null;
		roadItemManager = null;
		roadEffectManager = null;

		mc = null;
		level =  null;
		roadInfo = null;
		super.cleanUp();
		System.gc();
	}
	//体感的加速计返回值
	ArrayList<Float> sensorList = new ArrayList<Float>();
	/**
	 * Handles tilt steering only when control mode is 2 and the race phase is active.
	 */
	public void onSensorChanged(SensorEvent event) {
		if (GameSettings.instance().getControlMode() != 2) {
			// 非体感模式，无需处理
			return;
		}
		if (!isStatusRacing()) {
			// 游戏未开始，无需处理
			return;
		}

		// Each sample is the y acceleration; the list acts as a sliding window for a moving
		// average.
		float sy = event.values[1];
		sensorList.add(sy);
		// The removal follows the add once the size reaches 8, so the average covers at most 7
		// samples.
		if (sensorList.size() >= KSensorListCount) {
			sensorList.remove(0);
		}
		float smoothV = 0f;
		for (int i = 0; i < sensorList.size(); i++) {
			float speed= sensorList.get(i);
			smoothV+=speed;
		}
		smoothV /= sensorList.size();
		// Averages under 1.2 in magnitude count as level and end any turn in progress.
		if (Math.abs(smoothV) < KSensorYMin) {
			// 到底结束
			finishTouchTurnAction();
			return;
		}
		// 根据重力加速度Y轴变化确定转向角度
		float normal = (Utils.clamp(KSensorYMin, KSensorYMax,
				Math.abs(smoothV)) - KSensorYMin)
				/ (KSensorYMax - KSensorYMin);
		// 前进滑低，可加大转弯幅度
		float factor = Utils.lerp(KSensorFactorMin,
				KSensorFactorMax, normal);
		// The average is clamped to 1.2–4.0 and mapped to a factor of 0.5–2.0. For example, an
		// average of -2.6 gives normal 0.5, factor 1.25 and a left value of 0.0125; a positive
		// average turns right.
		touchTurnValue = smoothV < 0 ? 0.01f * factor : -0.01f
				* factor;
		// startTouchTurnAction sets the value back to ±0.01, so the factor only applies from the
		// next sample while the turn continues.
		if (!touchTurn && touchTurnValue != 0) {
			startTouchTurnAction(smoothV < 0);
		}

	}

	/* 游戏状态 */

	public boolean isStatusRacing() {
		// True when the primary byte equals the Race phase; sub-steps are ignored.
		return Utils.isStatus(status, KPrimStatusRace, KPrimStatusMask);
	}

	/**
	 * Uses isBeyondStatus, so the GameEnd phase can also count as ended.
	 */
	public boolean isStatusRaceEnd() {
		return Utils.isBeyondStatus(status, KPrimStatusRaceEnd,
				KPrimStatusMask);
	}

	public long getTimeSinceRaceStart() {
		return timeSinceRaceStarted;
	}

	/* 游戏数据获取 */

	public LevelInfo getLevelInfo() {
		return level;
	}

	/**
	 * Reads through mc, which is null before initialize and after cleanUp.
	 */
	public LevelData getMapLevelData() {
		return mc.level;
	}

	public RoadInfo getRoadInfo() {
		return roadInfo;
	}

	public CarModelGame getPlayerCar() {
		return player;
	}

	public GameViewUI getUI() {
		return ui;
	}

	public RoadItemManager getRoadItemManager() {
		return roadItemManager;
	}

	public RoadGoldManager getRoadGoldManager() {
		return roadGoldManager;
	}



	/*********************** 以下为游戏主逻辑实现函数 *************************/

	/*
	 * 游戏更新相关函数
	 */

	public void turnCar(float dTheta) {
		// Called each frame from onDrawFrame and update(float) with the current turn value scaled
		// by the frame time.
		if (player != null) {
			player.turn(dTheta);
		}
	}
	/**
	 * Only refreshes soundvssoundCD when more than 20000 ms have passed since the last refresh.
	 */
	public void doCDSound(String sfx) {
		long now_time = System.currentTimeMillis();
		if (now_time - soundvssoundCD > 20 * 1000) {
			soundvssoundCD = now_time;
		}
	}
	
	/**
	 * Called once per race frame. The end and win rules depend on level.level_type (1 distance
	 * race, 2 knockout, 3 drift, 4 destroy count, 5 timed). On the first ending it scores the run,
	 * writes UserData, builds msgGameResult, switches to RaceEnd and hands the player to auto
	 * drive. It returns whether the race ended on this call.
	 */
	public boolean checkAndExecuteGameEnd() {
		boolean end = false;
		boolean win = false;
		// Distance race: it ends when the player reaches distance_limit and is won only in first
		// place.
		if (level.level_type == 1) {
			if (player.distance >= level.distance_limit) {
				end = true;
				if(player.getRank() == 1){
					win = true;
				}else{
					win = false;
				}

				Debug.loge("TAR", "xd END mark level end3,player's distance is "+player.distance);
			}
		} else if (level.level_type == 2) {
			// Knockout: won when the player ranks first and is the only car left. It also ends, as
			// a loss, when the player has been knocked out and is dead.
			if(player.getRank() == 1 && cars.size() ==1){
				win = true;
			}else{
				win = false;
			}
			if (win||(player.isKnockOut()&&player.isDeath())) {
				end = true;
				Debug.loge("TAR", "xd END mark level end4淘汰赛");
				}
		} else if (level.level_type == 3) {
			// Drift level: it ends when time_limit seconds have passed; the result is a win if
			// drift_count has reached pass_condition by then.
			if (timeSinceRaceStarted * 0.001f >= level.time_limit) {
				end = true;
			} else {
				end = false;
			}
			if (drift_count >= level.pass_condition) {
				win = true;
			}else{
				win = false;
			}
			Debug.loge("TAR", "xd END mark level end2");
		}else if (level.level_type == 4){
			// Destroy level: it ends at the time limit and is won when npcdestroyNum reaches
			// star_level_3.
			if(level.time_limit <= timeSinceRaceStarted* 0.001f){
				end = true;
			}
			if(npcdestroyNum >= level.star_level_3){
				win = true;
			}else{
				win = false;
			}
		}else if (level.level_type == 5){
			// Timed level: reaching the time limit always counts as a win. After 200 of distance
			// the finish line is hidden.
			if(level.time_limit <= timeSinceRaceStarted* 0.001f){
				end = true;
				win = true;
			}
			if (player.distance > 200&& finish_line!=null) {
				finish_line.setVisibility(false);
			}
		}
		if (end) {
			// The ending block runs in the frame where end turns true; afterwards the phase is
			// RaceEnd, so the race branch that calls this method no longer runs.
			parent.sendMessage(ResDefine.UIMessage.GAME_RESUME_2D, 0, 0,
					null);

			UserData ud = UserData.instance();

			SoundManager.instance().playSound(
					win ? "sound/voice_game_perfect_1.ogg"
							: "sound/voice_game_lose_1.ogg");
			int score = 0;
			int star = 0;
			// Splits the race time into minutes, seconds and hundredths. For 83,456 ms: ms = 456 /
			// 10 = 45, sec = 83, min = 1, sec = 23.
			int ms = (int)(timeSinceRaceStarted - (timeSinceRaceStarted/1000)*1000);
			ms = ms / 10;
			int sec = (int)(timeSinceRaceStarted) / 1000;
			int min = sec/60;
			sec = sec - min * 60;
			boolean showBeyond = false;
			
			switch (level.level_type) {
			case 1:
				// Distance race gold is eatGoldScore times 1.5, truncated; for example, 35 gold
				// picked up gives 52.
				goldMult = (int)(eatGoldScore* 1 * 1.5f);
				// Rank 1 gives 3 stars, rank 3 gives 1, and rank 4 or worse gives 0.
				star = Math.max(0, 4 - player.getRank());
				// Hundredths recombine as 1*6000 + 2300 + 45 = 8345 for 83.45 s, and 100000000 /
				// 8345 gives a score of 11983, so faster runs score higher.
				score = 100000000/(min * 60 * 100 +  sec* 100 + ms);
				
				break;
			case 2:
				star = Math.max(0, 4 - player.getRank());
				// Knockout scores 40000 minus the distance-race formula; the 83.45 s example gives
				// 40000 - 11983 = 28017.
				score = 40000 - 100000000/(min * 60 * 100 +  sec* 100 + ms);
				break;
			case 3:
				// Drift stars use strict comparisons, checked from pass_condition down through
				// star_level_3 and star_level_2; equalling a threshold does not reach it.
				if(drift_count > level.pass_condition){
					star = 3;
				}else if (drift_count > level.star_level_3) {
					star = 2;
				}else if (drift_count > level.star_level_2) {
					star = 1;
				}else{
					star = 0;
				}
				score = (int)(drift_count * 5);
				break;
			case 4:
				
				// Destroy-level stars use >= against star_level_3, star_level_2 and
				// pass_condition, in that order.
				if(npcdestroyNum >= level.star_level_3){
					star = 3;
				}else if(npcdestroyNum >= level.star_level_2){
					star = 2;
				}else if(npcdestroyNum >= level.pass_condition){
					star = 1;
				}else{
					star = 0;
				}
				// The rank is set to 0 because this level has no positions; msgGameResult then
				// shows the rank derived from the stars.
				player.setRank(0);
				score = npcdestroyNum * 512;
				break;
			case 5:
				// The timed level awards exactly the gold picked up, with full stars and a fixed
				// score.
				goldMult = eatGoldScore;
				star = 3;
				score = 10000;
				break;
			}
			// 增加CASHFLOW
			ud.addGold(goldMult);
			if(level.level_type != 5){
				// Bonus by star count 0–3; star is at most 3 in every branch, so the index stays
				// in range.
				int[] passMoney = new int[4];
				passMoney[0] = 850;
				passMoney[1] = 950;
				passMoney[2] = 1100;
				passMoney[3] = 1250;
				goldMult += passMoney[star];
				ud.addGold(passMoney[star]);
			} 
			// The rank before this result is stored so the result screen can compare it with the
			// rank after.
			int old_rank = RankManager.getRank(ud.getTotalScore());
			// 增加成绩（数据库内部自动判断是否为当前最佳
			boolean newRecord = ud.setLevelScore(level.level_id, score);
			// 增加通关统计
			ud.addAchiStatistics(1/* type */, 1/* value */);
			// 如果是通关，设置为下一关
			if (star == 3) {
				 // The beyond flag needs a new best score on a three-star run, and never applies
				 // to level_type 5.
				 showBeyond =  (newRecord && level.level_type != 5);
				ud.setCurrentLevel(level.level_id + 1);
			}else{
				showBeyond = false;
			}
			// 修改通关情况
			boolean first_pass = false;
			// It counts as a first pass only when setLevelStar reports a change and the run earned
			// 3 stars.
			if (ud.setLevelStar(level.level_id, star)) {
				if (star == 3) {
					first_pass = true;
				}
			}

			// The displayed rank is max(4 - star, rank): 3 stars in second place shows 2, and 0
			// stars in first place shows 4.
			msgGameResult = GameResult.getMsgSuccess(timeSinceRaceStarted,
					goldMult,
					Math.max(4 - star, player.getRank()),showBeyond,newRecord,score,first_pass);
			msgGameResult.gameMode = level.level_type;
			msgGameResult.setLevel(level.level_id);
			msgGameResult.awards = new AwardInfo[3];
			// Three awards are drawn. About 19% of draws give an item: item 2 needs level_id of at
			// least 6, otherwise item 0 or 1 by the given fractions. The rest give gold from
			// randomInRange(100, 400).
			for(int i=0;i<3;i++){
				AwardInfo info;
				if(Math.random()>0.81){
					if(Math.random()<0.4736842215061188&&level.level_id>=6){
						info = new AwardInfo(2, 1);
					}else if(Math.random()<0.6000000238418579){
						info = new AwardInfo(0, 1);
					}
					else{
						info = new AwardInfo(1, 1);
					}	
				}else{
					info = new AwardInfo(-1,Utils.randomInRange(100, 400));
				}
				msgGameResult.awards[i] = info;
			}
			msgGameResult.level_rank =UserData.instance().getUserInfo().getRank();
			msgGameResult.level_rank_old = old_rank;
			msgGameResult.car_id = player.getCarID();
			Debug.logToServer(String.format("stg(%d,%d,%d,%d)", msgGameResult.level,player.getRank()
					,player.getCarID(),msgGameResult.is_first_pass?1:0 ));
			// The sub-byte holds Win or Fail and the primary byte RaceEnd, which stops race
			// updates from the next frame.
			status = (win ? KSubStatusWin : KSubStatusFail)
					| KPrimStatusRaceEnd;
			SoundManager.instance().playSound(win ? "game_won" : "game_failed");
	

			player.enablePlayerAutoDrive(true);
			player.stopTurnAction();
			if (win) {
				ui.updateOnRaceEndWin();
			} else {
				ui.updateOnRaceEndFail();
			}
			// 解除相机状态
			startStopAccEffect(false, true);
			// Restores the default camera target and turns blur and speed lines off after the
			// acceleration effect has been stopped.
			startStopNosEffect(false);
			fxBreakLineEffectElapse = 0f;
			ud.synSave(null);
		}
		return end;
	}
	public RoadEffectManager getRoadEffectManager(){
		return roadEffectManager;}
	/**
	 * Kept so level_type 5 can hide the line once the player has passed 200.
	 */
	private Object3D finish_line = null;
	private CameraMoveTo action = null;
	private int showCameraIndex = 20;
	/**
	 * Flies the camera between two waypoints 40 indices apart, wrapping by roadInfo.size(). When a
	 * flight finishes, the index jumps 100 ahead and the method calls itself again. With 300
	 * waypoints it flies 20→60, then 160→200, then 0→40.
	 */
	private void showStoryCamera(){
		showCameraIndex = showCameraIndex % roadInfo.size();
		SimpleVector from = ((WayPoint) roadInfo.get(showCameraIndex)).pos;
	    showCameraIndex += 40;
	    showCameraIndex = showCameraIndex % roadInfo.size();
	    SimpleVector to = ((WayPoint) roadInfo.get(showCameraIndex)).pos;
	    camera.entity().setPosition(from);
	    camera.entity().lookAt(to);
	    camera.entity().moveCamera(Camera.CAMERA_MOVEUP, 3.0f);
        // The move is given as a delta from the start point, and the camera keeps looking at the
        // destination waypoint.
        action = CameraMoveTo.create(to.x - from.x, to.y-from.y, to.z-from.z, 20f, camera.entity());
	    action.lookAt(to.x, to.y, to.z);
	    action.setListener(new CameraListener() {
			@Override
			public void actionFinish(Camera camera,CameraFiniteAction act) {
				showCameraIndex+=100;
				showStoryCamera();
			}
		});
	    action.onStart();
	}
	float shake_screen = 0;
	/**
	 * Sets hasStory; update stays in the story camera until this receives false.
	 */
	public void addStory(boolean b){
		if(b){
			hasStory = true;
		}else{
			hasStory = false;
		}
	}
	float pause_time = 0;
	float render_time = 0;
	/**
	 * Steps one frame of the status machine. The first frame calls initialize, the next resetRace,
	 * and GameEnter starts the story camera. After that the Prepare sub-steps run the intro on
	 * timeSinceGameEntered, Race runs gameplay, and RaceEnd counts 3 s before sending
	 * GAME_OVER_MSG.
	 */
	private void update(FrameBuffer fb, float delta) {
		 if (isPaused()) {
	            pause_time += delta;
	        }else if (!Utils.isBeyondStatus(status, KPrimStatusWorldLoad,
					KPrimStatusMask)) {
				// 游戏场景初始化
			    initialize(fb);
			    // initialize is followed by two setStatus calls, so the phase ends at
			    // TexturePreload and the next frame runs resetRace.
			    status = Utils.setStatus(status, KPrimStatusWorldLoad, KPrimStatusMask);
				status = Utils.setStatus(status, KPrimStatusTexturePreload, KPrimStatusMask);
		}else if (Utils.isStatus(status, KPrimStatusTexturePreload,KPrimStatusMask)) {
			Debug.loge("刷新数据", "刷新数据");
			// resetRace sets GameEnter, and one frame is rendered from behind the car before the
			// intro starts.
			resetRace();
			// 渲染游戏场景
		        cameraFollow(delta);
			gl_surface.render();
		}else if (Utils.isStatus(status, KPrimStatusGameEnter, KPrimStatusMask)) {
			
			// The timer jumps straight to 5000, so the Count1 check at 5000 fires on the first
			// frame after the story ends.
			status = KSubStatusCount1 | KPrimStatusPrepare;
			timeSinceGameEntered = 5000;
			cameraFollow(delta);
			pauseCount = 0;
			hasStory = true;
			parent.postMessage(ResDefine.UIMessage.GAME_LOADING_FINISH, 600L);
			showStoryCamera();
			if (roadGoldManager != null) {
				roadGoldManager.gameStartShowTime(true);
			}
			
		}else if(hasStory){
           
			// Only the story flight moves here; game time does not advance until hasStory is
			// cleared.
			if (action != null) {
				action.update(delta);
			}
		}
		else {
			// Frame time is truncated to whole milliseconds before it is added to the counters.
			int elapse = (int) (delta * 1000);
			// 可能有时间统计的状态
			if (Utils.isBeyondStatus(status, KPrimStatusPrepare,
					KPrimStatusMask)) {
				// The entered time counts from Prepare onward and the race time from Race onward,
				// each as decided by Utils.isBeyondStatus.
				timeSinceGameEntered += elapse;
			}
			if (Utils.isBeyondStatus(status, KPrimStatusRace,
					KPrimStatusMask)) {
				timeSinceRaceStarted += elapse;
			}

			// 更新固定物体动画数据
			if (scene != null) {
				scene.updateAnimObjects(delta);
			}
			// 游戏进入动画部分
			if (Utils.isStatus(status, KPrimStatusPrepare, KPrimStatusMask)) {
				// 更新粒子效果（单独更新,不混入dynaobj中
				player.updateForEffect("trail", delta);
				// During the intro, only the trail effect and particles run; the road managers
				// wait for the race.
				if (particleManager != null) {
					particleManager.update(delta);
				}

				// 动画更新
				if (Utils.isStatus(status, KSubStatusCount1,
						KSubStatusMask)) {
					// 刚进入
					if (timeSinceGameEntered > 5000) {
							// Count1: the story action is dropped, all cars and police start
							// moving, and the player is put on auto drive. The 4-step countdown UI
							// starts, and the camera begins an orbit beside the player.
							if (action != null) {
								action = null;
							}
						for (CarModelGame c : cars) {
							c.moveStart();
							c.setShowTime(true);
						}
						if(policeCars != null){
							for (CarPoliceModelGame c : policeCars) {
								c.moveStart();
								c.setShowTime(true);
							}
						}
						player.enablePlayerAutoDrive(true);
						BeginShow = true;
						status = Utils.setStatus(status, KSubStatusCount2,
								KSubStatusMask);
						ui.startgameCountDown(4, this);
						 SimpleVector cp = player.getTransformedCenter();
						 rotateTo = null;
						 rotateTo = CameraRotateTo.create(cp.x+60f, cp.y+22f, 10f,
						 cp.x+90f, cp.y+22f, 10f, 1f, camera.entity());
						 rotateTo.lookAt(cp.x, cp.y, cp.z);
						 rotateTo.onStart();
					}
					camera.update(delta);
				} else if (Utils.isStatus(status, KSubStatusCount2,
						KSubStatusMask)) {
					// Count2 waits until 6000 ms, about one second after Count1, then validates
					// the entry effect and starts a closer orbit.
					if (timeSinceGameEntered > 6000
							) {
						status = Utils.setStatus(status, KSubStatusCount3,
								KSubStatusMask);
						ui.validateEntryEffect();

						 SimpleVector cp = player.getTransformedCenter();
						 rotateTo = null;
						 rotateTo = CameraRotateTo.create(cp.x+40f, cp.y+10f, 6f,
						 cp.x+40f, cp.y+20f, 6f, 1f, camera.entity());
						 rotateTo.lookAt(cp.x, cp.y, cp.z);
						 rotateTo.onStart();
					}
				} else if (Utils.isStatus(status, KSubStatusCount3,
						KSubStatusMask)) {
					camera.update(delta);

					// Count3 at 7000 ms halves the follow profile, so cameraFollow later eases
					// outward from a close position. It also places the camera just behind the
					// car.
					if (timeSinceGameEntered > 7000
							) {
						status = Utils.setStatus(status, KSubStatusCount4,
								KSubStatusMask);
						cameraFollowCurProfile.x *= 0.5f;
						cameraFollowCurProfile.y *= 0.5f;
						cameraFollowCurProfile.z *= 0.5f;
						SimpleVector cp = player.getTransformedCenter();
						rotateTo = null;
						camera.entity().setPosition(cp.x - 15f,
								cp.y - 3f, cp.z + 3f);
						camera.entity().lookAt(cp);
					}
				} else if (Utils.isStatus(status, KSubStatusCount4,
						KSubStatusMask)) {
					// Count4 at 8000 ms starts the race and records start_time for the overtake
					// delay.
					if (timeSinceGameEntered > 8000
							) {
						rotateTo = null;
						startRace();

	                	start_time = System.currentTimeMillis();
						if (roadGoldManager != null) {
							roadGoldManager.gameStartShowTime(false);
						}
					}
				}
				// 公共过程
				if (BeginShow) {
					// While the intro cars move, the player, the NPCs and the police are all
					// stepped. The camera keeps the orbit, if any, aimed at the player's current
					// centre.
					player.update(delta, SpecialCars.size() > cars.size() ? SpecialCars : cars);
					if (rotateTo != null) {
						SimpleVector cp = player.getTransformedCenter();
						rotateTo.lookAt(cp.x, cp.y, cp.z);
						rotateTo.update(delta);
					} else {
						camera.entity().lookAt(
								player.getTransformedCenter());
					}
					for (int i = 0; i < cars.size(); i++) {
						CarModelGame c = cars.get(i);
						if (c.type != CarType.Player) {
							c.npcRobot(delta, player);
							c.update(delta, cars);
						}
					}
					if(policeCars != null){
						for (CarPoliceModelGame c : policeCars) {
							c.npcRobot(delta, player);
							c.update(delta, player);
							}
						}
					return;
				}

			} else if (Utils.isStatus(status, KPrimStatusRace,
					KPrimStatusMask)) {
				// 比赛进行中
				// 检查教学消息的触发
				if (player != null && teach_distence.size() > 0) {
					for (int i = 0; i < teach_distence.size(); i++) {
						TeachMessage msg = teach_distence.get(i);
						if (player.distance >= msg.teach_distance) {
							UserData.instance().setGameTeach(msg.teach_id);
							UserData.instance().save();
							teach_distence.remove(i--);
							doUI(10,
									msg.teach_id);
							return;
						}
					}
				}
				int count = cars.size();
				// The player is driven from input before it is updated against the other cars;
				// NPCs then steer relative to the updated player.
				player.playerDrive(delta);

				player.update(delta, SpecialCars.size() > cars.size() ? SpecialCars : cars);
				for (int i = 0; i < count; i++) {
					CarModelGame c = cars.get(i);
					if (c.type != CarType.Player) {
						c.npcRobot(delta, player);
						c.update(delta, cars);
					}
				}
				// 终点线出现
				showLapTip(
						lap_2,
						player.getRound() == 0 && roadInfo.fullDistance
								- player.distanceAbs < 300);
				// lap_2 appears on the first lap and lap_finish on the final lap, each only within
				// 300 of the lap end. With total_round 3, lap_finish shows once getRound() returns
				// 2.
				showLapTip(lap_finish,
						(player.getRound()) + 1 >= total_round
						&& roadInfo.fullDistance - player.distanceAbs < 300);
				// 更新所有相关效果
				if (particleManager != null) {
					particleManager.update(delta);
				}
				if (roadGoldManager != null) {
					roadGoldManager.update(delta, player);
				}
				if (dynaObjManager != null) {
					dynaObjManager.update(delta);
				}
				if (roadItemManager != null) {
					roadItemManager.update(delta);
				}
					if(randomMissileManager!=null){
                        randomMissileManager.update(delta, player, this);
					}
				
				if (roadEffectManager != null) {
					roadEffectManager.update(delta);
				}
				// 检查漂移效果的显示间隔
				if (!fxDriftBegin && fxDriftCoolDownTick > 0) {
					fxDriftCoolDownTick -= delta;
					if (fxDriftCoolDownTick <= 0) {
						onPlayerDriftFinish();
					}
				}
				// 完美漂移相关
				if (is_under_acc_state) {
					// After a perfect drift, the bar drains by 55 per second of delta, so a length
					// of 110 empties in 2, the same value onPlayerDriftBreak passed to
					// startAccEffect.
					if (drift_length > 0) {
						drift_length -= 55f * delta;
						if (drift_length <= 0) {
							drift_length = 0;
							is_under_acc_state = false;
						}
					}
				} else {
					// Outside the boost, the bar follows distance since the drift start, kept
					// between 0 and 210.
					if (drift_start_pos > 0) {
						drift_length = Math.min(player.distance
								- drift_start_pos,
								210f);
						drift_length = Math
								.max(0,
										drift_length);
					}
				}
				//漂移信息
				ui.updateDriftUI(level.pass_condition, drift_count,  drift_count >= level.pass_condition);
				// 相机更新
				if (cameraByViewMode) {


					// Tour time advances only while a tour index is set; otherwise
					// cameraViewUpdate gets no parameters and uses its defaults.
					float[] param = null;
					if (cameraTourIdx >= 0) {
						cameraTourTick += delta;

						if (cameraTourTick >= cameraTourDuration) {
							advanceCameraTour();
						}
						param = cameraTourParam;
					}
					cameraViewUpdate(delta, param);

				} else {
					cameraFollow(delta);
				}
				// 更新名次
				updateRanking();
				//更新剩余时间数据
				float timele = level.time_limit - timeSinceRaceStarted
						* 0.001f;
			            // The countdown effect starts in the single frame where the remaining time
			            // crosses 3.
			            if (level.level_type == 5) {
		             	    if (timele > 3 && timele - delta < 3) {
				                countDown.start();
				            }
			            }else if(level.level_type == 2){
			            float temp_time;
			            	// The knockout timer runs separately from time_limit. temp_time is the
			            	// value after this frame, so each threshold fires only in the frame
			            	// that crosses it.
			            	if(knockout_tick>0){
			            		temp_time = (knockout_tick - delta);
			            		// At 10 remaining, the centre countdown shows and police switch
			            		// state while more than one car remains.
			            		if(knockout_tick>10&&temp_time<=10){
			            			ui.centerCountDown(temp_time, this);
			        				for(CarPoliceModelGame c:policeCars){
			        					if(cars.size()>1){
			            				c.changePoliceState(1,cars);
			            				c.isPassPlayer(false);
			            				}
			            			}
		            			}
			            		
			            		// At 3 remaining, police are told to pass the player.
			            		if(knockout_tick>3&&temp_time<=3){
			            			for(CarPoliceModelGame c:policeCars){
			            				if(cars.size()>1){
			            					c.isPassPlayer(true);
				            			}
			            			}
			            		}
			            		knockout_tick = temp_time;
			            		// On expiry 15 is added, so later rounds last 15. The last entry
			            		// of cars is eliminated; updateRanking sorted the list earlier in
			            		// this frame, so that entry holds the worst rank.
			            		if(knockout_tick<=0){
			            			knockout_tick += 15;
			            			
			            			if(cars.size()>1){
			            			CarModelGame last_car = cars.get(cars.size()-1);
			            			last_car.setDeath(true);
			            			if(last_car != player){
			            				last_car.moveStop();
			            			}else{
			            				finishTouchTurnAction();
			            				player.enablePlayerAutoDrive(true);
			            				}
			            			// An eliminated NPC is stopped and hidden; an eliminated
			            			// player stays visible, loses touch steering and switches to
			            			// auto drive.
			            			last_car.show(last_car.type == CarType.Player);
			            			ui.showKnockoutTips(cars.size(),last_car.type == CarType.Player);
					            	removedCars.add(last_car);
					            	cars.remove(last_car);
			            		}else{
					            	Debug.logd("TAR_RACE", "淘汰赛，只剩最后一名，游戏结束");
				            			// rank达到1，游戏结束
					            		knockout_tick = 0;
					            	}
				            		}
			            		
			            		if(policeCars != null){
									for (CarPoliceModelGame c : policeCars) {
										c.npcRobot(delta, player);
										c.update(delta, player);}
								}
			            	}
			            	// The time shown is knockout_tick minus 15 while above 15, so the
			            	// first round displays 10 from the starting 25.
			            	if(knockout_tick>15){
			            		timele = knockout_tick - 15;
			            	}else{
			            		timele = knockout_tick;
			            	}
			            }else if(level.level_type ==3){
			            	if(timele > 10&&timele-delta<10){
			            		ui.centerCountDown(timele, this);
			            		}
			            }else if(level.level_type == 4){
			            	// Destroy level: mark points from robotPointIndex onward spawn m.num
			            	// robots each once the player is within 200. Each triggered point
			            	// advances the index.
			            	if(robotCarPoint != null && robotCarPoint.size() != 0){
			            		int startIndex = robotPointIndex;
								int len =  startIndex +  robotCarPoint.size();
			            		for(int i = startIndex;i < len;i++){
			            			if(i>= robotCarPoint.size()){
			            				break;
									}
			            			MarkPoint m = robotCarPoint.get(i);
									if(player.distanceAbs + 200>= m.distance){
										for(int j = 0;j < m.num;j++){
											CarModelGame robot = robotManager.getRobotCar();
											if(robot != null){
												// Spawn distance adds fullDistance times the
												// player's round, so mark points repeat on every
												// lap, plus a jitter from getNextRnd(-30, 30).
												int dist = XTool.getNextRnd(-30,30) + (int) roadInfo.fullDistance * player.getRound();
												int  lateral = XTool.getNextRnd(-8,8);
												robot.setVisibility(true);
												addCar(robot);
												robot.reset();
												robot.place(m.distance + dist, lateral, 0);
											}
				            			}
										robotPointIndex ++;
				            		}
									
				            	}
			            		// The index wraps to 0 after the last mark point, so the next lap
			            		// reuses them.
			            		if(robotPointIndex>=robotCarPoint.size()){
									robotPointIndex = 0;
								}
			            	}
			            	
			            	// Robots more than 30 behind the player or 250 ahead are stopped,
			            	// returned to robotManager and removed; i-- keeps the scan in step
			            	// with the shifted list.
			            	for(int i = 0;i < cars.size();i++){
	            				CarModelGame car = cars.get(i);
	            				if(car!=player){
	            					if(player.distance - car.distance > 30||car.distance -player.distance>250){
	            						car.moveStop();
	            						robotManager.removeShowRobot(car);
	            						cars.remove(car);
	            						i--;
	            					}
	            				}
	            			}
						if(timele > 3&&timele-delta<3){
							countDown.start();
		            	}
						}
						 // Race info is refreshed after the type-specific code, so timele may
						 // already be the knockout value.
						 ui.refreshRaceInfo(level, timeSinceRaceStarted,
								player,cars.size(),eatGoldScore,goldTimeMult,total_round,timele,npcdestroyNum);
						 ui.updateDistance((int)last_car_interval,last_car_offset);
						 ui.updateDrift(is_under_acc_state,
									drift_length);
						// Runs last so the end check sees this frame's ranks, distances and
						// counters.
						checkAndExecuteGameEnd();

			} else if (Utils.isStatus(status, KPrimStatusRaceEnd,
					KPrimStatusMask)) {

				// During RaceEnd, every car keeps moving. The player's car is on auto drive, set
				// when the race ended.
				for (CarModelGame c : cars) {
					if (c.type == CarType.Player) {
						c.playerDrive(delta);
					} else {
						c.npcRobot(delta, player);
					}
					c.update(delta, cars);
				}
				// 更新所有相关效果
				if (particleManager != null) {
					particleManager.update(delta);
				}
				fxBreakLineEffectElapse += delta;
				// Only the primary byte changes, so the Win or Fail sub-step stays available with
				// GameEnd.
				if (fxBreakLineEffectElapse >= 3f) {
					status = (status & KSubStatusMask) | KPrimStatusGameEnd;
					for (CarModelGame c : cars) {
						c.moveStop();
					}
					parent.sendMessage(ResDefine.UIMessage.GAME_OVER_MSG, 0,
							0, msgGameResult);
				}
			}
		}
	}



	/**
	 * Returns whichever list is longer; initialize makes SpecialCars longer in every level type
	 * except 4.
	 */
	public ArrayList<CarModelGame> getCarList(){
		return SpecialCars.size() > cars.size() ? SpecialCars : cars;
	}
	public void addNPCAttackdByPlayer(int num){
		npcdestroyNum += num;
	}

	/**
	 * Overlay effects are updated after the game logic, once per unpaused frame from
	 * update(float).
	 */
	private void postUpdate(FrameBuffer fb, float delta) {

		if (effectSpeed != null) {
			effectSpeed.update(fb, delta);
		}
		if (countDown != null) {
			countDown.update(fb, delta);
		}
		if(missileWarn != null){
			missileWarn.update(fb, delta);
		}
	}
	/**
	 * Depends on the order left by the last updateRanking.
	 */
	public boolean getLastCarIsPlayer(){
		return cars.get(cars.size()-1) == player; 
	}
	/**
	 * Renders immediately; initialize uses it to warm up robot cars before the race.
	 */
	public void forceRender() {
		if (parent != null) {
			gl_surface.render();
		}
	}

	/**
	 * Builds one level and sends loading progress through doUI(3, percent) between steps. Order
	 * matters: the map and roadInfo come before the scene, finish line and cars; the cars come
	 * before SpecialCars and the UI; the camera is placed only after compileAllObjects.
	 */
	private void initialize(FrameBuffer fb) {
		SoundManager.instance().pauseSound();
		doUI(3, 0);
		int playIndex = UserData.instance().getCurrentLevel();
		teach_distence = new LinkedList<TeachMessage>();

		// If the saved level is past the map list, a random index from randomInRange(0, 5) is
		// used, and type 5 maps are skipped.
		if (playIndex >= GameConfig.instance().maps.size()) {
			do {
				playIndex = Utils.randomInRange(0, 5);
			} while (GameConfig.instance().maps.get(playIndex).level_type == 5);
		}
		// 加载Ageia地图数据
		level = GameConfig.instance().getLevelInfo(
				playIndex);
		mc = MapComponent.deserialize(XTool
				.open(ResDefine.GameModel.getMapComp(level.map_prefix)));
		// Map 1 uses lower gravity and jump speed than the other maps.
		if (level.map_id ==1) {
			ConfigDebug.car_gravity = 25;
			ConfigDebug.car_jump_speed = 80;
		}else{
			ConfigDebug.car_gravity = 15;
			ConfigDebug.car_jump_speed = 120;
		}
		doUI(3, Utils.randomInRange(1, 10));
		doUI(3, Utils.randomInRange(11, 20));
		roadInfo = mc.roadInfo;
		// Half and quarter widths are derived here; placement code and createFinishLine rely on
		// them.
		roadInfo.roadHalfWidth = roadInfo.roadWidth / 2;
		roadInfo.roadQuarterWidth = roadInfo.roadWidth / 4;

		sun = new Light(getWorld());
		sun.setIntensity(255, 255, 255);
		loadCameraProfile();
		camera = new Camera3D(getWorld());

		doUI(3, Utils.randomInRange(21, 30));
		// 载入场景物体

		scene = new SceneA();
			// A map load failure is only printed, and loading continues.
			try {
				scene.loadMap(level, mc,  getWorld(), fb);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		doUI(3, Utils.randomInRange(31, 40));
		// 准备全部动态物体
		dynaObjManager = new DynaObjManager(this);
		// 新建各类管理器
		prepareRoadItems();
		// 创建终点线
		createFinishLine();
		doUI(3, Utils.randomInRange(41, 50));
		// 加载效果
		effectSpeed = new BlitEffectSpeed();
		effectSpeed.firstLoad(fb);

		countDown = new CountDownEffect();
		countDown.firstLoad(fb);
		missileWarn = new MissileWarnEffect();
		missileWarn.firstLoad(fb);
		// 创建效果相关组件
		particleManager = new ParticleManager(getWorld(), 100);

		roadEffectManager = new RoadEffectManager(this);

		cars = new ArrayList<CarModelGame>();
		// 加载路径上的漂移数据并排序
		drift_info=new ArrayList<DriftData>();
		// Drift data for the map is loaded when the file exists and sorted using DriftData's own
		// ordering.
		XDReader reader = XDReader.create("data/drift_info_"+level.map_id+"_data.xd");
		if(reader!=null){
			for(int i = 0;i < reader.getRecordCount();i++){
				drift_info.add(new DriftData(reader));
			}
			Collections.sort(drift_info);
			reader.close();
		}

		UserData ud = UserData.instance();
		int carIdx = ud.getSelectCar();
		CarInfo carType = GameConfig.instance().carTypes.get(carIdx);
		// A clone is changed so the shared car table is not affected. Dividing by 0.7 raises
		// maxSpeed and speedAddition by about 43%: 70 becomes 100.
		CarInfo cartype = carType.clone();
		cartype.applyAttr();
		cartype.maxSpeed /= 0.7f;
		cartype.speedAddition /= 0.7f;
		Debug.logd("TAR_CARTYPE", cartype.toString());
		player = new CarModelGame(getWorld(),cartype, CarType.Player, this,
				roadInfo);
		addCar(player);

		doUI(3, Utils.randomInRange(51, 60));
		roadGoldManager = new RoadGoldManager(this);
		roadGoldManager.populateGoldOnRoad(level.level_id);
		// Filled after the level-type switch, once all cars exist.
		SpecialCars  = new ArrayList<CarModelGame>();

		// 载入引导信息
		if (!UserData.instance().isGameTeach(6)
				&& UserData.instance().getCurrentLevel() == 2) {
			teach_distence.add(new TeachMessage(6, 103));
		}
		Debug.logd("TAR_MISSILE", "Load Missile table");
		//攻击赛导弹表
		String mis_table = "";
		// Type 1 and 2 load NPCs from a stage file, type 2 also adds two police cars, and type 4
		// sets up robot cars. Type 5 has no opponents.
		switch (level.level_type) {
		case 5:
			break;
		case 1: {
			
			int level_addition = 0;
						String[] files = level.stage_info.split(",");
						// stage_info is a comma-separated list; one entry is picked with
						// randomInRange(0, files.length) as the index.
						String stage_info = "data/"+files[Utils.randomInRange(0, files.length)];
			XDReader info = XDReader.create(stage_info);
						mis_table = "data/"+level.item_info;
			 // A missing stage file leaves the race without NPCs, but mis_table is already set for
			 // the missile manager.
			 if(info == null){
				Debug.loge("TAR_PLAY", "NPC车添加失败,关卡信息表" + stage_info + "未找到！");
				break;
			 }
				for (int i = 0; i < info.getRecordCount(); i++) {
					AIControlSpeed ai = new AIControlSpeed(info);
					ai.upAI(level_addition);
					
					CarInfo carType1 = GameConfig.instance().carTypes.get(ai.getCarType())
							.clone();
					CarModelGame npc = new CarModelGame(getWorld(),carType1.clone(), CarType.Opponent, this,
							roadInfo);
					npc.setAI(ai);
					addCar(npc);
					System.gc();
				}
				info.close();
			// 玩法引导
			if (!UserData.instance().isGameTeach(0)) {
				teach_distence.add(new TeachMessage(0, 103));
				}
			if (!UserData.instance().isGameTeach(1)) {
				teach_distence.add(new TeachMessage(1, 1600));
				}
			if (!UserData.instance().isGameTeach(2)) {
				teach_distence.add(new TeachMessage(2, 2850));
				}
			
		}
			break;
		case 2: {
			int level_addition = 0;
						String[] files = level.stage_info.split(",");
						String stage_info = "data/"+files[Utils.randomInRange(0, files.length)];
				XDReader info = XDReader.create(stage_info);
						mis_table = "data/"+level.item_info;
				if(info == null){
					Debug.loge("TAR_PLAY", "NPC车添加失败,关卡信息表" + stage_info + "未找到！");
					break;
				}
				  for (int i = 0; i < info.getRecordCount(); i++) {
						AIControlSpeed ai = new AIControlSpeed(info);
						ai.upAI(level_addition);
						CarInfo carType1 = GameConfig.instance().carTypes.get(ai.getCarType())
								.clone();
						CarModelGame npc = new CarModelGame(getWorld(),carType1.clone(), CarType.Opponent, this,
								roadInfo);
						npc.setAI(ai);
						addCar(npc);
						System.gc();
				  }
				info.close();
				// Two police cars use car type 6 with side values -1 and 1.
				policeCars = new ArrayList<CarPoliceModelGame>();
				CarInfo carType1 = GameConfig.instance().carTypes.get(6).clone();
				CarPoliceModelGame police1 = new CarPoliceModelGame(getWorld(),carType1.clone(), CarType.Police, this,roadInfo,-1);
				policeCars.add(police1);
				CarPoliceModelGame police2 = new  CarPoliceModelGame(getWorld(),carType1.clone(), CarType.Police, this,roadInfo,1);
				policeCars.add(police2);
				if (!UserData.instance().isGameTeach(4)) {
				teach_distence.add(new TeachMessage(4, 103));
				}
				System.gc();	
			
		}
			break;
		case 4:{
			// Robots come from RoadRobotCarManager; each mark point record holds an unused int, a
			// count and a distance.
			robotManager = new RoadRobotCarManager(getWorld(), this, roadInfo, level);
			robotManager.populateRobotCarOnRoad();
			robotCarPoint = new ArrayList<MarkPoint>();
			String files = level.stage_info;
			XDReader robotInfo = XDReader.create("data/"+files);
			if(robotInfo != null){
				for (int i = 0; i< robotInfo.getRecordCount();i++){
					robotInfo.readInt();
					int num = robotInfo.readInt();
					float distance = robotInfo.readFloat();
					MarkPoint mp = new MarkPoint(num, distance);
					robotCarPoint.add(mp);
				}	
				robotInfo.close();
			}
			Collections.sort(robotCarPoint);
			ArrayList<CarModelGame> npcCar = new ArrayList<CarModelGame>();
			// Twenty robots are shown at the origin for one forced render, then all are returned
			// to the manager.
			for(int i = 0;i < 20;i++){
				CarModelGame car = robotManager.getRobotCar();
				car.setVisibility(true);
				car.place(0, 0, 0);
				npcCar.add(car);
			}
			forceRender();
			for(int i = 0;i<npcCar.size();i++){
				CarModelGame car = npcCar.get(i);
				robotManager.removeShowRobot(car);
				npcCar.remove(i--);
			}
			// Mark points already within 200 of the start spawn now and are removed, so the race
			// loop only sees later points.
			if(robotCarPoint != null && robotCarPoint.size() != 0){
            	for(int i = 0;i < robotCarPoint.size();i++){
            		MarkPoint m = robotCarPoint.get(i);
					if(player.distance + 200>= m.distance){
						for(int j = 0;j < m.num;j++){
							CarModelGame robot = robotManager.getRobotCar();
							if(robot != null){
								int d= XTool.getNextRnd(-30,30);
								int o = XTool.getNextRnd(-8,8);
								robot.setVisibility(true);
								addCar(robot);
								robot.place(m.distance + d, o, 0);
							}
            			}
						robotCarPoint.remove(i--);
            		}
            	}
            }
			System.gc();
			if (!UserData.instance().isGameTeach(5)) {
				teach_distence.add(new TeachMessage(5,103));
				}
		}
			break;
		}

		// For every level except type 4, SpecialCars gets all cars plus the player again; the
		// player was already in cars, so it appears twice.
		if (level.level_type != 4) {
			for (CarModelGame c : cars) {
				if(c != null){
					SpecialCars.add(c);
				}
			}
			SpecialCars.add(player);
		}
		
		if(policeCars != null){
			for (CarPoliceModelGame c : policeCars) {
				if(c!= null){
					SpecialCars.add(c);
				}
			}
		}
		// mis_table is set only in the type 1 and 2 branches and stays empty otherwise.
		randomMissileManager = new RandomMissileManager(mis_table);

		removedCars = new ArrayList<CarModelGame>();

		doUI(3, Utils.randomInRange(61, 70));
		// 预加载粒子图片
		TextureCache3D
				.addTexture(ResDefine.GameModel.PARTICLE_NORMALSMOKE);
		player.setNormalSmokeEmitor(particleManager);

		doUI(3, Utils.randomInRange(71, 80));

		// 创建游戏主要界面组件（状态、金币、被撞次数标签
		float round = (level.distance_limit / roadInfo.fullDistance);
		// Laps are rounded to the nearest whole number: 3000 / 1000 gives 3, 2400 / 1000 gives 2.
		total_round = (int)(round + 0.5);
		ui = new GameViewUI(level,cars.size(),total_round, parent);
		// In tilt mode the UI switches controls and the player's visibility follows the view mode.
		if (GameSettings.instance().getControlMode() == 2) {
			ui.onSettingControlModeChanged(2);
			changePlayerShow();
		}
		doUI(3, Utils.randomInRange(81, 90));
		// 单独执行垃圾回收
		System.gc();
		System.runFinalization();
		System.gc();

		doUI(3, Utils.randomInRange(91, 95));

		// All objects are compiled before the camera is placed and the first render.
		getWorld().compileAllObjects();
		// 靠近角色
		camera.entity().setFOV(cameraProfileFov);
		cameraFollow(0);

		doUI(3, Utils.randomInRange(95, 99));
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}

		// The camera starts aligned with the car, moved up and out by the profile values, and
		// pitched by cameraProfileAngleX.
		camera.entity().align(player);
		SimpleVector cp = player.getTransformedCenter();
		camera.entity().setPosition(cp);
		camera.entity().moveCamera(Camera.CAMERA_MOVEUP,cameraProfileUp);
		camera.entity().moveCamera(Camera.CAMERA_MOVEOUT,cameraProfileOut);
		camera.entity().lookAt(cp);
		camera.entity().rotateX(cameraProfileAngleX);

		doUI(3, 100);

		// render first time in advance to compile textures
		for (CarModelGame game : cars) {
			// Effects are started, one frame is rendered with the UI shown, then everything is
			// stopped and hidden again, so their textures are already loaded when the race uses
			// them.
			game.startAllEffect();
		}
		if (policeCars != null) {
			for (CarPoliceModelGame game : policeCars) {
				game.startAllEffect();
			}
		}

		ui.changeVisiable();
		ui.update(0.05f);
		ui.render(fb);
		gl_surface.render();
		ui.changeVisiable();
		for (CarModelGame game : cars) {
			game.stopAllEffect();
		}
		if(policeCars != null){
			for (CarPoliceModelGame game : policeCars) {
				game.stopAllEffect();
			}
		}
		// Ranks are set before the first UI refresh and before resetRace.
		updateRanking();

		SoundManager.instance().resumeSound();

	}
	/**
	 * Duplicate adds are ignored, so robots reused by the manager cannot appear twice.
	 */
	private void addCar(CarModelGame car) {
		if (!cars.contains(car)) {
			cars.add(car);
		}

	}
	public void showHideUIItemNoCount(boolean show){
		ui.itemShowHideNoCount(show);
	}
	/**
	 * Default follow profile; resetRace and the NOS and acceleration effects return to these
	 * values.
	 */
	private void loadCameraProfile() {
			cameraProfileAngleX = 0.1f;
			cameraProfileFov = 1.4f;
			cameraProfileOut = 6.5f;
			cameraProfileUp = 1.8f;
	}

	private void prepareRoadItems() {
		roadItemManager = new RoadItemManager(roadInfo, getWorld());
		roadItemManager.setPowerupItemProfiles(level.roadItems);
	}

	/**
	 * Builds a two-triangle textured strip across the road. For a road width of 12, xh = 7 and zh
	 * = 1.75, giving a 14 by 3.5 strip. It is placed zh / 2 + 7 past fullDistance, turned by the
	 * waypoint angles, and lifted 0.003 because jPCT's y axis points down.
	 */
	private void createFinishLine(){
		TextureCache3D.addTexture(ResDefine.GameModel.FONT3D_FINISH_TEX);
		TextureCache3D.addTexture(ResDefine.GameModel.FINISHLINE_TEX);
		float xh = roadInfo.roadHalfWidth + 1f;
		float zh = xh / 4.0f;
		SimpleVector s00h = new SimpleVector(-xh, -0f, zh);
		SimpleVector s01h = new SimpleVector(-xh, -0f, -zh);
		SimpleVector s11h = new SimpleVector(xh, -0f, -zh);
		SimpleVector s10h = new SimpleVector(xh, -0f, zh);
		Object3D line = new Object3D(2);
		line.addTriangle(s10h, 1f, 0f, s00h, 0f, 0f, s01h, 0f, 1f);
		line.addTriangle(s10h, 1f, 0f, s01h, 0f, 1f, s11h, 1f, 1f);
		line.setCulling(false);
		line.setTransparency(255);
		line.getMesh().compress();
		line.build();
		line.setTexture(ResDefine.GameModel.FINISHLINE_TEX);
		float dist = roadInfo.fullDistance + zh / 2 + 7;
		WayPoint wp =roadInfo.getLastWayPoint(dist);
		float along = roadInfo.getForward(dist);
		SimpleVector vec = wp.posAside(along, 0);
		line.clearTranslation();
		line.rotateX(wp.angleV);
		line.rotateY(-wp.angleH - (float) Math.PI / 2);
		line.translate(vec.x, vec.y - 0.003f, vec.z);
		getWorld().addObject(line);
		finish_line = line;
		// For distance races, two 3D text groups are parented to dummy objects at the same spot,
		// lowered 2, and hidden until update shows them near the lap end.
		if(level.level_type == 1){
			//终点动画处理
			lap_2 = new ArrayList<Object3D>();
			Object3D tmp =  new Object3D(Object3D.createDummyObj());
			Object3D[] objs = XTool.LoadObjs(ResDefine.GameModel.FONT3D_LAP2_OBJ);
			for (Object3D obj : objs) {
				obj.setTexture(ResDefine.GameModel.FONT3D_FINISH_TEX);
				tmp.addChild(obj);
				getWorld().addObject(obj);
				lap_2.add(obj);
			}
			getWorld().addObject(tmp);
			lap_2.add(tmp);
			tmp.clearTranslation();
			tmp.rotateY(-wp.angleH - (float) Math.PI / 2);
			tmp.translate(vec.x, vec.y-2f, vec.z);
			showLapTip(lap_2, false);
			
			lap_finish = new ArrayList<Object3D>();
			objs = XTool.LoadObjs(ResDefine.GameModel.FONT3D_FINISH_OBJ);
			tmp = new Object3D(Object3D.createDummyObj());
			for(Object3D obj : objs){
				obj.setTexture(ResDefine.GameModel.FONT3D_FINISH_TEX);
				tmp.addChild(obj);
				lap_finish.add(obj);
				getWorld().addObject(obj);
			}
			getWorld().addObject(tmp);
			lap_finish.add(tmp);
			tmp.clearTranslation();
			tmp.rotateY(-wp.angleH - (float) Math.PI / 2);
			tmp.translate(vec.x, vec.y-2f, vec.z);
			showLapTip(lap_finish, false);
		}
	}
	/**
	 * Sets every object in the list, including the dummy parent, to the same visibility.
	 */
	private void showLapTip(ArrayList<Object3D> objs,boolean show){
		if (objs != null) {
			for (Object3D obj : objs) {
				obj.setVisibility(show);
			}
		}
	}

	/**
	 * Ends the intro: show mode is turned off for all cars and police, the player gets manual
	 * control, and the phase becomes Race.
	 */
	private void startRace() {
		BeginShow = false;
		for (CarModelGame c : cars) {
			c.setShowTime(false);
			if (c.type == CarType.Player) {
				((CarModelGame) c).enablePlayerAutoDrive(false);
			}
		}
		status = Utils.setStatus(status, KPrimStatusRace,
				KPrimStatusMask);
		parent.postMessage(ResDefine.UIMessage.GAME_PAUSE_2D, 200L);
		if (policeCars != null) {
			for (CarPoliceModelGame c : policeCars) {
				c.setShowTime(false);
			}
		}
	}

	/**
	 * Places the camera for the default views. Mode 1 sits inside the car and looks 3 ahead. Mode
	 * 0 follows behind, adding steering yaw, the lerped profile and the fly spring. Both then
	 * apply the lerped tilt and an optional random roll shake.
	 */
	private void cameraFollow(float dt) {
		GameSettings ud = GameSettings.instance();
		if(ud.getViewMode() == 1){
			SimpleVector cp  = player.getTransformedCenter();
			camera.entity().align(player);
			 SimpleVector dir = camera.entity().getDirection().normalize();
		     camera.entity().setPosition(cp);
		     camera.entity().moveCamera(Camera.CAMERA_MOVEUP,0.1f);
		     camera.entity().moveCamera(Camera.CAMERA_MOVEIN, 1.9f);
		     dir.scalarMul(3);
		    SimpleVector lookat = cp.calcAdd(dir);
		        camera.entity().lookAt(lookat);
			  camera.entity().rotateX(0.06981317f);

		
		}else{
			if(ud.getViewMode() == 0){
				camera.entity().align(player);
				
				camera.entity().rotateX(player.iAngleV);
				// 旋转（转向盘相关）
				if (isTouchTurn()) {
					// While steering, yaw moves by a fifth of the turn value each frame, within
					// ±π/4.
					camRotation -= getTouchTurnValue() / 5f;
					camRotation = Utils.clamp(-0.25f * (float) Math.PI,
						0.25f *(float)Math.PI, camRotation);
				} else {
					// Releasing decays the yaw geometrically: 0.2 becomes about 0.19 in one frame
					// and about 0.12 after ten.
					camRotation = camRotation / 1.05f;
				}
				camera.entity().rotateY(camRotation);
			   SimpleVector cp = player.getTransformedCenter();
		   	 	// Distance eases at 2 × dt and height at 4 × dt; only x and y affect placement
		   	 	// here, and the pitch is fixed at 0.1.
		   	 	if (!cameraFollowCurProfile.equals(cameraFollowTargetProfile)) {
					float newX = Utils.lerpSafe(cameraFollowCurProfile.x,
							cameraFollowTargetProfile.x, dt * 2f);
					float newY = Utils.lerpSafe(cameraFollowCurProfile.y,
							cameraFollowTargetProfile.y, dt * 4f);
					float newZ = Utils.lerpSafe(cameraFollowCurProfile.z,
							cameraFollowTargetProfile.z, dt * 4f);
					cameraFollowCurProfile.set(newX, newY, newZ);
					if (cameraFollowCurProfile.distance(cameraFollowTargetProfile
							) <= KCameraFollowThreashold) {
						cameraFollowCurProfile.set(cameraFollowTargetProfile);
					}
				}
			    // Spring step with acceleration -20 times the offset; the speed is multiplied by
			    // 0.9 each frame, so a kick dies out over successive frames.
			    float acc = -fly_shake_y * 20f;
			    fly_shake_acc = acc;
			    float ds = fly_shake_y_speed * dt + 0.5f * fly_shake_acc * dt * dt;
			    fly_shake_y += ds;
			    fly_shake_y_speed += fly_shake_acc * dt;
			    fly_shake_y_speed *= 0.9f;
			    camera.entity().setPosition(cp);
			    camera.entity().moveCamera(Camera.CAMERA_MOVEUP,cameraFollowCurProfile.y + fly_shake_y);
			    camera.entity().moveCamera(Camera.CAMERA_MOVEOUT, cameraFollowCurProfile.x);
			    camera.entity().lookAt(cp);
			    camera.entity().rotateX(0.1f);
			}
			
		}
		
		// 次级旋转（转弯倾
		if (cameraTiltCurAngle != cameraTiltTargetAngle) {
			// The tilt eases toward the turn angle set by onTurnActionBegin at 2 × dt and snaps to
			// it within 0.001.
			cameraTiltCurAngle = Utils.lerpSafe(cameraTiltCurAngle,
					cameraTiltTargetAngle, dt * 2f);
			if (Math.abs(cameraTiltTargetAngle - cameraTiltCurAngle) <= KCameraTiltThreashold) {
				cameraTiltCurAngle = cameraTiltTargetAngle;
			}
		}
		

		// While is_shake is true, a random roll from -0.5 to 0.5 times the constant is added each
		// frame.
		float shake_screen = 0;
		if (is_shake) {
			shake_screen = Utils.randomInRange(-0.5f, 0.5f);
		}
		camera.entity().rotateZ(cameraTiltCurAngle + 0.08726647f
				* shake_screen);
	}

	/* 更新名次 */
	private void updateRanking() {
		// Sorts cars by CarModelGame's ordering and numbers ranks from 1, then measures the car
		// just behind the player. If the player moved up, more than 20000 ms after start_time and
		// after the last overtake, it calls doCDSound and stamps the time.
		int player_rank = player.getRank();
		Collections.sort(cars);

		int next_to_player = -1;

		for (int i = 0; i < cars.size(); i++) {
			CarModelGame c = cars.get(i);
			c.setRank(i + 1);
			if (c == player) {
				next_to_player = i + 1;
			}
		}
		// -1 means no car is behind the player, either because the player is last or is not in the
		// list.
		if (next_to_player < 0 || next_to_player >= cars.size()) {
			last_car_interval = -1;
		} else {
			last_car_interval = player.distance
					- cars.get(next_to_player).distance;
			// An offset of -roadHalfWidth maps to 0, 0 to 0.5 and +roadHalfWidth to 1.
			last_car_offset = cars.get(next_to_player).offset/roadInfo.roadWidth + 0.5f;
		}

		if (player.getRank() < player_rank
				&& (System.currentTimeMillis() - start_time) > 20000
				&& (System.currentTimeMillis() - beyond_snd_timeTamp) > 20000) {
			// 超越音效
			String[] beyond_snd = { "vfx_game_takeover_1",
					"vfx_game_takeover_2" };
			doCDSound(beyond_snd[Utils.randomInRange(0, 2)]);
			beyond_snd_timeTamp = System.currentTimeMillis();
		}
	}

	/**
	 * Read by cameraFollow every frame; set either directly or by the timed overload.
	 */
	boolean is_shake = false;

	public void shakeScreen(boolean isShake) {
		is_shake = isShake;
		Debug.logd("RACE_GAME_SHAKE", "current shake is " + isShake);
	}

	float shake_ticket = -1;

	/**
	 * Starts a timed shake; onDrawFrame and update(float) count shake_ticket down and turn shaking
	 * off when it runs out.
	 */
	public void shakeScreen(float dt) {
		shake_ticket = dt;
		shakeScreen(shake_ticket > 0);
		Debug.logd("RACE_GAME_SHAKE", "screen shake for time " + dt);
	}

	/**
	 * Kicks the fly spring downward at up to 10, whatever speed is passed.
	 */
	public void flyShakeScreen(float speed) {
		float energy = Math.min(speed, 10f);
		fly_shake_y_speed = -energy;
		Debug.logd("RACE_FLYSHAKE", energy + "");
	}

	/** 漂移开始位置与累计长度 */
	float drift_start_pos = -1;
	/**
	 * Perfect drift bar, between 0 and 210. It grows while drifting and drains during the boost.
	 */
	float drift_length = 0;
	/**
	 * True while a perfect drift boost runs; the bar does not grow again until it drains to 0.
	 */
	boolean is_under_acc_state = false;
	/**
	 * Distance at the last drift_count update; -1 stops accumulation between drifts.
	 */
	float drift_check_point = -1;
	//获得预设位置点
	private SimpleVector getPointAlongRoad(float distance, float offset, float above) {
		// Interpolates along the road from the last waypoint before the distance. The height is
		// subtracted from y because jPCT's y axis points down, so a positive value raises the
		// point.
		WayPoint wp = roadInfo.getLastWayPoint(distance);
		float along = roadInfo.getForward(distance);
		SimpleVector p = wp.posAside(along, offset);
		return new SimpleVector(p.x, p.y - above, p.z);
	}

	/* 游戏事件接口 */
	public void doTimerEvent(PowerItemEvent event) {
		// Timer events end immediately by calling onStop.
		event.onStop();
	}

	/**
	 * Turns are ignored outside the race phase; the camera tilt target flips sign with the
	 * direction.
	 */
	public void onTurnActionBegin(boolean turnLeft) {
		if (isStatusRacing()) {
			cameraTiltTargetAngle = turnLeft ? 0.12217305f : -0.12217305f;
			player.startTurnAction(turnLeft);
		}
	}

	public void onTurnAcionEnd() {
		if (isStatusRacing()) {
			cameraTiltTargetAngle = 0f;
			player.stopTurnAction();
		}
	}

	/**
	 * NOS pulls the camera back to 15 and up to 2.8 and turns blur and speed lines on; stopping
	 * restores the profile and turns them off.
	 */
	public void startStopNosEffect(boolean start) {
		if (start) {
			cameraFollowTargetProfile.set(15f, 2.8f, 0.13962634f);
			scene.setBlurEffect(true);
			player.showHideSpeedLineEffect(true);// fx
		} else {
			cameraFollowTargetProfile.set(cameraProfileOut, cameraProfileUp,
					cameraProfileAngleX);
			scene.setBlurEffect(false);
			player.showHideSpeedLineEffect(false);// fx
		}
	}

	/**
	 * Acceleration moves the camera 3 further out than the default profile; showBg picks which
	 * start overload runs.
	 */
	public void startStopAccEffect(boolean start, boolean showBg) {
		if (start) {
			if (effectSpeed != null) {
				if (showBg) {
					effectSpeed.start(showBg);
				} else {
					effectSpeed.start();
				}
			}
			cameraFollowTargetProfile.set(cameraProfileOut + 3f,
					cameraProfileUp, cameraProfileAngleX);
		} else {
			if (effectSpeed != null) {
				effectSpeed.stop();
			}
			cameraFollowTargetProfile.set(cameraProfileOut, cameraProfileUp,
					cameraProfileAngleX);
		}
	}

	public void showStartCountDown(int count) {
		ui.showStartCountDown(count);
	}

	public void showHideLevelTarget(boolean show) {
		ui.showHideTargetNotify(show);
	}
	public void showRaceNotify(int type) {
		ui.showRaceNotify(type , 2);
	}

	
	/**
	 * Uses a stored item from the HUD, only during the race. Gas needs no active release and no
	 * running gas cooldown; the missile needs no running missile cooldown. Each spends one item
	 * through addItem, and doUI(7, gid) is sent when addItem fails.
	 */
	public boolean usePowerItem(int gid) {
		boolean bret = false;
		if (!Utils.isStatus(status, KPrimStatusRace,
				KPrimStatusMask)) {
			// 非比赛状态，不能使用道具
		} else {
			bret = true;
			UserData user = UserData.instance();
			if (gid == 1) {
				// 尝试使用氮气
				if (!player.isGasReleasing() && ui.gasStartTime < 0) {
					// The item is spent first; the gas release and cooldown only start if that
					// succeeds.
					if (user.addItem(gid, -1)) {
						player.releaseGas(false);
						ui.startGasCD(timeSinceRaceStarted);
						ui.refreshPowerItems();
						SoundManager.instance().playSound("sound/voice_game_nos_1.ogg");
					} else {
						doUI(7,
								gid);
					}
				}
			} else if (gid == 0) {
				// 尝试使用导弹
				if (ui.missleStartTime < 0) {
					// bret is cleared before addItem, so the call always spends one item and the
					// method returns false for a missile request.
					bret=false;
					if (user.addItem(gid, bret ? 1 : -1)) {
						ui.startMissleCD(timeSinceRaceStarted);
						player.doMissile();
						SoundManager.instance().playSound("sound/game_item_missile.ogg");
						ui.refreshPowerItems();
					} else {
						doUI(7,
								gid);
					}
				}
			} else if (gid == 2) {
				// 尝试天使护身
				if (user.addItem(gid, -1)) {
					// Using a shield also stops the missile warning and hides the shield control.
					player.doShield();
					stopShield();
					ui.refreshPowerItems();
					SoundManager.instance().playSound("sound/game_item_shield.ogg");
				} else {
					doUI(7,
							gid);
				}
			}
		}
		return bret;
	}

	/**
	 * Applies a picked-up item at once without spending inventory, and only during the race. Gas
	 * is skipped while a release is active; 9999 picks a random item.
	 */
	public boolean usePowerItemImmediately(int gid,  boolean pick) {

		int rid = gid;
		if (!Utils.isStatus(status, KPrimStatusRace,
				KPrimStatusMask)) {
			// 非比赛状态，不能使用道具
			return false;
		}
		boolean ret = false;
		switch (rid) {
		case 0:
			player.doMissile();
			ui.showPickItem(gid);
			ret = true;
			break;
		case 1:
			if (!player.isGasReleasing()) {
				player.releaseGas(pick);
				ret = true;
			}
			break;
		case 2:
			player.doShield();
			ret = true;
			break;
		case 3:
			player.doMagnet();
			ui.showPickItem(gid);
			ret = true;
			break;
		case 4:
			player.doLightning();
			ui.showPickItem(gid);
			SoundManager.instance().playSound("sound/game_hit_lightning.ogg");
			ret = true;
			break;
		case 9999:

			// 随机返回

			int id = 0;
			// The weights sum to 1, and the seed is walked through them. 0.3 gives 0, 0.5 leaves
			// 0.05 and then -0.05, giving 4, and 0.7 gives 3. A seed of exactly 0 keeps 0.
			float[] prop = {.450f, .100f, .450f };
			float total = 1;
			prop[0] += 0f;
			total += 0f;
			prop[2] += 0f;
			total += 0f;
			float seed = Utils.randomInRange(0f, total);
			if (seed > 0) {
				seed -= prop[0];
				if (seed < 0) {
					id = 0;
				}
			}
			if (seed > 0) {
				seed -= prop[1];
				if (seed < 0) {
					id = 4;
				}
			}
			if (seed > 0 && seed - prop[2] < 0) {
				id = 3;
			}
			// The chosen id is 0, 3 or 4, so the recursion goes only one level.
			ret = usePowerItemImmediately(id, pick);
			break;
		}
		Debug.logd("RACE_ITEM", "Use item immediately");
		return ret;
	}

	/* 子弹时间特效 */

	public void setBulletTimeEffect(boolean enable, float transitionDuration) {
		// Uses KBulletTimeFactor as the factor.
		setBulletTimeEffect(enable, KBulletTimeFactor, transitionDuration);
	}

	public void setBulletTimeEffect(boolean enable, float bulletTimeFactor,
			float transitionDuration) {
	}

	public boolean isBulletTimeEffect() {
		return false;
	}

	/**
	 * roadEffectManager is created in initialize, so these tire mark calls need initialize to have
	 * run.
	 */
	public boolean isPlayerCarTireMarkRunning() {
		return roadEffectManager.isTireMarkRunning();
	}

	public void turnOnOffPlayerCarTireMark(boolean on) {
		if (on) {
			roadEffectManager.startTireMark(player);
		} else {
			roadEffectManager.stopTireMark();
		}
	}

	/* 来自游戏逻辑自身的UI接口 */

	// 金币
	void onPlayerPickGold(int amount) {
		// The total picked up decides gold at race end: times 1.5 for distance races, unchanged
		// for level_type 5.
		eatGoldScore += amount;
	}

	// 漂移
	void onPlayerDriftBegin(CarModelGame car) {
		// A begin within the cool-down after a break resumes the same drift: the begin distance,
		// award and notification carry on.
		Debug.logd("TAR_DRIFT", "begin and left " + fxDriftCoolDownTick);
		// Read before the flags change, since the cool-down is cleared in the branch below.
		boolean resumed = fxDriftCoolDownTick > 0;

		if (!fxDriftBegin) {
			fxDriftBegin = true;
			fxDriftCoolDownTick = -1f;
			// 放一次音效
			SoundManager.instance().playSound("sound/game_drift.ogg");
		}
		if (!resumed) {
			ui.showHideDriftNotify(true, 0, -1, false);
			fxDriftCurDist = 0;
			fxDriftCurAward = -1;
			fxDriftBeginDist = car.distance;
		}
		// drift_count accumulates from here on each running frame.
		drift_check_point = car.distance;
	}

	void onPlayerDriftBreak(CarModelGame car) {
		// Starts the 0.3 cool-down; the drift is final only when it expires or the next begin does
		// not resume it.
		fxDriftBegin = false;
		fxDriftCoolDownTick = KDriftCoolDownDuration;
		Debug.logd("TAR_DRIFT", "stop and left " + fxDriftCoolDownTick);
		fxDriftCurDist = car.distance - fxDriftBeginDist;
		drift_check_point = -1;
		// 停止音效(可选）
		SoundManager.instance().stopSound("sound/game_drift.ogg");
		// 完美漂移线征
		if ((!is_under_acc_state) && (player.m_current_drift == null)) {
			// If the car holds no current drift and the bar is over 55, a boost of length / 55
			// starts. The bar is capped at 210 and 210 / 55 is about 3.818, so the cap only
			// applies at that maximum. A shorter bar is discarded.
			if (drift_length > 55f) {
				float dur = Math.min(drift_length
						/ 55f,
						3.8181818f);
				player.startAccEffect(dur);
				is_under_acc_state = true;
				drift_start_pos = -1;
				ui.showPerfectDrift(true, drift_length);
				ui.showPerfectShield(false);
			} else {
				drift_length = 0;
				drift_start_pos = -1;
			}
		}

	}

	void onPlayerDriftRunning(CarModelGame car) {
		// While drifting, three things update: the displayed distance, the bar (if no boost is
		// running) and drift_count.
		if (fxDriftBegin) {
			fxDriftCurDist = car.distance - fxDriftBeginDist;
			if (!is_under_acc_state) {
				if (drift_start_pos < 0) {
					drift_start_pos = car.distance;
				}
				drift_length = Math.min(car.distance - drift_start_pos,
						210f);
				drift_length = Math.max(0, drift_length);
			}
			// Adds only the distance since the last frame, so repeated drifts sum without double
			// counting.
			if(drift_check_point > 0){
				drift_count += car.distance - drift_check_point;
				drift_check_point = car.distance;
			}
			
			/* 评优判断，重点，更新评奖 */
			int award = -1;
			boolean upgrade = false;
			// Takes the highest index of G.GAME_DRIFT_AWARD_DIST whose value the current distance
			// reaches; upgrade is true only when this raises the award.
			for (int i = G.GAME_DRIFT_AWARD_DIST.length - 1; i >= 0; i--) {
				if (fxDriftCurDist >= G.GAME_DRIFT_AWARD_DIST[i]) {
					award = i;
					break;
				}
			}
			if (award > fxDriftCurAward) {
				fxDriftCurAward = award;
				upgrade = true;
			}
			ui.showHideDriftNotify(true, fxDriftCurDist, fxDriftCurAward,
					upgrade);
		}
	}

	/**
	 * Closes the drift after the cool-down: it records the longest drift, hides the notification
	 * and applies the same perfect drift rule as onPlayerDriftBreak, without the current-drift
	 * check.
	 */
	private void onPlayerDriftFinish() {
		fxDriftBegin = false;
		fxDriftCoolDownTick = -1f;
		drift_check_point = -1;
		// 停止音效
		SoundManager.instance().stopSound("sound/game_drift.ogg");
		if (fxDriftCurDist > fxDriftMaxDist) {
			fxDriftMaxDist = fxDriftCurDist;
		}
		ui.showHideDriftNotify(false, fxDriftCurDist, fxDriftCurAward, false);
		// 完美漂移线征

		if (!is_under_acc_state) {
			if (drift_length > 55f) {
				float dur = Math.min(drift_length
						/ 55f,
						3.8181818f);
				player.startAccEffect(dur);
				is_under_acc_state = true;
				drift_start_pos = -1;
				ui.showPerfectDrift(true, drift_length);
				ui.showPerfectShield(false);
			} else {
				drift_length = 0;
				drift_start_pos = -1;
			}
		}
	}

	/* 摄像头旋转特效 */

	private void pauseCameraTour() {
		// Sends doUI(45, 3) only when the tour stopped on its last entry, then leaves tour mode.
		if (cameraTourIdx == cameraTourProfile.size() - 1) {
			doUI(45,
					3);
		}
		cameraTourIdx = -1;
	}

	/**
	 * The index advances up to 3, applying each step and sending doUI(44, null) at index 2. At
	 * index 3 the same entry is applied again when its time runs out.
	 */
	private void advanceCameraTour() {
		if (cameraTourIdx < 3) {
			cameraTourIdx++;
			applyCameraTour();
			if (cameraTourIdx == 2) {
				doUI(44,
						null);
			}
		}
		else if (cameraTourIdx == 3) {
			applyCameraTour();
		} else if (cameraTourIdx >= cameraTourProfile.size() - 1) {
			pauseCameraTour();
		}
	}

	/**
	 * Ignores indices outside the list. Entries longer than two values pass the rest as
	 * parameters, and the view is applied at once with zero delta so no frame shows the old mode.
	 */
	private void applyCameraTour() {
		if (cameraTourIdx < 0
				|| cameraTourIdx > cameraTourProfile.size() - 1) {
			return;
		}
		float[] profile = cameraTourProfile.get(cameraTourIdx);
		int type = Math.round(profile[0]);
		cameraTourDuration = profile[1];

		if (profile.length > 2) {
			cameraTourParam = new float[profile.length - 2];
			for (int i = 0; i < cameraTourParam.length; i++) {
				cameraTourParam[i] = profile[2 + i];
			}
		} else {
			cameraTourParam = null;
		}

		setViewMode(type);

		cameraTourTick = 0;

		// 即时刷新一次
		cameraViewUpdate(0, cameraTourParam);
	}

	/**
	 * Track modes choose a fixed point 200 ahead of the player, wrapped by fullDistance. At 950 on
	 * a 1000 lap it lands at 150. Follow-behind snaps the current profile to the default.
	 */
	public void setViewMode(int mode) {
		cameraViewMode = mode;

		if (cameraViewMode == KViewModeTrackRandom) {
			int m = Utils.randomInRange(KViewModeTrackHigh,
					KViewModeTrackLow + 1);
			setViewMode(m);
		} else if (cameraViewMode == KViewModeTrackHigh) {

			// The high point sits 4 above the road at a random offset across the full road width.
			cameraFixPosition = getPointAlongRoad(
					(player.distanceAbs + 200) % roadInfo.fullDistance,
					Utils.randomInRange(-roadInfo.roadHalfWidth,
							roadInfo.roadHalfWidth), 4f);
		} else if (cameraViewMode == KViewModeTrackLow) {
			// The low point sits 0.5 above the road edge on the same side as the player.
			cameraFixPosition = getPointAlongRoad(
					(player.distanceAbs + 200) % roadInfo.fullDistance,
					(player.offset < 0 ? -1f : 1f) * roadInfo.roadHalfWidth,
					0.5f);
		} else if (cameraViewMode == KViewModeFollowBehind) {
			cameraFollowTargetProfile.set(cameraProfileOut,
					cameraProfileUp, cameraProfileAngleX);
			cameraFollowCurProfile.set(cameraFollowTargetProfile);
		}
	}

	/**
	 * Places the camera for the tour or view modes. Follow modes rebuild from the car each frame
	 * with parameters or fixed defaults; follow-behind also eases the profile at 4 × delta and
	 * uses z as pitch. Track modes only aim from the fixed point; driver mode looks 3 ahead from
	 * inside the car.
	 */
	private void cameraViewUpdate(float delta, float[] param) {
		if (cameraViewMode >= KViewModeFollowBack
				&& cameraViewMode <= KViewModeFollowSide) {
			Camera cam = camera.entity();
			cam.align(player);
			SimpleVector cp = player.getTransformedCenter();
			cam.setPosition(cp);
			if (cameraViewMode == KViewModeFollowBack) {
				if (param != null) {
					cam.moveCamera(Camera.CAMERA_MOVEUP, param[0]);
					cam.moveCamera(Camera.CAMERA_MOVEOUT, param[1]);
					cam.moveCamera(Camera.CAMERA_MOVERIGHT, param[2]);
				} else {
					cam.moveCamera(Camera.CAMERA_MOVEUP, 0.8f);
					cam.moveCamera(Camera.CAMERA_MOVEOUT, 6.0f);
					cam.moveCamera(Camera.CAMERA_MOVERIGHT, 3.0f);
				}
			} else if (cameraViewMode == KViewModeFollowFront) {
				if (param != null) {
					cam.moveCamera(Camera.CAMERA_MOVEUP, param[0]);
					cam.moveCamera(Camera.CAMERA_MOVEIN, param[1]);
					cam.moveCamera(Camera.CAMERA_MOVERIGHT, param[2]);
				} else {
					cam.moveCamera(Camera.CAMERA_MOVEUP, 0.8f);
					cam.moveCamera(Camera.CAMERA_MOVEIN, 6.0f);
					cam.moveCamera(Camera.CAMERA_MOVERIGHT, 3.0f);
				}
			} else if (cameraViewMode == KViewModeFollowSide) {
				if (param != null) {
					cam.moveCamera(Camera.CAMERA_MOVEUP, param[0]);
					cam.moveCamera(Camera.CAMERA_MOVEOUT, param[1]);
					cam.moveCamera(Camera.CAMERA_MOVELEFT, param[2]);
				} else {
					cam.moveCamera(Camera.CAMERA_MOVEUP, 0.8f);
					cam.moveCamera(Camera.CAMERA_MOVEOUT, 0.5f);
					cam.moveCamera(Camera.CAMERA_MOVELEFT, 6.0f);
				}
			}
			cam.lookAt(cp);
			cam.rotateX(cameraProfileAngleX);
		} else if (cameraViewMode == KViewModeFollowBehind) {
			Camera cam = camera.entity();
			cam.align(player);
			SimpleVector cp = player.getTransformedCenter();
			cam.setPosition(cp);
			if (!cameraFollowCurProfile.equals(cameraFollowTargetProfile)) {
				float newX = Utils.lerpSafe(cameraFollowCurProfile.x,
						cameraFollowTargetProfile.x, delta * 4f);
				float newY = Utils.lerpSafe(cameraFollowCurProfile.y,
						cameraFollowTargetProfile.y, delta * 4f);
				float newZ = Utils.lerpSafe(cameraFollowCurProfile.z,
						cameraFollowTargetProfile.z, delta * 4f);
				cameraFollowCurProfile.set(newX, newY, newZ);
				if (cameraFollowCurProfile.distance(cameraFollowTargetProfile
						) <= KCameraFollowThreashold) {
					cameraFollowCurProfile.set(cameraFollowTargetProfile);
				}
			}
			cam.moveCamera(Camera.CAMERA_MOVEUP, 
					cameraFollowCurProfile.y);
			cam.moveCamera(Camera.CAMERA_MOVEOUT, cameraFollowCurProfile.x);
			cam.lookAt(cp);
			cam.rotateX(cameraFollowCurProfile.z);
			    
		} else if (cameraViewMode >= KViewModeTrackHigh
				&& cameraViewMode <= KViewModeTrackLow) {
			camera.setPosition(cameraFixPosition);
			Camera cam = camera.entity();
			SimpleVector cp = player.getTransformedCenter();
			cam.lookAt(cp);
		} else if (cameraViewMode == KViewModeDriver) {
			Camera cam = camera.entity();
			SimpleVector cp = player.getTransformedCenter();
			cam.align(player);
			 SimpleVector dir = cam.getDirection().normalize();
		     cam.setPosition(cp);
		     cam.moveCamera(Camera.CAMERA_MOVEUP,0.1f);
		     cam.moveCamera(Camera.CAMERA_MOVEIN, 1.5f);
		     dir.scalarMul(3);
		     SimpleVector lookat = cp.calcAdd(dir);
		     cam.lookAt(lookat);
			  cam.rotateX(0.06981317f);
		} 
	}

	// 消息封装
	void doUI(int what, int arg1) {
		// Both overloads route through parent.sendMessage, so they need parent to be set.
		parent.sendMessage(what, arg1, 0, null);
	}

	void doUI(int what, Object b) {
		parent.sendMessage(what, 0, 0, b);
	}

	/**
	 * Pointer ids holding the left and right buttons; -1 means the button is released.
	 */
	int touch_id_l = -1;
	int touch_id_r = -1;

	/**
	 * Touch input only counts during the race and while the player is alive. Steering starts on
	 * ACTION_DOWN. On ACTION_UP, missile, gas and pause act and return; shield and camera fall
	 * through to the release handling.
	 */
	public boolean handleTouchEvent(XMotionEvent me) {
		boolean ret = true;
		if (!isStatusRacing()) {
			Debug.loge("GameView3D", "GameView3D");
			return false;
		}
		int id = ui.mapTouchToButton(me);
		if (player != null && player.isDeath()){
			return false;
		}
		// 游戏主要触摸事件处理
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			// The pointer id is stored so the matching ACTION_UP or ACTION_CANCEL releases the
			// right side.
			if (id == BTN_ID_LEFT) {
				touch_id_l = me.getID();
				startTouchTurnAction(true);
				return ret;
			} else if (id == BTN_ID_RIGHT) {
				touch_id_r = me.getID();
				startTouchTurnAction(false);
				return ret;
			}
			ret = false;
		} else if (me.getAction() == MotionEvent.ACTION_UP) {

			if (id == BTN_ID_MISSILE) {
				usePowerItem(0);
				return ret;
				} else if (id == BTN_ID_GAS) {
					usePowerItem(1);
					return ret;
					} else if (id == BTN_ID_PAUSE) {
					doUI(5, null);
					return ret;
					}
						 else if (id == BTN_ID_SHIELD){
						 usePowerItem(2);
						} else  if(id==BTN_ID_CAMERA){
							 GameSettings setting = GameSettings.instance();
							 // The camera button toggles view modes 0 and 1 and updates the
							 // player's visibility to match.
							 if(setting.getViewMode() == 0){
								 setting.setViewMode(1);
								 }else{
								 setting.setViewMode(0);
								 }
							 changePlayerShow();
							 player.onSettingViewModeChanged(setting.getViewMode());
							}
			// Releases whichever side the lifted pointer held, then re-checks what is still held.
			if (touch_id_r == me.getID()) {
				touch_id_r = -1;
			} else if (touch_id_l == me.getID()) {
				touch_id_l = -1;
			}
			// Bit 1 is left held and bit 2 right held. 0 ends the turn, 1 or 2 steers toward the
			// side still held, and 3 keeps the current turn.
			switch ((touch_id_l < 0 ? 0 : 1) | (touch_id_r < 0 ? 0 : 2)) {
			case 0:
				finishTouchTurnAction();
				break;
			case 1: // 左弯曲
				startTouchTurnAction(true);
				break;
			case 2: // 右弯曲
				startTouchTurnAction(false);
				break;
			case 3:
				break;
			}
		} else if (me.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancel releases buttons the same way, which is how pause clears held steering.
			if (touch_id_r == me.getID()) {
				touch_id_r = -1;
			} else if (touch_id_l == me.getID()) {
				touch_id_l = -1;
			}
			switch ((touch_id_l < 0 ? 0 : 1) | (touch_id_r < 0 ? 0 : 2)) {
			case 0:
				finishTouchTurnAction();
				break;
			case 1: // 左弯曲
				startTouchTurnAction(true);
				break;
			case 2: // 右弯曲
				startTouchTurnAction(false);
				break;
			case 3:
				break;
			}
		} else {
			ret = false;
		}

		return ret;
	}

	// 有关转向的封装
	private boolean touchTurn = false;
	/**
	 * Per-frame steering input: ±0.01 from touch, scaled by the tilt factor in tilt mode.
	 */
	private float touchTurnValue = 0;

	private boolean isTouchTurn() {
		return touchTurn;
	}

	/**
	 * Also starts the player's turn and camera tilt, but only during the race.
	 */
	private void startTouchTurnAction(boolean left) {
		touchTurn = true;
		touchTurnValue = left ? 0.01f : -0.01f;
		onTurnActionBegin(left);
	}

	/**
	 * Clears the value before onTurnAcionEnd so cameraFollow stops adding yaw.
	 */
	private void finishTouchTurnAction() {
		touchTurn = false;
		touchTurnValue = 0;
		onTurnAcionEnd();
	}

	private float getTouchTurnValue() {
		return touchTurnValue;
	}
	private long time =System.currentTimeMillis();
	private long lastUpdate = time;
	/**
	 * Frame entry for the GL thread. The frame time is clamped, steering and the scene are
	 * applied, then the game update runs unless paused; while paused the engine sound is stopped.
	 */
	public void onDrawFrame(GL10 gl) {
		if (active) {
			long now = System.currentTimeMillis();
			// A 120 ms gap gives 0.05 and a 4 ms gap gives 0.01, so physics steps stay between
			// these bounds.
			float delta = Math.max(
					Math.min((now - lastUpdate) * 0.001f, 0.05f),
					0.01f);
			lastUpdate = now;
			if (!isPaused()) {
				if (isTouchTurn()) {
					// A touch value of 0.01 over a 0.02 frame turns by 0.01 × 0.02 × 50 = 0.01.
					turnCar(getTouchTurnValue() * delta * 50f);
				}
			}

				if (scene != null) {
					scene.update(delta);
				}
			
			if (!isPaused()) {
		            // The timed shake counts down here and switches off when the timer is used up.
		            if (shake_ticket > 0) {
		                shake_ticket -= delta;
		                shakeScreen(shake_ticket > 0);
		            }
					update(getFrameBuffer(), delta);
				}else{
					SoundManager.instance().stopEngine();
				}
			}
		}
	
	/**
	 * Frame entry from the base view with an unclamped dt. While inactive it only re-renders every
	 * 0.1 s. Otherwise it applies steering, scene and game updates, and then the overlay effects
	 * unless paused.
	 */
	@Override
	public void update(float dt) {
		super.update(dt);
		if (!active) {
			render_time += dt;
           // Subtracting 0.1 keeps the leftover time, so renders stay at 0.1 s intervals on
           // average.
           if(render_time> 0.1f){
        	   gl_surface.render();
        	   render_time -= 0.1f;
           }
        }else{
		float delta = dt;
		if (!isPaused()) {
			if (isTouchTurn()) {
				turnCar(getTouchTurnValue() * delta * 50f);
			}
		}
		if (scene != null) {
			scene.update(delta);
		}
		if (!isPaused()) {
            if (shake_ticket > 0) {
                shake_ticket -= delta;
                shakeScreen(shake_ticket > 0);
            }
			update(getFrameBuffer(), delta);
		}else{
			SoundManager.instance().stopEngine();
			}
		// Overlay effects run after the game update in the same frame.
		if (!isPaused()) {
			postUpdate(getFrameBuffer(), delta);
		}
			}
	}

	/**
	 * The 2D UI is drawn after the 3D frame, and only once the owner reports that loading is
	 * complete.
	 */
	@Override
	protected void afterRender(float dt) {
		super.afterRender(dt);
		if (ui != null && parent != null ) {
			if( parent.isCompleteLoaded()){
			ui.update(dt);
			ui.render(getFrameBuffer());
			}
		}
	}
}
