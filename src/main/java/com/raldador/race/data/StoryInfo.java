package com.raldador.race.data;

import com.raldador.tools.XDReader;

/**
 * One page of a dialogue or tip.
 */
public class StoryInfo {
	public int id;
	/** Index into StoryView.ROLE; below 0 means no speaker. */
	public int role_id;
	public String role_name;
	public String str_conversation;
	/** StoryRoleCell.LEFT_ROLE (1) or RIGHT_ROLE (-1). */
	public int role_station;
	/** Index into NAME_BOX and CONVERSATION_BOX. */
	public int color_id;

	public StoryInfo() {
	}

	/**
	 * Reads one record in column order.
	 */
	public StoryInfo(XDReader reader) {
		id = reader.readInt();
		role_id = reader.readInt();
		role_name = reader.readString();
		str_conversation = reader.readString();
		role_station = reader.readInt();
		color_id = reader.readInt();
	}

	public int getID() {
		return id;
	}

	public int getRoleId() {
		return role_id;
	}
}
