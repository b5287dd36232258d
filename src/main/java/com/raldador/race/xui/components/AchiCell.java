/*
 * Builds one achievement card: a background chosen by whether the achievement is achieved, its
 * explanation, the reward image and count, a progress bar with a current/target label, a claimed
 * icon and a claim button. Three parts switch by state: progress shows until the achievement is
 * achieved, the button while it is achieved but unclaimed, and the icon once claimed. Pressing the
 * button calls AchiInfo.getAchi and, if that returns true, posts ACHI_KEY_FRESH carrying the award
 * and updates this card through fresh. AchiBox drives the card through handleEvent, cycle and
 * setTouch.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;
import a5game.motion.XStringSprite;

import android.graphics.Rect;
import android.os.Message;

import com.raldador.race.data.AchiInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.SoundManager;
import com.raldador.tools.NotificationCenter;
import com.raldador.tools.NotifyInterface;

/**
 * 成就条目组件
 */
public class AchiCell extends XNode implements XActionListener,NotifyInterface,Comparable<AchiCell>{

	/** 是否已经达成 */
	private boolean b_getted = false;
	/** 成就信息类 */
	AchiInfo achi = null;
	/** 完成度条节点 */
	XNode completeness_node = null;
	/** 完成度条 */
	XSprite completeness_bar = null;
	/** 完成度文字 */
	XLabel label_completeness = null;
	/** 领奖按钮 */
	XButton btn_get = null;
	/** 完成图标 */ 
	XSprite complete = null;
	
	public AchiCell(AchiInfo achi)
	{
		// Captured once; it only picks the red or blue background in init, and fresh does not
		// revisit it.
		this.b_getted = achi.isAchieved();
		this.achi = achi;
		init();
	}
	
	@Override
	public void init() {
		super.init();
		
		//背景框
		XSprite bg = null;
		if(b_getted)
			bg = new XSprite(ResDefine.AchiView.ARCH_RED);
		else
			bg = new XSprite(ResDefine.AchiView.ARCH_BLUE);
		// bg is placed at half its size; the offsets of its children below are measured from its
		// center.
		bg.setPos(bg.getWidth() * 0.5f, bg.getHeight() * 0.5f);
		addChild(bg);
		
		XStringSprite label_explanation = new XStringSprite(achi.getExplanation(), 0xFFffffff, 22, 168);
		label_explanation.setAnchorPoint(0, 0);
		label_explanation.setPos(-bg.getWidth() * 0.5f + 28, -bg.getHeight() * 0.5f + 29);
		bg.addChild(label_explanation);
		
		XSprite achi_text = new XSprite(ResDefine.AchiView.ARCH_WCJL_TEXT);
		achi_text.setPos(label_explanation.getPosX() + achi_text.getWidth() * 0.5f + 7, label_explanation.getPosY() + 77);
		bg.addChild(achi_text);
		
		// The award image and its count share one node so the pair can be centered as a unit once
		// its width is known.
		XNode node_award = new XNode();
		node_award.init();
		bg.addChild(node_award);

		//成就奖励部分
		XSprite achi_award = new XSprite(achi.getAward().img_path);
		achi_award.setScale(0.9f);
		achi_award.setAnchorPoint(0, 0.5f);
		achi_award.setPos(0, 0);
		node_award.addChild(achi_award);
		XLabelAtlas achi_count = new XLabelAtlas(48, ResDefine.SummaryView.SUMMARY_SHUZI_TEXT, ";"+achi.getAward().getCount(), 13);
		achi_count.setScale(0.8f);
		achi_count.setAnchorPoint(0, 0.5f);
		achi_count.setPos(achi_award.getWidth() * 0.9f, 0);
		node_award.addChild(achi_count);
		node_award.setContentSize((int)(achi_award.getWidth() * 0.9f) + achi_count.getWidth(), (int)(achi_award.getHeight() * 0.9f));
		// Awards with an item type of 0 or more get a 10 pixel gap before the count, and the node
		// width grows by the same 10.
		if(achi.getAward().getItemType() >= 0)
		{
			achi_count.setPosX(achi_count.getPosX() + 10);
			node_award.setContentSize((int)(achi_award.getWidth() * 0.9f) + achi_count.getWidth() + 10, (int)(achi_award.getHeight() * 0.9f));
		}
		// Setting x to minus half the width centers the pair horizontally.
		node_award.setPos(-node_award.getWidth() * 0.5f, achi_text.getPosY() + node_award.getHeight() * 0.5f + 37);
		
		complete = new XSprite(ResDefine.AchiView.ARCH_WANCHENG);
		complete.setPos(0, achi_award.getPosY() + achi_award.getHeight() * 0.5f + complete.getHeight() * 0.5f + 34);
		bg.addChild(complete);
		complete.setVisible(achi.isGetted());
		
		btn_get = XButton.createImgsButton(ResDefine.AchiView.ARCH_LINGQU_BTN);
		btn_get.setPos(-btn_get.getWidth() * 0.5f, achi_award.getPosY() + achi_award.getHeight() * 0.5f + btn_get.getHeight() * 0.5f + 5);
		btn_get.setActionListener(this);
		bg.addChild(btn_get);
		// The button is visible only while the achievement is achieved and its reward is
		// unclaimed.
		btn_get.setVisible(achi.isAchieved() && !achi.isGetted());
		
		completeness_node = new XNode();
		completeness_node.init();
		bg.addChild(completeness_node);
		
		XSprite completeness_bg = new XSprite(ResDefine.AchiView.ARCH_JINDU1);
		completeness_bg.setPos(0, completeness_bg.getHeight() * 0.5f);
		completeness_node.addChild(completeness_bg);
		
		completeness_bar = new XSprite(ResDefine.AchiView.ARCH_JINDU2);
		completeness_bar.setAnchorPoint(0, 0.5f);
		completeness_bar.setPos(-completeness_bar.getWidth() * 0.5f, 0);
		// Clipping the bar to its width times current/target draws the progress. Example: a 200
		// pixel bar at 3/10 is clipped to 60 pixels; a target of 0 makes the ratio infinite or
		// NaN, which the int cast turns into Integer.MAX_VALUE or 0.
		completeness_bar.setClipRect(new Rect(0, (int)(-completeness_bar.getHeight() * 0.5f), (int)(completeness_bar.getWidth() * ((float)achi.getCurrent()/achi.getTarget())), (int)(completeness_bar.getHeight() * 0.5f)));
		completeness_bg.addChild(completeness_bar);
		label_completeness = new XLabel(String.format("%d/%d", achi.getCurrent(), achi.getTarget()), 20, 3);
		label_completeness.setPos(0, completeness_bg.getHeight() * 1.5f + 4);
		completeness_node.addChild(label_completeness);
		// The group is as wide as the wider of bar and label, and as tall as both stacked plus the
		// 4 pixel gap.
		completeness_node.setContentSize((int)Math.max(completeness_bg.getTileWidth(), label_completeness.getWidth()), completeness_bg.getHeight() + label_completeness.getHeight() + 4);
		completeness_node.setPos(0, achi_award.getPosY() + achi_award.getHeight() * 0.5f + 53);
		// Progress is hidden once achieved, leaving the button or the icon in view.
		completeness_node.setVisible(!achi.isAchieved());
		
		setContentSize(bg.getWidth(), bg.getHeight());
	}
	
	@Override
	public boolean onNotify(String msgStr, Message msg) {
		// Does nothing and returns false.
		return false;
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		// The claim goes ahead only when getAchi returns true; the award rides in msg.obj to the
		// ACHI_KEY_FRESH listeners, which in this document re-sort AchiBox and open the
		// congratulation dialog in AchiLayer.
		if(e.getSource() == btn_get && achi.getAchi())
		{
			Message msg = new Message();
			msg.obj = achi.getAward();
			NotificationCenter.sharedNotificationCenter().post(ResDefine.AchiView.ACHI_KEY_FRESH, msg);
			SoundManager.instance().playSound("sound/jiangli.ogg");
			fresh();
		}
	}
	
	public void setTouch()
	{
		// Recomputes the claim button's touch area; AchiBox calls this after the card moves or the
		// row stops.
		if(btn_get != null)
			btn_get.setUpTouchRage();
	}
	
	public boolean handleEvent(XMotionEvent event)
	{
		// Only pointer ID 0 can reach the button; other IDs are reported as consumed.
		if(event.getID() == 0)
		{
			if(btn_get != null)
			{
				if(btn_get.handleEvent(event)) return true;
			}
			return false;
		}
		return true;
	}
	
	public void cycle()
	{
		if(btn_get != null)
			btn_get.cycle();
	}
	
	public int getAchiID()
	{
		return achi.id;
	}

	@Override
	public int compareTo(AchiCell arg0) {
		// Ordering defers to AchiInfo, the same ordering AchiBox uses when it sorts its list.
		return this.achi.compareTo(arg0.achi);
	}
	
	/**
	 * 刷新
	 */
	public void fresh()
	{
		// Re-applies the visibility rules and progress clip from init to the current AchiInfo
		// values.
		complete.setVisible(achi.isGetted());
		btn_get.setVisible(achi.isAchieved() && !achi.isGetted());
		completeness_bar.setClipRect(new Rect(0, (int)(-completeness_bar.getHeight() * 0.5f), (int)(completeness_bar.getWidth() * ((float)achi.getCurrent()/achi.getTarget())), (int)(completeness_bar.getHeight() * 0.5f)));
		label_completeness.setString(String.format("%d/%d", achi.getCurrent(), achi.getTarget()));
		completeness_node.setVisible(!achi.isAchieved());
	}
}
