package com.raldador.race.app;

import static org.junit.Assert.*;

import a5game.motion.XSprite;

import com.raldador.race.data.UserData;
import com.raldador.race.gameteach.GameTeachBase;
import com.raldador.race.gameteach.GameTeachGas;
import com.raldador.race.gameteach.GameTeachMissile;
import com.raldador.race.gameteach.GameTeachModelDestroy;
import com.raldador.race.gameteach.GameTeachModelKnockOut;
import com.raldador.race.gameteach.GameTeachOperation;
import com.raldador.race.gameteach.GameTeachShield;
import com.raldador.race.componements.GamePauseLayer;

import org.junit.Test;

import java.util.Set;

public class TutorialJobsTest extends RaceBase {
	/** Waits for the tutorial's overlay: the race is paused and the tutorial saved; once it takes taps, returns it. */
	private <T extends GameTeachBase> T teach(Class<T> type, int id) {
		assertTrue(host.waitFor(() -> layer(type) != null, 60000));
		assertTrue(view3d().isPaused());
		assertTrue(UserData.instance().isGameTeach(id));
		T t = layer(type);
		assertTrue(host.waitFor(() -> (boolean) field(t, "bTouch"), 5000));
		return t;
	}

	private void tapSprite(Object teach, String sprite) {
		XSprite s = field(teach, sprite);
		host.tap(s.getPosX(), s.getPosY());
	}

	private void resumed(Class<?> type) {
		assertNull(layer(type));
		assertTrue(host.waitFor(() -> !view3d().isPaused(), 5000));
	}

	/**
	 * First type-1 race: steering at 103 m (tap ◀), missile at 1600 m, nitro at 2850 m. The tap that dismisses the
	 * missile or nitro tutorial grants one and goes on to the button under it, which uses it.
	 */
	@Test
	public void steeringMissileNitro() {
		// The shield tutorial (7) would come in between whenever the player runs in the top 4.
		toRace(0, u -> { u.setLevelScore(0, 1); u.setGameTeach(7); });
		UserData u = UserData.instance();
		tapSprite(teach(GameTeachOperation.class, 0), "left");
		resumed(GameTeachOperation.class);
		tapSprite(teach(GameTeachMissile.class, 1), "missile");
		resumed(GameTeachMissile.class);
		assertEquals(2, u.getItemCount(0));
		assertTrue(view3d().getUI().missleStartTime > 0);
		tapSprite(teach(GameTeachGas.class, 2), "gas");
		resumed(GameTeachGas.class);
		assertEquals(2, u.getItemCount(1));
		assertTrue(view3d().getUI().gasStartTime > 0);
		assertTrue(host.errors.isEmpty());
	}

	/** 1.2 s before the first armed missile (forced to hit), the shield tutorial: the tap grants a shield and raises it, which blocks the missile. */
	@Test
	public void shieldOnFirstMissileWarning() {
		toRace(0, u -> {
			for (int t = 0; t < 7; t++) u.setGameTeach(t);
			u.setLevelScore(0, 1);
			u.unlockCar(8);
		});
		GameTeachShield t = teach(GameTeachShield.class, 7);
		Set<Object> blocked = sample(() -> field(field(view3d().getUI(), "spPerfectShield"), "visible"), 10000);
		tapSprite(t, "shield");
		resumed(GameTeachShield.class);
		assertEquals(2, UserData.instance().getItemCount(2));
		assertTrue(host.waitFor(() -> blocked.contains(true), 5000));
	}

	/** Knockout intro on the first type-2 race, destroy intro on the first type-4 race (a tap dismisses each). */
	@Test
	public void knockoutThenDestroy() {
		toRace(3, u -> {
			for (int t = 0; t < 8; t++) if (t != 4 && t != 5) u.setGameTeach(t);
			for (int l = 0; l < 6; l++) u.setLevelScore(l, 1);
			u.setLevelStar(3, 3);
		});
		teach(GameTeachModelKnockOut.class, 4);
		host.tap(427, 300);
		resumed(GameTeachModelKnockOut.class);
		tapHud("spBtnPause");
		assertTrue(host.waitFor(() -> layer(GamePauseLayer.class) != null, 5000));
		tap(layer(GamePauseLayer.class), "giveupBtn");
		tap(layer(GamePauseLayer.class), "giSureBtn");
		selectLevel(4);
		tap(state(), "btn_start");
		teach(GameTeachModelDestroy.class, 5);
		host.tap(427, 300);
		resumed(GameTeachModelDestroy.class);
	}
}
