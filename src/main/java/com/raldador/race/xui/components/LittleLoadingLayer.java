/*
 * Shows a percent label beside a logo in the bottom-right corner, above a full-screen rect of
 * color 0x00, and animates the number toward each target given to setPercent. setPercent opens a
 * 0.6-second window with a constant speed, and cycle advances the shown value until the window
 * ends, then snaps to the target.
 */
package com.raldador.race.xui.components;

import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

public class LittleLoadingLayer extends ComponentBase {
	private float f_time = 0.0f;
	private float f_v = 0.0f;
	private float f_start = 0.0f;
	private float f_now = 0.0f;
	private float f_s = 0.0f;

	// 百分比文字
	private XLabel process_percent;

	public LittleLoadingLayer() {
		init();
	}

	public void init() {
		super.init();

		XColorRect bgColorRect = new XColorRect(
				0, 
				0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				0x00);
		addChild(bgColorRect);

		XSprite pic_logo = new XSprite(ResDefine.LoadingView.LITTLELOADING_LOGO);
		pic_logo.setAnchorPoint(1, 1);
		pic_logo.setPos(
				ScreenManager.sharedScreenManager().getRight() - 40,
				ScreenManager.sharedScreenManager().getHeight() - 40
				);
		addChild(pic_logo);

		process_percent = new XLabel( "0%", 25,4);
		process_percent.setPos(-80, -process_percent.getHeight() * 0.5f + 5);
		pic_logo.addChild(process_percent);

	}

	public void cycle(float dt) {
		super.cycle(dt);

		if (f_time > 0.0f) {
			f_time -= dt;

			// The last step can overshoot by part of dt, so the label snaps to the exact target,
			// and f_start becomes the start of the next animation.
			if (f_time <= 0.0f) {
				// 结束动画
				process_percent.setString(((int) f_now) + "%");
				f_time = 0.0f;
				f_start = f_now;

			} else {
				f_start += f_v * dt;
				process_percent.setString(((int) f_start) + "%");
			}

		}

	}
	
	/**
	 * Starts from the current shown value: going from 20 to 80 gives f_s = 60 and f_v = 100 per
	 * second, so 50 shows after 0.3 seconds. Calling this again mid-animation restarts from
	 * wherever f_start is.
	 */
	public void setPercent( int percent ) {
		f_time = 0.6f;
		f_now = percent;
		f_s = f_now - f_start;
		f_v = f_s / f_time;
	}

	public void stopPercentMotion() {
		process_percent.setString(((int) f_now) + "%");
	}
}
