/*
 * RecyclerView used by the List plugin, adding touch handling on top of TNRecyclerViewBasic. When
 * scrolling is enabled, dispatchTouchEvent keeps the parent from intercepting gestures that run
 * along the list's orientation and hands cross-direction drags back to it. It also stops the
 * auto-play timer while a finger is down and resumes it afterwards. Window attach and detach
 * resume and stop the same timer through the shared RecyclerControl state.
 */
package com.jd.silk.view.list;

import listcontrol.ListState;
import listcontrol.RecyclerControl;
import listprops.ListAttributes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jd.silk.view.interfaces.TNViewTag;
import com.jd.taronative.api.TaroNative;
import com.jd.taronative.api.interfaces.IBasicConfig;
import com.jd.taronative.api.interfaces.abconfig.IAbConfig;

/**
 * List 插件（RecyclerView 容器）的 UIX 层封装。
 *
 * <p>基于 {@link TNRecyclerViewBasic} 扩展，将滚动、状态与生命周期类通用逻辑
 * 委托给内部 {@link RecyclerControl} 管理，本类专注于 View 交互本身：</p>
 *
 * <ul>
 *   <li>{@link #dispatchTouchEvent}：处理滚动联动与触摸拦截，并触发状态中任务的启停（{@code helper.stop() / helper.resume()}）；</li>
 *   <li>{@code canScrollHorizontally} 由 AB 配置决定是否沿用默认判断；</li>
 *   <li>{@link #onAttachedToWindow} / {@link #onDetachedFromWindow} 时自动恢复/暂停自动滚动。</li>
 * </ul>
 */
public class TNRecyclerView extends TNRecyclerViewBasic implements TNViewTag {
    /**
     * Must be set with setRecyclerControl before any touch event, attach or detach, because those
     * methods read its state and attributes directly.
     */
    public RecyclerControl recyclerControl;

    public TNRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean canScrollHorizontally(int direction) {
        boolean supportScroll;
        String value = null;
        TaroNative.TNController controller = TaroNative.INSTANCE.getController();
        if(controller != null){
            IBasicConfig basicConfig = controller.getBasicConfig();
            if(basicConfig != null){
                IAbConfig abConfig = basicConfig.getAbConfig();
                if(abConfig != null){
                    value = abConfig.getAbValue("listScroll", "nestedScroll", "2");
                }
            }
        }
        if ("1".equals(value)) {
            supportScroll = super.canScrollHorizontally(direction);
        }else {
            supportScroll = true;
        }
        return supportScroll;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        RecyclerControl control = this.recyclerControl;
        ListState state = recyclerControl.state;
        // With scrolling disabled, events go straight to the RecyclerView and the auto-play timer
        // is left alone.
        if (control.attrs.scrollEnabled) {
            ViewParent parent;
            LinearLayoutManager linearMgr;
            float offX;
            float offY;
            int dir;
            int action = ev.getAction();
            parent = this.recyclerControl.recyclerView.getParent();
            linearMgr = (LinearLayoutManager) this.recyclerControl.recyclerView.getLayoutManager();

            if ((parent != null) && linearMgr != null) {
                action = ev.getAction();
                dir = linearMgr.getOrientation();

                // On ACTION_DOWN the start point is recorded and the parent is blocked from
                // intercepting, so the list gets the gesture first.
                if (action == 0) {
                    state.touchX = ev.getX();
                    state.touchY = ev.getY();
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (action == 2) {
                    offX = Math.abs(ev.getX() - state.touchX);
                    offY = Math.abs(ev.getY() - state.touchY);
                    // 滑动方向与列表方向不一致时，交还给父容器处理
                    if (dir != 0 ? dir == 1 && !(offY >= offX) : !(offX >= offY)) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                // ACTION_UP or ACTION_CANCEL always releases the parent's interception block.
                if (action == 1 || action == 3) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
            }
            // The timer is paused on touch down and resumed on up or cancel, even when the parent
            // or layout manager is missing.
            if (action == 0) {
                state.helper.stop();
            } else if (action == 1 || action == 3) {
                state.helper.resume();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        RecyclerControl control = this.recyclerControl;
        ListAttributes attrs = control.attrs;

        // Auto-scroll restarts on attach only if it is enabled and there are at least two items to
        // rotate between.
        if (attrs.autoScroll && control.items.size() > 1) {
            control.state.helper.resume();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops auto-play whenever the view leaves the window.
        this.recyclerControl.state.helper.stop();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        ev.getAction();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        ev.getAction();
        return super.onTouchEvent(ev);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children and the list itself are measured exactly at the width and height set by
        // updateSize, so the parent's measure specs are not used.
        super.measureChildren(
                MeasureSpec.makeMeasureSpec(Math.round(this.width), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(this.height), MeasureSpec.EXACTLY));
        setMeasuredDimension(Math.round(this.width), Math.round(this.height));
    }

    public void setRecyclerControl(RecyclerControl control) {
        this.recyclerControl = control;
    }
}
