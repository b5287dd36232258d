/*
 * Builds one fixed-size (519 by 76) ranking row for a UserInfo. It uses a highlighted background
 * when b_current_user is set, then a rank marker, an avatar, the name and a reputation label. The
 * rank marker has three cases: a text image for rank 100000 and above, an image from RANK_TEXT for
 * ranks 1 to 3, or a number label in every other case.
 */
package com.raldador.race.xui.components;

import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserInfo;
import com.raldador.tools.Debug;

public class RankCell extends XNode{
	
	private UserInfo user = null;
	boolean b_current_user = false;
	
	public RankCell(UserInfo user, boolean b_current_user) {
		super();
		this.user = user;
		Debug.logd("RACE_RANKCELL", "user_rank " + user.getRank());
		this.b_current_user = b_current_user;
		init();
	}

	@Override
	public void init() {
		super.init();
		
		XSprite bg;
		if(b_current_user) {
			bg = new XSprite(ResDefine.RankView.RANK_PAIHANG2_BG);
		} else {
			bg = new XSprite(ResDefine.RankView.RANK_PAIHANG1_BG);
		}
		bg.setAnchorPoint(0.5f, 0);
		addChild(bg);
		
		// The stored rank is 1-based, so rank 1 becomes index 0 in RANK_TEXT.
		int i_player_rank = user.getRank() - 1;//具体排行需要减1
		// For example, rank 100000 gives 99999, which selects RANK_TEXT[4].
		if(i_player_rank >= 99999) {//直接是文字“无排名”
			XSprite trophy_text = new XSprite(ResDefine.RankView.RANK_TEXT[4]);
			trophy_text.setAnchorPoint(0, 0.5f);
			trophy_text.setScale(0.72f);
			trophy_text.setPos(-bg.getWidth() * 0.5f + 22, bg.getHeight() * 0.5f);
			bg.addChild(trophy_text);
			
		} else if(i_player_rank < 3 ) {//冠亚季军特殊处理
			XSprite trophy_text = new XSprite(ResDefine.RankView.RANK_TEXT[i_player_rank]);
			trophy_text.setAnchorPoint(0, 0.5f);
			trophy_text.setScale(0.72f);
			trophy_text.setPos(-bg.getWidth() * 0.5f + 22, bg.getHeight() * 0.5f);
			bg.addChild(trophy_text);

		} else {
			// The number label shows the unadjusted rank, and the text image after it is placed 2
			// units to its right.
			XLabelAtlas label_rank = new XLabelAtlas(48, ResDefine.RankView.RANK_MINGCI_TEXT, "" + user.getRank(), 10);
			label_rank.setAnchorPoint(0, 0.5f);
			label_rank.setPos(-bg.getWidth() * 0.5f + 22, bg.getHeight() * 0.5f);
			bg.addChild(label_rank);
			
			XSprite trophy_text = new XSprite(ResDefine.RankView.RANK_TEXT[3]);
			trophy_text.setAnchorPoint(0, 0.5f);
			trophy_text.setPos(label_rank.getPosX() + label_rank.getWidth() + 2, label_rank.getPosY() + 1);
			// Rank 500 shows the suffix image; rank 1500 hides it and shows only the number.
			trophy_text.setVisible(user.getRank() < 1000);
			bg.addChild(trophy_text);
		}
		
		// getAvatar is used directly as an index into RANK_TX.
		XSprite avatar = new XSprite(ResDefine.RankView.RANK_TX[user.getAvatar()]);
		avatar.setScale(0.4872f);
		avatar.setPos(-avatar.getWidth()-16, 
				bg.getHeight() * 0.5f + 1);
		bg.addChild(avatar);

		XLabel name = new XLabel(user.getUserName(), 20);
		name.setAnchorPoint(0, 0.5f);
		name.setPos(avatar.getPosX() + avatar.getWidth() * 0.5f + 14,
				avatar.getPosY() - name.getHeight() * 0.5f);
		bg.addChild(name);

		XLabel reputation = new XLabel("声望：" + user.getReputation(), 20);
		reputation.setAnchorPoint(0, 0.5f);
		reputation.setPos(100, name.getPosY());
		bg.addChild(reputation);
		setContentSize(519, 76);
		
	}
}
