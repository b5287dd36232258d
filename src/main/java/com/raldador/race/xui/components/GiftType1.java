/*
 * Builds a gift-package popup for the fixed car id 6, offered only while the player's best car id
 * is below 6. init dims the screen, centres a background sprite, and adds a service button, an
 * invisible close area and a buy button with a looping animation. All three commands go to the
 * base layer's actionPerformed, where buy means gold first and then payment index 4. The buttons
 * stay disabled until the background's 0.3-second scale-up ends, and handleEvent reports every
 * event as handled.
 */
package com.raldador.race.xui.components;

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

import com.raldador.race.data.ResDefine;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;

public class GiftType1 extends GiftPackageLayer {

    XButtonGroup buttons = new XButtonGroup();

    XButton btn_service = null;
    XButton btn_get = null;
    XButton btn_close = null;

    XAnimationSprite am_get = null;

    public GiftType1() {
        super(ResDefine.GiftPackage.GIFT_TYPE1_FILE, 6);
        // init runs here, after the field initializers, so buttons already exists; the base
        // constructor never calls init.
        init();
    }

    public static GiftType1 create() {
        // Returns null once currentBestCarId reaches 6, so callers must check the result before
        // adding it.
        return (UIHelper.currentBestCarId() < 6) ? new GiftType1() : null;
    }

    public void init() {
        super.init();
        final float hw = ScreenManager.sharedScreenManager().getCenterX();
        final float hh = ScreenManager.sharedScreenManager().getCenterY();

        XColorRect bgColorRect = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(), (int) ScreenManager
                .sharedScreenManager().getHeight(), 0xff000000);
        this.addChild(bgColorRect);
        // A black rectangle at 0.75 alpha covering the whole screen dims everything behind the
        // popup.
        bgColorRect.setAlpha(0.75f);

        bg = new XSprite(ResDefine.GiftPackage.GIFT_BG);
        bg.setPos(hw, hh);
        this.addChild(bg);

        btn_service = XButton.createImgsButton(ResDefine.GiftPackage.GIFT_KEFU_BTN);
        // Offsets are measured from the background's centre: minus half its size reaches the
        // top-left corner, so the service button sits 11 pixels inside that corner.
        btn_service.setPos(-bg.getWidth() * 0.5f + 11, -bg.getHeight() * 0.5f + 11);
        btn_service.setCommand(BTN_SERVICE);
        btn_service.setActionListener(this);
        buttons.addButton(btn_service);
        bg.addChild(btn_service);

        // An image-less 82 by 56 hit area whose left edge lies 629 pixels right of the
        // background's left edge, along its top edge.
        btn_close = XButton.createNoImgButton(629 - (int) (bg.getWidth() * 0.5f), (int) (-bg.getHeight() * 0.5f), 82, 56);
        btn_close.setActionListener(this);
        btn_close.setCommand(BTN_CLOSE);
        buttons.addButton(btn_close);
        bg.addChild(btn_close);

        btn_get = XButton.createImgsButton(ResDefine.GiftPackage.GIFT_GOUMAI_BTN);
        btn_get.setPos(bg.getWidth() * 0.5f - btn_get.getWidth(), bg.getHeight() * 0.5f - btn_get.getHeight() + 5);
        btn_get.setCommand(BTN_GET_TYPE1);
        btn_get.setActionListener(this);
        buttons.addButton(btn_get);
        bg.addChild(btn_get);

        am_get = new XAnimationSprite(ResDefine.GiftPackage.HUOQU, new String[] {
            ResDefine.GiftPackage.GIFT_HUOQU,
        });
        am_get.setPos(btn_get.getWidth() * 0.5f + 2, btn_get.getHeight() - 10);
        btn_get.addChild(am_get);
        am_get.getAnimationElement().startAnimation(0, true);

        // Disabling all buttons while the background grows from scale 0 ignores taps during the
        // pop-in; the motion delegate enables them again.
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

    public boolean handleEvent(XMotionEvent e) {
        if (super.handleEvent(e) == true) {
            return true;
        }

        if (buttons != null && buttons.handleEvent(e) == true)
            return true;

        // Returns true even when neither the base nor the buttons handled the event.
        return true;
    }

    public void cycle(float dt) {
        super.cycle(dt);
        if (buttons != null)
            buttons.cycle();
        if (am_get != null) {
            // The looping animation is advanced by dt here on every frame.
            am_get.cycle(dt);
        }
    }

}
