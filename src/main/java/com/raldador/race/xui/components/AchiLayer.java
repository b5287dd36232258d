/*
 * Runs the modal achievements popup: a dimmed full-screen backdrop, a panel that slides in with a
 * small overshoot, a close button, an achieved-count label, an AchiBox row and a hidden
 * congratulation dialog. The list is the same object as UserData.instance().achi_lists, so the
 * sorting done by AchiBox reorders that list. When a reward is claimed, the ACHI_KEY_FRESH
 * notification shows the dialog with the posted award and calls the listener. Closing slides the
 * panel out, then calls the listener with null and removes the layer.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.os.Message;

import com.raldador.race.data.AchiInfo;
import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.NotificationCenter;
import com.raldador.tools.NotifyInterface;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;

/**
 * 成就界面
 */
public class AchiLayer extends ComponentBase implements XActionListener,NotifyInterface{
	/** 背景层 */
	XNode bg = null;
	/** 关闭按钮 */
	XButton btn_close = null;
	/** 成就列表 */
	ArrayList<AchiInfo> achi_list = new ArrayList<AchiInfo>();
	/** 已获取成就数量 */
	private int i_achi_getted_count = 0;
	/** 完成度 */
	XLabel label_schedule = null;
	/** 成就信息框 */
	AchiBox achi_box = null;
	/** 关闭回调接口 */
	XActionListener listener = null; 
	
	/** 祝贺对话框 */
	CongratulationDialog congr_dialog = null;
	
	public AchiLayer(XActionListener listener)
	{
		this.listener = listener;
		init();
	}
	
	@Override
	public void init() {
		super.init();
		NotificationCenter.sharedNotificationCenter().regNotify(ResDefine.AchiView.ACHI_KEY_FRESH, this);
		float centerX = ScreenManager.sharedScreenManager().getCenterX();
		float centerY = ScreenManager.sharedScreenManager().getCenterY();
		achi_list = UserData.instance().achi_lists;
		// Counts achieved entries whether or not their reward was claimed; the label shows this
		// count over the list size, e.g. 完成度：4/12.
		for(AchiInfo achi : achi_list)
		{
			if(achi.isAchieved())
				i_achi_getted_count++;
		}
		
		// 弹窗背景层
		XColorRect bgColorRect = new XColorRect(0, 0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				0xff000000);
		// A screen-sized black rectangle at 0.75 alpha dims everything behind the panel.
		addChild(bgColorRect);
		// 黑色
		bgColorRect.setAlpha(0.75f);

		bg = new XNode();
		bg.init();
		bg.setPos(centerX, centerY);
		bg.setContentSize(698, 402);
		addChild(bg);
		// The panel starts at y = -402, the point the slide-in moves it from.
		bg.setPosY(-bg.getHeight());
		
		XSprite bg1 = new XSprite(ResDefine.AchiView.ARCH_BG);
		bg1.setPos(-bg1.getWidth() * 0.5f, 0);
		bg.addChild(bg1);
		
		XSprite bg2 = new XSprite(ResDefine.AchiView.ARCH_BG);
		// A scale of -1 on X mirrors the second half, so one image forms both sides of the panel.
		bg2.setScaleX(-1);
		bg2.setPos(bg2.getWidth() * 0.5f, 0);
		bg.addChild(bg2);
		
		XSprite bg_title = new XSprite(ResDefine.AchiView.ARCH_BIAOTI_TEXT);
		bg_title.setAnchorPoint(0.5f, 0);
		bg_title.setPos(0, -bg.getHeight()*0.5f + bg_title.getHeight()*0.5f - 4);
		bg.addChild(bg_title);
		
		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setActionListener(this);
		btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth() * 1.8f, -bg.getHeight() * 0.5f + btn_close.getHeight() - 2);
		// The close button's touch area is scaled up by a factor of two.
		btn_close.setTouchRangeScale(2.0f);

		bg.addChild(btn_close);
		
		label_schedule = new XLabel(String.format("完成度：%d/%d", i_achi_getted_count, achi_list.size()), 22, 0x0008);
		label_schedule.setPos(bg.getWidth() * 0.5f - 22, bg.getHeight() * 0.5f - label_schedule.getHeight());
		bg.addChild(label_schedule);
		
		achi_box = new AchiBox(achi_list);
		achi_box.setPos(-achi_box.getWidth() * 0.5f, -achi_box.getHeight() * 0.5f + 2);
		bg.addChild(achi_box);
		
		//祝贺领奖对话框
		congr_dialog = new CongratulationDialog(achi_list.get(0).getAward());
		// The dialog is built with the first achievement's award, so the list must not be empty;
		// onNotify later passes the claimed award to show.
		bg.addChild(congr_dialog);
		congr_dialog.setVisible(false);
		
		// Slide in: 0.3 s to 50 pixels below center, then 0.2 s back up to center.
		XFiniteTimeMotion move1 = new XMoveTo(0.3f, centerX, centerY + 50);
		XFiniteTimeMotion move2 = new XMoveTo(0.2f, centerX, centerY);
		XSequence move_list = new XSequence(move1,move2);
		move_list.setDelegate(new XMotionDelegate(){

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				// The touch range and box refresh wait until the panel stops, so touch areas are
				// set at the final position. A close tapped during the slide-in has cleared btn_close.
				if(btn_close != null)
					btn_close.setTouchRange(0, 0, (int)btn_close.getWidth(), (int)btn_close.getHeight());
				achi_box.fresh();
			}});
		bg.runMotion(move_list);
	}

	
	@Override
	public void actionPerformed(XActionEvent e) {
		if(e.getSource() == btn_close)
		{
			// Clearing btn_close makes later taps, cycles and the slide-in callback skip the
			// button, so closing starts only once.
			btn_close = null;
			//关闭时向下移动
			XFiniteTimeMotion move1 = new XMoveTo(0.2f, ScreenManager.sharedScreenManager().getCenterX(), ScreenManager.sharedScreenManager().getCenterY() + 50);
			// Slide out: 0.2 s down by 50 pixels, then 0.3 s up to half a panel height above y =
			// 0.
			XFiniteTimeMotion move2 = new XMoveTo(0.3f, ScreenManager.sharedScreenManager().getCenterX(), -bg.getHeight()*0.5f);
			XSequence move_list = new XSequence(move1,move2);
			move_list.setDelegate(new XMotionDelegate(){

				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) 
				{
					//回退到主界面
					listener.actionPerformed(null);
					removeFromParent();
				}});
			bg.runMotion(move_list);
		}
	}
	
	@Override
	public boolean handleEvent(XMotionEvent event)
	{
		if(event.getID() == 0)
		{
			// The base component sees the event before the close button and the row.
			if(super.handleEvent(event)) return true;
			//屏蔽按钮
			if(btn_close != null)
			{
				if(btn_close.handleEvent(event)) return true; 
			}
			if(event.getAction() == 0 && congr_dialog.getVisible())
			{
			}
			else if(event.getAction() == 2)
			{
				
			}
			else if(event.getAction() == 1)
			{
				// Any release of pointer 0 hides the dialog, including the release that ends a
				// drag, before the row gets it.
				if(congr_dialog.getVisible())
					congr_dialog.setVisible(false);
			}
			if(achi_box != null)
			{
				if(achi_box.handleEvent(event)) return true;
			}
			// Every event is reported as consumed, whatever the row returns.
			return true;
		}
		return true;
	}
	
	@Override
	public void cycle(float dt)
	{
		// The close button and the row are ticked by hand after the base cycle.
		super.cycle(dt);
		if(btn_close != null)
			btn_close.cycle();
		if(achi_box != null)
			achi_box.cycle(dt);
	}

	@Override
	public boolean onNotify(String msgStr, Message msg) {
		congr_dialog.setVisible(true);
		// msg.obj must be an AwardInfo, as AchiCell posts it.
		congr_dialog.show((AwardInfo)msg.obj, 0.8f);
		// The listener used for closing is also called here, with null.
		if(listener != null)
			listener.actionPerformed(null);
		return false;
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		// Unregistering stops claim notifications reaching a removed layer.
		NotificationCenter.sharedNotificationCenter().unRegNotify(ResDefine.AchiView.ACHI_KEY_FRESH, this);
	}

}
