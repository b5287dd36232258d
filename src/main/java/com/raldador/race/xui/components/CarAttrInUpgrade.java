/*
 * Shows a car's four total attributes as carport-style bars in a 2-by-2 grid and animates them
 * toward new targets. Bars listed in up_id get an arrow, and showChange displays the per-attribute
 * delta for an attribute type.
 */
package com.raldador.race.xui.components;

import a5game.motion.XNode;

import com.raldador.race.data.CarInfo;

public class CarAttrInUpgrade extends XNode{
	CarInfo car = null;
	int[] maxValues = new int[]{
			288, 422, 367, 317
	};
	
	CarAttrBar[] attrValueBars;
	public CarAttrInUpgrade(CarInfo car)
	{		
		super.init();
		this.car = car;
		attrValueBars = new CarAttrBar[4];
		for(int i=0; i<4; i++)
		{
			attrValueBars[i] = new CarAttrBar(CarAttrBar.attrNamePath[i], 1);
			attrValueBars[i].setPos((attrValueBars[i].getWidth()+45)*(i%2), (attrValueBars[i].getHeight()+15)*(i/2));
			attrValueBars[i].setMaxValue(maxValues[i]);
			addChild(attrValueBars[i]);
		}
		
		setValue(car.getTotalAttrs());
		setTarValue(car.getTotalAttrs(), null);
		setContentSize(attrValueBars[0].getWidth()*2, (attrValueBars[0].getHeight()+15)*2);
	}
	
	public void setValue(int[] values)
	{
		for(int i=0; i<4; i++)
		{
			attrValueBars[i].setValue(values[i]);
		}
	}
	
	private int[] location = new int[]{2,0,3,1};
	
	public void setTarValue(int[] values, int[] up_id)
	{
		if(up_id!=null && up_id.length>0)
		{
			int k=0;
			// Bars and up_id are walked together, so up_id must be ascending: {1,3} marks bars 1
			// and 3, but {3,1} marks only bar 3.
			for(int i=0; i<attrValueBars.length && k<up_id.length; i++)
			{
				if(i == up_id[k]){
					attrValueBars[i].setValueForArrow(true);
					k++;
				}
			}
		}
		
		for(int i=0; i<4; i++)
		{
			attrValueBars[i].setTarValue(values[i]);
		}
	}
	
	//显示车辆某个属性升级或者强化的时候，带来的属性变化
	public void showChange(int attr_type){
		int i;
		for(i=0; i<attrValueBars.length; i++)
		{
			attrValueBars[i].setUpVisible(0, false);
		}
		int[] valueChange = car.getDeltaValue(attr_type);
		// All delta labels are cleared first, then only positive deltas are shown.
		for(i=0; i<valueChange.length; i++)
		{
			attrValueBars[i].setUpVisible(valueChange[i], valueChange[i]>0 ? true : false);
		}
		
	}
}
