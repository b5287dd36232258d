/*
 * Holds four float car attribute values addressed by index 0 to 3, plus a cost, which can be
 * summed, zeroed and copied.
 */
package com.raldador.race.data;

import com.raldador.tools.Debug;

/**
 * 车属性数据
 */
public class CarAttrData{
	
	int cost;		//消费点数
	float attrs[] = {0f, 0f, 0f, 0f};
	int   attr_ids[];
	
	public CarAttrData()
	{
		attr_ids = new int[]{0, 1, 2, 3};
		cost = 0;
	}
	
	public CarAttrData(float[] attrs){
		attr_ids = new int[]{0, 1, 2, 3};
		cost = 0;
		// Values are copied only from an array of at least four entries; a shorter or null one
		// leaves all four at 0.
		if(attrs != null && this.attrs.length <= attrs.length){
			for(int i=0;i<this.attrs.length;i++){
				this.attrs[i]=attrs[i];
			}
		}
	}
	
	public void setAttrIDs(int[] attr_id){
		
	}
	
	public float getAttrValue(int attr_id){
		if(attr_id>=0 && attr_id<attrs.length)
			return attrs[attr_id];
		return -1;
	}
	/**
	 * Returns the internal array, so writes by the caller change this object.
	 */
	public final float[] getAttrs(){
		return attrs;
	}
	
	public void reset()
	{
		for(int i=0;i<attrs.length;i++){
			attrs[i]=0;
		}
	}
	
	public void add(CarAttrData other)
	{
		if(other == null){
			Debug.loge("RACE_CAR_ATTR_DATA", "增加的属性值为空");
			return;
		}
		for(int i=0;i<attrs.length;i++){
			// A negative value is reset to 0 before adding, e.g. -2 plus 3 gives 3, not 1.
			if(attrs[i] < 0) attrs[i] = 0;
			attrs[i]+=other.getAttrValue(i);
		}
	}
	
	public CarAttrData copy(){
		CarAttrData result = new CarAttrData();
		result.cost = this.cost;
		for(int i=0;i<attrs.length;i++){
			result.attrs[i]=this.attrs[i];
		}
		return result;
	}
	
	public int[] getAttrIDs()
	{
		return attr_ids;
	}
	
}
