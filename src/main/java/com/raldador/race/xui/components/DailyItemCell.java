/*
 * Draws one day cell of a daily reward calendar, with its look set by the b_getted and b_getting
 * flags. Day index 6 uses larger seventh-day textures. When UserData reports isFirst7Days, that
 * cell shows only its banner and no award icon or count. Children are added back to front, so
 * bg_hei and getted_text cover the award.
 */
package com.raldador.race.xui.components;

import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;

public class DailyItemCell extends XNode {
	private int day_num = 0;
	private boolean b_getted = false;
	private boolean b_getting = false;
	private AwardInfo award = null;
	
	public DailyItemCell(int day_num,boolean b_getted,boolean b_getting,AwardInfo award){
		this.day_num = day_num;
		this.b_getted = b_getted;
		this.b_getting = b_getting;
		this.award = award;
		init();
	}
	
	XSprite bg_huang = null;
	XSprite bg_hei = null;
	XSprite getted_text = null;
	XSprite flag = null;
	
	@Override
	public void init(){						
		super.init();
		XSprite bg_lan;
		XSprite banner;
		if(day_num == 6){
			if(UserData.instance().isFirst7Days()){//青春版七日					
				bg_huang = new XSprite(ResDefine.DailyView.DAILY_HUANG0_BTN);
				// Both backgrounds use the same texture here, so the cell looks alike whichever
				// one is visible.
				bg_lan = new XSprite(ResDefine.DailyView.DAILY_HUANG0_BTN);
			}
			else{//普通版七日
				bg_huang = new XSprite(ResDefine.DailyView.DAILY_HUANG2_BTN);
				bg_lan = new XSprite(ResDefine.DailyView.DAILY_LAN2_BTN);
			}
			bg_hei =new XSprite(ResDefine.DailyView.DAILY_HEI2);
			banner = new XSprite(ResDefine.DailyView.DAILY_TIAOFU2);
		}
		else{
			bg_huang = new XSprite(ResDefine.DailyView.DAILY_HUANG_BTN);	
			bg_lan = new XSprite(ResDefine.DailyView.DAILY_LAN_BTN);
			bg_hei = new XSprite(ResDefine.DailyView.DAILY_HEI);
			banner = new XSprite(ResDefine.DailyView.DAILY_TIAOFU1);
		}
		addChild(bg_huang);	
		// Exactly one background shows: bg_huang when either flag is set, and bg_lan when neither
		// is.
		bg_huang.setVisible(b_getting||b_getted);
		addChild(bg_lan);
		bg_lan.setVisible(b_getted||b_getting?false:true);
		banner.setPos(-bg_huang.getWidth()*0.5f+banner.getWidth()*0.5f+2,
				-bg_huang.getHeight()*0.5f+banner.getHeight()*0.5f+1);
		addChild(banner);
		XSprite banner_text = new XSprite(ResDefine.DailyView.DAILY_NT[day_num]);
		banner_text.setPos(-15,-10);
		banner.addChild(banner_text);
		
		// When isFirst7Days is reported and this is day 6, the banner moves down 4 pixels and no
		// icon or count is drawn.
		if(UserData.instance().isFirst7Days()&&day_num == 6){
			banner.setPosY(banner.getPosY()+4);			
		}
		else{			
			XSprite item_icon = new XSprite(award.img_path);
			item_icon.setScale(award.getDailyScale());
			item_icon.setPos(award.getDailyIconX()-11, banner.getPosY()+award.getDailyIconY());
			addChild(item_icon);
		
			// A negative item type shows only the bare count. Otherwise a name texture indexed by
			// item type is followed by ':count', grouped so the pair can be centred.
			if(award.getItemType()<0){			
				XLabelAtlas item_count = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, award.getCount()+"",11);
				item_count.setAnchorPoint(0.5f, 1);
				item_count.setPos(-10, bg_huang.getHeight()*0.5f-13);
				addChild(item_count);
			}
			else{
				XNode node_item_text = new XNode();
				node_item_text.init();
				addChild(node_item_text);			
				XSprite item_text = new XSprite(ResDefine.DailyView.DAILY_ITEM_TEXT[award.getItemType()]);
				item_text.setAnchorPoint(0, 1);
				node_item_text.addChild(item_text);
			
				XLabelAtlas item_count = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT,":"+award.getCount(),11);
				item_count.setAnchorPoint(0, 1);
				item_count.setPos(item_text.getWidth(), -2);
				node_item_text.addChild(item_count);	
				node_item_text.setContentSize(item_text.getWidth()+item_count.getWidth(), item_text.getHeight());
				node_item_text.setPos(-node_item_text.getWidth()*0.5f-10,bg_huang.getHeight()*0.5f-9);
			}
		}
		
		addChild(bg_hei);
		bg_hei.setVisible(b_getted);
		getted_text = new XSprite(ResDefine.DailyView.DAILY_YILINGQU_TEXT);	
		addChild(getted_text);
		getted_text.setVisible(b_getted);
		
		flag = new XSprite(ResDefine.DailyView.DAILY_GOU);
		// The flag sits near the top-right corner of bg_huang and is shown only while b_getting is
		// set.
		flag.setPos(bg_huang.getPosX()+bg_huang.getWidth()*0.5f-20, bg_huang.getPosY()+bg_huang.getHeight()*0.5f-12);
		addChild(flag);
		flag.setVisible(b_getting);
		
		setContentSize(bg_huang.getWidth()+2, bg_huang.getHeight()+6);
	}

	public AwardInfo getAward() {
		return award;
	}
	
	/**
	 * Switches to the b_getted look; bg_lan and flag keep whatever visibility they had.
	 */
	public void changeState(){
		bg_huang.setVisible(true);
		bg_hei.setVisible(true);
		getted_text.setVisible(true);
	}
}
