/*
 * Builds a modal ranking popup from a dimmed full-screen shade, a panel with the current player's
 * avatar, rank badge, name and reputation, and a scrollable list of 21 entries around the player's
 * rank. initRankList fills that list and RankCellBox displays it. Every entry except the player is
 * generated: ranks count outward one step at a time, names come from NameConfig, and reputation
 * shifts by randomInRange(1, 100) per step. The panel pops in with a scale sequence and then
 * scrolls the list to the player. Closing scales the panel out and removes the layer.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.NameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.data.UserInfo;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.LinkedList;

/**
 * 排行
 */
public class RankLayer extends ComponentBase implements XActionListener{
	XSprite bg = null;
	//关闭
	XButton btn_close = null;
	//列表
	RankCellBox rank_box = null;
	//用户列表
	LinkedList<UserInfo> user_list = new LinkedList<UserInfo>();
	//当前玩家
	UserInfo current_user = null;
	
	public RankLayer() {
		init();
	}
	
	public void init() {
		super.init();
		Debug.logd("RACE_RANKLAYER", "rankLayer init");
		
		float x = ScreenManager.sharedScreenManager().getCenterX();
		float y = ScreenManager.sharedScreenManager().getCenterY();
		
		current_user = UserData.instance().getUserInfo();
		
		// 蒙板背景
		XColorRect shadow = new XColorRect(0, 0,
				(int)ScreenManager.sharedScreenManager().getWidth(),
				(int)ScreenManager.sharedScreenManager().getHeight(),
				0xff000000);
		addChild(shadow);
		shadow.setAlpha(0.75f);
		
		bg = new XSprite(ResDefine.RankView.RANK_BG_BG);
		bg.setPos(x,y);
		addChild(bg);
		
		//自己头像
		XSprite icon_bg = new XSprite(ResDefine.RankView.RANK_TX0_BG);
		// Puts the icon's left edge 44 units in from the panel's left edge, since bg is centred on
		// its own position.
		icon_bg.setPos(-(bg.getWidth()*0.5f)+(icon_bg.getWidth()*0.5f)+44,-6);
		bg.addChild(icon_bg);
		XSprite icon = new XSprite(ResDefine.RankView.RANK_TX[current_user.getAvatar()]);
		icon_bg.addChild(icon);
		
		//自己排名
		//背景
		XNode rank_node = new XNode();
		rank_node.init();
		
		// i_rank is zero-based. Ranks 1 to 3 get a trophy plus a matching text image, a rank of
		// 100000 or more gets RANK_TEXT[4] alone, and every other rank is drawn as digits.
		int i_rank = current_user.getRank() - 1;
		if(i_rank >=99999){
			XSprite rank_text = new XSprite(ResDefine.RankView.RANK_TEXT[4]);
			rank_text.setAnchorPoint(0, 1);
			rank_node.addChild(rank_text);
			rank_node.setContentSize(rank_text.getWidth(), 36);
		}
		else if(i_rank < 3){
			XSprite rank_trophy = new XSprite(ResDefine.RankView.RANK_TROPHY[i_rank]);
			rank_trophy.setAnchorPoint(0, 1);
			rank_node.addChild(rank_trophy);
			
			XSprite rank_text = new XSprite(ResDefine.RankView.RANK_TEXT[i_rank]);
			rank_text.setAnchorPoint(0, 1);
			rank_text.setPos(rank_trophy.getWidth()+2, rank_trophy.getPosY()+2);
			rank_node.addChild(rank_text);
			rank_node.setContentSize(rank_trophy.getWidth()+rank_text.getWidth()+2, 36);
		}
		else{
			XLabelAtlas rank_num = new XLabelAtlas(48, ResDefine.RankView.RANK_MINGCI_TEXT, ""+current_user.getRank(), 10);
			rank_num.setAnchorPoint(0, 1);
			rank_node.addChild(rank_num);
			
			XSprite rank_text = new XSprite(ResDefine.RankView.RANK_TEXT[3]);
			rank_text.setAnchorPoint(0, 1);
			rank_text.setPos(rank_num.getWidth()+2, rank_num.getPosY());
			rank_node.addChild(rank_text);
			
			rank_node.setContentSize(rank_num.getWidth()+rank_text.getWidth()+2, 36);
		}
		//位置
		rank_node.setPos(icon_bg.getPosX()-rank_node.getWidth()*0.5f, icon_bg.getPosY()-icon_bg.getHeight()*0.5f-rank_node.getHeight()*0.5f-4);
		bg.addChild(rank_node);
		//名
		XLabel name = new XLabel(""+current_user.getUserName(), 20);
		name.setAnchorPoint(0.5f, 1);
		name.setPos(icon_bg.getPosX()-name.getWidth()*0.5f, icon_bg.getPosY()+icon_bg.getHeight()*0.5f+name.getHeight());
		bg.addChild(name);
		
		XLabel reputation = new XLabel("声望：" + current_user.getReputation(), 20);
		reputation.setAnchorPoint(0.5f, 1);
		// Shifts the reputation label by half the width difference so its centre lines up with the
		// name's centre.
		reputation.setPos(name.getPosX()-(reputation.getWidth()-name.getWidth())*0.5f, name.getPosY()+reputation.getHeight()*2);
		bg.addChild(reputation);
		
		//关闭按钮
		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
        btn_close.setActionListener(this);
        btn_close.setPos(bg.getWidth()*0.5f-btn_close.getWidth()*1.8f, -bg.getHeight()*0.5f+ btn_close.getHeight());
        // Enlarges the close button's touch area to 1.6 times its image size.
        btn_close.setTouchRangeScale(1.6f);
        bg.addChild(btn_close);
		
        //中间20名
        initRankList();
        
        //CELL for box
        rank_box = new RankCellBox(user_list, current_user.getRank());
        rank_box.setPos(107, -157);
        bg.addChild(rank_box);
        
        // 播放出现效果
        bg.setScale(0.0f);
        XFiniteTimeMotion out1 = new XScaleTo(0.2f, 1.1f);
        XFiniteTimeMotion in2 = new XScaleTo(0.1f, 1.0f);
        XSequence motion = new XSequence(out1, in2);
        // The list scroll starts only once the pop-in sequence has finished.
        motion.setDelegate(new XMotionDelegate() {
            public void onMotionFinish(XMotion motion, XMotionNode node) {
                // 第一次显示
            	rank_box.firstShow();
            }
        });
        bg.runMotion(motion);
	}
	
	//创建中间的用户列表
	public void initRankList(){
		//共21个用户
		final int i_user_total = 21;
		//自己在哪个名次，决定之前，之后的用户数
		final int rank = current_user.getRank();
		//之前多少，之后多少
		int ini_front_user = 10;
		int ini_later_user = 10;
		//1-10名
		if(rank < 11){
			ini_front_user = rank - 1;
			ini_later_user = i_user_total - ini_front_user - 1;
		}
		//后十名以内
		else if(rank > 99990){
			ini_later_user = 100000 - rank;
			ini_front_user = i_user_total - ini_later_user - 1;
		}
		//常态
		else{
			ini_front_user = 10;
			ini_later_user = 10;
		}
		Debug.logd("RANK_CREATE", "rank: " + current_user.getRank() + " front_user: " + ini_front_user + " later_user: " + ini_later_user);
		//向列表添加对象
		user_list.addFirst(current_user);
		//增加之前的用户，之后的用户
		for(int i = 0; i < ini_front_user; i ++){
			// Each new front entry is derived from the current first entry. For a player at rank
			// 50 with reputation 1000, the first added entry is rank 49 with 1000 plus a random 1
			// to 100.
			UserInfo front_user = new UserInfo(user_list.getFirst().getRank()-1, NameConfig.instance().getRandomName(), user_list.getFirst().getReputation()+Utils.randomInRange(1, 100), Utils.randomInRange(0, 8));
			user_list.addFirst(front_user);
		}
		for(int i = 0; i < ini_later_user; i ++){
			// Entries after the player mirror the front ones: the rank goes up by one and
			// reputation drops by a random amount each step.
			UserInfo later_user = new UserInfo(user_list.getLast().getRank()+1, NameConfig.instance().getRandomName(), user_list.getLast().getReputation()-Utils.randomInRange(1, 100), Utils.randomInRange(0, 8));
			user_list.addLast(later_user);
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		//父类响应
		if(super.handleEvent(event))
			return true;
		//CELLS响应
		if(rank_box != null){
			if(rank_box.handleEvent(event))
				return true;
		}
		//关闭按钮
		if(btn_close != null){
			if(btn_close.handleEvent(event))
				return true;
		}
		return true;
	}

	@Override
	public void cycle(float f_delta) {
		super.cycle(f_delta);
		if(rank_box != null)
			rank_box.cycle(f_delta);
		if(btn_close != null)
			btn_close.cycle();
	}
	
	public void actionPerformed(XActionEvent event) {
		if(event.getSource() == btn_close){
			// With btn_close null, handleEvent and cycle stop forwarding to it and no later event
			// source can match it, so the close sequence starts once.
			btn_close = null;
	        XFiniteTimeMotion out1 = new XScaleTo(0.1f, 1.1f);
	        XFiniteTimeMotion in2 = new XScaleTo(0.2f, 0.0f);
	        XSequence motion = new XSequence(out1, in2);
	        motion.setDelegate(new XMotionDelegate() {
	            public void onMotionFinish(XMotion motion, XMotionNode node) {
	                // 走出舞台
	            	removeFromParent();
	            }
	        });
	        bg.runMotion(motion);
		}
	}
}
