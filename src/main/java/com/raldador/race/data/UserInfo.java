/*
 * Immutable-style holder of a player's rank, name, reputation and avatar, built for example from
 * UserData's progress. The getters and setters read and change those four fields. needEditInfo
 * reports when the name is still blank. copy returns a new holder with the same four values.
 */
package com.raldador.race.data;


public class UserInfo {
	private int i_rank;
	private String str_name;
	private int  i_reputation;
	private int  i_avatar;
	
	public UserInfo(int  i_rank,
			 String str_name,
			 int i_reputation,
			 int i_avatar ){
		this.i_rank = i_rank;
		this.str_name = str_name;
		this.i_reputation = i_reputation;
		this.i_avatar = i_avatar;
	}
    public int getRank()
    {
    	return i_rank ;
    }
    public int getReputation()
    {
    	return i_reputation;
    }
    
    /**
     * Defaults mark an unranked player (-1) with an empty name.
     */
    public UserInfo(){
    	this.i_rank = -1;
    	this.str_name = "";
    	this.i_reputation = 0;
    	this.i_avatar = 0;
    }
    
   
    public String getUserName(){
    	return str_name;
    }
    
    public UserInfo copy(){
    	UserInfo ret = new UserInfo(i_rank, str_name, i_reputation, i_avatar);
    	return ret;
    }
    
    public void setUserName(String name){
    	this.str_name = name;
    }
    
    public void setAvator(int id){
    	this.i_avatar = id;
    }
    
    public int getAvatar(){
    	return i_avatar;
    }
    
    public boolean needEditInfo(){
    	// True for a null, empty or whitespace-only name.
    	return (str_name == null || str_name.trim().length() == 0);
    }
}
