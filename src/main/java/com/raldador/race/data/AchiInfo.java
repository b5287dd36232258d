/*
 * Describes one achievement read from an XDReader stream and tracks its progress against shared
 * UserData statistics. create reads the fields, then fresh derives current and state; getAchi
 * later hands out the award and records the claim.
 */
package com.raldador.race.data;

import com.raldador.tools.XDReader;

/**
 * 成就信息
 */
public class AchiInfo implements Comparable<AchiInfo> {
	
	private final static int state_getting = 0;//已达成，未领取
	private final static int state_doing = 1;//正在达成
	private final static int state_getted = 2;//已领取
	private int achi_type;//成就类型
	private int target;//成就目标值
	private AwardInfo achi_award;//成就奖励
	private String explanation;//说明
	public int id;//id
	private int current;//当前完成度
	public int state;//成就状态
	
	public static AchiInfo create(XDReader reader){
		AchiInfo ret=new AchiInfo();
		ret.id=reader.readInt();
		ret.achi_type=reader.readInt();
		ret.target=reader.readInt();
		ret.achi_award=AwardInfo.achiCreate(reader);
		ret.explanation=reader.readString();
		ret.fresh();
		return ret;
	}
	
	/**
	 * Orders by state, then by id, so finished but unclaimed achievements (0) come before ones in
	 * progress (1) and claimed ones (2).
	 */
	@Override
	public int compareTo(AchiInfo another) {
		if(state==another.state){
			return this.id-another.id;
		}
		return this.state-another.state;
	}
	
	public int setState(){
		if(current<target){
			return state_doing;//正在达成
		}else{
			if(UserData.instance().isAchiReceived(id)){
				return state_getted;//已领取
			}else{
				return state_getting;//已达成，未领取
			}
		}
	}
	
	public boolean isAchieved(){
		return state!=state_doing;
	}
	
	public boolean isGetted(){
		return state==state_getted;
	}
	
	/**
	 * 刷新
	 */
	public void fresh(){
		// Progress is capped at the target, e.g. a statistic of 15 with target 10 gives current 10
		// and so a finished state.
		current=UserData.instance().getAchiStatistics(achi_type);
		current=Math.min(current, target);
		state=setState();
	}
	
	/**
	 * 获得成就说明
	 */
	public String getExplanation() {
		return explanation;
	}

	public AwardInfo getAward() {
		return achi_award;
	}

	/**
	 * 获得id
	 */
	public int getId() {
		return id;
	}
	
	public boolean getAchi(){
		boolean ret=false;
		if(state==state_getting){//已达成，未领取
			// The claim is recorded and saved only when the award was actually granted; a failed
			// grant leaves the state unclaimed so the call can be repeated.
			if(achi_award.giveItToPlayer()){
				UserData.instance().setAchiReceived(id);
				UserData.instance().save();
				state=state_getted;
				ret=true;
			}
		}
		return ret;
	}

	public int getCurrent() {
		return current;
	}

	public int getTarget() {
		return target;
	}

}
