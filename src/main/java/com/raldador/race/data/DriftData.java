/*
 * One drift zone along the track: a start distance, an end distance and a side flag, ordered by
 * start so lists of zones can be sorted.
 */
package com.raldador.race.data;

import com.raldador.tools.XDReader;

public class DriftData implements Comparable<DriftData>{
	/**
	 * -1 marks an unset bound, the same value that reset restores.
	 */
	float start = -1;
	float end = -1;
	
	boolean isLeft = false;

	public DriftData()
	{
		
	}
	
	public DriftData(float start,float end)
	{
		this.start = start;
		this.end = end;
	}
	
	public DriftData(float start,float end, boolean isLeft)
	{
		this.start = start;
		this.end = end;
		this.isLeft = isLeft;
	}
	
	public DriftData(DriftData obj)
	{
		this.start = obj.start;
		this.end = obj.end;
		this.isLeft = obj.isLeft;
	}
	
	public DriftData(XDReader reader)
	{
		// The id is read and discarded to keep the reader aligned with the record. isLeft is true
		// for any positive stored value.
		reader.readInt(); 	  //id
		start = reader.readFloat();
		end = reader.readFloat(); 	//从初始位置向前的距离
		isLeft = reader.readInt() > 0;
	}
	
	public float getStart() {
		return start;
	}
	public void setStart(float start) {
		this.start = start;
	}
	public float getEnd() {
		return end;
	}
	public void setEnd(float end) {
		this.end = end;
	}
	
	public boolean isLeft() {
		return isLeft;
	}

	public void setLeft(boolean isLeft) {
		this.isLeft = isLeft;
	}

	public String toString()
	{
		return "{start:"+this.start+", end:"+this.end+", isLeft:"+this.isLeft+"}";
	}

	@Override
	public int compareTo(DriftData arg0) {
		return Float.compare(start, arg0.start);
	}
	
	public void reset()
	{
		this.start = -1;
		this.end = -1;
		this.isLeft = false;
	}
}
