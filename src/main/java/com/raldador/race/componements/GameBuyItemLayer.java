/*
 * Shows a modal dialog over the game for buying one kind of item with gold. The player picks a
 * quantity from 1 to 99, starting at 10, and the total price updates as the quantity changes. init
 * builds a dimmed full-screen backdrop and a centred node that holds the item icon, the price and
 * quantity labels, and four buttons, all in one button group. handleEvent and cycle pass input and
 * updates to that group, which calls actionPerformed. That method either adjusts the quantity,
 * resumes the game, or charges gold and adds the items, offering a RemindBuyGoldLayer when the
 * charge fails.
 */
package com.raldador.race.componements;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ItemType;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.components.RemindBuyGoldLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class GameBuyItemLayer extends ComponentBase implements XActionListener
{
	private XButton cancelBtn, leftBtn, rightBtn, sureBtn;

	/**
	 * Chooses both the icon and the unit price: 0 shows ITEM2, 1 shows ITEM1, 2 shows ITEM3, and
	 * any other value matches none of the branches.
	 */
	private int type;

	private XNode normalNode;

	private XButtonGroup buttongroup;


	private GameStateView parent;

	/**
	 * Quantity the player has chosen; changeItemState keeps it within 1 to 99.
	 */
	private int showBuyItemNum;

	private XLabelAtlas itemNum;

	private XLabelAtlas goldNum;

	/**
	 * Screen centre, used to place normalNode and to turn rightBtn's node-local position into
	 * screen coordinates for its touch area.
	 */
	float centerX, centerY;

	public GameBuyItemLayer(GameStateView gsv, int type)
	{
		parent = gsv;
		this.type = type;

		// init reads type, so parent and type must be assigned before this call; the layer is
		// fully built once the constructor returns.
		init();
	}

	@Override
	public void init()
	{
		super.init();
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();

		XColorRect bgColorRect = new XColorRect(0, 0, (int) ScreenManager
				.sharedScreenManager().getWidth(), (int) ScreenManager
				.sharedScreenManager().getHeight(), 0xff000000);
		addChild(bgColorRect);
		// Partly transparent black so the race stays visible but dimmed behind the dialog.
		bgColorRect.setAlpha(0.75f);

		normalNode = new XNode();
		normalNode.init();
		// All later positions inside normalNode are offsets from the screen centre.
		normalNode.setPos(centerX, centerY);

		addChild(normalNode);

		buttongroup = new XButtonGroup();

		XSprite bg = new XSprite(ResDefine.BaseRes.GAME_GIVEUP_BG);
		normalNode.addChild(bg);

		XSprite font = new XSprite(ResDefine.BaseRes.GAME_BUYITEM_TXT);
		font.setPos(0, -95);
		normalNode.addChild(font);


		showBuyItemNum = 10;
		String str = "";

		if (type == 0)
		{
			str = ResDefine.Common.GAME_ITEM2_BTN;
		}
		else if (type == 1)
		{
			str = ResDefine.Common.GAME_ITEM1_BTN;
		}
		else if (type == 2)
		{
			str = ResDefine.Common.GAME_ITEM3_BTN;
		}


		XSprite item = new XSprite(str);
		item.setPos(-106, 0);
		item.setScale(1.11f);
		normalNode.addChild(item);


		XSprite goldSpr = new XSprite(ResDefine.BaseRes.GAME_BUYITEM_TXT01);
		goldSpr.setPos(2, 30);
		normalNode.addChild(goldSpr);

		// Shows quantity times unit price; for example, a unit price of 5 gives "50" for the
		// starting quantity of 10.
		goldNum = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_JINBI2_TEXT, ""
				+ showBuyItemNum * ItemType.getItemPrice(type), 10);
		// Sits directly after the gold caption by adding the caption's width to its x.
		goldNum.setPos(goldSpr.getPosX() + goldSpr.getWidth(),
				goldSpr.getPosY());
		normalNode.addChild(goldNum);
		goldNum.setScale(0.8f);


		XSprite numBg = new XSprite(ResDefine.BaseRes.GAME_BUYITEM_BG);
		numBg.setPos(53, -33);
		normalNode.addChild(numBg);

		itemNum = new XLabelAtlas(48, ResDefine.Common.GAME_COMMONITEM_NUM, ""
				+ showBuyItemNum, 10);
		itemNum.setPos(numBg.getPosX(), numBg.getPosY());
		normalNode.addChild(itemNum);

		sureBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIVEUP_BTN03);
		sureBtn.setPos(30, 65);
		sureBtn.setActionListener(this);
		normalNode.addChild(sureBtn);
		buttongroup.addButton(sureBtn);

		cancelBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIVEUP_BTN02);
		cancelBtn.setPos(-cancelBtn.getWidth() - 30, 65);
		cancelBtn.setActionListener(this);
		normalNode.addChild(cancelBtn);
		buttongroup.addButton(cancelBtn);

		leftBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_BUYITEM_BTN);
		// Placed to the left of the quantity background with a 10-pixel gap, on the same row.
		leftBtn.setPos(numBg.getPosX() - numBg.getWidth() / 2
				- leftBtn.getWidth() - 10, numBg.getPosY()
				- leftBtn.getHeight() / 2);
		leftBtn.setActionListener(this);
		normalNode.addChild(leftBtn);
		buttongroup.addButton(leftBtn);

		XSprite btnspr = new XSprite(ResDefine.BaseRes.GAME_BUYITEM_BTN);
		// Mirrored copy of the left arrow image so it points the other way; it is built as a
		// sprite button for that reason.
		btnspr.setScaleX(-1);
		rightBtn = XButton.createSpriteButton(btnspr);
		rightBtn.setPos(
				numBg.getPosX() + numBg.getWidth() / 2 + rightBtn.getWidth()
						/ 2 + 10, numBg.getPosY());
		// The touch area is given in screen coordinates: the node's centre offset plus the
		// button's local position, less half its size.
		rightBtn.setCustomTouchPos((int) (centerX + rightBtn.getPosX() - rightBtn
				.getWidth() / 2),
				(int) (centerY + rightBtn.getPosY() - rightBtn.getHeight() / 2));
		rightBtn.setActionListener(this);
		normalNode.addChild(rightBtn);
		buttongroup.addButton(rightBtn);
	}

	
	@Override
	public boolean handleEvent(XMotionEvent event)
	{
		buttongroup.handleEvent(event);
		// Returns true whether or not a button was hit.
		return true;
	}

	@Override
	public void cycle(float dt)
	{
		buttongroup.cycle();
		super.cycle(dt);
	}

	public void changeItemState(int change)
	{
		// A step that would leave the range 1 to 99 is ignored, so right at 99 or left at 1 does
		// nothing. Both labels are refreshed together on each accepted change.
		if ((showBuyItemNum + change <= 99)
				&& (showBuyItemNum + change >= 1))
		{
			showBuyItemNum += change;
			goldNum.setString("" + showBuyItemNum
					* ItemType.getItemPrice(type));
			itemNum.setString("" + showBuyItemNum);
		}
	}

	
	public void actionPerformed(XActionEvent e)
	{

		Object ob = e.getSource();

		if (ob == cancelBtn)
		{
			// Tells the parent to resume play before the dialog removes itself.
			parent.sendMessage(ResDefine.UIMessage.GAME_PAUSE_GOON, 0, 0,null);
			removeFromParent();
		}
		else if (ob == sureBtn)
		{
			// Charges quantity times price as a negative gold change; a false result means the
			// charge failed, which leads to the reminder layer below.
			if (UserData.instance().addGold(ItemType.getItemPrice(type) * -1 * showBuyItemNum))
			{
				if(UserData.instance().addItem(type, showBuyItemNum))
				{
					// Logs the item type, the quantity and a fixed 1.
					Debug.logToServer(String.format("item(%d,%d,%d)", type, showBuyItemNum, 1));
					parent.sendMessage(ResDefine.UIMessage.GAME_USEITEM, type, 0, null);
					removeFromParent();
				}
			}
			else
			{
				// The listener retries the same charge when the reminder layer fires its action,
				// reading type and showBuyItemNum from this dialog at that moment.
				RemindBuyGoldLayer layer = new RemindBuyGoldLayer(new XActionListener() {
					
					@Override
					public void actionPerformed(XActionEvent e) {
						if (UserData.instance().addGold(ItemType.getItemPrice(type) * -1 * showBuyItemNum))
						{
							UserData.instance().addItem(type, showBuyItemNum);
							parent.sendMessage(ResDefine.UIMessage.GAME_USEITEM, type, 0, null);
							Debug.logToServer(String.format("item(%d,%d,%d)", type, showBuyItemNum, 1));
							removeFromParent();
						}
					}
				}, -1);
				// The reminder is added through getXGS() as a separate component rather than as a
				// child of this dialog.
				getXGS().addComponent(layer);
			}
		}
		else if (ob == leftBtn)
			changeItemState(-1);
		else if (ob == rightBtn)
			changeItemState(1);

	}

	@Override
	public void cleanup()
	{
		// Runs the base cleanup first, then frees the textures this dialog loaded.
		super.cleanup();

		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_GIVEUP_BG);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_BUYITEM_TXT);
		XTextureCache.getInstance().removeTexture(ResDefine.Common.GAME_ITEM2_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.Common.GAME_ITEM1_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_BUYITEM_TXT01);
		XTextureCache.getInstance()
				.removeTexture(ResDefine.BaseRes.JIDI_JINBI2_TEXT);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_BUYITEM_BG);
		XTextureCache.getInstance().removeTexture(ResDefine.Common.GAME_COMMONITEM_NUM);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_GIVEUP_BTN03);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_GIVEUP_BTN02);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_BUYITEM_BTN);
	}
}
