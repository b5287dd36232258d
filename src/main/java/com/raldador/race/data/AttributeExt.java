/*
 * Holds a set of float vehicle attribute bonuses plus a cost, which can be copied, summed field by
 * field, and read or written by a numeric id from 0 to 10. marge combines two sets without
 * changing either input by cloning the first and adding the second into the copy.
 */
package com.raldador.race.data;

/**
 * 车辆扩展属性
 **/
public class AttributeExt{
	public float max_speed = 0f;
	public float curve_speed = 0f;
	public float accelerate = 0f;
	public float bomb_unchanged = 0f;
	public float impact_Invincible_percent = 0f;
	public float gold_addition = 0f; 
	public float thunder_time = 0f;
	public float race_time = 0f;
	public float acc_time = 0f;
	public float magnet_percent = 0f;
	public float bomb_percent = 0f;
	public int   attrib_cost = 0;
	
	@Override
	public AttributeExt clone() {
		// Copies all twelve fields including attrib_cost into a fresh object, so later add calls
		// on the copy leave the source alone.
		AttributeExt att = new AttributeExt();
	
		att.max_speed = 				this.max_speed;
		att.curve_speed = 				this.curve_speed;
		att.accelerate = 				this.accelerate;
		att.bomb_unchanged =			this.bomb_unchanged;
		att.impact_Invincible_percent =	this.impact_Invincible_percent;
		att.gold_addition =				this.gold_addition;
		att.thunder_time =				this.thunder_time;
		att.race_time =					this.race_time;
 		att.acc_time =					this.acc_time;
		att.magnet_percent = 			this.magnet_percent;
		att.bomb_percent = 				this.bomb_percent;
		att.attrib_cost =				this.attrib_cost;
		
		return att;
	}
	
	/**
	 * Needs a non-null a; a null b just yields a copy of a. attrib_cost comes from a alone, since
	 * add leaves that field untouched.
	 */
	static public AttributeExt marge(AttributeExt a, AttributeExt b)
	{
		AttributeExt att = a.clone();
		att.add(b);
		return att;
	}
	
	/**
	 * Sums the eleven float fields; a null other changes nothing.
	 */
	public void add(AttributeExt other)
	{
		if(other != null)
		{
			this.max_speed += 				other.max_speed;
			this.curve_speed += 			other.curve_speed;
			this.accelerate += 				other.accelerate;
			this.bomb_unchanged +=			other.bomb_unchanged;
			this.impact_Invincible_percent +=other.impact_Invincible_percent;
			this.gold_addition +=			other.gold_addition;
			this.thunder_time +=			other.thunder_time;
			this.race_time +=				other.race_time;
	 		this.acc_time +=				other.acc_time;
			this.magnet_percent += 			other.magnet_percent;
			this.bomb_percent += 			other.bomb_percent;
		}
	}
	
	/**
	 * Ids follow the field declaration order, 0 for max_speed up to 10 for bomb_percent; other ids
	 * are ignored and attrib_cost has no id.
	 */
	public void setAttrib(int id, float value)
	{
		switch(id)
		{
		case 0:
			this.max_speed = value;
			break;
			
		case 1:
			this.curve_speed = value;
			break;
			
		case 2:
			this.accelerate = value;
			break;
			
		case 3:
			this.bomb_unchanged = value;
			break;
			
		case 4:
			this.impact_Invincible_percent = value;
			break;
			
		case 5:
			this.gold_addition = value;
			break;
			
		case 6:
			this.thunder_time = value;
			break;
			
		case 7:
			this.race_time = value;
			break;
			
		case 8:
			this.acc_time = value;
			break;
			
		case 9:
			this.magnet_percent = value;
			break;
			
		case 10:
			this.bomb_percent = value;
			break;
		}
	}
	
	public float getAttrib(int id)
	{
		// An id outside 0..10 returns -1, so a stored -1 cannot be told apart from an unknown id.
		float value = -1f;
		switch(id)
		{
		case 0:
			value = max_speed;
			break;
			
		case 1:
			value = curve_speed;
			break;
			
		case 2:
			value = accelerate;
			break;
			
		case 3:
			value = bomb_unchanged;
			break;
			
		case 4:
			value = impact_Invincible_percent;
			break;
			
		case 5:
			value = gold_addition;
			break;
			
		case 6:
			value = thunder_time;
			break;
			
		case 7:
			value = race_time;
			break;
			
		case 8:
			value = acc_time;
			break;
			
		case 9:
			value = magnet_percent;
			break;
			
		case 10:
			value = bomb_percent;
			break;
		}
		
		return value;
	}

	@Override
	public String toString() {
		return "AttributeExt [max_speed=" + max_speed + ", curve_speed="
				+ curve_speed + ", accelerate=" + accelerate + "]";
	}
}
