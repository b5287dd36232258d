/*
 * Models a car or item as a box on the road, where offset is the position across the road,
 * distance the position along it, and width and length its size. Each setter recomputes the four
 * bounds, and the overlap and hit tests compare those bounds.
 */
package com.raldador.race.data;

import a5game.common.XPoint;

public class ItemBody {
	
	public static final int FRONT = 1;
	public static final int BACK = 2;
	public static final int LEFT = 3;
	public static final int RIGHT = 4;
	
	public float diagonal_angle;
	
	
	private float m_left;
	private float m_right;
	private float m_front;
	private float m_back;
	
	/**
	 * Starting at Float.MAX_VALUE makes the first setOffset see a change and compute the bounds.
	 */
	private float m_offset = Float.MAX_VALUE;
	private float m_distance = 0;

	private float m_car_width = 1.5f;
	private float m_car_length = 2.0f;
	public float hit_delta =0.0f;
	public float diagonal_length = 0.0f;
	

	
	XPoint vector = new XPoint();
	
	/**
	 * True when the side ranges overlap; ranges that only touch still count as the same road.
	 */
	public boolean isInSameRoad(ItemBody other) {
		if (other.m_left > m_right || other.m_right < m_left) {
			return false;
		}
		return true;
	}
	
	/**
	 * Gap between the two boxes along the road. Centers at 10 and 13 with lengths 2 and 2 give 3 -
	 * 2 = 1, and a negative result means they overlap lengthwise.
	 */
	public float getDistance(ItemBody other) {
		float ds = other.m_distance - m_distance;
		float avg_length = (m_car_length + other.m_car_length)*0.5f;
		return Math.abs(ds) - avg_length;
	}

	public float getOffset() {
		return m_offset;
	}

	
	
	public void setDistance(float distance) {
		m_distance = distance;
		updateBound();
	}
	public void setOffset(float offset) {
		if (Float.compare(m_offset, offset)!=0) {
			m_offset = offset;
			updateBound();
		}
	}
	
	/**
	 * Returns 0 unless the boxes overlap on both axes. Otherwise the absolute direction to the
	 * other box is normalized and compared with the normalized diagonal in vector. A more sideways
	 * direction gives LEFT or RIGHT by the sign of doffset, otherwise BACK or FRONT by the sign of
	 * distance. Example: width 1.5 and length 2 give a diagonal of (0.6, 0.8); another box at
	 * offset +1 and distance +0.5 normalizes to (0.894, 0.447), and 0.894 > 0.6 gives RIGHT.
	 */
	public int isHit(ItemBody other) {
		float ddl = m_back - other.m_front;
		float ddr = other.m_back - m_front;
		float dol = m_left - other.m_right;
		float dor = other.m_left - m_right;
		if (ddl>0 || ddr>0 || dol>0 || dor>0) {


			return 0;
		}
		float doffset = other.m_offset - m_offset;
		float distance = other.m_distance - m_distance;
		XPoint ret = new XPoint(Math.abs(doffset), Math.abs(distance));

		ret.normalize();

		int result = 0;		
		if (ret.getX()>vector.getX()){
			if (doffset>0) {
				result = RIGHT;
			}else{
				result = LEFT;
			}
		} else if (distance<0) {
			result = BACK;
		} else {
			
			result = FRONT;
			
		}

		return result;
	}
	
	
	
	public float getLeft() {
		return m_left;
	}
	public float getRight() {
		return m_right;
	}
	
	public float getCarWidth() {
		return m_car_width;
	}


	/**
	 * vector, which isHit reads, is set only here and in setCarWidth when the width changes.
	 */
	public void setCarLength(float length) {

		m_car_length = length;
		updateBound();

		vector.setX(m_car_width);
		vector.setY(m_car_length);
		diagonal_length = vector.getLength();
		diagonal_angle = vector.getAngle();

		vector.normalize();
	}

	public float getCarLength() {
		return m_car_length;
	}

	public void setCarWidth(float width) {
		if (Float.compare(width, m_car_width) != 0) {
			m_car_width = width;
			updateBound();
			
	
			vector.setX(m_car_width);
			vector.setY(m_car_length);
			diagonal_length = vector.getLength();
			diagonal_angle = vector.getAngle();
	
			vector.normalize();
		}
	}
	private void updateBound() {
		m_left = m_offset - m_car_width * 0.5f;
		m_right = m_offset + m_car_width * 0.5f;
		m_front = m_distance + m_car_length * 0.5f;
		m_back = m_distance - m_car_length * 0.5f;
		
	}
}
