package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.race.data.ResDefine;
import com.raldador.race.service.SoundManager;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

/**
 * 游戏常规金币管理: rows of spinning coins along the lap. Positions are kept in road terms
 * (distance in the lap, side offset in posAside's sign), and a coin is picked once per race.
 */
public class RoadGoldManager {
	private static final int GOLD_VALUE = 10;
	private static final float FIRST_ROW = 200f;
	private static final float ROW_SPACING = 150f;
	private static final int ROW_COINS = 5;
	private static final float COIN_SPACING = 5f;
	/** Reach along the road and sideways: about half a car plus a coin. */
	private static final float PICK_LENGTH = 2.5f;
	private static final float PICK_WIDTH = 1.5f;
	/** The magnet pulls coins this far ahead toward the car's lane. */
	private static final float MAGNET_RANGE = 60f;
	private static final float MAGNET_PULL = 8f;

	private static class Gold {
		private Object3D model;
		private float distance;
		private float baseOffset;
		private float offset;
		private boolean picked;
	}

	private RoadInfo roadInfo;
	private World world;
	private Object3D goldModel = null;
	private ArrayList<Gold> golds = new ArrayList<Gold>();
	private boolean showTime = false;
	private float lastDelta = 0;

	public RoadGoldManager(JPCTGameView3D game) {
		roadInfo = game.getRoadInfo();
		world = game.getWorld();
		prepareModels();
	}

	/**
	 * Rows of coins from FIRST_ROW to the end of the lap; each row sits in one of three lanes,
	 * shifted by the level.
	 */
	public void populateGoldOnRoad(int levelId) {
		int row = 0;
		for (float d = FIRST_ROW; d + ROW_COINS * COIN_SPACING < roadInfo.fullDistance; d += ROW_SPACING) {
			float offset = ((row + levelId) % 3 - 1) * roadInfo.roadWidth / 4;
			for (int i = 0; i < ROW_COINS; i++) {
				Gold g = new Gold();
				g.model = new Object3D(goldModel);
				g.distance = d + i * COIN_SPACING;
				g.baseOffset = g.offset = offset;
				place(g);
				world.addObject(g.model);
				golds.add(g);
			}
			row++;
		}
	}

	/**
	 * Every coin back in its place.
	 */
	public void reset() {
		for (Gold g : golds) {
			g.picked = false;
			g.offset = g.baseOffset;
			place(g);
			g.model.setVisibility(true);
		}
	}

	public void prepareForShow(CarModelGame player) {
	}

	/**
	 * No coin is picked during the intro show.
	 */
	public void gameStartShowTime(boolean on) {
		showTime = on;
	}

	public void update(float dt, CarModelGame player) {
		lastDelta = dt;
		boolean magnet = player.isMagnetEnabled();
		for (Gold g : golds) {
			if (g.picked) {
				continue;
			}
			// 240 degrees per second, as the power-up cubes.
			g.model.rotateY(4.1887903f * dt);
			if (magnet) {
				float ahead = lapDelta(g.distance - player.distanceAbs);
				if (ahead > 0 && ahead < MAGNET_RANGE) {
					g.offset += (-player.offset - g.offset) * Math.min(1f, MAGNET_PULL * dt);
					place(g);
				}
			}
		}
	}

	/**
	 * Picks the coins the car reaches, looking ahead by its travel in the last frame. With the
	 * magnet the whole road width counts. Returns the gold picked.
	 */
	public int checkGoldAndPick(CarModelGame car) {
		if (showTime) {
			return 0;
		}
		float ahead = PICK_LENGTH + car.speed * lastDelta * 1000;
		float width = car.isMagnetEnabled() ? roadInfo.roadWidth : PICK_WIDTH;
		// The car's offset is positive on its left, posAside's on the right.
		float o = -car.offset;
		int amount = 0;
		for (Gold g : golds) {
			if (g.picked) {
				continue;
			}
			float dd = lapDelta(g.distance - car.distanceAbs);
			if (dd <= ahead && dd >= -PICK_LENGTH && Math.abs(g.offset - o) <= width) {
				g.picked = true;
				g.model.setVisibility(false);
				amount += GOLD_VALUE;
			}
		}
		if (amount > 0) {
			SoundManager.instance().playSound("sound/game_item_gold.ogg");
		}
		return amount;
	}

	private float lapDelta(float d) {
		if (d > roadInfo.fullDistance / 2) {
			return d - roadInfo.fullDistance;
		} else if (d < -roadInfo.fullDistance / 2) {
			return d + roadInfo.fullDistance;
		}
		return d;
	}

	private void place(Gold g) {
		WayPoint wp = roadInfo.getLastWayPoint(g.distance);
		float forward = roadInfo.getForward(g.distance);
		g.model.clearTranslation();
		g.model.translate(wp.posAside(forward, g.offset));
	}

	/**
	 * Only the last object loaded is kept as the coin template.
	 */
	private void prepareModels() {
		TextureCache3D.addTexture(ResDefine.GameModel.ROAD_ITEM_GOLD);

		Object3D[] objs = XTool.LoadObjs(ResDefine.GameModel.ROAD_ITEM_GOLD_OBJ);
		for (int i = 0; i < objs.length; i++) {
			Object3D obj = objs[i];
			obj.setTexture(ResDefine.GameModel.ROAD_ITEM_GOLD);
			obj.compile();
			obj.strip();
			obj.build();

			this.goldModel = obj;
		}
	}
}
