package com.raldador.race.app;

import static org.junit.Assert.*;

import com.raldador.race.componements.DynaObjMissile;
import com.raldador.race.data.DriftData;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.components.StoryLayer;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class RaceJobsTest extends RaceBase {
	/** Loading bar (msg 3) ⇒ HUD with the level story ⇒ intro camera and 3-2-1 ⇒ the player car runs. */
	@Test
	public void loadingStoryCountdownThenRacing() {
		toCharge(0, u -> { for (int t = 0; t < 8; t++) u.setGameTeach(t); });
		tap(state(), "btn_start");
		int[] percent = {0};
		assertTrue(host.waitFor(() -> {
			Object s = state();
			if (s.getClass().getSimpleName().equals("XGSLoadingGame"))
				percent[0] = Math.max(percent[0], (int) field(field(s, "loading"), "percent"));
			return "XGSGame".equals(host.ui());
		}, 30000));
		assertEquals(100, percent[0]);
		StoryLayer story = layer(StoryLayer.class);
		assertNotNull(story);
		host.idle(1500);
		assertTrue(view3d().hasStory);
		assertFalse(view3d().isStatusRacing());
		Object countDown = field(view3d().getUI(), "gamestart_center");
		Set<Object> counts = sample(() -> field(countDown, "last_value"), 30000);
		tap(story, "btn_pass");
		racing();
		assertTrue(counts.toString(), counts.containsAll(Arrays.asList(3, 2, 1)));
		float d = player().distance;
		host.idle(500);
		assertTrue(player().distance > d + 10);
		assertTrue(host.errors.isEmpty());
	}

	/** Holding ◀ moves the car left (offset rises), holding ▶ moves it right. */
	@Test
	public void steerWithTheButtons() {
		toRace(0, PLAYED);
		float o = player().offset;
		holdHud("spBtnLeft", 500);
		assertTrue(player().offset > o + 1);
		o = player().offset;
		holdHud("spBtnRight", 800);
		assertTrue(player().offset < o - 1);
	}

	/** Holding a turn inside a drift zone drifts (the drift count rises); a long drift boosts; the next drift counts afresh. */
	@Test
	public void driftInADriftZoneThenBoost() {
		toRace(0, PLAYED);
		DriftData zone = view3d().level.drift_info.get(0);
		assertTrue(host.waitFor(() -> player().distanceAbs > zone.getStart() + 5, 30000));
		holdHud("spBtnLeft", 1500);
		assertTrue((float) field(view3d(), "drift_count") > 0);
		assertTrue(host.waitFor(() -> ((int) field(player(), "status") & 1) != 0, 5000));
		// Once the notice has hidden, the next drift's notice shows its own count, not this one's.
		assertTrue(host.waitFor(() -> !(boolean) field(field(view3d().getUI(), "driftCountPanel"), "visible"), 10000));
		view3d().getUI().showHideDriftNotify(true, 0, -1, false);
		assertEquals("1:", field(field(view3d().getUI(), "spDriftDigit"), "text"));
	}

	/** The camera button switches to the driver view (player car hidden) and back. */
	@Test
	public void cameraButtonSwitchesView() {
		toRace(0, PLAYED);
		tapHud("spBtnCamera");
		assertEquals(1, GameSettings.instance().getViewMode());
		assertFalse(player().getVisibility());
		tapHud("spBtnCamera");
		assertEquals(0, GameSettings.instance().getViewMode());
		assertTrue(player().getVisibility());
	}

	/** Missile and nitro buttons use an item: the count falls, the cooldown starts, the missile flies and the nitro boosts. */
	@Test
	public void itemButtonsUseItems() {
		toRace(0, PLAYED);
		UserData u = UserData.instance();
		Set<Object> flying = sample(() -> ((List<DynaObjMissile>) field(view3d().dynaObjManager, "missiles")).stream()
				.anyMatch(DynaObjMissile::isActive), 5000);
		tapHud("spBtnMissile");
		assertEquals(1, u.getItemCount(0));
		assertTrue(view3d().getUI().missleStartTime > 0);
		assertTrue(host.waitFor(() -> flying.contains(true), 5000));
		tapHud("spBtnGas");
		assertEquals(1, u.getItemCount(1));
		assertTrue(view3d().getUI().gasStartTime > 0);
		assertTrue(player().isGasReleasing());
	}

	/** During a missile warning the shield button shows; it uses a shield (count falls, the shield goes up). */
	@Test
	public void shieldButtonDuringMissileWarning() {
		toRace(0, PLAYED.andThen(u -> u.unlockCar(8)));
		Object shieldButton = field(view3d().getUI(), "spShieldBtn");
		assertTrue(host.waitFor(() -> (boolean) field(shieldButton, "visit"), 60000));
		Set<Object> shield = sample(() -> player().isShieldEnabled(), 10000);
		tapHud("spShieldBtn");
		assertEquals(1, UserData.instance().getItemCount(2));
		assertTrue(host.waitFor(() -> shield.contains(true), 5000));
	}

	/** Driving on: a boost strip (400 m), coins (race gold counter), and an item box (1180 m, in a curve: a magnet on level 0). */
	@Test
	public void roadPickups() {
		toRace(0, PLAYED);
		assertTrue(host.waitFor(() -> ((int) field(player(), "status") & 1) != 0, 20000));
		assertTrue(player().distance < 800);
		assertTrue((int) field(view3d(), "eatGoldScore") > 0);
		driveTo(1000);
		press("spBtnLeft");
		assertTrue(host.waitFor(() -> player().isMagnetEnabled() || player().distance > 1400, 30000));
		release("spBtnLeft");
		assertTrue(player().isMagnetEnabled());
	}
}
