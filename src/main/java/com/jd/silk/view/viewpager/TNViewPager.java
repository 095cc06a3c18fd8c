/*
 * Adds touch arbitration and auto-play control to the pager. dispatchTouchEvent uses the gesture's
 * main direction to decide whether an enclosing scroll container may take the gesture. It also
 * pauses the shared PageState timer while a finger is down. Measurement uses the size stored by
 * updateSize, and attach and detach resume or stop the timer. setTnViewPagerControl must be called
 * before the view is touched or attached.
 */
package com.jd.silk.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import pagercontrol.PageState;
import pagercontrol.ViewPagerControl;

/**
 * @Package com.jd.silk.view.viewpager
 * @ClassName: TNViewPager
 * @Description: 集成viewpager的方法实现
 */

public class TNViewPager extends TNViewPagerBasic {

    /**
     * Links the pager to its adapter, pages, attributes and shared PageState; the manager sets it
     * right after construction.
     */
    public ViewPagerControl control;

    public TNViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTnViewPagerControl(final ViewPagerControl control) {
        this.control = control;
    }

    // 解决 Yoga 使用 measureWidth 测量带来的误差
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored: children and the pager get exactly the width and height
        // last stored by updateSize.
        super.measureChildren(MeasureSpec.makeMeasureSpec(Math.round(width), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Math.round(height), MeasureSpec.EXACTLY));
        setMeasuredDimension(Math.round(width), Math.round(height));
    }

    @Override public final boolean dispatchTouchEvent(MotionEvent event) {
        final PageState state = control.state;
        // Touch handling applies only with touch enabled and more than one page; otherwise the
        // event goes straight to the base class.
        if (!control.attrs.disableTouch && control.pages.size() > 1) {
            int action = event.getAction();

            // 解决嵌套外部滑动高度问题
            ViewParent parentView = control.pager.getParent();
            if (parentView != null) {
                //当前触摸事件
                int currentAction = event.getAction();
                int direction = control.pager.getOrientation();

                // 开始滑动 手指被按下
                if (currentAction == MotionEvent.ACTION_DOWN) {
                    // 记录当前
                    state.touchX = event.getX();
                    // The down coordinates are kept in the shared PageState as the reference point
                    // for the move deltas below.
                    state.touchY = event.getY();

                    //1.父控件不能拦截，必须设置此项， 注意是设置，不是请求父控件不要拦截。否则下方的子控件只要消费了事件，父控件永远无机会再拦截的
                    parentView.requestDisallowInterceptTouchEvent(true);
                }

                // 处于滑动过程中 手指移动时
                if (currentAction == MotionEvent.ACTION_MOVE) {
                    float xMove = Math.abs(event.getX() - state.touchX);
                    float yMove = Math.abs(event.getY() - state.touchY);
                    // Orientation 0 is horizontal and 1 vertical, the values updateProperties
                    // sets. For example, a horizontal pager moved 5 across and 12 down has xMove <
                    // yMove, so the parent may take over; equal moves keep the gesture in the
                    // pager.
                    if (direction == 0) {
                        // 左右滑动
                        if (!(xMove >= yMove)) {
                            //解决横向滚动父布局可以滑动问题,父viewgroup接管touch事件
                            parentView.requestDisallowInterceptTouchEvent(false);
                        }
                    } else if (direction == 1) { // 上下滑动
                        if (!(yMove >= xMove)) {
                            //解决横向滚动父布局可以滑动问题,父viewgroup接管touch事件
                            parentView.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }

                // 手指离开屏幕时
                if (currentAction == MotionEvent.ACTION_UP || currentAction == MotionEvent.ACTION_CANCEL) {
                    // 父类不能拦截touch事件
                    parentView.requestDisallowInterceptTouchEvent(false);
                }

            }

            // 自动播放逻辑
            if (action == MotionEvent.ACTION_DOWN) {
                // The auto-play timer pauses on every down and resumes on up or cancel, even when
                // the pager has no parent.
                state.timer.stop();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                state.timer.resume();
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Auto-play resumes on attach only when it is enabled and there are at least two pages;
        // detach always stops it.
        if (control.attrs.autoPlay && control.pages.size() > 1) {
            control.state.timer.resume();
        }
    }

    @Override public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        control.state.timer.stop();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        event.getAction();

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        event.getAction();

        return super.onTouchEvent(event);
    }
}
