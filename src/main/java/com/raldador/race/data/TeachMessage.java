/*
 * Pairs an id with a distance, both set by the constructor.
 */
package com.raldador.race.data;

public class TeachMessage {
	public int teach_id = -1;
	public float teach_distance = -1;
	public TeachMessage(int id, float distance) {
		teach_distance = distance;
		teach_id = id;
	}
}
