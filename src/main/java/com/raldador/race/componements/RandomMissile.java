/*
 * One scheduled missile read from a table record. It holds a trigger distance drawn between a min
 * and a max, and a type picked at random from the type bits the record allows; instances sort by
 * distance.
 */
package com.raldador.race.componements;

import com.raldador.race.service.Utils;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

public class RandomMissile implements Comparable<RandomMissile> {
	
	public final static int MISSILE_TYPE_USELESS			=		0x0001;
	public final static int MISSILE_TYPE_LINE				=		0x0002;
    public final static int MISSILE_TYPE_TRACK				=		0x0004;
		
	private static ArrayList<Integer> cache = new ArrayList<Integer>(3);
	
	public float distance = -1;//超过该距离时会发射导弹
	public int missile_type = 0;
	
	public RandomMissile(XDReader reader){
		// The first int of the record is read only to skip past it.
		reader.readInt();
		float min = reader.readFloat();
		float max = reader.readFloat();
		int type = reader.readInt();
		
		distance = Utils.randomInRange(min, max);
		
		cache.clear();
		// Collects each of the three type flags set in the record's mask; for example, type 6
		// yields LINE and TRACK, and one of them is chosen.
		for(int i = 0; i < 3; ++i){
			if( (1 << i & type) > 0)
				cache.add(1 << i);
		}
		missile_type = cache.get(Utils.randomInRange(0, cache.size()));
	}
	
	public int compareTo(RandomMissile another) {
		return Float.compare(this.distance, another.distance);
	}

}
