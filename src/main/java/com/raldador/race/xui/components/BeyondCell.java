/*
 * Draws one entry of an overtaking record: an avatar on a backdrop, a strip chosen by the boolean
 * flag, and the user's name, rank and reputation. rankAnimation arms a countdown. While that
 * countdown is positive, each cycle call shows a random number with as many digits as the real
 * rank, and the tick that brings it to zero or below shows the real rank. cycle does nothing until
 * rankAnimation has set a positive time.
 */
package com.raldador.race.xui.components;

import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserInfo;
import com.raldador.race.service.Utils;

// * 超越记录
public class BeyondCell extends XNode {
    private UserInfo user = null;
    private boolean b_player = false;
    XLabelAtlas rank = null;

    public BeyondCell(UserInfo pUser, boolean action) {
        this.user = pUser;
        // The flag only chooses which of two strip backgrounds init uses.
        this.b_player = action;
        init();
    }

    @Override
    public void init() {
        super.init();

        // * bg1
        XSprite bg1 = new XSprite(ResDefine.RankView.RANK_TX0_BG);
        bg1.setPos(0.5f * bg1.getWidth(), 0.5f * bg1.getHeight());
        addChild(bg1);

        XSprite avatar = new XSprite(
                ResDefine.RankView.RANK_TX[user.getAvatar()]);
        bg1.addChild(avatar);

        // * bg2
        XSprite bg2;
        if (b_player) {
            bg2 = new XSprite(
                    ResDefine.BeyondView.BEYOND_LV_BG);
        } else {
            bg2 = new XSprite(
                    ResDefine.BeyondView.BEYOND_ZI_BG);
        }
        bg2.setAnchorPoint(0, 1);
        // The strip's top-left anchor lines up with bg1's left edge and sits 34 beyond bg1's far
        // edge.
        bg2.setPos(bg1.getPosX() - 0.5f * bg1.getWidth(), bg1.getPosY()
                + 0.5f * bg1.getHeight() + 34);
        addChild(bg2);

        // * avatar name
        XLabel name = new XLabel(user.getUserName() + "" , 20, 3);
        name.setPos(bg1.getPosX(), -0.5f * name.getHeight() - 13);
        bg2.addChild(name);

        // * rank
        rank = new XLabelAtlas(48, ResDefine.BeyondView.BEYOND_PAIMING,
                "" + user.getRank(),
                10);
        rank.setAnchorPoint(0, 0.5f);
        rank.setPos(bg1.getWidth() + 116, -bg2.getHeight() + 1.5f
                * rank.getHeight() - 4);
        bg2.addChild(rank);

        // * reputation
        XLabel reputation = new XLabel(user.getReputation() + "" , rank.getHeight(), 4);
        reputation.setPos(rank.getPosX(), rank.getPosY() + 1.5f
                * rank.getHeight() + 0.5f * reputation.getHeight() + 8);
        bg2.addChild(reputation);

        // * set size
        this.setContentSize(532, 189);
    }

    // * 数字滚动所用时间
    private float time;
    private int min;
    private int max;

    public void rankAnimation(float time) {
        this.time = time;

        // * random digits keep the same number of digits as the real rank
        String rank = user.getRank() + "";
        // Example: rank 57 gives "57", length 2, so min 10 and max 99; rank 0 gives min 1 and max
        // 9.
        min = (int) Math.pow(10, rank.length() - 1);
        max = min * 10 - 1;
    }

    public void cycle(float delta) {
        if (time > 0) {
            time -= delta;
            int i_rank = Utils.randomInRange(min, max);
            // The last tick overwrites the random value, so the roll always ends on the real rank;
            // after that, time stays at or below 0 and the label no longer changes.
            if (time <= 0) {
                i_rank = user.getRank();
            }
            rank.setString(i_rank + "");
        }
    }
}
