package com.raldador.race.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.common.Common;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.raldador.race.componements.CarModelGame;
import com.raldador.race.componements.JPCTGameView3D;
import com.raldador.race.componements.ShowGameEndLayer;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.components.AchiLayer;
import com.raldador.race.xui.components.BeyondLayer;
import com.raldador.race.xui.components.GoldTimes10;
import com.raldador.race.xui.components.SelectBar;
import com.raldador.race.xui.components.SelectCell;
import com.raldador.race.xui.components.SummaryLayer;
import com.raldador.race.xui.gamestate.SAnimButton;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

/** Race job tests: from Home through Select and Charge into a race, and the race HUD's buttons (drawn by the 3D view). */
public abstract class RaceBase extends Play {
	static final int[] PASS_MONEY = {850, 950, 1100, 1250};

	/** In-race tutorials 0..7 done, and level 0..5 played once (no level story). */
	protected static final Consumer<UserData> PLAYED = u -> {
		for (int t = 0; t < 8; t++) u.setGameTeach(t);
		for (int l = 0; l < 6; l++) u.setLevelScore(l, 1);
	};

	/** A returning player's Home ⇒ Charge of the level (levels before it 3-starred). */
	protected void toCharge(int level, Consumer<UserData> seed) {
		toHome(u -> {
			for (int i = 0; i < level; i++) u.setLevelStar(i, 3);
			if (seed != null) seed.accept(u);
		});
		selectLevel(level);
	}

	/** From Home, ready for taps: 开赛 ⇒ Select ⇒ the level's cell ⇒ Charge. */
	protected void selectLevel(int level) {
		assertTrue(host.waitForUI("XGSHome", 30000));
		assertTrue(host.waitFor(() -> activity().current_view.isCompleteLoaded()
				&& (float) field(state(), "block_touch_delay") <= 0 && (int) field(state(), "motionRun") == 0, 15000));
		// With level 2 3-starred, Home opens Achievements on entry.
		if (layer(AchiLayer.class) != null) {
			tap(layer(AchiLayer.class), "btn_close");
			assertTrue(host.waitFor(() -> layer(AchiLayer.class) == null, 5000));
		}
		tap(state(), "jidi_btn_go");
		pickLevel(level);
	}

	/** In Select: the level's cell, once the cells have settled ⇒ Charge (a gold level's race starts at once). */
	protected void pickLevel(int level) {
		assertTrue(host.waitForUI("XGSSelect", 10000));
		Object bar = field(state(), "select_bar");
		assertTrue(host.waitFor(() -> (int) field(bar, "move_count") >= 3, 10000));
		SelectCell cell = ((SelectBar) bar).getChildForTeach(level);
		host.tap(cell.getToWorldPosX(), cell.getToWorldPosY());
		if (GameConfig.instance().getLevelInfo(level).level_type == 5) return;
		assertTrue(host.waitForUI("XGSCharge", 10000));
		host.idle(600);
	}

	/** Charge ⇒ 开赛 ⇒ the race, past its loading, until the cars run. */
	protected void toRace(int level, Consumer<UserData> seed) {
		toCharge(level, seed);
		tap(state(), "btn_start");
		racing();
	}

	/**
	 * In-race tutorials and achievements done, the levels before this one at 3 stars: Home ⇒ 开赛 ⇒ the level's
	 * cell (⇒ Charge ⇒ 开赛, but a gold level starts at once) ⇒ the race.
	 */
	protected JPCTGameView3D race(int level, Consumer<UserData> seed) {
		toHome(u -> {
			for (int t = 0; t < 8; t++) u.setGameTeach(t);
			for (int l = 0; l < level; l++) u.setLevelStar(l, 3);
			for (int a = 0; a < 6; a++) u.setAchiReceived(a);
			if (seed != null) seed.accept(u);
		});
		selectLevel(level);
		if (GameConfig.instance().getLevelInfo(level).level_type != 5) tap(state(), "btn_start");
		return racing();
	}

	protected JPCTGameView3D racing() {
		assertTrue(host.waitFor(() -> view3d() != null && view3d().isStatusRacing(), 60000));
		return view3d();
	}

	/** Holds ◀ until the player has drifted past the level's drift target. */
	protected void drift(JPCTGameView3D v) {
		assertTrue(host.waitFor(() -> {
			host.hold(100, 400, 500);
			return (float) field(v, "drift_count") > v.level.pass_condition;
		}, 30000));
	}

	/** Waits for the end animation (msg 9); returns its kind: 0 win, 1 fail. */
	protected int end() {
		assertTrue(host.waitFor(() -> layer(ShowGameEndLayer.class) != null, 400000));
		return field(layer(ShowGameEndLayer.class), "type");
	}

	/** Waits for the first result layer (msg 1). */
	protected void result() {
		assertTrue(host.waitFor(() -> layer(GoldTimes10.class) != null || layer(BeyondLayer.class) != null
				|| layer(SummaryLayer.class) != null, 20000));
		host.idle(1500);
	}

	/** The result saved: gold, stars, best score, statistic 1 (one race finished). */
	protected void assertSaved(int level, int gold, int star, int score) {
		assertTrue(host.waitFor(() -> saved("gold") == gold, 5000));
		assertEquals(gold, UserData.instance().getGold());
		assertEquals(star, saved("level_star_" + level));
		assertEquals(score, saved("level_score_" + level));
		assertEquals(1, saved("achi_statistics_1"));
	}

	protected JPCTGameView3D view3d() {
		return "GameView".equals(host.view()) ? field(activity().current_view, "view") : null;
	}

	protected CarModelGame player() {
		return view3d().getPlayerCar();
	}

	/** Waits until the player has driven to the given distance. */
	protected void driveTo(float distance) {
		assertTrue(host.waitFor(() -> player().distance >= distance, 60000));
	}

	/** The middle of a HUD button (a field of GameViewUI), in game coordinates. */
	protected float[] hud(String button) {
		SAnimButton b = field(view3d().getUI(), button);
		int x = field(b, "touchBX"), y = field(b, "touchBY"), w = field(b, "touchWidth"), h = field(b, "touchHeight");
		return new float[] {x + w / 2f, y + h / 2f};
	}

	protected void tapHud(String button) {
		float[] p = hud(button);
		host.tap(p[0], p[1]);
	}

	protected void holdHud(String button, long ms) {
		float[] p = hud(button);
		host.hold(p[0], p[1], ms);
	}

	/**
	 * Collects the values a supplier gives, read every millisecond for ms (three times that, as Host.waitFor
	 * allows slower machines) on a thread of its own: the race runs on game time, faster than real time, so a
	 * short-lived sign is missed between the test's own steps. A read that meets the race mid-change is skipped.
	 */
	protected Set<Object> sample(Supplier<Object> value, long ms) {
		Set<Object> seen = ConcurrentHashMap.newKeySet();
		Thread t = new Thread(() -> {
			long end = System.currentTimeMillis() + 3 * ms;
			while (System.currentTimeMillis() < end) {
				try {
					seen.add(value.get());
					Thread.sleep(1);
				} catch (Exception e) {
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return seen;
	}

	/** Puts a finger down on a HUD button and leaves it there (Host's touch path, without its waits). */
	protected void press(String button) {
		downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, hud(button));
	}

	protected void release(String button) {
		touch(MotionEvent.ACTION_UP, hud(button));
		host.idle(100);
	}

	private long downTime;

	private void touch(int action, float[] p) {
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
				Common.convertToTargetX(p[0]), Common.convertToTargetY(p[1]), 0);
		activity().uiView.dispatchTouchEvent(e);
		e.recycle();
	}
}
