/*
 * Shows the free-view screen: a back button, plus a flashing hint that stays up until the player
 * first drags. Touches go first to components, then are tracked to detect a drag longer than 5,
 * then go to the back button, and finally to the parent view. The first drag sets and saves the
 * FIRST_FREE_VIEW tutorial flag, which hides the hint now and on later visits. The back button
 * sends HOME_GOTO_VIEW_MODE to the parent.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XPoint;
import a5game.motion.XAnimationSprite;
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.GameStateView;

/**
 * 自由视角
 *
 */
public class XGSFreeView extends XGSGameStateBase {

    XButtonGroup buttons = new XButtonGroup();
    // 操作提示
    XSprite tip = null;
    XButton btn_back = null;

    XPoint p_start = new XPoint(0, 0);
    XPoint p_now = new XPoint(0, 0);

    public XGSFreeView(GameStateView gsv) {
        super(gsv);
    }

    public void init() {
        super.init();
        btn_back = XButton.createImgsButton(ResDefine.Common.JIDI_FANHUI_BTN);
        btn_back.setPos(-3, -3);
        btn_back.setActionListener(this);
        addChild(btn_back);
        buttons.addButton(btn_back);
        tip = new XSprite(ResDefine.BaseRes.JIDI_GUANSHANG);
        tip.setPos(screen.getCenterX(), 65);
        tip.setAlpha(0.4f);
        addChild(tip);
        // The hint fades between alpha 0.4 and 1.0, taking 0.6 each way, repeating forever.
        XFadeTo a = new XFadeTo(0.6f, 1.0f);
        XFadeTo b = new XFadeTo(0.6f, 0.4f);
        XSequence sq = new XSequence(a, b);
        XRepeatForever flash = new XRepeatForever(sq);
        tip.runMotion(flash);

        // Visible only while FIRST_FREE_VIEW is unset.
        tip.setVisible(!UserData.instance().isGameTeach(ResDefine.GameTeach.FIRST_FREE_VIEW));
    }

    @Override
    public boolean handleEvent(XMotionEvent event) {
        if (super.handleEvent(event)) {
            return true;
        }
        // The start point is recorded even when the touch lands on the back button, because
        // tracking runs before the button group sees the event.
        if (event.getAction() == 0) {
            p_start.x = event.getX();
            p_start.y = event.getY();
        } else if (event.getAction() == 2) {
            p_now.x = event.getX();
            p_now.y = event.getY();
            // After minus, p_now is read as the offset from p_start. A drag from (100,100) to
            // (103,104) has length 5, which is not more than 5, so nothing changes.
            p_now.minus(p_start);
            if (p_now.getLength() > 5) {
                // Checking the flag first means it is set and saved only once.
                if (!UserData.instance().isGameTeach(ResDefine.GameTeach.FIRST_FREE_VIEW)) {
                    tip.setVisible(false);
                    UserData.instance().setGameTeach(ResDefine.GameTeach.FIRST_FREE_VIEW);
                    UserData.instance().save();
                }
            }
        }
        if (buttons != null && buttons.handleEvent(event)) {
            return true;
        }
        // Events that no button takes are passed on to the parent view.
        if (parent != null && parent.handleEvent(event)) {
            return true;
        }
        return false;
    }

    @Override
    public void actionPerformed(XActionEvent e) {
        if (e.getSource() == btn_back) {
            parent.sendMessage(ResDefine.UIMessage.HOME_GOTO_VIEW_MODE, 0, 0, null);
        }
    }

    @Override
    public void onMotionFinish(XMotion motion, XMotionNode node) {
    }

    @Override
    public void onAnimationFinish(XAnimationSprite anim) {

    }

    @Override
    public void cycle(float dt) {
        super.cycle(dt);
        if (buttons != null) {
            buttons.cycle();
        }
    }

    @Override
    public void onBackPressed() {
        //返回车辆选择界面
        actionPerformed(new XActionEvent(btn_back));
    }
}
