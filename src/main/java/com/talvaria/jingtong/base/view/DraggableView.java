/*
 * Single-child container that the user can drag inside its parent, while a short touch still
 * counts as a click. onInterceptTouchEvent takes the gesture from the child once movement passes
 * touchSlop. onTouchEvent then moves the view with setX and setY, clamped to the parent's width
 * and height minus the view's own size, with statusBarHeight as the top limit. The parent size
 * comes from the last onLayout and the finger offset from the last ACTION_DOWN. dragListener
 * receives the final position when a gesture ends.
 */
package com.talvaria.jingtong.base.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;


public class DraggableView extends ViewGroup {
    public static final int DEFAULT_VALUE = 0x0;

    // 拖动边界记录值
    public int parentWidth;
    public int parentHeight;
    /**
     * Stays 0 if the platform status_bar_height dimension is not found, and it is the lowest y a
     * drag may reach.
     */
    public int statusBarHeight = DEFAULT_VALUE;
    /**
     * The offsets are the view position minus the raw finger position at down, so adding them to a
     * later raw position keeps the grab point under the finger.
     */
    public float offsetX;
    public float offsetY;
    public int touchSlop;
    /**
     * Set once a move passes touchSlop, and read at ACTION_UP to decide whether the gesture was a
     * click.
     */
    public boolean isDragging = false;
    public float touchDownX;
    public float touchDownY;

    public DraggableView.OnDragListener dragListener;

    /**
     * @deprecated 请使用 {@link #setOnDragMoveListener(DraggableView.OnDragListener listener)}
     */
    @Deprecated
    public void setDragEventListener(DraggableView.OnDragListener listener) {
        this.setOnDragMoveListener(listener);
    }

    /**
     * 设置拖动消息监听器
     * @param listener
     */
    public void setOnDragMoveListener(DraggableView.OnDragListener listener) {
        this.dragListener = listener;
    }

    /**
     * Creates the view in code and reads the touch slop and status bar height, as the XML
     * constructor does.
     */
    public DraggableView(Context context) {
        super(context);
        initConfig(context);
    }

    public DraggableView(Context context, AttributeSet attr) {
        super(context, attr);
        initConfig(context);
    }

    /**
     * 初始化配置参数
     * @param context
     */
    public final void initConfig(Context context) {
        // OnTouch拦截最小阈值
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();

        // 获取手机状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A resource id of 0 means the dimension was not found, which leaves statusBarHeight at 0.
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // 配置LayoutParams
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // WRAP_CONTENT params are set only when none exist yet, so a parent that adds this view
        // without params uses them.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other addView overloads delegate to this one, so adding any second child throws.
        // onMeasure and onLayout only handle child 0.
        if (getChildCount() >= 1) {
            throw new IllegalStateException("DraggableContainer can host only one direct child");
        }
        super.addView(child, index, params);
    }

    /**
     * 记录触摸起始位置
     * @param event MotionEvent事件
     */
    public final void recordTouchOffset(MotionEvent event) {
        // For example, a view at x 100 with the finger down at raw x 150 gives offsetX -50, so a
        // move to raw x 300 places the view at 250.
        offsetX = this.getX() - event.getRawX();
        offsetY = this.getY() - event.getRawY();
        touchDownX = event.getRawX();
        touchDownY = event.getRawY();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 配置变化（如屏幕旋转）后延后处理
        post(new StayInParentTask(this, 23));
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                recordTouchOffset(event);
                isDragging = false;
                // Asks ancestors not to intercept, so a scrolling parent cannot take the gesture
                // before a drag starts.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false on down lets the child still receive the press.
                return false;

            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(event.getRawX() - touchDownX);
                float deltaY = Math.abs(event.getRawY() - touchDownY);
                if (deltaX > touchSlop || deltaY > touchSlop) {
                    // Once movement passes the slop on either axis, the rest of the gesture is
                    // taken from the child and delivered to onTouchEvent.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                recordTouchOffset(event);
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // 计算位移量
                float deltaX = Math.abs(event.getRawX() - touchDownX);
                float deltaY = Math.abs(event.getRawY() - touchDownY);
                // After an intercept, the first move here already exceeds the slop measured from
                // the same down point, so dragging starts at once.
                if (!isDragging && (deltaX > touchSlop || deltaY > touchSlop)) {
                    isDragging = true;
                }
                if (isDragging) {
                    float newX = event.getRawX() + offsetX;
                    float newY = event.getRawY() + offsetY;

                    // For example, a 1080 x 1920 parent, a 200 x 200 view and a 72 px status bar
                    // allow x from 0 to 880 and y from 72 to 1720, so a target of 900, 40 becomes
                    // 880, 72. A parentWidth of 0, as before the first layout, pins x at 0.
                    int maxX = Math.max(DEFAULT_VALUE, parentWidth - getWidth());
                    int minY = statusBarHeight;
                    int maxY = Math.max(statusBarHeight, parentHeight - getHeight());
                    newX = newX < 0 ? 0 : (newX > maxX ? maxX : newX);
                    newY = newY < minY ? minY : (newY > maxY ? maxY : newY);
                    this.setX(newX);
                    this.setY(newY);
                }
                break;

            case MotionEvent.ACTION_UP:
                // The listener receives the position on every up, including a tap that never
                // moved.
                if (dragListener != null) {
                    dragListener.onDragFinished(getX(), getY());
                }
                if (!isDragging) {
                    // A click is performed only when the slop was never passed, so a drag does not
                    // also click.
                    performClick();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancel reports the position but never clicks.
                if (dragListener != null) {
                    dragListener.onDragFinished(getX(), getY());
                }
                break;

            default:
                return super.onTouchEvent(event);
        }
        // Returning true for down keeps the later move and up events coming to this view.
        return true;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int totalWidth = 0;
        int totalHeight = 0;
        if (childCount > 0) {
            View child = getChildAt(0);
            // Only child 0 is measured. Its size plus padding is fitted to the parent's spec by
            // resolveSize.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            totalWidth += child.getMeasuredWidth();
            totalHeight += child.getMeasuredHeight();
        }

        totalWidth += getPaddingLeft() + getPaddingRight();
        totalHeight += getPaddingTop() + getPaddingBottom();

        totalWidth = resolveSize(totalWidth, widthMeasureSpec);
        totalHeight = resolveSize(totalHeight, heightMeasureSpec);

        setMeasuredDimension(totalWidth, totalHeight);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        if (childCount > 0) {
            View child = getChildAt(0);
            int childLeft = getPaddingLeft();
            int childTop = getPaddingTop();
            child.layout(childLeft, childTop,
                    childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }

        // The parent size is refreshed on every layout and bounds the next drag.
        View parentView = (ViewGroup) getParent();
        if (parentView != null) {
            parentWidth = parentView.getWidth();
            parentHeight = parentView.getHeight();
        }
    }

    // MARK: - 监听器接口
    public interface OnDragListener {
        void onDragFinished(float x, float y);
    }
}
