/*
 * Builds one purchase row: background, item icon with the owned count, name, gold price and a get
 * button. The type picks the icon, name texture and price, and becomes the button's command. The
 * listener receives that command, and setItemCount uses it to read the owned count from UserData.
 * The owner must forward cycle and handleEvent for the button to react.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ItemType;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;

public class ChargeCell extends XNode{
	
	XActionListener listener = null;
	XButton btn_get = null;
	XLabelAtlas label_item_count = null;
	
	public ChargeCell(XActionListener listener,int type){
		this.listener = listener;
		init(type);
	}
	
	public void init(int type){
		super.init();		
		XSprite bg = new XSprite(ResDefine.ChargeView.CHARGE_HEIDI_BG);		
		addChild(bg);
		
		btn_get = XButton.createImgsButton(ResDefine.ChargeView.CHARGE_ANNIU_BTN);
		btn_get.setPos(btn_get.getWidth()*0.7f, -btn_get.getHeight()*0.5f);
		btn_get.setActionListener(listener);
		btn_get.setCommand(type);
		addChild(btn_get);
				
		XSprite  text_get_btn = new XSprite(ResDefine.ChargeView.CHARGE_HUOQU_BTN);
		text_get_btn.setPos(btn_get.getWidth()*0.5f, btn_get.getHeight()*0.5f);
		btn_get.addChild(text_get_btn);
		
		String item_path = null;
		// Type 0 shows the ITEM2 icon and type 1 the ITEM1 icon, so type order differs from icon
		// numbering; any other type leaves the path null.
		switch(type){
		case 0:item_path = ResDefine.Common.GAME_ITEM2_BTN;break;
		case 1:item_path = ResDefine.Common.GAME_ITEM1_BTN;break;
		case 2:item_path = ResDefine.Common.GAME_ITEM3_BTN;break;
		}
		
		XSprite  item_icon = new XSprite(item_path);
		item_icon.setPos(-bg.getWidth()*0.5f+item_icon.getWidth()*0.5f+27, -bg.getHeight()*0.5f+item_icon.getHeight()*0.5f+11);		
		item_icon.setScale(0.9f);
		addChild(item_icon);
		
		
		XSprite  item_text = new XSprite(ResDefine.ChargeView.CHARGE_ITEM_TEXT[type]);
		item_text.setAnchorPoint(0, 0.5f);
		item_text.setPos(item_icon.getPosX()+item_icon.getWidth()*0.5f+37, 0);
		addChild(item_text);
		
		XSprite  gold_icon = new XSprite(ResDefine.Common.CARPORT_JINBI_BG);
		gold_icon.setPos(item_icon.getPosX()-item_icon.getWidth()*0.5f+5, 
				item_icon.getPosY()+item_icon.getHeight()*0.5f+gold_icon.getHeight()*0.5f);
		
		addChild(gold_icon);
		
		XLabelAtlas label_gold = new XLabelAtlas(48, ResDefine.Common.JIDI_JINBI2_TEXT, ""+ItemType.getItemPrice(type),10);		
		label_gold.setScale(0.8f);
		label_gold.setAnchorPoint(0, 0.5f);
		label_gold.setColor(0xFFFFFFFF);
		label_gold.setPos(gold_icon.getPosX()+gold_icon.getWidth()*0.5f,gold_icon.getPosY()+2);
		addChild(label_gold);
		
		label_item_count = new XLabelAtlas(48, ResDefine.Common.GAME_COMMONITEM_NUM, "99",10);
		label_item_count.setAnchorPoint(1, 1);
		label_item_count.setPos(item_icon.getWidth()*0.5f+21, item_icon.getHeight()*0.5f);
		// The count label is a child of the icon, so it moves and scales with it; its '99' text is
		// replaced by setItemCount straight away.
		item_icon.addChild(label_item_count);
		setItemCount();
		
		setContentSize(513, 132);
	}
	
	public void cycle(){
		if(btn_get!=null) btn_get.cycle();	
	}
	
	public boolean handleEvent(XMotionEvent event){
		// Only events with ID 0 reach the button, and the result is false when the button is
		// missing or ignores the event.
		return event.getID()==0&&btn_get!=null&&btn_get.handleEvent(event);
	}
	
	/**
	 * The count is reread from the button's command, so calling this again refreshes the label.
	 */
	public void setItemCount(){
		label_item_count.setString(""+UserData.instance().getItemCount(btn_get.command));
		label_item_count.setVisible(true);
	}
}
