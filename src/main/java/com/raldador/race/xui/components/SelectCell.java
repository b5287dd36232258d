/*
 * Builds one level tile for the select bar and turns a tap on it into an action event. createCell
 * calls init, which stacks the background, then either a lock cover or a ticket counter. On top
 * come a title strip with the two-digit level number, an optional blinking marker, a hidden
 * highlight and up to three star slots. handleEvent tracks one touch from down to up, lighting the
 * highlight while the finger is over the tile. It sends the level number to the listener only when
 * the touch is released inside the tile.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;

public class SelectCell extends XNode {
	XActionListener listener = null;
	XSprite hight_light = null;

	/**
	 * 1-based level number, sent as the action event's id.
	 */
	private int stage = -1;

	XLabel label = null;

	XLabelAtlas label_atlas = null;

	public static SelectCell createCell(int type, int num, int state, String bg) {
		SelectCell ret = new SelectCell();
		ret.init(type, num, state, bg);
		return ret;
	}

	public void init(int type, int num, int state, String bg_path) {
		super.init();
		// Sets the level field before the local sprite named stage, further down, shadows it for
		// the rest of init.
		stage = num;

		XSprite bg = new XSprite(ResDefine.SelectView.SELECT_PATH + bg_path);
		addChild(bg);

		// A negative state marks a locked level.
		if (state < 0) {
			XSprite cover = new XSprite(ResDefine.SelectView.SELECT_SUO2_BG);
			addChild(cover);
		} else {
			// level type 5 shows the remaining ticket count
			if (type == 5) {
				label = new XLabel("剩余门票数", 30, 3);
				label.setPos(-13.0f, bg.getHeight() * .5f - 18.f - 9.0f);
				addChild(label);

				label_atlas = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_JINBI2_TEXT,
						"" + UserData.instance().getGold(), 10);
				fresh();
			}
		}

		// Title strip index: 2 when locked, 0 for three or more stars, 1 otherwise.
		int title = state < 0 ? 2 : (state >= 3 ? 0 : 1);
		XSprite title_bg = new XSprite(ResDefine.SelectView.SELECT_TITLE_BGS[title]);
		title_bg.setAnchorPoint(0.5f, 0.f);
		title_bg.setPos(14.0f, -bg.getHeight() * 0.5f);
		addChild(title_bg);

		XSprite stage = new XSprite(ResDefine.SelectView.SELECT_STAGE_TEXT);
		stage.setAnchorPoint(0.f, 0.5f);
		stage.setPos(-75.0f, title_bg.getHeight() * 0.5f);
		title_bg.addChild(stage);

		// This local shadows the ticket label field; num 7 shows as "07".
		XLabelAtlas label = new XLabelAtlas(48, ResDefine.SelectView.SELECT_STAGE2_TEXT, String.format("%02d", num),
				10);
		label.setAnchorPoint(0.f, 0.5f);
		label.setPos(stage.getPosX() + stage.getWidth(), stage.getPosY());
		title_bg.addChild(label);

		// Only unlocked levels below three stars get the marker, which fades out and back in over
		// 0.4 s each, repeating forever.
		if (title == 1) {
			// 选
			XSprite sp = new XSprite(ResDefine.SelectView.SELECT_XUANGUAN_BG);
			sp.runMotion(new XRepeatForever(new XSequence(
					new XFiniteTimeMotion[] { new XFadeTo(0.4f, 0.f), new XFadeTo(0.4f, 1.f) })));
			addChild(sp);
		}

		hight_light = new XSprite(ResDefine.SelectView.SELECT_XUANGUAN2_BG);
		hight_light.setVisible(false);
		addChild(hight_light);

		// Stars appear only for unlocked, non-ticket levels, largest first. Scale 0.75^(2-i) gives
		// 1, 0.75 and 0.5625, so slot 2 sits at (97, 138), slot 1 at (52, 149.25) and slot 0 at
		// (25, 156).
		if (title != 2 && type != 5) {
			float ox = 25.0f;
			float oy = 156.0f;

			for (int i = 2; i >= 0; i--) {
				float scale = (float) Math.pow(0.75f, (2 - i));
				float posx = ox + i * 36 * scale;
				float posy = oy - i * 9 * scale;

				XSprite star_bg = new XSprite(ResDefine.SelectView.SELECT_XING_BG);
				star_bg.setPos(posx, posy);
				star_bg.setScale(scale);
				addChild(star_bg);

				// Slots below state get a filled star, so state 2 fills slots 0 and 1.
				if (i < state) {
					XSprite star = new XSprite(ResDefine.SelectView.SELECT_XING2_BG);
					star.setPos(posx, posy);
					star.setScale(scale);
					addChild(star);
				}
			}
		}

		// The touch area is 22 narrower than the background; with the centre anchor, inRange
		// treats the position as the tile's centre.
		setContentSize(bg.getWidth() - 22, bg.getHeight());
		setAnchorPoint(0.5f, 0.5f);
	}

	/**
	 * Set by a down inside the tile; move, up and cancel events are handled only while it is true.
	 */
	boolean touch_begin = false;

	public boolean handleEvent(XMotionEvent event) {
		boolean ret = false;
		// id 0: touch; action 0: down, 1: up, 2: move, 3: cancel
		if (event.getID() == 0) {
			switch (event.getAction()) {
			case 0:
				if (inRange(event.getX(), event.getY())) {
					touch_begin = true;
					if (hight_light != null) {
						hight_light.setVisible(true);
					}
					ret = true;
				}
				break;
			case 2:
				if (touch_begin) {
					if (hight_light != null) {
						hight_light.setVisible(inRange(event.getX(), event.getY()));
					}
					ret = true;
				}
				break;
			case 3:
			case 1:
				if (touch_begin) {
					// Only an up inside the tile counts as a tap; a cancel just clears the touch
					// state.
					if (event.getAction() == 1) {
						if (inRange(event.getX(), event.getY())) {
							SoundManager.click();
							
							if (listener != null) {
								listener.actionPerformed(new XActionEvent(this, stage));
							}
						}
					}

					if (hight_light != null) {
						hight_light.setVisible(false);
					}
					touch_begin = false;
					ret = true;
				}
				break;
			}
		}
		return ret;
	}

	/**
	 * The tile's position is in its parent's coordinates, so the event point must be in the same
	 * space.
	 */
	public boolean inRange(float x, float y) {
		return XTool.isPointInRect(x, y, getPosX() - getWidth() * .5f, getPosY() - getHeight() * .5f, getWidth(),
				getHeight());
	}

	public void setPos(float x, float y) {
		super.setPos(x, y);
	}

	public void setListener(XActionListener l) {
		listener = l;
	}

	public void fresh() {
		if (label != null) {
			label.setString("剩余门票：" + UserData.instance().getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));
		}
	}
}
