/*
 * A point on the track with a distance, a side offset and an id; points sort by distance.
 */
package com.raldador.race.data;

import com.raldador.tools.XDReader;

public class MarkPoint implements Comparable<MarkPoint> {
	public float distance ;
	public float offset;
	public int id;
	public int num;

	
	public MarkPoint() {
		
	}
	
	public MarkPoint(float distance,float offset,int id) {
		this.distance = distance;
		this.offset = offset;
		this.id = id;
	}
	
	/**
	 * Only this constructor sets num; the others leave it 0.
	 */
	public MarkPoint(int num,float distance) {
		this.num = num;
		this.distance = distance;
	}
		
	/**
	 * Reads id, distance and offset in that order after the skipped field.
	 */
	public MarkPoint(XDReader reader) {
		// leading record field is not used
		reader.readInt();
		this.id = reader.readInt();
		this.distance = reader.readFloat();
		this.offset = reader.readFloat();
	}
	 
	/**
	 * Orders by distance alone: points at equal distance compare as 0 whatever their ids, so
	 * Collections.sort, which is stable, keeps them in their existing order.
	 */
	@Override
	public int compareTo(MarkPoint another) {
		if (this == another) return 0;
		if (this.id == another.id && this.distance == another.distance) return 0;
		if (this.distance > another.distance) 
			return 1;
		else if (this.distance < another.distance)
			return -1;
		return 0;
	}

	@Override
	public String toString() {
		return "MarkPoint [distance=" + distance + ", offset=" + offset
				+ ", id=" + id + "]";
	}

}
