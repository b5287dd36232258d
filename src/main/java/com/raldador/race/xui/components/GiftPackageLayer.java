/*
 * Shows a gift-package purchase popup. The constructor loads the award entries from a data file.
 * Subclasses build the buttons and send taps to actionPerformed. A buy tap first tries to pay in
 * gold through UserData; if that fails, it starts a RaldadorPay request with this layer as
 * callback, and onSuccess either replays the tap or grants items directly. Granting unlocks the
 * car and saves, hands out every loaded award, adds a story tip that reports to the listener, and
 * removes the layer.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.motion.XSprite;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

public class GiftPackageLayer extends ComponentBase implements XActionListener, RaldaDorPayCallback {

    XSprite bg = null;

    ArrayList<AwardInfo> award_list = new ArrayList<AwardInfo>();

    protected final int BTN_SERVICE = 5;
    protected final int BTN_GET_TYPE1 = 1;
    protected final int BTN_CLOSE = 2;
    protected final int BTN_GET_TYPE2 = 3;
    protected final int BTN_GET_TYPE29 = 4;

    protected int car_id = 0;
    protected int fee_index = -1;

    protected XActionListener listener = null;
    
    boolean on_summary = false;

    public GiftPackageLayer(String path, int car_id) {
        super();
        // Each record in the reader becomes one AwardInfo, read in record order. A null reader
        // leaves the list empty, so granting later hands out no items.
        XDReader reader = XDReader.create(path);
        if (reader != null) {
            for (int i = 0; i < reader.getRecordCount(); i++) {
                AwardInfo award = AwardInfo.giftCreate(reader);
                award_list.add(award);
            }
        }

        this.car_id = car_id;
    }

    public void actionPerformed(XActionEvent e) {
        if (e.getId() == BTN_SERVICE) {
            Debug.logd("RACE_GIFT", "btn_service");
            SetupLayer alayer = new SetupLayer(1);
            getXGS().addComponent(alayer);
        } else if (e.getId() == BTN_GET_TYPE1) {
            Debug.logd("RACE_GIFT", "btn_get_type1");
            // addGold with a negative amount is used both to check and to deduct. Only a true
            // result grants the car and awards. Otherwise payment index 4 starts, and onSuccess(4)
            // replays this same branch, which tries the deduction again.
            if (UserData.instance().addGold(-720000) == true && award_list != null) {
                giveCar2User();
                giveToUser();
                Debug.logToServer("carBox(0," + car_id + ")");
            } else {
                RaldadorPay.getInstance().pay(4, this);
            }
        } else if (e.getId() == BTN_GET_TYPE2) {
            if (UserData.instance().addGold(-345000) == true) {
                giveCar2User();
                giveToUser();
                Debug.logToServer("carBox(1," + car_id + ")");
            } else {
                RaldadorPay.getInstance().pay(3, this);
            }
        } else if (e.getId() == BTN_GET_TYPE29) {
            Debug.logd("RACE_GIFT", "btn_get_type29");
            // This option has no gold path: it always goes through payment index 6, and
            // onSuccess(6) grants the award items without unlocking a car.
            RaldadorPay.getInstance().pay(6, this);
        } else if (e.getId() == BTN_CLOSE) {
            close();
        }
    }

    public void setXActionListener(XActionListener actionListener) {
        listener = actionListener;
    }

    public void onSuccess(int index) {
        // Maps each payment index back to its purchase. Indices 3 and 4 send a synthetic button
        // event through actionPerformed, and index 6 grants the awards and shows the tip numbered
        // 6.
        if (index == 3) {
            actionPerformed(new XActionEvent(BTN_GET_TYPE2));
        } else if (index == 4) {
            actionPerformed(new XActionEvent(BTN_GET_TYPE1));
        } else if (index == 6) {
            giveItem2User();
            StoryLayer note = StoryLayer.create(GameSettings.instance().getStoryTips(index), listener);
            getXGS().addComponent(note);
            removeFromParent();
        }
    }

    public void onFaild(int index) {
        fee_index = -1;
    }

    protected void giveToUser() {
        // Items are granted before the tip is added and the layer is removed. The tip index is
        // car_id + 9, so the car id 6 that GiftType1 passes shows tip 15.
        giveItem2User();
        StoryLayer note = StoryLayer.create(GameSettings.instance().getStoryTips(car_id + 9), listener);
        getXGS().addComponent(note);
        removeFromParent();
    }

    protected void giveItem2User() {
        if (award_list != null) {
            for (AwardInfo award : award_list) {
                award.giveItToPlayer();
            }
        }
    }

    protected void giveCar2User() {
        UserData.instance().unlockCar(car_id);
        // Saves right after the unlock, so the car stays unlocked even before the awards are
        // handed out.
        UserData.instance().save();
    }

    protected void close() {
        if (listener != null) {
            // The listener receives a null event, so listeners must not read it. A null listener
            // is simply skipped.
            listener.actionPerformed(null);
        }
        removeFromParent();
    }

    public void hidePopupBuyGoldOnClose(boolean flag) {
        on_summary = flag;
    }

}
