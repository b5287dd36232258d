/*
 * Runs the car upgrade screen for the car chosen in UserData: it slides the level panel, the gold
 * button and four attribute panels in from off-screen, lets the player pick an attribute and pay
 * to raise it, and slides everything back out before asking the parent to return to the base
 * screen. init builds the nodes and motions and ends with fresh(), which redraws levels, costs and
 * gold and reselects an attribute. fresh() is called again after each upgrade click, and
 * selectAttr keeps attr_type, up_id, the cost label and the panel preview in step. A two-stage
 * tutorial, held in teach, takes all touch input until it is cleared.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.components.BuyGoldLayer;
import com.raldador.race.xui.components.RemindBuyGoldLayer;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.race.xui.components.UpgradeAttrBtn;
import com.raldador.race.xui.components.UpgradeLevel;
import com.raldador.race.xui.components.UpgradeTeachLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.UIHelper;

/**
 * 升级页面
 */
public class XGSUpgrade extends XGSGameStateBase
{
	/** 升级按钮 */
	XButton btn_upgrade = null;

	/** 升级消耗的钱 */
	XLabelAtlas label_upgrade_money = null;

	XSprite coin = null;

	/** 当车的等级为最上等级，显示已满级 */
	XSprite max_level = null;

	/** 返回按钮 */
	XButton jidi_btn_back;

	/** 钱的按钮 */
	XButton jidi_btn_money;

	/** 显示钱的数值 */
	XLabelAtlas jidi_numMoney;

	/** 升级页面的4个属性 */
	XButton[] attr_btns = new XButton[4];

	/** 各属性上的信息, 包括图标、文字、按钮 */
	UpgradeAttrBtn[] attr_contents = new UpgradeAttrBtn[4];

	/** 按钮组 */
	XButtonGroup buttons;

	/** 车辆信息,等级和属性信息 */
	UpgradeLevel upgrade_level;

	/** 车的id */
	int car_id = -1;

	/** 车的具体信息 */
	CarInfo car_info = null;

	/** 更新数据的回调函数 */
	XActionListener fresh_listener1 = null;

	/**
	 * Not read or written anywhere in this class.
	 */
	int motion_count = 0;

	/** 升级按钮上的金币图标和消耗数值 */
	XNode node_coin = null;

	/** 属性移入的动作 */
	XSequence[] move_line;

	/** 引导 */
	XTeachLayer teach = null;

	/** Set once the exit animation has started. */
	private boolean leaving = false;

	public XGSUpgrade(GameStateView gsv)
	{
		super(gsv);
	}

	@Override
	public void init()
	{
		super.init();

		// Handed to both gold-purchase layers. It redraws the gold label, and when given a
		// non-null event it shows the story layer UIHelper returns for that event id, if any.
		fresh_listener1 = new XActionListener()
		{
			@Override
			public void actionPerformed(XActionEvent e)
			{
				jidi_numMoney.setString(UserData.instance().getGold() + "");
				if ( e != null )
				{
					StoryLayer sl = UIHelper.payStoryTipsHelper(e.getId());					
					if ( sl != null )
					{
						XGSUpgrade.this.addComponent(sl);						
					}
				}
			}
		};

		move_line = new XSequence[4];

		// The car is read once here, so later upgrades and fresh() all act on this same CarInfo.
		car_id = UserData.instance().getSelectCar();
		car_info = GameConfig.instance().getCarInfo(car_id);

		jidi_btn_back = XButton.createImgsButton(ResDefine.Common.JIDI_FANHUI_BTN);
		jidi_btn_back.setPos(-3, -3);
		jidi_btn_back.setActionListener(this);
		addChild(jidi_btn_back);

		buttons = new XButtonGroup();
		buttons.addButton(jidi_btn_back);

		jidi_btn_money = XButton.createImgsButton(ResDefine.BaseRes.JIDI_JINBI_BTN);
		jidi_btn_money.setPos(screen.getWidth() - jidi_btn_money.getWidth() + 4, jidi_btn_back.getPosY());
		jidi_btn_money.setActionListener(this);
		addChild(jidi_btn_money);

		buttons.addButton(jidi_btn_money);

		jidi_numMoney = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_JINBI2_TEXT, "9999999", 10);
		jidi_numMoney.setAnchorPoint(0, 0.5f);
		jidi_numMoney.setPos(43 + 23, 10 + 10 + jidi_numMoney.getHeight() * 0.5f - 1);
		jidi_numMoney.setScale(0.8f);
		jidi_btn_money.addChild(jidi_numMoney);

		// --------------车的等级和属性信息-----------------
		upgrade_level = new UpgradeLevel();
		upgrade_level.setPos(6 + upgrade_level.getWidth() * 0.5f, screen.getHeight() - 6 - upgrade_level.getHeight() * 0.5f);
		addChild(upgrade_level);
		// -------------选择升级属性按钮--------
		float[] posX =
		{ 150f, 689f, 736f, 134f };
		float[] posY =
		{ 117f, 281f, 125f, 269f };
		// Each attribute panel starts just outside the screen on its arrival side, gets a
		// transparent button covering its full bounds (offsets are half the size because the
		// button is centred on the panel), and gets a slide-in sequence.
		for (int i = 0; i < 4; i++)
		{
			attr_contents[i] = new UpgradeAttrBtn(i, car_info);
			// 0和3号属性先隐藏在左侧
			if ( i == 0 || i == 3 )
			{
				attr_contents[i].setPos(-attr_contents[i].getWidth(), posY[i]);
			}
			else
			// 其余两个属性先隐藏在右侧
			{
				attr_contents[i].setPos(attr_contents[i].getWidth() + screen.getRight(), posY[i]);
			}
			addChild(attr_contents[i]);
			// 属性添加点击响应
			attr_btns[i] = XButton.createNoImgButton( -(int) (attr_contents[i].getWidth() * 0.5f), -(int) (attr_contents[i].getHeight() * 0.5f),
					attr_contents[i].getWidth(), attr_contents[i].getHeight());
			attr_btns[i].setActionListener(this);
			attr_contents[i].addChild(attr_btns[i]);
			buttons.addButton(attr_btns[i]);
			// 移入及回弹动作的实现
			if ( i == 0 || i == 3 )
			{
				// Slides to 50 px past the final x in 0.2 s, then back 50 px in 0.1 s for a
				// bounce. For attribute 0 that is 200 then 150. Attributes 1 and 2 overshoot to
				// the left instead.
				move_line[i] = new XSequence(new XMoveTo(0.2f, posX[i] + 50, posY[i]), new XMoveTo(0.1f, posX[i], posY[i]));
				if ( i == 0 )
				{
					// Only attribute 0's sequence has a delegate, so the lines and touch ranges of
					// all four panels appear when that one panel lands. The buttons are re-enabled
					// 0.4 s later, so taps during the entry animation are ignored.
					move_line[i].setDelegate(new XMotionDelegate()
					{
						@Override
						public void onMotionFinish(XMotion motion, XMotionNode node)
						{
							// 回弹后自动显示小线
							for (int i = 0; i < 4; i++)
							{
								attr_contents[i].showLine(0.2f);
								attr_btns[i].setUpTouchRage();
							}
							// 动作执行后使能
							XDelayTime delay = new XDelayTime(0.4f);
							delay.setDelegate(new XMotionDelegate()
							{
								@Override
								public void onMotionFinish(XMotion motion, XMotionNode node)
								{
									buttons.setEnableOnAllButtons(true);
								}
							});
							attr_contents[0].runMotion(delay);
						}
					});
				}
			}
			else
			{
				move_line[i] = new XSequence(new XMoveTo(0.2f, posX[i] - 50, posY[i]), new XMoveTo(0.1f, posX[i], posY[i]));
			}
		}
		// -------------------------------
		buttons.setEnableOnAllButtons(false);

		// 升级按钮
		btn_upgrade = XButton.createImgsButton(ResDefine.BaseRes.CARPORT_SHENGJI);
		btn_upgrade.setActionListener(this);
		btn_upgrade.setPos(btn_upgrade.getWidth() + 45, -btn_upgrade.getHeight() * 0.5f + 10 + 10);

		buttons.addButton(btn_upgrade);
		upgrade_level.addChild(btn_upgrade);

		node_coin = new XNode();
		node_coin.init();
		btn_upgrade.addChild(node_coin);

		// 满等级标志
		max_level = new XSprite(ResDefine.BaseRes.CARPORT_MANJI);
		max_level.setPos(btn_upgrade.getPosX() + max_level.getWidth() * 0.5f, btn_upgrade.getPosY() + max_level.getHeight() * 0.5f
				+ 25);
		upgrade_level.addChild(max_level);
		max_level.setVisible(false);

		// Saves each on-screen target y before moving the node off-screen, so the MoveTo motions
		// below can bring it back to the layout set above.
		float upgrade_y = upgrade_level.getPosY();
		float btn_y = btn_upgrade.getPosY();
		float money_y = jidi_btn_money.getPosY();
		float max_y = max_level.getPosY();
		upgrade_level.setPosY(screen.getHeight() + upgrade_level.getHeight() * 0.5f);
		btn_upgrade.setPosY(screen.getHeight() + btn_upgrade.getHeight() * 0.5f);
		jidi_btn_money.setPosY(-jidi_btn_money.getHeight());
		max_level.setPosY(screen.getHeight() + max_level.getHeight() * 0.5f);
		XMotion move_up = new XMoveTo(0.1f, upgrade_level.getPosX(), upgrade_y);
		upgrade_level.runMotion(move_up);

		XMotion move_up1 = new XMoveTo(0.1f, btn_upgrade.getPosX(), btn_y);
		btn_upgrade.runMotion(move_up1);

		XMotion move_up2 = new XMoveTo(0.1f, max_level.getPosX(), max_y);
		max_level.runMotion(move_up2);

		XMotion move_down = new XMoveTo(0.1f, jidi_btn_money.getPosX(), money_y);
		jidi_btn_money.runMotion(move_down);

		for (int i = 0; i < 4; i++)
		{
			attr_contents[i].runMotion(move_line[i]);
		}

		coin = new XSprite(ResDefine.BaseRes.CARPORT_JINBI_BG);
		coin.setAnchorPoint(0, 0.5f);
		node_coin.addChild(coin);

		label_upgrade_money = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_JINBI2_TEXT, "0", 10);
		label_upgrade_money.setAnchorPoint(0, 0.5f);
		label_upgrade_money.setPos(coin.getWidth(), coin.getPosY());
		label_upgrade_money.setColor(0xffffff);
		node_coin.addChild(label_upgrade_money);

		// The coin node is sized to the coin plus the label so it can be centred horizontally on
		// the upgrade button. selectAttr repeats this whenever the cost text changes width.
		node_coin.setContentSize(coin.getWidth() + label_upgrade_money.getWidth(), label_upgrade_money.getHeight());
		node_coin.setPos(btn_upgrade.getWidth() * 0.5f - node_coin.getWidth() * 0.5f, btn_upgrade.getHeight() - node_coin.getHeight() - 6);

		fresh();
	}

	@Override
	public boolean handleEvent(XMotionEvent event)
	{
		// While a tutorial layer exists it receives every touch and the event counts as handled,
		// so neither the base class nor the button group can react.
		boolean handled = true;
		if ( teach != null )
		{
			teach.handleEvent(event);
		}
		else if ( super.handleEvent(event) )
		{
			;
		}
		else if ( buttons != null && buttons.handleEvent(event) )
		{
			;
		}
		else
		{
			handled = false;
		}

		return handled;
	}

	@Override
	public void cycle(float dt)
	{
		// Button groups and attribute panels are not driven by the base cycle, so they are ticked
		// here every frame.
		super.cycle(dt);
		if ( buttons != null )
		{
			buttons.cycle();
		}
		if ( attr_contents != null && attr_contents.length > 0 )
		{
			for (int i = 0; i < attr_contents.length; ++i)
			{
				if ( attr_contents[i] != null )
				{
					attr_contents[i].cycle(dt);
				}
			}
		}
		else
		{
			return;
		}
	}

	@Override
	public void cleanup()
	{
		super.cleanup();
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node)
	{

	}

	@Override
	public void onAnimationFinish(XAnimationSprite anim)
	{

	}

	@Override
	public void actionPerformed(XActionEvent e)
	{

		// Exit path: disables input, fades the attributes, and slides the panel down and the gold
		// button up. The state change is sent only when the panel's slide finishes.
		if ( e.getSource() == jidi_btn_back )
		{
			buttons.setEnableOnAllButtons(false);
			leaving = true;
			for (int i = 0; i < attr_contents.length; ++i)
			{
				XMotion fade_out = new XFadeTo(0.1f, 0);
				attr_contents[i].runMotion(fade_out);
			}
			XMotion move_down = new XMoveTo(0.1f, upgrade_level.getPosX(), screen.getHeight() + upgrade_level.getHeight() * 0.5f);
			XMotion move_up = new XMoveTo(0.1f, jidi_btn_money.getPosX(), -jidi_btn_money.getHeight());
			move_down.setDelegate(new XMotionDelegate()
			{
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node)
				{
					parent.sendMessage(ResDefine.UIMessage.HOME_GOTO_BASE, 0, 0, null);
				}
			});
			upgrade_level.runMotion(move_down);
			jidi_btn_money.runMotion(move_up);
		}
		else if ( e.getSource() == jidi_btn_money )
		{
			// 点击加钱的按钮

			BuyGoldLayer layer = new BuyGoldLayer(fresh_listener1);

			addComponent(layer);
		}
		else if ( e.getSource() == attr_btns[3] )
		{
			selectAttr(3);
			SoundManager.instance().playSound("sound/remake_button.ogg");
		}
		else if ( e.getSource() == attr_btns[0] )
		{
			selectAttr(0);
			SoundManager.instance().playSound("sound/remake_button.ogg");
		}
		else if ( e.getSource() == attr_btns[2] )
		{
			selectAttr(2);
			SoundManager.instance().playSound("sound/remake_button.ogg");
		}
		else if ( e.getSource() == attr_btns[1] )
		{
			selectAttr(1);
			SoundManager.instance().playSound("sound/remake_button.ogg");
		}
		else if ( e.getSource() == btn_upgrade )
		{
			// A tap on upgrade ends the second tutorial stage, which also gives touch input back
			// to the button group.
			if ( teach != null )
			{
				teach.removeFromParent();
				teach = null;
			}
			upgrade(attr_type);
			fresh();
		}
	}

	/** 目前点击的属性 */
	private int attr_type = -1;

	/** 哪项属性可以升级 */
	private int[] up_id =
	{ -1, -1, -1, -1 };

	/**
	 * 选择要升级的属性
	 */
	private void selectAttr(int attr_type)
	{
		// Marks only the matching panel as selected. With -1, as used at max level, every panel is
		// deselected.
		for (int i = 0; i < attr_contents.length; ++i)
		{
			attr_contents[i].setSelected(i == attr_type);
			this.attr_type = attr_type;
		}

		// 显示要添加的等级
		if ( attr_type >= 0 )
		{
			// Fills up_id from slot 0 with the indexes whose delta is positive. Slots past count
			// are reset to -1. With attr_type -1 nothing is rewritten.
			int count = 0;
			// Example: deltas {0, 3, 0, 2} give up_id {1, 3, -1, -1}. More than four positive
			// deltas would overrun the four-slot up_id.
			int[] add = car_info.getDeltaValue(attr_type);
			for (int j = 0; j < add.length; j++)
			{
				if ( add[j] > 0 )
				{
					up_id[count++] = j;
				}
			}
			for (; count < up_id.length; count++)
			{
				up_id[count] = -1;
			}
		}

		// Cost, coin-node centring and the level panel's change preview are refreshed even for -1,
		// so they always match the current selection.
		label_upgrade_money.setString(car_info.getUpgradeCost(attr_type) + "");
		node_coin.setContentSize(coin.getWidth() + label_upgrade_money.getWidth(), label_upgrade_money.getHeight());
		node_coin.setPosX(btn_upgrade.getWidth() * 0.5f - node_coin.getWidth() * 0.5f);
		upgrade_level.showChange(attr_type);
	}

	/**
	 * 升级属性值.
	 * 
	 * @param attr_type
	 *            属性类型
	 */
	private void upgrade(int attr_type)
	{
		if ( car_info == null )
		{
			return;
		}
		int up_money = 0;
		// A negative type, meaning nothing is selected, does nothing.
		if ( attr_type >= 0 )
		{
			up_money = car_info.getUpgradeCost(attr_type);
			// If the cost is covered, CarInfo performs the upgrade; the panel effect and sound
			// play only when it returns true. If the cost is not covered, the remind layer is
			// opened with the missing amount context and the gold refresh listener.
			if ( up_money <= UserData.instance().getGold() )
			{
				if ( car_info.upgrade(attr_type) )
				{
					attr_contents[attr_type].showUpgrade();

					SoundManager.instance().playSound("sound/remake_powerup.ogg");
				}
			}
			else
			{
				// 钱不够，弹出买钱的界面
				RemindBuyGoldLayer layer = new RemindBuyGoldLayer(fresh_listener1, up_money);

				addComponent(layer);
			}
			Debug.logd("RACE_UPGRADE", "属性UPGRADE_WHEEL升级成功");
		}
	}

	/**
	 * 更新属性显示
	 */
	private void fresh()
	{
		if ( car_info != null && upgrade_level != null )
		{
			// up_id comes from the previous selectAttr call, so the level panel marks the
			// attributes that the selected upgrade would raise.
			upgrade_level.setAttrs(car_info.getTotalAttrs(), up_id);
			if ( car_info.isMaxLevel() == false )
			{
				// Keeps the current selection if that attribute can still be upgraded. Otherwise
				// the first attribute that is not maxed ends up selected. Example: attr_type -1,
				// attribute 0 not maxed: i=0 selects 0, then i=1 takes the else branch, reselects
				// 0 and breaks.
				for (int i = 0; i < attr_contents.length; ++i)
				{
					// 选中的项，如果没有达到最大升级，升级后继续选中该项
					if ( attr_type < 0 || car_info.isAttrMax(attr_type) == true )
					{
						if ( car_info.isAttrMax(i) == false )
						{
							selectAttr(i);
						}
					}
					else
					{
						selectAttr(attr_type);
						break;
					}
				}
			}
			else
			{
				// At car max level the upgrade button is swapped for the full-level badge and the
				// selection is cleared.
				btn_upgrade.setVisible(false);
				max_level.setVisible(true);
				selectAttr(-1);
			}

			for (int i = 0; i < attr_contents.length; ++i)
			{
				attr_contents[i].setAttrBtnLevel(car_info.getUpgradeCost(i), car_info.getCurrentLevel(i), car_info.getDeltaValue(i));
				// A maxed attribute loses its visible tap button, so it can no longer be selected
				// by touch.
				attr_btns[i].setVisible(car_info.isAttrMax(i) == false);
			}

			if ( upgrade_level != null )
			{
				upgrade_level.setStarNum(car_info.getUpgradeLevel());
			}
		}

		jidi_numMoney.setString(UserData.instance().getGold() + "");

		// Tutorial flag 10 not yet set: stage one points at attribute 0. Its callback replaces
		// teach with a layer on the upgrade button, stores and saves the flag so the tutorial is
		// not shown again, and simulates a tap on attribute 0.
		if ( UserData.instance().isGameTeach(10) == false )
		{
			teach = new UpgradeTeachLayer(attr_contents[0],new XActionListener()
			{
				@Override
				public void actionPerformed(XActionEvent e)
				{ 
					teach = new XTeachLayer(0,btn_upgrade);
					UserData.instance().setGameTeach(10);
					UserData.instance().save();
					
					AnimationElement ae = new AnimationElement("image/gameteach/jiaocheng.am", "image/gameteach/carport_jiaocheng.png");
					ae.startAnimation(1);
					ae.setPosY(6);
					teach.addAnim(ae);					
					addChild(teach);
					
					XGSUpgrade.this.actionPerformed(new XActionEvent(attr_btns[0]));	
				};
			});
			AnimationElement ae = new AnimationElement("image/gameteach/jiaocheng.am", "image/gameteach/carport_jiaocheng.png");
			ae.startAnimation(0);
			ae.setPosX(-6);
			ae.setPosY(-67);
			teach.addAnim(ae);
			
			addChild(teach);
			
			//防止钱不能升级
			int gold = UserData.instance().getGold();
			// Tops gold up to 12000 during the tutorial so that the guided upgrade can be paid
			// for.
			if ( gold < 12000 )
			{
				UserData.instance().addGold(12000-gold);
				jidi_numMoney.setString(UserData.instance().getGold()+"");
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back is ignored while a tutorial layer is showing or the screen is already leaving.
		if ( teach == null && !leaving )
		{
			actionPerformed(new XActionEvent(jidi_btn_back));
		}
	}
}
