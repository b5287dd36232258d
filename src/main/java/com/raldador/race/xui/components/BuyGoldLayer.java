/*
 * Shows a modal gold purchase panel over a dimmed screen, with five priced packs and a close
 * button. init lays out the packs through createButton, which picks one of two button styles and
 * registers each button in a shared group. The panel then pops in, with all buttons disabled until
 * the animation ends. Tapping a pack records its index in fee_index and starts payment with this
 * layer as the callback. A successful payment or the close button runs close, which shrinks the
 * panel, reports fee_index to the caller's listener and removes the layer.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

public class BuyGoldLayer extends ComponentBase implements XActionListener, RaldaDorPayCallback
{
    // 背景
    XSprite bg = null;

    XButtonGroup buttons = new XButtonGroup();
    XButton[] btn_buy = new XButton[5];

    /**
     * f_btn_x holds each button's x offset from bg's left edge, by index. f_btn_y holds the two
     * row offsets from the top edge: buttons 0–1 form the first row and buttons 2–4 the second.
     */
    float[] f_btn_x = {140, 360, 23, 233, 443};
    float[] f_btn_y = {80, 193};
    XButton btn_close = null;

    XLabelAtlas label_now_gold = null;    // 当前金币数

    XActionListener listener = null;    // 调用者的监听器，关闭时回调

    /**
     * Read in close's finish callback to decide what event the listener receives.
     */
    private int fee_index = -1; // -1：关闭；>=0：支付

    /**
     * The listener may be null, in which case close skips the callback.
     */
    public BuyGoldLayer(XActionListener listener) {
        super();

        this.listener = listener;

        this.init();
    }

    @Override
    public void init() {
        super.init();

        float centerX = ScreenManager.sharedScreenManager().getCenterX();
        float centerY = ScreenManager.sharedScreenManager().getCenterY();

        //背景色
        XColorRect bgColorRect = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(),
                (int) ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
        // A full-screen black rect at 75% alpha dims whatever lies behind the panel.
        addChild(bgColorRect);
        bgColorRect.setAlpha(0.75f);

        bg = new XSprite(ResDefine.BuyGoldView.JIFEI_BG);
        bg.setPos(centerX, centerY);
        this.addChild(bg);

        //购买按钮
        for (int i = 0; i < btn_buy.length; i++) {
            // Example: i = 4 gives 4/2 = 2, which is clamped to row 1.
            int n = i / 2 > 1 ? 1 : i / 2;    // 0,0,1,1,1

            // 根据玩家已经领取了的“首充奖励”记录，判断是否显示“首充双倍”的图标。
            int first_charge = (UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD) > 0) ? 0 : 1;
            // 前两个icon，永远显示0
            if (i < 2) {
                first_charge = 0;
            }

            // Button positions are relative to bg, so subtracting half of bg's size turns the
            // stored offsets into offsets from its edges.
            float f_x = -bg.getWidth() * 0.5f + f_btn_x[i];
            float f_y = -bg.getHeight() * 0.5f + f_btn_y[n];

            String gold_icon_path;
            // The icon tier comes from the pack's gold amount: up to 120000 uses coin 1, up to
            // 345000 coin 2, and above that coin 3. For example, 200000 picks coin 2.
            if (RaldadorPay.BUY_GOLD_COUNT[i] <= 120000) {
                gold_icon_path = ResDefine.DailyView.DAILY_COIN_1;
            } else if (RaldadorPay.BUY_GOLD_COUNT[i] <= 345000) {
                gold_icon_path = ResDefine.DailyView.DAILY_COIN_2;
            } else {
                gold_icon_path = ResDefine.DailyView.DAILY_COIN_3;
            }
            // createButton already adds the button to bg and to the group, so only its position is
            // set here.
            btn_buy[i] = createButton(
                    first_charge
                    , gold_icon_path
                    , RaldadorPay.BUY_GOLD_COUNT[i]
                    , RaldadorPay.FEE_MONEY[i]);
            btn_buy[i].setPos(f_x, f_y);
        }

        // 关闭按钮
        btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
        btn_close.setPos(bg.getWidth() * 0.5f - 57, -bg.getHeight() * 0.5f + 30);
        btn_close.setTouchRangeScale(2);
        btn_close.setActionListener(this);
        buttons.addButton(btn_close);
        bg.addChild(btn_close);

        // Gold is read once here; freshNowGold updates the text later.
        label_now_gold = new XLabelAtlas(48, ResDefine.Common.JIDI_JINBI2_TEXT, "" + UserData.instance().getGold(), 10);
        label_now_gold.setColor(0xFFFFFFFF);
        label_now_gold.setAnchorPoint(0, 0.5f);
        label_now_gold.setPos(bg.getWidth() * 0.5f - 164, bg.getHeight() * 0.5f - label_now_gold.getHeight() * 1.5f - 6.0f);
        bg.addChild(label_now_gold);

        //弹入
        bg.setScale(0);
        XMotion scale_in = new XScaleTo(0.2f, 1.1f);
        XMotion scale_down = new XScaleTo(0.1f, 1);
        XMotion scale_list = new XSequence(scale_in, scale_down);
        // Every button is in the group by now, so disabling here blocks taps until the 0.3 s
        // pop-in ends. The pop-in scales from 0 to 1.1, then back to 1.
        buttons.setEnableOnAllButtons(false);
        scale_list.setDelegate(new XMotionDelegate() {
            @Override
            public void onMotionFinish(XMotion motion, XMotionNode node) {
                buttons.setEnableOnAllButtons(true);
            }
        });
        bg.runMotion(scale_list);
    }

    @Override
    public void actionPerformed(XActionEvent e) {
        // Each index matches the BUY_GOLD_COUNT and FEE_MONEY entries its button was built from.
        // fee_index is set before pay, so the payment callbacks see it.
        if (e.getSource() == btn_buy[0]) {
            fee_index = 0;
            RaldadorPay.getInstance().pay(0, this);
        } else if (e.getSource() == btn_buy[1]) {
            fee_index = 1;
            RaldadorPay.getInstance().pay(1, this);
        } else if (e.getSource() == btn_buy[2]) {
            fee_index = 2;
            RaldadorPay.getInstance().pay(2, this);
        } else if (e.getSource() == btn_buy[3]) {
            fee_index = 3;
            RaldadorPay.getInstance().pay(3, this);
        } else if (e.getSource() == btn_buy[4]) {
            fee_index = 4;
            RaldadorPay.getInstance().pay(4, this);
        } else if (e.getSource() == btn_close) {
            // Disabling all buttons stops any further tap from starting a payment during the
            // closing animation.
            buttons.setEnableOnAllButtons(false);
            fee_index = -1;
            // 调用关闭动画
            close();
        }
    }

    /**
     * 创建购买按钮。
     *
     * @param button_type 购买选项的显示效果。
     * @param icon_path   金币对应的icon路径。
     * @param gold        金币数字。
     * @param money       对应的RMB数值。
     * @return 按钮对象
     */
    public XButton createButton(int button_type, String icon_path, int gold, int money) {
        // Returns null for any button_type other than 0 or 1. Either style attaches the button to
        // bg and to the group as a side effect.
        XButton button = null;

        XSprite icon = new XSprite(icon_path);

        XLabelAtlas label_gold = new XLabelAtlas(48, ResDefine.BuyGoldView.JIFEI_JINBI, "" + gold, 10);
        label_gold.setScale(0.95f);
        label_gold.setAnchorPoint(0, 0.5f);


        XNode node_money = new XNode();
        node_money.init();

        XLabelAtlas label_money = new XLabelAtlas(48, ResDefine.BuyGoldView.JIFEI_SHOUJIA, "" + money, 10);
        label_money.setAnchorPoint(0, 0.5f);
        label_money.setPos(0, -4);
        node_money.addChild(label_money);

        XSprite money_symbol = new XSprite(ResDefine.BuyGoldView.JIFEI_FUHAO);
        money_symbol.setAnchorPoint(0, 0.5f);
        money_symbol.setPos(label_money.getWidth(), label_money.getPosY());
        node_money.addChild(money_symbol);

        // The node's size spans the price digits plus the currency sprite, so it can be centred
        // under the gold label.
        node_money.setContentSize(money_symbol.getWidth() + label_money.getWidth(), money_symbol.getHeight());

        XSprite gift_gold = null;
        // The gift sprite is picked by price; for any other price it stays null.
        switch (money) {
            case 10:
                gift_gold = new XSprite(ResDefine.BuyGoldView.JIFEI_10);
                break;
            case 14:
                gift_gold = new XSprite(ResDefine.BuyGoldView.JIFEI_15);
                break;
            case 20:
                gift_gold = new XSprite(ResDefine.BuyGoldView.JIFEI_30);
                break;
        }

        switch (button_type) {
            case 0:
                button = XButton.createImgsButton(ResDefine.BuyGoldView.JIFEI_BG1);
                button.setTouchRangeScale(0.9f);
                button.setActionListener(this);
                buttons.addButton(button);
                bg.addChild(button);

                icon.setPos(icon.getWidth() * 0.5f + 12, button.getHeight() * 0.5f);
                button.addChild(icon);

                label_gold.setPos(icon.getPosX() + icon.getWidth() * 0.5f - 15, icon.getPosY() - label_gold.getHeight() * 0.5f - 3);
                // Amounts under 100000 drop the −15 offset, shifting the label right by 15 units.
                if (gold < 100000) {
                    label_gold.setPosX(icon.getPosX() + icon.getWidth() * 0.5f);
                }
                button.addChild(label_gold);

                // x centres node_money under label_gold using labelX + (labelW − nodeW)/2. y
                // places it half their combined heights plus 17 beyond the label.
                node_money.setPos(label_gold.getPosX() + (label_gold.getWidth() - node_money.getWidth()) * 0.5f, label_gold.getPosY() + (label_gold.getHeight() + node_money.getHeight()) * 0.5f + 17);
                button.addChild(node_money);

                break;
            case 1:
                button = XButton.createImgsButton(ResDefine.BuyGoldView.JIFEI_BG2);
                button.setTouchRangeScale(0.9f);
                button.setActionListener(this);
                buttons.addButton(button);
                bg.addChild(button);

                // The gift badge sits at half its size plus 63 and 8 from the button's origin.
                gift_gold.setPos(gift_gold.getWidth() * 0.5f + 63, gift_gold.getHeight() * 0.5f + 8);
                button.addChild(gift_gold);

                icon.setPos(icon.getWidth() * 0.5f + 12, icon.getHeight() * 0.8f + 10);
                button.addChild(icon);

                label_gold.setPos(icon.getPosX() + icon.getWidth() * 0.5f - 10, icon.getPosY() - label_gold.getHeight() * 0.5f + 4);
                button.addChild(label_gold);

                node_money.setPos(label_gold.getPosX() + (label_gold.getWidth() - node_money.getWidth()) * 0.5f, label_gold.getPosY() + (label_gold.getHeight() + node_money.getHeight()) * 0.5f + 10);
                button.addChild(node_money);
                break;
        }

        return button;
    }

    @Override
    public boolean handleEvent(XMotionEvent event) {
        // Always returns true. The button group sees only events the base class left unhandled.
        if (super.handleEvent(event)) {
        } else if (buttons != null) {
            if (buttons.handleEvent(event)) {
            }
        }

        return true;
    }

    @Override
    public void cycle(float dt) {
        super.cycle(dt);

        if (buttons != null) {
            buttons.cycle();
        }
    }

    public void freshNowGold() {
        // Re-reads gold from UserData; otherwise the label keeps the value set in init.
        label_now_gold.setString("" + UserData.instance().getGold());
    }

    public void close() {
        //收缩
        XMotion scale_out = new XScaleTo(0.1f, 1.1f);
        XMotion scale_down = new XScaleTo(0.2f, 0);
        XMotion scale_list = new XSequence(scale_out, scale_down);
        scale_list.setDelegate(new XMotionDelegate() {
            @Override
            public void onMotionFinish(XMotion motion, XMotionNode node) {
                if (listener != null) {
                    XActionEvent event = null;
                    // The listener gets an event carrying the purchased index, or null after the
                    // close button, so listeners must handle a null event.
                    if (fee_index >= 0) {
                        event = new XActionEvent(fee_index);
                    }
                    listener.actionPerformed(event);
                }
                removeFromParent();
            }
        });
        bg.runMotion(scale_list);
    }

    @Override
    public void onSuccess(int index) {
        // Success closes the panel while fee_index still holds the paid index, so the listener
        // learns which pack was bought.
        close();
    }

    @Override
    public void onFaild(int index) {

    }
}
