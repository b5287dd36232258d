/*
 * Builds the pre-race shop screen. It shows the level title and pass targets, three item cells, a
 * gold counter and back, gold and start buttons. init lays these out and animates them: the target
 * panel and the start button slide in from the right, the cells fade in, and all buttons stay
 * disabled until the last fade ends. actionPerformed routes button presses and item events.
 * buyItem spends gold or opens a reminder layer, and fresh_listener refreshes the gold and item
 * counts when purchase layers report back. cycle drives the animations, and handleEvent passes
 * input through the base state, the teach layer, the buttons and then the cells, in that order.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XFadeTo;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ItemType;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.GameView;
import com.raldador.race.xui.components.BuyGoldLayer;
import com.raldador.race.xui.components.ChargeCell;
import com.raldador.race.xui.components.RemindBuyGoldLayer;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.UIHelper;

public class XGSCharge extends XGSGameStateBase
{
	// 按钮信息 
	XButtonGroup buttons;
	XButton btn_start;
	XButton btn_back;
	XButton btn_money;
	
	// 道具信息
	ChargeCell[] item_cells;
	
	/**
	 * Handed to the gold-purchase layers; it refreshes the display and, for a non-null event, adds
	 * the story tip layer that UIHelper returns for the event's ID.
	 */
	XActionListener fresh_listener;
	
	/**
	 * When non-null it takes every event the base state leaves unhandled.
	 */
	XTeachLayer teach;
	
	XAnimationSprite am_go;
	
	XAnimationSprite  am_jiantou;
	
	// 金钱点数
	XLabelAtlas label_numMoney;
	
	
	public XGSCharge(GameStateView gsv)
	{
		super(gsv);
		teach = null;
		// Three cells, matching the item IDs 0 to 2 handled in actionPerformed and buyItem.
		item_cells=new ChargeCell[3];
		
		
		
		buttons = new XButtonGroup();
		
		fresh_listener = null;
		am_go = null;
	}
	
	public void init()
	{
		super.init();
		
		fresh_listener = new XActionListener()
		{
			public void actionPerformed(XActionEvent e)
			{
				fresh();
				if(e!=null)
				{
					StoryLayer sl=UIHelper.payStoryTipsHelper(e.getId());
					if(sl!=null)
					{
						XGSCharge.this.addComponent(sl);
					}
				}
			}
		};
		// 添加背景图
		XSprite charge_bg = new XSprite(ResDefine.SelectView.SELECT_SELECT_BEIJING_BG);
		charge_bg.setPos(screen.getCenterX(), screen.getCenterY());
		addChild(charge_bg);
		
		
		
		// 游戏名和目标
		XSprite game_title = new XSprite(ResDefine.ChargeView.CHARGE_JINGSU_TEXT);
		game_title.setPos(screen.getCenterX(), game_title.getHeight()*0.5f + 4);
		addChild(game_title);
		
		XSprite game_target=new XSprite(ResDefine.ChargeView.CHARGE_MUBIAO_TEXT);
		game_target.setPos(screen.getRight() - game_target.getWidth()*0.5f +26 , game_target.getHeight()*0.5f + 82);
		addChild(game_target);

		float target_text_y = 113-game_target.getHeight()*0.5f;
		float target_num_x = 52;
		
		String target_text_path = ResDefine.ChargeView.CHARGE_MINGCI_TEXT;
		
		LevelInfo level =GameConfig.instance().getLevelInfo(UserData.instance().getCurrentLevel());
		
		// Type 4 swaps the title and the row text and moves the number to x 91; type 2 swaps only
		// the title; every other type keeps the default title, rank text and x 52.
		switch(level.level_type)
		{
		case 4:	// 追击
			game_title.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.ChargeView.CHARGE_ZHUIJI_TEXT));
			target_text_path = ResDefine.ChargeView.CHARGE_ZHUANGFAN_TEXT;
			target_num_x = 91;
			break;
		case 2:	// 逃亡
			game_title.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.ChargeView.CHARGE_TAOWANG_TEXT));
			break;			
		}
		int[] target_nums = level.getPassConditon();
		
		
		XNode node_target_content = new XNode();
		node_target_content.init();
		node_target_content.setPos(0, target_text_y);
		game_target.addChild(node_target_content);
		
		
		// One row per pass condition, stacked downward with a 20-pixel gap between text heights.
		for(int i=0;i<target_nums.length;i++)
		{
			XSprite text_target = new XSprite(target_text_path);
			text_target.setAnchorPoint(0, 0.5f);
			text_target.setPosY((text_target.getHeight()+20) * i);
			node_target_content.addChild(text_target);
			
			XLabelAtlas target_num=new XLabelAtlas(48, ResDefine.BuyGoldView.JIFEI_SHOUJIA,"" + target_nums[i],10);
			target_num.setAnchorPoint(0.5f, 0.5f);
			target_num.setPos(target_num_x, 0);
			text_target.addChild(target_num);
			
			// Values above 99 are replaced by the row's 1-based index; for example, a target of
			// 150 in the second row is shown as "2".
			if(target_nums[i]>99)
			{
				target_num.setString("" + (i+1));
			}
			
			// Only the first row gets the star, and the node's content size comes from that row's
			// text width plus the star width plus a 4-pixel gap.
			if(i==0)
			{
				XSprite starts  = new XSprite(ResDefine.ChargeView.CHARGE_XING);
				starts.setAnchorPoint(0, 0.5f);
				starts.setPos(text_target.getWidth()+4, 
							  starts.getHeight()*0.5f - text_target.getHeight()*0.5f);
				node_target_content.addChild(starts);
				
				node_target_content.setContentSize(text_target.getWidth() + starts.getWidth() + 4, 
													starts.getHeight());
				
			}
		}
		// Uses that width to centre the target rows horizontally on game_target.
		node_target_content.setPosX(-node_target_content.getWidth()*0.5f);
		
		
		am_jiantou = new XAnimationSprite(
				new AnimationElement(ResDefine.ChargeView.CHARGE_DONGHUA, new String[]{ResDefine.ChargeView.CHARGE_DONGHUA_TEX}) );
		am_jiantou.setPos(game_title.getPosX()-10, game_title.getPosY()+game_title.getHeight()*0.5f);
		addChild(am_jiantou);
		am_jiantou.getAnimationElement().startAnimation(0);
		
		
		// 返回按钮
		btn_back = XButton.createImgsButton(ResDefine.Common.JIDI_FANHUI_BTN);
		btn_back.setPos(-3,-3);
		btn_back.setActionListener(this);
		addChild(btn_back);		
		buttons.addButton(btn_back);
		
		// 金钱按钮
		btn_money= XButton.createImgsButton(ResDefine.BaseRes.JIDI_JINBI_BTN);
		btn_money.setPos(screen.getWidth()-btn_money.getWidth()+4, btn_back.getPosY());
		btn_money.setActionListener(this);
		addChild(btn_money);		
		buttons.addButton(btn_money);
		
		label_numMoney= new XLabelAtlas(48, ResDefine.BaseRes.JIDI_JINBI2_TEXT,
								"" + UserData.instance().getGold(),10);
		label_numMoney.setAnchorPoint(0, 0.5f);
		label_numMoney.setPos(66, 19 + label_numMoney.getHeight()*0.5f);
		label_numMoney.setScale(0.8f);
		btn_money.addChild(label_numMoney);
		
		// 道具
		for(int i=0;i<item_cells.length;i++)
		{
			item_cells[i] = new ChargeCell(this,i);
			// Cells are stacked from y 76 and centred in their slots; with height h, cell i is
			// centred at 76 + h*i + h/2.
			item_cells[i].setPos(20+item_cells[i].getWidth()*0.5f,
								76+item_cells[i].getHeight()*i+item_cells[i].getHeight()*0.5f);
			addChild(item_cells[i]);
			// Starts transparent so the fade at the end of init can show it.
			item_cells[i].setAlpha(0);
		}
		
		// 开始按钮
		btn_start = XButton.createImgsButton(ResDefine.Common.JIDI_KAISAI_BTN);
		btn_start.setActionListener(this);
		// Centres the start button under the target panel, 6 pixels above the bottom edge.
		btn_start.setPos(game_target.getPosX()-btn_start.getWidth()*0.5f, 
				screen.getHeight() - btn_start.getHeight() - 6);
		buttons.addButton(btn_start);	
		addChild(btn_start);
		
		am_go = new XAnimationSprite(ResDefine.BaseRes.KAISAI, 
				ResDefine.BaseRes.JIDI_KAISAI);
		am_go.setPos( btn_start.getWidth()*0.5f-1, btn_start.getHeight()-36);
		btn_start.addChild(am_go);
		am_go.getAnimationElement().startAnimation(0, true);
		
		// Buttons stay disabled until the last cell's fade finishes.
		buttons.setEnableOnAllButtons(false);
		
		// 从右进入
		game_target.setVisible(false);
		btn_start.setVisible(false);
		moveIn(new XNode[]{game_target,btn_start});
		
		for(int i=0;i<item_cells.length;i++)
		{
			XMotion fade_in = new XFadeTo(0.3f, 1);
			// All fades start together and last 0.3 s, so the delegate on the last cell re-enables
			// the buttons once every cell is shown.
			if(i == item_cells.length-1)
			{
				fade_in.setDelegate(new XMotionDelegate()
				{
					public void onMotionFinish(XMotion motion, XMotionNode node)
					{
						buttons.setEnableOnAllButtons(true);
					}
				});
			}
			item_cells[i].runMotion(fade_in);
		}
	}

	
	
	/**
	 * Saves each node's target x, places the node just past the right screen edge, then moves it
	 * back to that x over 0.3 s.
	 */
	private void moveIn(XNode[] node)
	{
		if(node!=null)
		{
			for(int i=0;i<node.length;i++)
			{
				float x = node[i].getPosX();
				node[i].setPosX(screen.getRight()+node[i].getWidth()*0.5f);
				node[i].setVisible(true);
				XMotion move = new XMoveTo(0.3f,x,node[i].getPosY());
				node[i].runMotion(move);
			}
		}
	}
	
	public void cleanup()
	{
		super.cleanup();
	}
	
	public void actionPerformed(XActionEvent e)
	{
		
		if(e.getSource() == btn_back)
		{
			getController().popGameState();
		}
		else if(e.getSource()==btn_money)
		{
			addComponent(new BuyGoldLayer(fresh_listener));
		}
		else if(e.getSource() == btn_start)
		{
			RaceActivity.getInstance().changeGameState(new GameView());
			// After switching to the race view, sets the teach flag to 8 and saves it.
			UserData.instance().setGameTeach(8);
			UserData.instance().save();
			
		}
		else if(e.getId()==0)
		{
			buyItem(0);
		}
		else if(e.getId()==1)
		{
			buyItem(1);
		}
		else if(e.getId()==2)
		{
			buyItem(2);
		}
	}
	
	public void onMotionFinish(XMotion motion, XMotionNode node)
	{
		
	}
	
	public void onAnimationFinish(XAnimationSprite anim)
	{
		
	}
	
	/**
	 * The buttons and cells are cycled without the frame time; only the two animations use dt.
	 */
	public void cycle(float dt)
	{
		super.cycle(dt);
		
		if(am_jiantou!=null)
		{
			am_jiantou.cycle(dt);
		}
		
		if(buttons != null)
		{
			buttons.cycle();
		}
		if(item_cells!=null)
		{
			for(int i=0;i<item_cells.length;i++)
			{
				item_cells[i].cycle();
			}
		}
		if(am_go != null)
		{
			am_go.cycle(dt);
		}
	}

	public boolean handleEvent(XMotionEvent event)
	{
		// Until the parent has finished loading, every event is swallowed and true is returned.
		if(parent.isCompleteLoaded())
		{
			if(!super.handleEvent(event))
			{
				if(teach!=null)
				{
					// An active teach layer consumes the event, so the buttons and cells never see
					// it.
					teach.handleEvent(event);
						return true;
				}
				else if(buttons == null || !buttons.handleEvent(event))
				{
					// Cells are tried only when the button group did not handle the event.
					for(int i=0;i<item_cells.length;i++)
					{
						if(item_cells[i]!=null)
						{
							if(item_cells[i].handleEvent(event))
								return true;
						}
					}
					return false;
				}
			}
		}
		return true;
	}
	
	public void fresh()
	{
		label_numMoney.setString("" + UserData.instance().getGold());
		for(int i=0;i<item_cells.length;i++)
		{
			item_cells[i].setItemCount();
		}
	}
	
	public void buyItem(int type)
	{
		// A purchase goes ahead when the price is at most the current gold. For example, price 100
		// with 250 gold adds one item and leaves 150.
		if(ItemType.getItemPrice(type)<=UserData.instance().getGold())
		{
			// Gold is deducted only if addItem accepts the item; on false nothing changes.
			if(UserData.instance().addItem(type, 1))
			{
				UserData.instance().addGold(-ItemType.getItemPrice(type));
				Debug.logToServer(String.format("item(%d,%d,%d", type, 1, 0));			
				fresh();
			}
			
		}
		else
		{
			// When gold is short, a reminder layer carrying the price is shown, and fresh_listener
			// refreshes the screen afterwards.
			RemindBuyGoldLayer layer=
				new RemindBuyGoldLayer(fresh_listener,ItemType.getItemPrice(type));
			addComponent(layer);	
		}
	}
	
	
	public void onBackPressed()
	{
		// The back key behaves exactly like the back button.
		actionPerformed(new XActionEvent(btn_back));
	}
}
