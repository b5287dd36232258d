/*
 * Lays out a row of treasure chest cells, each covered by an invisible button. A button's command
 * is its cell index, so the shared listener learns which chest was tapped and can call setOpen
 * with that index. setOpen opens one chest and then dims all of them, and handleEvent hands
 * touches to the button group.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XNode;

import com.raldador.race.data.AwardInfo;

import java.util.Vector;

public class TreasureBox extends XNode{

	AwardInfo[] award_list = null;
	
	Vector<TreasureBoxCell> treasure_list = new Vector<TreasureBoxCell>();
	XButtonGroup buttons = new XButtonGroup();
	
	int count;
	XActionListener listener = null;
	
	public TreasureBox(AwardInfo[] award_list,XActionListener listener){
		this.award_list = award_list;
		this.listener = listener;
		init();
	}
	
	public void init() {
		super.init();
		// Without an award list, three mystery cells are built, each with a surprise gift in place
		// of a known item.
		if(award_list == null) {
			for(int i=0; i<3; i++){
				TreasureBoxCell cell = new TreasureBoxCell(null);
				// Neighbouring cells overlap by 43 px; i - 1 gives step offsets -1, 0 and +1
				// around the origin.
				cell.setPos((i - 1)*(cell.getWidth() - 43), 0);
				treasure_list.add(cell);
				addChild(cell);
				
				// The button rectangle is centred on the cell, shifted by a further -21, -27 px.
				XButton btn = XButton.createNoImgButton(
						(int)(-cell.getWidth() * 0.5f- 21),(int)(-cell.getHeight() * 0.5f-27),
						cell.getWidth(),cell.getHeight()
						);
				btn.setActionListener(listener);
				btn.setCommand(i);
				buttons.addButton(btn);
				cell.addChild(btn);
			}//for
		}
		else {
			for(int i=0; i<award_list.length; i++){
				TreasureBoxCell cell = new TreasureBoxCell(award_list[i]);
				// The centre index is (int)(length * 0.5 - 0.5). For 3 awards that is 1, giving
				// offsets -1, 0 and +1. For 4 awards it is also 1, giving -1 to +2.
				cell.setPos(
					(i - (int)(award_list.length*0.5f - 0.5f))*(cell.getWidth() - 43), 0);
				treasure_list.add(cell);
				addChild(cell);
				
				XButton btn = XButton.createNoImgButton(
						(int)(-cell.getWidth() * 0.5f- 21),(int)(-cell.getHeight() * 0.5f-27),
						cell.getWidth(),cell.getHeight()
						);
				btn.setActionListener(listener);
				btn.setCommand(i);
				buttons.addButton(btn);
				cell.addChild(btn);
			}//for
		}
		// At least one cell is required here. The width always counts three overlapped cells,
		// whatever the number of awards.
		setContentSize((treasure_list.get(0).getWidth()-43)*3, 
				treasure_list.get(0).getHeight());
	}
	
	public void setOpen(int id){
		treasure_list.get(id).setOpen();

		// Covers every cell in the box. Every chest loses its glow, and the unopened ones are
		// darkened.
		for(int i=0; i<treasure_list.size(); i++) {
			treasure_list.get(i).lightHide();
		}
	}
	
	public void setTouchUnable()
	{
		for (int i = 0; i < buttons.getButtonCount(); i++) {
			// Hides every chest button, including the button of the chest already opened.
			buttons.getButtonAtIdx(i).setVisible(false);
		}
	}

	public void cycle(float dt) {
		if (treasure_list != null)
			for (TreasureBoxCell b : treasure_list) {
				b.cycle(dt);
			}
	}
	
	public boolean handleEvent(XMotionEvent event) {
		return buttons != null && buttons.handleEvent(event);
	}
}
