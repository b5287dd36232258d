/*
 * Keeps a pool of missiles that share one loaded missile model and one flat shadow quad. Five
 * missiles are built up front, startMissile takes the first inactive one or adds a new one, and
 * update advances every active missile each frame.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.race.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.concurrent.CopyOnWriteArrayList;

/*
 * 动态模型管理控制
 */
public class DynaObjManager {
	public static final String MISSILE_ATTACK = "missile_attack";

	private JPCTGameView3D game = null;
	private CopyOnWriteArrayList<DynaObjMissile> missiles = null;
	/**
	 * While set, update skips the whole pool for that call; it is raised only around adding a new
	 * missile.
	 */
	private boolean mLock = false;

	private Object3D missileModel;
	private Object3D missileShadowModel;

	public DynaObjManager(JPCTGameView3D game) {
		this.game = game;
		missiles = new CopyOnWriteArrayList<DynaObjMissile>();
		prepareModels();
	}

	public void update(float deltaTime) {
		if (!mLock) {
			for (DynaObjMissile m : missiles) {
				if (m.isActive()) {
					m.update(deltaTime);
				}
			}
		}
	}

	// 发射导弹，起始距离在给定距离前方3个单位
	public void startMissile(float initialDistance, float initialOffset, CarModelGame car) {
		DynaObjMissile m = createOrReuseMissile();
		// The missile starts 3 units ahead of the given distance.
		m.start(3 + initialDistance, initialOffset, car);
	}

	// 通过原始模型生成导弹
	private void prepareModels() {
		TextureCache3D.addTexture(ResDefine.GameModel.ITEM_MISSILE_TEX);
		// 加载导弹模型
		missileModel = Loader.loadSerializedObject(XTool.open(ResDefine.GameModel.ITEM_MISSILE));
		// 加载贴图
		missileModel.setTexture(ResDefine.GameModel.ITEM_MISSILE_TEX);
		missileModel.build();

		// A shadow quad 2 units wide and 6.2 long in the x-z plane, built from two triangles whose
		// UVs map its corners to the texture corners.
		SimpleVector s00 = new SimpleVector(-1f, 0.0f, 3.1f);
		SimpleVector s01 = new SimpleVector(-1f, 0.0f, -3.1f);
		SimpleVector s11 = new SimpleVector(1f, 0.0f, -3.1f);
		SimpleVector s10 = new SimpleVector(1f, 0.0f, 3.1f);
		missileShadowModel = new Object3D(2);
		missileShadowModel.addTriangle(s10, 1.0f, 0.0f, s00, 0.0f, 0.0f, s01, 0.0f, 1.f);
		missileShadowModel.addTriangle(s10, 1.0f, 0.0f, s01, 0.0f, 1f, s11, 1.0f, 1.0f);
		missileShadowModel.setTexture(ResDefine.GameModel.CAR_SHADOW);
		missileShadowModel.setTransparency(255);
		missileShadowModel.build();

		// Each pooled missile adds its own objects to the world when it is constructed.
		for (int i = 0; i < 5; i++) {
			DynaObjMissile m = new DynaObjMissile(missileModel, missileShadowModel, game);
			missiles.add(m);
		}
	}

	// 重用导弹
	private DynaObjMissile createOrReuseMissile() {
		// The pool grows only when every missile is active.
		for (DynaObjMissile m : missiles) {
			if (!m.isActive()) {
				return m;
			}
		}
		DynaObjMissile m = new DynaObjMissile(missileModel, missileShadowModel, game);
		mLock = true;
		missiles.add(m);
		mLock = false;
		return m;
	}
}
