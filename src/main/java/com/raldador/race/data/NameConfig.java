/*
 * Loads first and last name pairs from a data table once, on the first call to instance(), and
 * builds random display names from them.
 */
package com.raldador.race.data;

import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

public class NameConfig {
	public static NameConfig instance = null;
	public static NameConfig instance(){
		if (instance == null){
			instance = new NameConfig();
		}
		return instance;
	}
	
	public ArrayList<NameInfo> nameInfos = null;	
	
/**
 * An inner, non-static class, so each record is tied to the NameConfig that reads it. Each record
 * reads two strings, first name then last name.
 */
public class  NameInfo {
	public String firstName;
	public String lastName;
	
	public NameInfo(XDReader reader) {
		firstName = reader.readString();
		lastName = reader.readString();
	}
}
	
	public NameConfig() {
		XDReader reader = XDReader.create("data/name_data.xd");
		if (reader == null) Debug.loge("RACE_NameConfig", "reader is null!!");
		int length = reader.getRecordCount();
		nameInfos = new ArrayList<NameInfo>();
		for (int i = 0; i < length; i++) {
			NameInfo nameInfo = new NameInfo(reader);
			nameInfos.add(nameInfo);
		}
		reader.close();
	}
	 
	/**
	 * Draws the two indexes independently, so the first and last name usually come from different
	 * records, and joins them with no space.
	 */
	public String getRandomName() {
		String result = nameInfos.get(Utils.randomInRange(0, nameInfos.size()-1)).firstName + nameInfos.get(Utils.randomInRange(0, nameInfos.size() - 1)).lastName;
		return result;
	}
}
