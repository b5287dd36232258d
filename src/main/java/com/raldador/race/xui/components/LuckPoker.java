/*
 * A card node showing one award: a base texture carrying a content sprite and either a car-name
 * sprite or a count label. setFace switches between three faces (0 front, 1 middle, 2 back).
 * faceChange steps the face now and again after a delay, which cycle counts down. itemChange
 * rebuilds the content for another award in place.
 */
package com.raldador.race.xui.components;

import a5game.common.XTextureCache;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.tools.Debug;

public class LuckPoker extends XNode
{
	private int change_type;
	private float delay_time;
	Runnable func;
	XSprite luck_poker;
	XSprite luck_content;
	XSprite gold_ring = null;
	XSprite light = null;
	XLabelAtlas label_count;
	XNode node_explanation;
	XSprite car_name;
	private AwardInfo award_info;
	private int luck_poker_face;
	
	/**
	 * Static, so every card shares it; the last setFace(0) or setFace(2) on any card decides its
	 * value.
	 */
	public static boolean bBack = false;
	
	private boolean bChange = false;
	public LuckPoker(AwardInfo info)
	{
		this.award_info = info;
		init(award_info.img_path);
	}
	public void init(String str_path)
	{
		super.init();
		
		luck_poker = new XSprite(ResDefine.BaseRes.LUCK_KA_TEX);
		luck_poker.setPos(0,0);
		addChild(luck_poker);
		luck_poker_face = 0;
		// Item type -1 is gold. Counts below 10000 use img_path, 10000 or more use COIN_2, and
		// 20000 or more use COIN_3; 15000 gives COIN_2.
		if(award_info.getItemType()==-1){
			luck_content = new XSprite(ResDefine.BaseRes.LUCK_JINHUAN);
			luck_content.setPos(0,-16);
			luck_poker.addChild(luck_content);
			
			String coin_path = str_path;
			if(award_info.getCount()>=10000)
				coin_path = ResDefine.DailyView.DAILY_COIN_2;
			str_path = coin_path;
			
			if(award_info.getCount()>=20000)
				coin_path = ResDefine.DailyView.DAILY_COIN_3;
			str_path = coin_path;
			
			XSprite gold = new XSprite(str_path);
			gold.setPos(0,-8);
			luck_content.addChild(gold);
		}else{
			luck_content = new XSprite(str_path);
			luck_content.setPos(0,-16);
			luck_poker.addChild(luck_content);
		}
		
		node_explanation = new XNode();
		node_explanation.init();
		
		// Any type below -1 is a car, looked up at index -type-2, so -2 maps to car 0.
		if(award_info.getItemType()<-1)
		{
			car_name = new XSprite(GameConfig.instance().getCarInfo(-award_info.getItemType()-2).carName);
			
			car_name.setAnchorPoint(0.5f, 1);
			car_name.setScale(0.7f);
			
			node_explanation.addChild(car_name);
			
			node_explanation.setContentSize((int)(car_name.getWidth()*0.8f), (int)(car_name.getHeight()*0.8f));
			node_explanation.setPos(0, luck_poker.getHeight()*0.5f-8);
			
		}
		else
		{
			// The label text is a colon followed by the count.
			label_count = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, ":"+award_info.getCount(), 11);
			label_count.setAnchorPoint(0.5f, 1);
			node_explanation.addChild(label_count);
			
			node_explanation.setContentSize(label_count.getWidth(), label_count.getHeight());
			node_explanation.setPos(0, luck_poker.getHeight()*0.5f-18);
		}
		luck_poker.addChild(node_explanation);
		
		setContentSize(136, 164);
	}
	public void setFace(int style)
	{
		// Face 1 leaves bChange set, and any other style value changes nothing.
		switch(style){
		case 0:
			luck_poker.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.BaseRes.LUCK_KA_TEX));
			luck_poker_face = 0;
			luck_content.setVisible(true);
			node_explanation.setVisible(true);
			bChange = false;
			bBack = false;
			break;
		case 1:
			luck_poker.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.BaseRes.LUCK_KA2_TEX));	
			luck_poker_face = 1;
			luck_content.setVisible(false);
			node_explanation.setVisible(false);
			break;
		case 2:
			luck_poker.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.BaseRes.LUCK_KA3_TEX));
			luck_poker_face = 2;
			luck_content.setVisible(false);
			node_explanation.setVisible(false);
			bChange = false;
			bBack = true;
			break;
		}
	}
	
	public void cycle(float dt)
	{
		if(delay_time>0)
		{
			delay_time-=dt;
			if(delay_time<=0)
				func.run();
		}
	}
	public boolean isChange(){
		return bChange;
	}
	/**
	 * Applies the step twice, now and after time seconds: face 0 with type 1 becomes 1, then 2.
	 * bChange stays true until a setFace(0) or setFace(2) clears it.
	 */
	public void faceChange(int type, float time){
		bChange = true;
		change_type = type;
		setFace(luck_poker_face+change_type);
		delay(time, new Runnable() {
	
			@Override
			public void run() {
				setFace(luck_poker_face+change_type);
				Debug.logd("RACE_LUCK", "picItemComm backEnd face "+luck_poker_face);
			}
		});
	}
	public void itemChange(AwardInfo award){
		

		Debug.logd("race_luckyCut","itemChange "+award.getItemType());
		luck_content.removeAllChild();
		
		String path = award.img_path;
		
		// Unlike init, a gold award under 10000 here uses DAILY_COIN_1 rather than the award's own
		// image.
		String str_path = ResDefine.DailyView.DAILY_COIN_1;
		if(award.getItemType()==-1)
			path = ResDefine.BaseRes.LUCK_JINHUAN;
		
		luck_content.setTexture(XTextureCache.getInstance().getBitmap(path));
		if(award.getItemType()==-1){
			
			String coin_path = str_path;
			if(award.getCount()>=10000)
			coin_path = ResDefine.DailyView.DAILY_COIN_2;
			str_path = coin_path;
			
			if(award.getCount()>=20000)
			coin_path = ResDefine.DailyView.DAILY_COIN_3;
			str_path = coin_path;
			
			XSprite gold = new XSprite(str_path);
			gold.setPos(0,-8);
			luck_content.addChild(gold);
		}
		
		// Old name or label children are removed first, so switching between car and non-car
		// awards leaves only the new one.
		node_explanation.removeAllChild();
		if(award.getItemType()<-1)
		{
			if(car_name != null)
				car_name = null;
			car_name = new XSprite(GameConfig.instance().getCarInfo(-award.getItemType()-2).carName);
			
			car_name.setAnchorPoint(0.5f, 1);
			car_name.setScale(0.7f);
			
			node_explanation.addChild(car_name);
			
			node_explanation.setContentSize((int)(car_name.getWidth()*0.8f), (int)(car_name.getHeight()*0.8f));
			node_explanation.setPos(0, luck_poker.getHeight()*0.5f-8);
		}
		else
		{
			if(label_count != null)
				label_count = null;
			label_count = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, ":"+award.getCount(), 11);
			label_count.setAnchorPoint(0.5f, 1);
			node_explanation.addChild(label_count);
			
			node_explanation.setContentSize(label_count.getWidth(), label_count.getHeight());
			node_explanation.setPos(0, luck_poker.getHeight()*0.5f-18);
		}
	}
	
	public void delay(float time, Runnable fun_call_back)
	{
		delay_time = time;
		this.func = fun_call_back;
	}
	
	public AwardInfo getAward(){
		return award_info;
	}
}
