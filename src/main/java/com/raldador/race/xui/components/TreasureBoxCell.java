/*
 * Draws one treasure chest: a pulsing glow behind a closed chest, which setOpen swaps for an open
 * chest with a rotating halo and an opening animation. On opening, the chest fades in and raises
 * either a looping surprise-gift animation, when there is no award, or the award image with its
 * count. A real award is credited to the player in setOpen. lightHide, called after a choice,
 * drops the glow and darkens the chest if it was never opened.
 */
package com.raldador.race.xui.components;

import a5game.motion.XAnimationSprite;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotionInterval;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.SoundManager;

public class TreasureBoxCell extends XNode{

	AwardInfo award = null;
	
	XSprite box_normal = null;
	XSprite box_open = null;
	XSprite img_award = null;
	
	XSprite guang = null;
	XSprite guang_round = null;
	XSprite black_cover = null;
	
	XAnimationSprite am_gift = null ;
	XAnimationSprite am_item_light = null;
	
	private boolean b_open=false;
	
	public TreasureBoxCell(AwardInfo award) {
		super();
		this.award = award;
		init();
	}
	
	public void init() {
		super.init();
		
		XFiniteTimeMotion scale_small = new XScaleTo(0.8f, 0.8f);
		XFiniteTimeMotion scale_large = new XScaleTo(0.8f, 1f);
		XSequence motion_list = new XSequence(scale_small,scale_large);
		// A shrink-then-grow sequence repeated forever makes the glow pulse.
		XRepeatForever scales = new XRepeatForever(motion_list);
		
		guang = new XSprite(ResDefine.SummaryView.SUMMARY_GUANG2_TEX);
		guang.setAnchorPoint(0.5f, 1.0f);
		guang.setPos(-25,40);
		addChild(guang);
		guang.runMotion(scales);
		
		box_normal = new XSprite(ResDefine.SummaryView.SUMMARY_BAOXIANG_BTN);
		addChild(box_normal);
		black_cover = new XSprite(ResDefine.SummaryView.SUMMARY_DIEHEI_BG);
		// The cover is a child of box_normal, so hiding box_normal on open also hides it; only
		// unopened chests can show the darkening.
		box_normal.addChild(black_cover);
		black_cover.setVisible(false);
		
		box_open = new XSprite(ResDefine.SummaryView.SUMMARY_BAOXIANG2_BTN);
		box_open.setPos(0, 0);
		addChild(box_open);
		box_open.setVisible(false);

		guang_round = new XSprite(
				ResDefine.SummaryView.SUMMARY_GUANG4_TEX);
		guang_round.setPos(-33,-75);
		// The halo belongs to box_open and stays hidden until setOpen; its endless 5-degree
		// rotation already runs from construction.
		box_open.addChild(guang_round);
		guang_round.setVisible(false);
		
		XMotionInterval rotate = new XRotateBy(0.2f, 5f);
		XRepeatForever rotate_forever = new XRepeatForever(rotate);
		guang_round.runMotion(rotate_forever);
		
		am_item_light = new XAnimationSprite(
				ResDefine.SummaryView.AM_KAIQIBAOXIANG,
				ResDefine.SummaryView.SUMMARY_BAOXIANG_DONGHUA);
		am_item_light.setPos(-37,-33);
		box_open.addChild(am_item_light);
		
		if(award == null ) {
			am_gift = new XAnimationSprite(
					ResDefine.SummaryView.JIESUANLIBAO,
					ResDefine.SummaryView.SUMMARY_JINGXI);
			am_gift.setPos(-30,-20);
			// The gift starts fully transparent and becomes visible only through the fade-in in
			// setOpen; z-order 99999 draws it above the other children of box_open.
			am_gift.setAlpha(0);
			box_open.addChild(am_gift,99999);
			
			// The gift animation loops from construction, unseen while its alpha is 0.
			am_gift.getAnimationElement().startAnimation(0, true);
		}
		else {
			img_award = new XSprite(award.img_path);
			// The image starts half its height above the origin; setOpen raises it by another half
			// height.
			img_award.setPos(-30,-img_award.getHeight()*0.5f);
			img_award.setAlpha(0);
			box_open.addChild(img_award,99999);
			
			XLabelAtlas label_item_count = new XLabelAtlas(48, 
					ResDefine.DailyView.DAILY_SHU_TEXT, ":"+award.getCount(),11);
			label_item_count.setAnchorPoint(0.5f, 1f);
			label_item_count.setPos(img_award.getWidth()*0.5f,img_award.getHeight()*0.5f);
			img_award.addChild(label_item_count);
		}
		
		setContentSize(270, 182);
	}
	
	public void setOpen(){
		box_normal.setVisible(false);
		box_open.setVisible(true);

		guang_round.setVisible(true);
		
		// Plays the opening animation once, without looping.
		am_item_light.getAnimationElement().startAnimation(0, false);
		SoundManager.instance().playSound("sound/jiangli.ogg");
		
		XFiniteTimeMotion fade_in = new XFadeTo(0.3f, 1f);
		if(award == null ) {
			XFiniteTimeMotion gift_move_up = new XMoveTo(0.3f, -30,
					-74);
			
			// The fade and the move are started together, so the gift rises and appears over the
			// same 0.3 seconds.
			am_gift.runMotion(fade_in);
			am_gift.runMotion(gift_move_up);
		}
		else {
			// The target is half the image's height higher; for an image 60 px tall at y = -30, it
			// moves to y = -60.
			XFiniteTimeMotion item_move_up = new XMoveTo(0.3f, img_award.getPosX(),
					img_award.getPosY() - img_award.getHeight()*0.5f);
			
			img_award.runMotion(fade_in);
			img_award.runMotion(item_move_up);
			
			award.giveItToPlayer();
		}
		// lightHide reads this flag to leave the opened chest undarkened.
		this.b_open = true;
	}
	
	public void cycle(float dt){
		// am_gift exists only for a cell built without an award.
		if(am_gift != null)
			am_gift.cycle(dt);
		if( am_item_light != null)
			am_item_light.cycle(dt);
	}
	
	public void lightHide()
	{
		guang.setVisible(false);
		if(b_open == false)
			black_cover.setVisible(true);
	}
}
