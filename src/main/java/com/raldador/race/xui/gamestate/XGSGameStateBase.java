/*
 * Common base for the game states. Each state owns a root scene node that draw visits, a list of
 * UI components, and links to its view, its controller and the shared screen manager. init must
 * run first: addChild silently does nothing while root is null, and handleEvent reads components
 * without a check. Components are inserted at the front, so the newest one gets events first.
 * Detaching a component only clears its back reference; handleEvent and cycle drop such entries
 * lazily as they walk the list.
 */
package com.raldador.race.xui.gamestate;

import a5game.client.A5GameState;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XMotionDelegate;
import a5game.motion.XNode;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.race.ui.core.RaceController;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.Vector;

/**
 * 游戏状态基类
 *
 */
public abstract class XGSGameStateBase implements A5GameState,
        XActionListener, XAnimationSpriteDelegate, XMotionDelegate {

    //根节点
    protected XNode root = null;
    //屏幕管理器
    protected ScreenManager screen = null;

    // 组件
    protected Vector<ComponentBase> components = null;
    // 控制器
    protected RaceController controller = null;
    // 视图
    protected GameStateView parent;

    @Override
    public void init() {
        components = new Vector<ComponentBase>();
        root = new XNode();
        root.init();
    }

    /**
     * 游戏显示函数
     */
    @Override
    public void draw(Canvas c, Paint p) {
        if (root != null) {
            root.visit(c, p);
        }
    }

    /**
     * 函数：加入子节点
     * @param child
     */
    public void addChild(XNode child) {
        if (child == null || root == null) {
            return;
        }

        root.addChild(child);
    }

    public void addChild(XNode child, int zorder, int tag) {
        if (child == null || root == null) {
            return;
        }

        root.addChild(child, zorder, tag);
    }

    public void addChild(XNode child, int zorder) {
        if (child == null || root == null) {
            return;
        }
        root.addChild(child, zorder);
    }

    public void removeChild(XNode child) {
        if (root == null || child == null) {
            return;
        }
        root.removeChild(child);
    }

    public void addComponent(ComponentBase child) {
        if (child == null) {
            return;
        }
        // A component already attached to a state is not added again, so adding the same one twice
        // is a no-op.
        if (child.getXGS() != null) {
            return;
        }
        // Index 0 puts the newest component first for both events and cycles.
        components.add(0, child);
        child.setXGS(this);
        addChild((XNode) child);
    }

    /**
     * The component stays in components until the next handleEvent or cycle walk sees its null XGS
     * and removes it.
     */
    public void removeChild(ComponentBase child) {
        if (child != null) {
            removeChild((XNode) child);
            child.setXGS(null);
        }
    }

    /**
     * Default reply is false; this base handles no messages.
     */
    public boolean sendMessage(int whar, int arg1, int arg2, Object obj) {
        return false;
    }

    /**
     * 函数：处理事件
     * @param event
     * @return true代表事件使用完毕....
     */
    public boolean handleEvent(XMotionEvent event) {
        int count = components.size();
        for (int i = 0; i < count; i++) {
            ComponentBase comp = components.elementAt(i);
            // Example: with [A, B, C] and B detached, i = 1 removes B, i drops to 0 and returns to
            // 1, and count becomes 2. C, now at index 1, is still visited.
            if (comp.getXGS() == null) {//组件已被移除
                components.remove(i);
                i--;
                count = components.size();
            } else {
                // The first component that consumes the event ends the walk, so older components
                // later in the list do not see it.
                if (comp.handleEvent(event)) {//事件被用过了
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void cycle(float dt) {
        // call cycle for components
        if (components != null) {
            int count = components.size();
            for (int i = 0; i < count; i++) {
                ComponentBase comp = components.elementAt(i);
                if (comp.getXGS() == null) {
                    components.remove(i);
                    i--;
                    count = components.size();
                } else {
                    comp.cycle(dt);
                }
            }
        }
    }

    @Override
    public void cleanup() {
        // Dereferences root and components, so cleanup expects init to have run. Afterwards every
        // field is null and the state cannot be reused.
        root.removeAllChild();
        root = null;
        components.removeAllElements();
        components = null;
        controller = null;
        parent = null;
        screen = null;
    }

    public void setController(RaceController controller) {
        this.controller = controller;
    }

    public RaceController getController() {
        return controller;
    }

    public GameStateView getGSV() {
        return parent;
    }

    /**
     * 构造
     * @param gsv :视图类GameStateView
     */
    public XGSGameStateBase(GameStateView gsv) {
        parent = gsv;
        screen = ScreenManager.sharedScreenManager();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {

    }

    public void onBackPressed() {

    }

    @Override
    protected void finalize() throws Throwable {
        Debug.loge("RACE_CYCLE", "对象" + this + "已被销毁");
        super.finalize();
    }

}
