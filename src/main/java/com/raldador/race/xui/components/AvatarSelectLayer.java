/*
 * Builds a full-screen avatar picker over a dimmed backdrop: a grid of avatar buttons, a blinking
 * frame on the chosen one, a preview of the chosen avatar and a confirm button. The starting
 * choice is read from the stored user info. Clicking a grid button moves the frame and swaps the
 * preview texture, but only confirming writes the choice back to UserData. Confirming then adds an
 * InputNameLayer, carrying the listener given to the constructor, and removes this layer.
 * handleEvent routes touches to the buttons, and cycle forwards each tick to the confirm button
 * and the button group.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.Vector;

// * 头像选择
public class AvatarSelectLayer extends ComponentBase implements XActionListener {

    // * 当前使用的头像
    XSprite avatar_now = null;
    // * 选择框
    XSprite select_frame = null;
    /**
     * Index into RANK_TX of the avatar picked but not yet saved. It also picks the grid button the
     * frame sits on, so it must stay below the number of avatar buttons.
     */
    private int i_avatar_select = 0;

    // * 所有头像按钮
    XButtonGroup avatar_btns = new XButtonGroup();
    // * 确定使用按钮
    XButton btn_sure = null;

    Vector<XButton> avatar_btn = new Vector<XButton>();
    /**
     * Passed on unchanged to InputNameLayer on confirm; this layer never calls it itself.
     */
    XActionListener listener = null;

    /**
     * 构造方法
     */
    public AvatarSelectLayer(XActionListener plistener) {
        // * 默认value
        i_avatar_select = UserData.instance().getUserInfo().getAvatar();
        listener = plistener;
        // init runs only after i_avatar_select is set, because it places the select frame from
        // that index; run earlier, the frame would land on button 0.
        init();
    }

    @Override
    public void init() {
        super.init();

        // * bg
        XSprite bg = new XSprite(ResDefine.SummaryView.SUMMARY_JIESUAN_BG);
        bg.setPos(ScreenManager.sharedScreenManager().getCenterX(), ScreenManager
                .sharedScreenManager().getCenterY());
        addChild(bg);

        // 半透明遮罩
        XColorRect bgColorRect = new XColorRect(0, 0, (int) ScreenManager
                .sharedScreenManager().getWidth(), (int) ScreenManager
                .sharedScreenManager().getHeight(), 0xFF000000);
        addChild(bgColorRect);
        // A black rect at 0.75 alpha dims whatever lies behind the panel.
        bgColorRect.setAlpha(0.75f);

        // *view_bg
        XNode bg1 = new XNode();
        bg1.init();
        // bg1 is an empty node centred on screen. Panel pieces below are placed from its centre,
        // so offsets of ±299 and ±176 reach its edges.
        bg1.setContentSize(598, 352);
        bg1.setPos(ScreenManager.sharedScreenManager().getCenterX(), ScreenManager
                .sharedScreenManager().getCenterY());
        addChild(bg1);

        XSprite bg11 = new XSprite(ResDefine.Name_AavatarView.USER_BG2);
        bg11.setPos(-0.5f * bg11.getWidth(), 0);
        bg1.addChild(bg11);

        // * mirrored right half
        XSprite bg2 = new XSprite(ResDefine.Name_AavatarView.USER_BG2);
        bg2.setScaleX(-1f);
        // A horizontally flipped copy of the same texture at +0.5 width meets the left half at the
        // centre, forming one symmetric panel.
        bg2.setPos(0.5f * bg2.getWidth(), 0);
        bg1.addChild(bg2);

        // * 更换头像
        XSprite bg_title = new XSprite(
                ResDefine.Name_AavatarView.USER_XZTX);
        bg_title.setAnchorPoint(0.5f, 0);
        bg_title.setPos(0, -0.5f * bg1.getHeight() + 0.5f
                * bg_title.getHeight() - 2);
        bg1.addChild(bg_title);

        XSprite avatar_box = new XSprite(
                ResDefine.Name_AavatarView.USER_BG3);
        avatar_box.setAnchorPoint(0, 0);
        avatar_box.setPos(-0.5f * bg1.getWidth() + 15, -0.5f * bg1.getHeight()
                + 51);
        bg1.addChild(avatar_box);

        XSprite avatar_now_text = new XSprite(
                ResDefine.Name_AavatarView.USER_DANGQIAN);
        avatar_now_text.setAnchorPoint(0, 0);
        avatar_now_text.setPos(
                avatar_box.getPosX() + avatar_box.getWidth(),
                avatar_box.getPosY() + 11);
        bg1.addChild(avatar_now_text);

        XSprite avatar_now_bg = new XSprite(
                ResDefine.RankView.RANK_TX0_BG);
        // Centred horizontally on the label and pushed past it by the label's height, half its own
        // height and 9 more.
        avatar_now_bg.setPos(avatar_now_text.getPosX() + 0.5f
                * avatar_now_text.getWidth(), avatar_now_text.getPosY()
                + avatar_now_text.getHeight() + 0.5f
                * avatar_now_bg.getHeight() + 9);
        bg1.addChild(avatar_now_bg);

        // * usering avatar
        avatar_now = new XSprite(
                ResDefine.RankView.RANK_TX[UserData.instance()
                        .getUserInfo().getAvatar()]);
        avatar_now_bg.addChild(avatar_now);

        // * 确定按钮
        btn_sure = XButton
                .createImgsButton(ResDefine.Name_AavatarView.USER_QUEDING2_BTN);
        // Centres the button under the preview: x is the preview centre minus half the button
        // width, and y clears half the preview height plus 21.
        btn_sure.setPos(avatar_now_bg.getPosX() - 0.5f
                * btn_sure.getWidth(), avatar_now_bg.getPosY() + 0.5f
                * avatar_now_bg.getHeight() + 21);
        btn_sure.setActionListener(this);
        bg1.addChild(btn_sure);

        // * 头像图标
        for (int i = 0; i < ResDefine.RankView.RANK_TX.length; i++) {
            XButton avatar_bg = XButton
                    .createImgsButton(ResDefine.RankView.RANK_TX0_BG);
            avatar_bg.setActionListener(this);
            avatar_bg.setScale(0.6f);
            // The command is read back as e.getId() in actionPerformed to tell which avatar was
            // clicked.
            avatar_bg.setCommand(i);
            // Touch area is shrunk to match the 0.6 visual scale, so taps outside the drawn button
            // are not caught.
            avatar_bg.setTouchRangeScale(0.6f);
            // Three-column grid: column i%3, row i/3, each step being the scaled size plus a 7 or
            // 4 gap. Example: i=4 gives column 1, row 1, so x = (0.6w+7) - 299 + 26.
            avatar_bg.setPos(
                    (0.6f * avatar_bg.getWidth() + 7) * (i % 3) - 0.5f
                            * bg1.getWidth() + 26,
                    (0.6f * avatar_bg.getHeight() + 4) * (i / 3) - 0.5f
                            * bg1.getHeight() + 0.4f * avatar_bg.getHeight()
                            + 2);
            avatar_btns.addButton(avatar_bg);
            bg1.addChild(avatar_bg);

            XSprite avatar = new XSprite(
                    ResDefine.RankView.RANK_TX[i]);
            avatar.setScale(0.6f);
            // Half of the 0.6-scaled button size, so the avatar sits at the middle of the shrunken
            // button.
            avatar.setPos(0.5f * avatar_bg.getWidth() * 0.6f, 0.5f
                    * avatar_bg.getHeight() * 0.6f);
            avatar_bg.addChild(avatar);
        }

        // * 选择框
        select_frame = new XSprite(ResDefine.Name_AavatarView.USER_BG5);
        // Adds 0.3 of the button size, half the 0.6 scale, to reach the button's middle;
        // actionPerformed uses the same offset when the selection changes.
        select_frame.setPos(avatar_btns.getButtonAtIdx(i_avatar_select)
                .getPosX()
                + avatar_btns.getButtonAtIdx(i_avatar_select).getWidth()
                * 0.3f, avatar_btns.getButtonAtIdx(i_avatar_select).getPosY()
                + avatar_btns.getButtonAtIdx(i_avatar_select).getHeight()
                * 0.3f);
        bg1.addChild(select_frame);

        XFiniteTimeMotion fade_out = new XFadeTo(0.3f, 0f);
        XFiniteTimeMotion fade_in = new XFadeTo(0.3f, 1f);
        // A 0.3 s fade to 0 then a 0.3 s fade to 1, repeated forever, makes the frame blink with a
        // 0.6 s period.
        XRepeatForever foever_flash = new XRepeatForever(new XSequence(
                fade_out, fade_in));
        select_frame.runMotion(foever_flash);
    }

    @Override
    public boolean handleEvent(XMotionEvent event) {
        // Only event id 0 is dispatched. The base layer gets first claim, then the confirm button,
        // then the avatar group.
        if (event.getID() == 0) {

            // * base
            if (super.handleEvent(event)) {
                return true;
            }

            // * 玩家确定
            if (btn_sure != null && btn_sure.handleEvent(event)) {
                return true;
            }

            if (null != avatar_btns) {
                // The group's result is ignored, since the layer returns true anyway.
                avatar_btns.handleEvent(event);
            }
        }

        // * the layer consumes every event
        return true;
    }

    @Override
    public void cycle(float delta) {
        super.cycle(delta);

        if (null != btn_sure) {
            btn_sure.cycle();
        }

        if (null != avatar_btns) {
            avatar_btns.cycle();
        }
    }

    @Override
    public void actionPerformed(XActionEvent e) {
        // The source identifies confirm; any other source is matched to an avatar button by its
        // id.
        if (e.getSource() == btn_sure) {
            Debug.logd("RACE_AVATAR", "btn_sure");
            // * set use avatar
            UserData.instance().setUserAvatar(i_avatar_select);
            // * go to inputNameLayer
            InputNameLayer name_layer = new InputNameLayer(listener);
            // Added to the XGS while this layer is still attached, and only then is this layer
            // removed.
            getXGS().addComponent(name_layer);
            removeFromParent();
        } else {
            // * avatar buttons
            for (int i = 0; i < avatar_btns.getButtonCount(); i++) {
                // An id outside 0 to count-1 matches nothing and leaves the selection unchanged.
                // Example: id 4 moves the frame to button 4 and shows RANK_TX[4] in the preview.
                if (e.getId() == i) {
                    Debug.logd("RACE_AVATAR", "avatarId " + i);
                    // * 头像选择
                    i_avatar_select = i;

                    // * select_frame
                    select_frame.setPos(avatar_btns.getButtonAtIdx(i)
                            .getPosX()
                            + avatar_btns.getButtonAtIdx(i_avatar_select)
                            .getWidth() * 0.3f, avatar_btns.getButtonAtIdx(i)
                            .getPosY()
                            + avatar_btns.getButtonAtIdx(i_avatar_select)
                            .getHeight() * 0.3f);

                    // * usering avatar
                    avatar_now.setTexture(XTextureCache.getInstance()
                            .getBitmap(
                                    ResDefine.RankView.RANK_TX[i_avatar_select]));
                }
            }
        }
    }
}
