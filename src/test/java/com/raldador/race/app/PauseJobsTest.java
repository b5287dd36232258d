package com.raldador.race.app;

import static org.junit.Assert.*;

import a5game.motion.XNode;
import a5game.motion.XSprite;


import com.raldador.race.componements.GamePauseLayer;
import com.raldador.race.componements.JPCTGameView3D;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.UserData;

import org.junit.Test;

public class PauseJobsTest extends RaceBase {
	private GamePauseLayer pauseLayer() {
		assertTrue(host.waitFor(() -> layer(GamePauseLayer.class) != null, 5000));
		assertTrue(view3d().isPaused());
		return layer(GamePauseLayer.class);
	}

	/** Taps a toggle sprite of the pause menu (hit-tested by the layer around the screen centre). */
	private void tapToggle(GamePauseLayer layer, String sprite) {
		XSprite s = field(layer, sprite);
		XNode node = field(layer, "normalNode");
		host.tap(node.getPosX() + s.getPosX(), node.getPosY() + s.getPosY());
	}

	/** Pause button ⇒ pause layer, the race stands still; 继续 ⇒ it runs on. Back key and activity onPause also pause (one layer only). */
	@Test
	public void pauseAndContinue() {
		toRace(0, PLAYED);
		tapHud("spBtnPause");
		GamePauseLayer layer = pauseLayer();
		float d = player().distance;
		host.idle(500);
		assertEquals(d, player().distance, 0f);
		tap(layer, "goonBtn");
		assertNull(layer(GamePauseLayer.class));
		assertTrue(host.waitFor(() -> player().distance > d + 10, 5000));

		host.back();
		tap(pauseLayer(), "goonBtn");
		assertTrue(host.waitFor(() -> !view3d().isPaused(), 5000));
		host.controller.pause();
		layer = pauseLayer();
		host.back();
		assertSame(layer, layer(GamePauseLayer.class));
		host.controller.resume();
		tap(layer, "goonBtn");
		assertFalse(view3d().isPaused());
		assertTrue(host.errors.isEmpty());
	}

	/** 重新开始 → 取消 ⇒ back to the menu; 重新开始 → 确定 ⇒ a new race of the same level. */
	@Test
	public void restart() {
		toRace(4, PLAYED);
		JPCTGameView3D old = view3d();
		tapHud("spBtnPause");
		GamePauseLayer layer = pauseLayer();
		tap(layer, "restartBtn");
		tap(layer, "reCancelBtn");
		assertTrue(((XNode) field(layer, "normalNode")).getVisible());
		tap(layer, "restartBtn");
		tap(layer, "reSureBtn");
		racing();
		assertNotSame(old, view3d());
		assertEquals(4, view3d().level.level_id);
		assertTrue(player().distance < 300);
	}

	/** 放弃 → 取消 ⇒ back to the menu; 放弃 → 确定 ⇒ Home. */
	@Test
	public void giveUp() {
		toRace(0, PLAYED);
		tapHud("spBtnPause");
		GamePauseLayer layer = pauseLayer();
		tap(layer, "giveupBtn");
		tap(layer, "giCancelBtn");
		assertTrue(((XNode) field(layer, "normalNode")).getVisible());
		tap(layer, "giveupBtn");
		tap(layer, "giSureBtn");
		assertTrue(host.waitForUI("XGSHome", 30000));
		assertEquals("HomeView", host.view());
	}

	/** 操作 ⇒ sensor mode: ◀/▶ hidden, tilting steers (negative = left); 操作 again ⇒ touch mode, buttons back. */
	@Test
	public void controlModeAndTilt() {
		toRace(0, PLAYED);
		tapHud("spBtnPause");
		GamePauseLayer layer = pauseLayer();
		tapToggle(layer, "operationMenu");
		assertEquals(2, GameSettings.instance().getControlMode());
		assertFalse((boolean) field(field(view3d().getUI(), "spBtnLeft"), "visit"));
		tap(layer, "goonBtn");
		float o = player().offset;
		host.tilt(-3f, 600);
		assertTrue(player().offset > o + 1);
		o = player().offset;
		host.tilt(3f, 900);
		assertTrue(player().offset < o - 1);

		tapHud("spBtnPause");
		tapToggle(pauseLayer(), "operationMenu");
		assertEquals(1, GameSettings.instance().getControlMode());
		assertTrue((boolean) field(field(view3d().getUI(), "spBtnLeft"), "visit"));
	}

	/** 音乐 ⇒ music and sound off, again ⇒ on. */
	@Test
	public void musicToggle() {
		toRace(0, PLAYED);
		tapHud("spBtnPause");
		GamePauseLayer layer = pauseLayer();
		boolean on = UserData.instance().isMusicEnable();
		tapToggle(layer, "musicMenu");
		assertEquals(!on, UserData.instance().isMusicEnable());
		tapToggle(layer, "musicMenu");
		assertEquals(on, UserData.instance().isMusicEnable());
	}
}
