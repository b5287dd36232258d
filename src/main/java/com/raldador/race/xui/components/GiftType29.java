/*
 * Builds a gift-package popup that can only be bought through payment index 6, for the car id from
 * getRMBCarID, shown while the best car id is below 8. It has only close and buy buttons. Buy
 * sends BTN_GET_TYPE29 to the base layer, whose onSuccess(6) grants the award items and shows
 * story tip 6. This class's own actionPerformed handles close and disables the buttons first.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XColorRect;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;

public class GiftType29 extends GiftPackageLayer {

    XButtonGroup buttons = new XButtonGroup();

    XButton btn_get = null;
    XButton btn_close = null;

    XAnimationSprite am_get = null;

    /**
     * This field hides the inherited bg: init and the scale motion use this one, and the base
     * class's bg stays null.
     */
    XSprite bg = null;

    public GiftType29() {
        super("", GameConfig.instance().getRMBCarID());
        init();
    }

    public static GiftType29 create() {
        // Returns null when the best car id is 8 or more.
        return (UIHelper.currentBestCarId() < 8) ? new GiftType29() : null;
    }

    /** 初始化方法 */
    public void init() {
        super.init();
        final float hw = ScreenManager.sharedScreenManager().getCenterX();
        final float hh = ScreenManager.sharedScreenManager().getCenterY();

        XColorRect bgColorRect = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(), (int) ScreenManager
                .sharedScreenManager().getHeight(), 0xff000000);
        this.addChild(bgColorRect);
        bgColorRect.setAlpha(0.75f);

        bg = new XSprite(ResDefine.GiftPackage.GIFT_29_BG);
        bg.setPos(hw, hh);
        this.addChild(bg);

        btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
        // Places the close icon near the top-right corner: half its width in from the right edge
        // minus 80, and 35 pixels below the top edge.
        btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth() * 0.5f - 80,
                -bg.getHeight() * 0.5f + btn_close.getHeight() * 0.5f + 35);
        // The touch range is scaled by 1.5 so the small icon is easier to hit.
        btn_close.setTouchRangeScale(1.5f);
        btn_close.setActionListener(this);
        btn_close.setCommand(BTN_CLOSE);
        buttons.addButton(btn_close);
        bg.addChild(btn_close);

        btn_get = XButton.createImgsButton(ResDefine.GiftPackage.GIFT_GOUMAI_BTN);
        // The buy button sits 24 pixels in from the right edge, aligned to the bottom and one
        // pixel lower.
        btn_get.setPos(bg.getWidth() * 0.5f - btn_get.getWidth() - 24, bg.getHeight() * 0.5f - btn_get.getHeight() + 1);
        btn_get.setCommand(BTN_GET_TYPE29);
        btn_get.setActionListener(this);
        buttons.addButton(btn_get);
        bg.addChild(btn_get);

        am_get = new XAnimationSprite(ResDefine.GiftPackage.HUOQU, new String[] {
            ResDefine.GiftPackage.GIFT_HUOQU,
        });
        am_get.setPos(btn_get.getWidth() * 0.5f + 2, btn_get.getHeight() - 10);
        btn_get.addChild(am_get);
        am_get.getAnimationElement().startAnimation(0, true);

        buttons.setEnableOnAllButtons(false);
        bg.setScale(0.0f);
        XFiniteTimeMotion motion_scale = new XScaleTo(0.3f, 1.0f);
        motion_scale.setDelegate(new XMotionDelegate() {
            public void onMotionFinish(XMotion motion, XMotionNode object) {
                buttons.setEnableOnAllButtons(true);
            }

        });
        bg.runMotion(motion_scale);
    }

    /** 事件处理 */
    public boolean handleEvent(XMotionEvent e) {
        if (super.handleEvent(e) == true) {
            return true;
        }

        if (buttons != null && buttons.handleEvent(e) == true)
            return true;

        return true;
    }

    public void actionPerformed(XActionEvent e) {
        if (e.getId() == BTN_CLOSE) {
            // Buttons are disabled before removal so a second tap cannot act on the closing layer.
            // The listener then receives a null event, as in the base close.
            buttons.setEnableOnAllButtons(false);
            if (listener != null) {
                listener.actionPerformed(null);
            }
            removeFromParent();
        } else {
            // Every other id, including the buy command, goes to the base handler.
            super.actionPerformed(e);
        }
    }

    public void cycle(float dt) {
        super.cycle(dt);
        if (buttons != null)
            buttons.cycle();
        if (am_get != null) {
            am_get.cycle(dt);
        }
    }

}
