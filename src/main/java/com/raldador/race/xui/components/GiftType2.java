/*
 * Builds a gift-package popup offering the next grade-2 car the player does not own. create picks
 * that car id from GameConfig and UserData, stores it in the static car_id and in the saved
 * counter, then constructs the layer. init reads that static value to show the car's grade badge,
 * name and picture. The buy button sends BTN_GET_TYPE2 to the base layer, which tries a gold
 * deduction before payment index 3. The buttons open only after a 0.2-second delay followed by a
 * 0.3-second scale-up.
 */
package com.raldador.race.xui.components;

import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class GiftType2 extends GiftPackageLayer {

    XButtonGroup buttons = new XButtonGroup();

    XButton btn_service = null;
    XButton btn_get = null;
    XButton btn_close = null;

    XAnimationSprite am_get = null;

    /**
     * This static field hides the inherited car_id inside this class. init therefore uses the
     * value last set by create, not the constructor argument, while the constructor argument still
     * goes to the base for the unlock and the tip.
     */
    private static int car_id = -1;

    public GiftType2(int car_id) {
        super(ResDefine.GiftPackage.GIFT_TYPE2_FILE, car_id);
        init();
    }

    public static GiftType2 create() {
        GameConfig gc = GameConfig.instance();
        UserData ud = UserData.instance();

        // The candidate starts one past the stored counter and is then raised to the highest
        // unlocked car id.
        car_id = ud.getCountValue(ResDefine.STORE.GIFT_CURRENT_A_CAR) + 1;
        int min_A_id = -1;
        int max_A_id = -1;
        for (CarInfo c : gc.carTypes) {
            if (ud.isCarUnlocked(c.id) == true) {
                car_id = Math.max(car_id, c.id);
            }
            // Tracks the smallest and largest ids of grade-2 cars. If there are none, max_A_id
            // stays -1 and any non-negative candidate returns null below.
            if (gc.getCarInfo(c.id).getCarGrade() == 2) {
                if (min_A_id < 0)
                    min_A_id = c.id;
                else
                    min_A_id = Math.min(min_A_id, c.id);
                max_A_id = Math.max(c.id, max_A_id);
            }
        }

        // Skips unlocked ids. Example: stored counter 3 gives 4; the highest unlocked id 5 raises
        // it to 5; with grade-2 ids 4 to 7 and 5 unlocked, the loop stops at 6, so create saves 6
        // and returns GiftType2(6).
        while (ud.isCarUnlocked(car_id) && car_id <= max_A_id) {
            car_id++;
        }

        // Null when every id from the candidate up to the last grade-2 car is already unlocked.
        if (car_id > max_A_id) {
            return null;
        }
        
        // A candidate below the first grade-2 id is lifted to it, so the offer is always a grade-2
        // car.
        if (car_id < min_A_id)
            car_id = min_A_id;
        Debug.logd("RACE_GIFTTYPE2", "car_id:" + car_id + " max:" + max_A_id);

        // Persisting the pick makes the next create start one past it.
        ud.setCountValue(ResDefine.STORE.GIFT_CURRENT_A_CAR, car_id);
        ud.save();
        Debug.logd("race_gifttype2", "car_id " + car_id);
        return new GiftType2(car_id);
    }

    public void init() {
        super.init();
        final float hw = ScreenManager.sharedScreenManager().getCenterX();
        final float hh = ScreenManager.sharedScreenManager().getCenterY();

        XColorRect bgColorRect = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(), (int) ScreenManager
                .sharedScreenManager().getHeight(), 0xff000000);
        this.addChild(bgColorRect);
        bgColorRect.setAlpha(0.75f);

        bg = new XSprite(ResDefine.GiftPackage.GIFT_XIANSHI_BG);
        bg.setPos(hw, hh);
        this.addChild(bg);

        XNode car_ex = new XNode();
        car_ex.init();
        bg.addChild(car_ex);

        // Grade badge index 2 matches the grade-2 filter used in create.
        XSprite car_grade = new XSprite(ResDefine.BaseRes.JIDI_GRADE[2]);
        car_grade.setAnchorPoint(0.0f, 1.0f);
        car_ex.addChild(car_grade);

        XSprite car_name = new XSprite(GameConfig.instance().getCarInfo(car_id).carName);
        car_name.setAnchorPoint(0.0f, 1.0f);
        // The name starts 15 pixels before the badge's right edge, so the two overlap slightly.
        car_name.setPos(car_grade.getWidth() - 15, 5);
        car_ex.addChild(car_name);
        car_ex.setContentSize(car_grade.getWidth() + car_name.getWidth(), car_grade.getHeight());

        // Centres the badge-and-name node in a 404-pixel strip from the background's left edge.
        // With a node width of 200, x is -width/2 + 102. Vertically, its top sits 17 pixels above
        // the node's own height.
        car_ex.setPos(-bg.getWidth() * 0.5f + (404 - car_ex.getWidth()) * 0.5f, -car_ex.getHeight() + 17);

        // The picture array is indexed by car_id - 2, so the chosen id must be at least 2 and
        // within the array's length.
        XSprite pic_car = new XSprite(ResDefine.GiftPackage.GIFT_TYPE2_CAR[car_id - 2]);
        pic_car.setAnchorPoint(0.0f, 0.5f);
        pic_car.setPos(-bg.getWidth() * 0.5f, 0);
        bg.addChild(pic_car);

        btn_service = XButton.createImgsButton(ResDefine.GiftPackage.GIFT_KEFU_BTN);
        btn_service.setPos(-bg.getWidth() * 0.5f + 11, -bg.getHeight() * 0.5f + 11);
        btn_service.setCommand(BTN_SERVICE);
        btn_service.setActionListener(this);
        buttons.addButton(btn_service);
        bg.addChild(btn_service);

        btn_close = XButton.createNoImgButton(629 - (int) (bg.getWidth() * 0.5f), (int) (-bg.getHeight() * 0.5f), 82, 56);
        btn_close.setActionListener(this);
        btn_close.setCommand(BTN_CLOSE);
        buttons.addButton(btn_close);
        bg.addChild(btn_close);

        btn_get = XButton.createImgsButton(ResDefine.GiftPackage.GIFT_GOUMAI_BTN);
        btn_get.setPos(bg.getWidth() * 0.5f - btn_get.getWidth(), bg.getHeight() * 0.5f - btn_get.getHeight() + 5);
        btn_get.setCommand(BTN_GET_TYPE2);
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
        // The scale-up is created only when the delay ends, and the buttons are enabled only when
        // that nested scale finishes.
        XDelayTime delay = new XDelayTime(0.2f);
        delay.setDelegate(new XMotionDelegate() {
            public void onMotionFinish(XMotion motion, XMotionNode object) {
                XFiniteTimeMotion motion_scale = new XScaleTo(0.3f, 1.0f);
                motion_scale.setDelegate(new XMotionDelegate() {
                    public void onMotionFinish(XMotion motion, XMotionNode object) {
                        buttons.setEnableOnAllButtons(true);
                    }

                });
                bg.runMotion(motion_scale);
            }

        });
        bg.runMotion(delay);
    }

    public boolean handleEvent(XMotionEvent e) {
        if (super.handleEvent(e) == true) {
            return true;
        }

        if (buttons != null && buttons.handleEvent(e) == true)
            return true;

        // Returns true even when nothing handled the event.
        return true;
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
