package com.raldador.race.componements;

import com.raldador.race.data.ResDefine;
import com.raldador.race.effects.PlaneAnimEffect;
import com.threed.jpct.IRenderer;

/**
 * 轮胎痕迹和水花效果管理: the player's fence sparks and the tyre-mark switch.
 */
public class RoadEffectManager {
	private JPCTGameView3D game;

	private CarModelGame sparkCar = null;
	private PlaneAnimEffect sparkLeft, sparkRight;

	private boolean tireMarkRunning = false;

	public RoadEffectManager(JPCTGameView3D game) {
		this.game = game;
	}

	/**
	 * The car calls "left" the fence at its negative offset, which is on its +x side (the right of
	 * travel), so the "left" spark goes there.
	 */
	public void prepareFenseClashEffect(CarModelGame car) {
		sparkCar = car;
		sparkLeft = createSpark(car, car.info.carWidth / 2);
		sparkRight = createSpark(car, -car.info.carWidth / 2);
	}

	private PlaneAnimEffect createSpark(CarModelGame car, float x) {
		PlaneAnimEffect spark = new PlaneAnimEffect(1.5f, 1.5f, x, -0.5f, 0f);
		spark.setTextureAnimation(ResDefine.GameModel.EFFECT_CLASH_FENSE, 2, 2, 4, 0.05f, true);
		spark.setTransparencyMode(IRenderer.TRANSPARENCY_MODE_ADD);
		car.addToBody(spark);
		game.getWorld().addObject(spark);
		return spark;
	}

	/**
	 * 1 shows and plays a spark, 0 or -1 hides it. Cars that were never prepared are ignored.
	 */
	public void playFenseClashEffect(CarModelGame car, int left, int right) {
		if (car != sparkCar) {
			return;
		}
		playOrStop(sparkLeft, left);
		playOrStop(sparkRight, right);
	}

	private void playOrStop(PlaneAnimEffect spark, int show) {
		if (show == 1) {
			if (!spark.isPlaying()) {
				spark.play();
			}
		} else if (spark.isPlaying()) {
			spark.stop();
		}
	}

	public void update(float dt) {
		if (sparkCar != null) {
			sparkLeft.update(dt);
			sparkRight.update(dt);
		}
	}

	public boolean isTireMarkRunning() {
		return tireMarkRunning;
	}

	public void startTireMark(CarModelGame car) {
		tireMarkRunning = true;
	}

	public void stopTireMark() {
		tireMarkRunning = false;
	}
}
