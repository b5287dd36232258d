/*
 * Builds the upgrade-progress panel for the car selected in UserData: a background, a row of empty
 * star slots, a matching row of filled stars under one node, an end icon and a CarAttrInUpgrade
 * panel. setStarNum reveals filled stars by clipping that node, and setAttrs and showChange pass
 * on to the attribute panel.
 */
package com.raldador.race.xui.components;

import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;

import java.util.Vector;

public class UpgradeLevel extends XNode {

	/**空的星级*/
	Vector<XSprite> emptyStars = new Vector<XSprite>();
	/**
	 * Filled stars share one parent so a single clip rect can show any number of them over the
	 * empty row.
	 */
	XNode full_stars = null;
	/**改装度背景图片*/
    XSprite level_bg;
	
    /**当前的车*/
	int car_id = -1;
	CarInfo car_info = null;
	
	CarAttrInUpgrade carAttrs;
	public UpgradeLevel() {
		init();
		
		car_id = UserData.instance().getSelectCar();
		car_info = GameConfig.instance().getCarInfo(car_id);
		
		level_bg = new XSprite(ResDefine.BaseRes.CARPORT_GAIZHUANGDU_TEXT);
		addChild(level_bg);

		full_stars = new XNode();
		full_stars.init();
		int star_count = car_info.getMaxUpgradeLevel() / 2;
		// The loop uses <=, so star_count + 1 stars are built; a max level of 7 gives star_count 3
		// and four stars.
		for (int i = 0; i <= star_count; i++) {
			XSprite empty_star = new XSprite(ResDefine.BaseRes.CARPORT_XING2_BG);

			float x = -level_bg.getWidth() * .5f + 91 + empty_star.getWidth()
					* i;
			float y = -level_bg.getHeight() * .5f + 22;
			empty_star.setPos(x, y);
			empty_star.setAnchorPoint(0, 0.5f);

			emptyStars.add(empty_star);
			addChild(empty_star);
			
			XSprite full_star = new XSprite(ResDefine.BaseRes.CARPORT_XING_BG);
			// Positions are relative to full_stars, which is placed at the empty row's origin, so
			// the two rows overlap.
			full_star.setPos(full_star.getWidth()*i, 0);
			full_star.setAnchorPoint(0, 0.5f);
			full_stars.addChild(full_star);
		}
		full_stars.setContentSize(car_info.getMaxUpgradeLevel()/2*28, 44);
		full_stars.setPos(-level_bg.getWidth()*.5f+91, -level_bg.getHeight()*.5f+22);
		addChild(full_stars);
		//最后一颗星右侧的图标
		XSprite angle = new XSprite(ResDefine.BaseRes.CARPORT_XING3_BG);
		// Index star_count exists because the loop included it.
		float posX = emptyStars.get(star_count).getPosX();
		angle.setPos(posX+angle.getWidth()*1.5f, emptyStars.get(star_count).getPosY());
		addChild(angle);

		carAttrs = new CarAttrInUpgrade(car_info);
		carAttrs.setPos(-level_bg.getWidth()*.5f+27, -carAttrs.getHeight()*.5f+27);
		level_bg.addChild(carAttrs);
		
		setContentSize(857, 154);
	}
	public void setStarNum(int n) {
		// Each level reveals 14 px on top of a 28 px base; with 28 px stars, n 3 gives a right
		// edge of 70, two and a half stars.
		full_stars.setClipRect(new Rect(0,-22,n*14+28,22));
	}
	public void setAttrs(int[] attrs,int[] up_id)
	{
		if(null!=carAttrs)
			carAttrs.setTarValue(attrs,up_id);
	}
	public void showChange(int attr_type)
	{
		if(null!=carAttrs)
			carAttrs.showChange(attr_type);
	}
}
