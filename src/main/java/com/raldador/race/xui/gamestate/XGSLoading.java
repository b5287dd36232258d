/*
 * Shows a small loading layer while a background thread started in init loads user data, preloads
 * each sound in PRELOAD_LIST, builds the car view model and refreshes the gold-mode ticket. The
 * thread updates the layer's percentage as it goes. Finally it posts a switch to the cover view,
 * with a delay argument of 700.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.CarViewCache;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.CoverView;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.components.LittleLoadingLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.UIHelper;

public class XGSLoading extends XGSGameStateBase implements Runnable {

	private LittleLoadingLayer littleLoading = null;

	public XGSLoading(GameStateView gsv) {
		super(gsv);
	}

	@Override
	public void onAnimationFinish(XAnimationSprite anim) {

	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {

	}

	@Override
	public void actionPerformed(XActionEvent e) {
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		return super.handleEvent(event);
	}

	@Override
	public void init() {
		super.init();

		littleLoading = new LittleLoadingLayer();

		addComponent(littleLoading);
		Debug.logd("RACE_LOADING", "this is loading init function.");
		// run executes on this new thread, not inside the cycle calls.
		new Thread(this).start(); // 开始线程
	}

	@Override
	public void cycle(float dt) {
		// Does not call super.cycle, so only the loading layer is stepped, and it is stepped
		// directly.
		if (littleLoading != null) {
			littleLoading.cycle(dt);
		}
	}

	@Override
	public void cleanup() {
		// The layer is detached here, before the base cleanup clears root.
		removeChild(littleLoading);
		littleLoading = null;
		super.cleanup();
	}

	/**
	 * 函数：加载所有的模型
	 */
	public void run() {
		float progress = 0; // 进度
		Debug.logd("RACE_PRELOAD", "模型资源开始加载");
		long timetamp = System.currentTimeMillis();
		UserData.instance().load();// 读取数据

		Debug.logd("RACE_PRELOAD",
				"模型资源加载完成,用时"
						+ (System.currentTimeMillis() - timetamp) + "ms");
		// 读取音效资源
		Debug.logd("RACE_PRELOAD", "音效资源加载");
		timetamp = System.currentTimeMillis();
		for (String music : ResDefine.SoundList.PRELOAD_LIST) {
			// Each sound adds 100 / length percent; with 4 sounds the bar shows 25, 50, 75 and
			// 100. The int cast truncates, so the explicit setPercent(100) below makes sure the
			// bar ends full.
			progress += 100.0f / ResDefine.SoundList.PRELOAD_LIST.length;
			SoundManager.instance().addSound(music);

			littleLoading.setPercent((int) progress);
		}
		Debug.logd("RACE_PRELOAD",
				"音效资源加载完成,用时"
						+ (System.currentTimeMillis() - timetamp) + "ms");

		CarViewCache.instance().getCarViewModel();

		littleLoading.setPercent(100);

		UIHelper.freshGoldModeTicket();
		System.gc();
		// 更换成封面
		parent.postMessage(new Runnable() {
			public void run() {
				RaceActivity.getInstance().changeGameState(new CoverView());
			}
		}, 700);
	}

}
