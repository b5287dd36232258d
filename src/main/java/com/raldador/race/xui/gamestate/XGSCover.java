/*
 * Runs the title screen: a logo animation plays first, then the menu buttons slide onto the screen
 * and start to answer clicks. Clicks arrive in actionPerformed, which opens the settings, help or
 * gift-code layers, asks the pay helper to exit or show more games, or starts the game. Starting
 * needs two things: a press on the start button, and the car-model preload thread that init
 * launches. Both post the same start_game runnable, and only a run made after both are true
 * switches the game state. The counter i_motion blocks button actions until the logo has finished.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;

import android.widget.Toast;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.service.CarModelCache;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.HomeView;
import com.raldador.race.xui.components.GiftCodeLayer;
import com.raldador.race.xui.components.SetupLayer;
import com.raldador.race.xui.components.Waiting;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;

/**
 * 函数：封面
 *
 */
public class XGSCover extends XGSGameStateBase {
    public XGSCover(GameStateView gsv) {
        super(gsv);
    }

    //动画
    XAnimationSprite am_logo = null;
    /**
     * Looping highlight drawn on top of the start button. It is added as a child of
     * cover_start_btn and ticked by cycle.
     */
    XAnimationSprite am_start = null;

    //消息
    Runnable start_game = null;

    //菜单按钮组
    XButtonGroup cover_buttons;
    XButton cover_set_btn;//设置按钮
    XButton cover_close_btn;//关闭游戏
    XButton cover_start_btn;
    /**
     * Opens the gift-code layer, or only shows a toast once the gift-code tutorial flag is set.
     */
    XButton cover_libao_btn;
    XButton cover_service_btn;
    XButton btn_more_games;//更多游戏

    //等待中...
    Waiting waiting = null;

    @Override
    public void onAnimationFinish(XAnimationSprite anim) {
    }

    /**
     * Only moveDown slides get this state as their delegate, so only they land here; moveUp slides
     * are not counted. By the time they finish, the logo delegate has already forced i_motion to
     * -1, so these decrements just push it further below zero and buttons stay enabled.
     */
    @Override
    public void onMotionFinish(XMotion motion, XMotionNode node) {
        i_motion--;
    }

    @Override
    public void actionPerformed(XActionEvent e) {
        // i_motion is 1 from init until the logo animation ends, so clicks and the back key do
        // nothing while the logo plays.
        if (i_motion > 0) {
            return;
        }
        if (e.getSource() == cover_close_btn) {
            Debug.logd("RACE_COVER_BTN", "cover_close_btn");
            {
                // If the pay helper has no exit dialog, the close button does nothing.
                if (RaldadorPay.getInstance().hasExit()) {//若有退出对话框
                    RaldadorPay.getInstance().exit();//显示退出对话框(结束游戏)
                }
            }
        } else if (e.getSource() == cover_set_btn) {
            Debug.logd("RACE_COVER_BTN", "cover_set_btn");
            SetupLayer setup_layer = new SetupLayer(2);//创建新的设置层
            addComponent(setup_layer);//加入设置层
        } else if (e.getSource() == cover_libao_btn) {
            Debug.logd("RACE_COVER_BTN", "cover_libao_btn");

            // The GIFT_CODE_ID tutorial flag marks the gift code as already claimed. The toast is
            // posted through XTool's handler rather than shown directly from this event call.
            if (!UserData.instance().isGameTeach(ResDefine.GameTeach.GIFT_CODE_ID)) {
                GiftCodeLayer gift_code = new GiftCodeLayer();
                addComponent(gift_code);
            }else {
                XTool.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Utils.getActivity(), "您已领取过礼包码，请勿重复领取！",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (e.getSource() == cover_service_btn) {//帮助
            Debug.logd("RACE_COVER_BTN", "cover_service_btn");
            SetupLayer setup_layer = new SetupLayer(1);
            addComponent(setup_layer);
        } else if (e.getSource() == cover_start_btn) {
            // The flag is set before posting so start_game does not return early. If preloading is
            // still running, the runnable only shows the waiting indicator, and the preload
            // thread's own post later completes the switch.
            go_btn_pressed = true;
            parent.postMessage(start_game);//继续游戏
        } else if (e.getSource() == btn_more_games) {
            RaldadorPay.getInstance().moreGame();//更多游戏
        }
    }

    @Override
    public boolean handleEvent(XMotionEvent event) {
        // All input is ignored until the parent view reports that it has finished loading.
        if (!parent.isCompleteLoaded()) {
            return false;
        }
        // Open layers, such as settings or gift code, get the event before the cover buttons do.
        if (super.handleEvent(event)) {//处理组件
            return true;
        }
        if (cover_buttons != null && cover_buttons.handleEvent(event)) {
            return true;
        }
        return false;
    }

    //动画个数(包括动画中的移动)
    private int i_motion = 0;

    @Override
    public void init() {
        super.init();
        cover_buttons = new XButtonGroup();

        float w = screen.getWidth();
        float h = screen.getHeight();

        // The logo sprite uses three images. Animation 0 plays once at start, and animation 1
        // loops after it ends.
        am_logo = new XAnimationSprite(ResDefine.BaseRes.AM_LOGO,
                new String[]{ResDefine.BaseRes.LOGO, ResDefine.BaseRes.COVER_BG, ResDefine.BaseRes.LOGO1});
        am_logo.setPos(screen.getCenterX(), screen.getCenterY());//居中
        addChild(am_logo);//LOGO动画

        cover_close_btn = XButton.createImgsButton(ResDefine.BaseRes.ATTACH_OUT_BTN);
        cover_close_btn.setPos(7, 7);
        cover_close_btn.setActionListener(this);
        cover_buttons.addButton(cover_close_btn);

        cover_libao_btn = XButton.createImgsButton(ResDefine.BaseRes.ATTACH_PACKAGE_BTN);
        // y = h - 12 - height, the two halves summed. For h = 480 and a 60-high button this gives
        // 408; the three bottom-left buttons share this row.
        cover_libao_btn.setPos(
                7,
                h - 12 - cover_libao_btn.getHeight() * 0.5f - cover_libao_btn.getHeight() * 0.5f);
        cover_libao_btn.setActionListener(this);
        cover_buttons.addButton(cover_libao_btn);

        cover_service_btn = XButton.createImgsButton(ResDefine.BaseRes.ATTACH_SERVICE_BTN);
        // The bottom-left buttons are spaced by width plus 4 after a left margin of 7. With
        // 60-wide buttons, service sits at x = 71 and settings at (60+4)*2+7+2 = 137; the service
        // button's width is used for both.
        cover_service_btn.setPos(
                cover_service_btn.getWidth() + 4 + 7,
                h - 12 - cover_service_btn.getHeight() * 0.5f - cover_service_btn.getHeight() * 0.5f);
        cover_service_btn.setActionListener(this);
        cover_buttons.addButton(cover_service_btn);

        cover_set_btn = XButton.createImgsButton(ResDefine.BaseRes.ATTACH_INSTALL_BTN);
        cover_set_btn.setPos(
                (cover_service_btn.getWidth() + 4) * 2 + 7 + 2,
                h - 12 - cover_set_btn.getHeight() * 0.5f - cover_set_btn.getHeight() * 0.5f);
        cover_set_btn.setActionListener(this);
        cover_buttons.addButton(cover_set_btn);

        cover_start_btn = XButton.createImgsButton(ResDefine.BaseRes.ATTACH_START_BTN1);
        // Anchored near the bottom-right corner, with margins of 3 and 13.
        cover_start_btn.setPos(w - cover_start_btn.getWidth() - 3, h - cover_start_btn.getHeight() - 13);
        cover_start_btn.setActionListener(this);
        cover_buttons.addButton(cover_start_btn);

        //显示更多游戏
        if (RaldadorPay.getInstance().hasMoreGame()) {
            // Created only when the pay helper offers more games. Otherwise btn_more_games stays
            // null, which is why its uses check for null.
            btn_more_games = XButton.createImgsButton(ResDefine.BaseRes.COVER_MOREGAME_BTN);
            btn_more_games.setPos(screen.getRight() - btn_more_games.getWidth() - 7, 7);
            btn_more_games.setActionListener(this);
            cover_buttons.addButton(btn_more_games);
        }

        //开始按钮动画
        am_start = new XAnimationSprite(ResDefine.BaseRes.AM_START_BTN, ResDefine.BaseRes.ATTACH_START_BTN);
        // Placed from the start button's own half width and half height, shifted by -5 and -4.
        am_start.setPos(cover_start_btn.getWidth() * 0.5f - 5, cover_start_btn.getHeight() * 0.5f - 4);
        cover_start_btn.addChild(am_start);

        // Runs when the start button is pressed and again when preloading ends. It does nothing
        // until the button has been pressed.
        start_game = new Runnable() {
            @Override
            public void run() {
                if (!go_btn_pressed) return;
                // car_prepare_complete is set just before the loader posts, so the join waits at
                // most for that thread's last log call. Clearing the field stops a later run from
                // joining again.
                if (car_prepare_complete) {
                    // 等待预加载线程结束
                    try {
                        if (preload_thread != null) {
                            preload_thread.join();
                            preload_thread = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The tutorial flag 8 chooses the next screen: XGSUserInfo while it is unset,
                    // otherwise HomeView.
                    if (!UserData.instance().isGameTeach(8)) {
                        getController().changeGamestate(new XGSUserInfo(parent));
                    } else {
                        RaceActivity.getInstance().changeGameState(new HomeView());
                    }
                }
                // The waiting indicator is created once, with a total time of 1.0, on the first
                // run after the press, even when the state has just been changed above.
                if (waiting == null) {
                    waiting = new Waiting();
                    waiting.setTotalTime(1.0f);
                    waiting.setPos(ScreenManager.sharedScreenManager().getCenterX(),
                            ScreenManager.sharedScreenManager().getCenterY());
                    addChild(waiting);
                }
            }
        };

        //logo相关信息
        am_logo.setDelegate(new XAnimationSpriteDelegate() {
            @Override
            public void onAnimationFinish(XAnimationSprite anim) {
                SoundManager.instance().playBackgroundMusic("bgm/music_menu.ogg");
                moveDown(cover_close_btn);
                if (btn_more_games != null) {
                    moveDown(btn_more_games);
                }
                moveUp(cover_start_btn);
                moveUp(cover_set_btn);
                moveUp(cover_libao_btn);
                moveUp(cover_service_btn);

                am_logo.setDelegate(null);
                am_logo.getAnimationElement().startAnimation(1, true);
                i_motion--;
                am_start.getAnimationElement().startAnimation(0);//开始按钮
                i_motion = -1;
            }
        });

        // Non-looping, so the delegate above fires when it ends. The i_motion++ that follows holds
        // button actions off until then.
        am_logo.getAnimationElement().startAnimation(0, false);//第0个动画(不循环)
        SoundManager.instance().playSound("sound/title_logo.ogg");//播放logo音乐
        //动画加一
        i_motion++;

        // Loads each car model by index, 0 to carTypes.size()-1, through CarModelCache on a
        // separate thread. It then marks preparation complete and posts start_game, which switches
        // state only if the start button has already been pressed.
        preload_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long timestamp = System.currentTimeMillis();
                Debug.logd("RACE_COVER", "加载车辆模型");
                ArrayList<CarInfo> carTypes = GameConfig.instance().carTypes;
                int i_num = carTypes.size();
                for (int i = 0; i < i_num; i++) {
                    CarModelCache.instance().getCarModel(i);//获得车型
                }
                Debug.logd("RACE_COVER", "车辆模型加载完成，用时" + (System.currentTimeMillis() - timestamp) + "ms");
                car_prepare_complete = true;
                parent.postMessage(start_game);
                Debug.logd("RACE_CYCLE", "预加载线程执行完成");
            }
        });
        preload_thread.setPriority(Thread.NORM_PRIORITY);
        preload_thread.start();
    }

    /**
     * 函数：按钮向下移动
     * @param node
     */
    public void moveDown(XNode node) {
        // Counts itself in i_motion and passes this state as delegate, so onMotionFinish can lower
        // the count again. The node's current position is the target; it starts half its height
        // above the top edge and slides there in 0.2.
        i_motion++;
        addChild(node);
        float x = node.getPosX();
        float y = node.getPosY();
        node.setPos(x, -node.getHeight() * 0.5f);
        XMotion move_down = new XMoveTo(0.2f, x, y);
        move_down.setDelegate(this);
        node.runMotion(move_down);
    }

    /**
     * The same slide, but starting half a node height below the bottom edge. It passes no
     * delegate, so it never changes i_motion.
     */
    public void moveUp(XNode node) {
        addChild(node);
        float x = node.getPosX();
        float y = node.getPosY();
        node.setPos(x, screen.getHeight() + node.getHeight() * 0.5f);
        XMotion move_up = new XMoveTo(0.2f, x, y);
        node.runMotion(move_up);
    }

    /**
     * Set in init and cleared by start_game after it has been joined.
     */
    private Thread preload_thread = null;
    /**
     * Written by the preload thread and read by start_game.
     */
    private boolean car_prepare_complete = false;
    //开始按钮是否已按下
    private boolean go_btn_pressed = false;
    @Override
    public void cycle(float dt) {
        // The base cycle only steps components, so the button group and sprites are stepped here.
        // waiting exists only after a start press.
        super.cycle(dt);
        if (cover_buttons != null) {
            cover_buttons.cycle();
        }
        if (am_logo != null) {
            am_logo.cycle(dt);
        }
        if (am_start != null) {
            am_start.cycle(dt);
        }

        if (waiting != null) {
            waiting.cycle(dt);
        }
    }

    /**
     * Back behaves like the close button, including the i_motion block and the exit-dialog check.
     */
    @Override
    public void onBackPressed() {
        //关闭游戏
        actionPerformed(new XActionEvent(cover_close_btn));
    }
}
