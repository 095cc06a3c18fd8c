/*
 * A FrameLayout that closes a page with a swipe from its left edge. onInterceptTouchEvent records
 * where a gesture starts and claims it once a move that began in the leftmost tenth is mostly
 * horizontal. onTouchEvent then scrolls the content right under the finger and, on release, either
 * slides it fully out and tells the listener or snaps it back. touchStartX, lastX and lastY are
 * shared between the two handlers. dispatchTouchEvent drops every event while sliding is off, and
 * dispatchDraw shades the exposed left edge while the content is offset.
 */
package com.jd.calvinex.common.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jd.calvinex.common.glide.R;

public class SlideView extends FrameLayout {
    private static final String TAG = "SlideView";
    
    protected SlideView() {
        super(null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 默认支持滑动
        slideEnabled = true;
    }

    /**
     * X of the current gesture's down event, set in onInterceptTouchEvent and reset to 0 on
     * release.
     */
    public int touchStartX;
    /**
     * Position of the previous event, used to compute per-move deltas during interception.
     */
    public int lastX, lastY;
    /**
     * When false, dispatchTouchEvent returns false, so neither this view nor its children receive
     * events.
     */
    public boolean slideEnabled;
    /**
     * May be null, in which case a completed slide is not reported.
     */
    public onSlideListener slideListener;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger to the right of where the slide began, never left of it.
                if (touchStartX < getWidth() / 10) {
                    // Example: width 1080, touchStartX 50 (below 108), finger at x 350 gives
                    // scrollTo(-300, 0), shifting the content 300 px right; a finger left of 50
                    // gives 0.
                    scrollTo(-Math.max(0, x - touchStartX), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Released past a third of the width: the page slides out and the listener closes it.
                if (-getScrollX() > getWidth() / 3) {
                    // Example: width 1080 gives a threshold of 360; release at scrollX -400
                    // scrolls to -1080 and notifies the listener, while release at -300 snaps back
                    // to 0.
                    scrollTo(-getWidth(), 0);
                    if (slideListener != null) {
                        slideListener.onSlideFinish();
                    }
                } else {
                    scrollTo(0, 0);
                }
                // lastX and lastY are overwritten just below with this event's position, so only
                // touchStartX stays zero afterwards.
                touchStartX = 0;
                lastX = 0;
                lastY = 0;
                break;
        }
        lastX = x;
        lastY = (int) event.getY();
        // Returning true for every action consumes the whole gesture once it reaches this view.
        return true;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false without calling super tells the parent the event was unhandled, and no
        // child sees it.
        if (!slideEnabled) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true from here diverts the rest of the gesture to onTouchEvent and sends the
        // child a cancel event.
        boolean handler = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = x;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                lastY = 0;
                lastX = 0;
                touchStartX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous event, not from the down event. Example:
                // width 1080, touchStartX 40, x moving 40 to 60 with y changing by 3 gives deltaX
                // 20, which exceeds both 3 and 10, so the gesture is intercepted.
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                // only a horizontal move starting in the leftmost tenth is intercepted
                if (touchStartX < getWidth() / 10 && Math.abs(deltaX) > Math.abs(deltaY) &&
                        Math.abs(deltaX) > 10) {
                    handler = true;
                }

                lastX = x;
                lastY = y;
                break;
        }
        return handler;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Exceptions from drawing the children are logged and swallowed, so the edge shadow below
        // is still drawn.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        // The gradient runs from transparent at x -30 to colorHalfTransparent at x 0; CLAMP keeps
        // the end colors beyond that span.
        LinearGradient gradient = new LinearGradient(-30, 0, 0, 0, getResources().getColor(android.R.color.transparent),
                getResources().getColor(R.color.colorHalfTransparent), Shader.TileMode.CLAMP);
        // The shadow runs along the content's left edge, seen while the content is slid right.
        if (getScrollX() < 0) {
            Paint paint = new Paint();
            paint.setShader(gradient);
            // The strip sits at negative x, left of the content, and is visible only because the
            // view is scrolled by a negative amount.
            canvas.drawRect(-30, 0, 0, getHeight(), paint);
        }
    }

    /**
     * 设置是否支持滑动，false为不支持滑动
     * @param slideEnable 滑动开关
     */
    public void setSlideEnable(boolean slideEnable) {
        slideEnabled = slideEnable;
    }

    /**
     * 设置滑动状态的监听控制
     * @param slideListener 滑动监听
     */
    public void setOnSlideListener(onSlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * Called from onTouchEvent after the content has already been scrolled to minus the full
     * width.
     */
    public interface onSlideListener {
        /** The page was slid out and should close. */
        void onSlideFinish();
    }
}
