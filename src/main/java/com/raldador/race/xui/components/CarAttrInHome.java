/*
 * Lays out the four attribute bars in base style as a 2-by-2 grid, each with its own fixed
 * maximum. Values and targets both come from four-element arrays.
 */
package com.raldador.race.xui.components;

import a5game.motion.XNode;

public class CarAttrInHome extends XNode{
	int[] maxValues = new int[]{
		288, 422, 367, 317	
	};
	
	CarAttrBar[] attrValueBars;
	public CarAttrInHome(int[] values)
	{
		super.init();
		
		attrValueBars = new CarAttrBar[4];
		for(int i=0; i<4; i++)
		{
			attrValueBars[i] = new CarAttrBar(CarAttrBar.attrNamePath[i], 0);
			// The column is i%2 and the row is i/2, with the second row shifted 9 pixels left.
			attrValueBars[i].setPos((attrValueBars[i].getWidth()+12)*(i%2)-9*(i/2), (attrValueBars[i].getHeight()+4)*(i/2));
			attrValueBars[i].setMaxValue(maxValues[i]);
			attrValueBars[i].setTextScale(0.8f);
			addChild(attrValueBars[i]);
		}
		
		setValue(values);
		setTarValue(values);
	}
	
	public void setValue(int[] values)
	{
		for(int i=0; i<4; i++)
		{
			attrValueBars[i].setValue(values[i]);
		}
	}
	
	public void setTarValue(int[] values)
	{
		for(int i=0; i<4; i++)
		{
			attrValueBars[i].setTarValue(values[i]);
		}
	}
}
