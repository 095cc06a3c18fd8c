/*
 * Hosts one child view, centres it inside its own padding, and lets the user drag the whole
 * container around its parent. On release, it animates the container horizontally to the nearer
 * left or right edge. Touches first pass through onInterceptTouchEvent, which records the down
 * position and takes over once movement on screen exceeds the touch slop. onTouchEvent then moves
 * the view with setX/setY, clamped to the parent's padded area and to topBound, and a touch that
 * never passes the slop becomes performClick. Both touch methods and the snap animation share the
 * dragging, animating and activePointerId fields and the touch-down coordinates.
 */
package com.talvaria.jingtong.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.OneShotPreDrawListener;

import com.eldero.android.platform.network.utils.ShowSoftInputRunnable;

public class EdgeSnapDragView extends ViewGroup {

    /**
     * Shared by every instance; it holds no per-view state, so one object serves all snap
     * animations.
     */
    public static final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Created lazily on the first touch event and recycled on up, cancel and detach, so it is null
     * between gestures.
     */
    public VelocityTracker velocityTracker;
    /**
     * Distance in pixels a finger must move, on either axis, before a touch counts as a drag.
     */
    public int touchSlop;
    public float touchDownX, touchDownY;
    public float touchDownRawX, touchDownRawY;
    /**
     * Id of the pointer being tracked; -1 after up or cancel, which makes later move events return
     * false until a new down.
     */
    public int activePointerId;
    public boolean dragging = false;

    public ValueAnimator snapAnimator;
    /**
     * Starts at 0, so a snap finishes at once unless setSnapDuration has given a positive value.
     */
    public int snapDuration;
    public boolean animating = false;
    /**
     * Smallest Y the view may be dragged to; X has a fixed minimum of 0.
     */
    public int topBound = 0;

    public OnDragListener dragListener;

    public EdgeSnapDragView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only the first child is measured; the view takes the child's size plus its own padding, then
     * resolveSize fits that to the parent's spec. With no child the result is just the padding.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        if (getChildCount() > 0) {
            View child = getChildAt(0);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        }

        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();

        int finalWidth = resolveSize(width, widthMeasureSpec);
        int finalHeight = resolveSize(height, heightMeasureSpec);

        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Example: a 300 px wide padded area and a 200 px child give childLeft = 50 +
            // paddingLeft; a child larger than the area gets a negative offset and overflows
            // equally on both sides.
            int availableWidth = r - l - getPaddingLeft() - getPaddingRight();
            int availableHeight = b - t - getPaddingTop() - getPaddingBottom();

            // Center the single child inside the padded area
            int childLeft = (availableWidth - childWidth) / 2 + getPaddingLeft();
            int childTop = (availableHeight - childHeight) / 2 + getPaddingTop();

            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reacts only to a real width change after the first layout, and not while a drag or snap
        // animation is moving the view.
        if (oldw > 0 && w != oldw && !dragging && !animating) {
            post(new ShowSoftInputRunnable(this, 24));
        }
    }

    /**
     * Width of the parent minus its padding, used as the right bound for dragging and snapping;
     * falls back to the screen width when there is no parent or it has not been laid out yet.
     */
    private int getParentAvailableWidth() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null && parent.getWidth() > 0) {
            return parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        }
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height counterpart, used as the bottom bound while dragging, with the screen height as
     * fallback.
     */
    private int getParentAvailableHeight() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null && parent.getHeight() > 0) {
            return parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
        }
        return getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops any running snap and frees the velocity tracker so neither outlives the window.
        cancelSnapAnimation();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Clears animating as well, so a new snap may start; called on every down so a touch grabs the
     * view mid-animation.
     */
    public final void cancelSnapAnimation() {
        if (snapAnimator != null && snapAnimator.isRunning()) {
            snapAnimator.cancel();
        }
        snapAnimator = null;
        animating = false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                cancelSnapAnimation();
                activePointerId = ev.getPointerId(0);
                // Raw screen coordinates are kept because the slop test compares screen positions,
                // which stay meaningful while the view itself moves.
                touchDownRawX = ev.getRawX();
                touchDownRawY = ev.getRawY();
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) return false;

                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) return false;

                float moveDx = Math.abs(ev.getRawX() - touchDownRawX);
                float moveDy = Math.abs(ev.getRawY() - touchDownRawY);

                // Take over the gesture once it moved beyond the touch slop
                return moveDx > touchSlop || moveDy > touchSlop;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the pointer id makes stray move events be ignored until the next down.
                activePointerId = -1;
                return false;
        }

        return false;
    }

    /**
     * When onInterceptTouchEvent takes over a gesture, this method first sees a move event, not a
     * down, and relies on the touch-down fields set there; dragging is still false and flips once
     * the slop is exceeded. Every event is fed to the velocity tracker.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                cancelSnapAnimation();

                activePointerId = event.getPointerId(0);
                int pointerIdx = event.findPointerIndex(activePointerId);

                if (pointerIdx >= 0) {
                    touchDownRawX = event.getRawX();
                    touchDownRawY = event.getRawY();
                    touchDownX = event.getX(pointerIdx);
                    touchDownY = event.getY(pointerIdx);
                    dragging = false;

                    if (dragListener != null) {
                        // Fires on each down that reaches this method, before any slop check, so
                        // taps also report a drag start.
                        dragListener.onDragStarted();
                    }
                    return true;
                }
                return false;
            }

            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == -1) return false;

                int pointerIdx = event.findPointerIndex(activePointerId);
                if (pointerIdx < 0) return false;

                float currentX = event.getX(pointerIdx);
                float currentY = event.getY(pointerIdx);

                if (!dragging) {
                    float moveDx = Math.abs(event.getRawX() - touchDownRawX);
                    float moveDy = Math.abs(event.getRawY() - touchDownRawY);

                    if (moveDx > touchSlop || moveDy > touchSlop) {
                        dragging = true;
                    }
                }

                if (dragging) {
                    // The pointer's getX/getY are relative to this view, which has already moved
                    // under the finger, so dx is only the step since the last event. Example:
                    // grabbed at local x 30 with the view at 100; the finger at local 45 gives dx
                    // 15 and newX 115, after which the same finger reads 30 again.
                    float dx = currentX - touchDownX;
                    float dy = currentY - touchDownY;

                    float newX = getX() + dx;
                    float newY = getY() + dy;

                    int maxX = getParentAvailableWidth();
                    int maxY = getParentAvailableHeight();

                    float minX = 0;
                    float minY = topBound;
                    // Example: available width 1080 and view width 200 give maxXBound 880; newX
                    // 900 clamps to 880 and newX -5 to 0.
                    float maxXBound = maxX - getWidth();
                    float maxYBound = maxY - getHeight();

                    // Keep the view inside the parent; fall back to the minimum when it does not fit
                    if (maxXBound < minX || newX < minX) {
                        newX = minX;
                    } else {
                        newX = Math.min(newX, maxXBound);
                    }

                    if (maxYBound < minY || newY < minY) {
                        newY = minY;
                    } else {
                        newY = Math.min(newY, maxYBound);
                    }

                    setX(newX);
                    setY(newY);

                    if (dragListener != null) {
                        dragListener.onDragMoved();
                    }
                }
                return true;
            }

            case MotionEvent.ACTION_UP: {
                if (!dragging) {
                    // No movement past the slop, so the gesture counts as a tap.
                    performClick();
                } else {
                    animateSnapToEdge();
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                activePointerId = -1;
                return true;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = event.getActionIndex();
                if (event.getPointerId(pointerIndex) == activePointerId) {
                    // Only the first two pointers are considered: the replacement is index 1 if
                    // index 0 lifted, else index 0. Only the local touch-down point is reset, so
                    // the next move measures from the new finger's position.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    touchDownX = event.getX(newPointerIndex);
                    touchDownY = event.getY(newPointerIndex);
                }
                return true;
            }

            case MotionEvent.ACTION_CANCEL: {
                // A cancelled drag still snaps to an edge; a cancelled tap does nothing.
                if (dragging) {
                    animateSnapToEdge();
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                activePointerId = -1;
                return true;
            }
        }

        return true;
    }

    // Animates the view horizontally to the nearer edge of the parent
    public final void animateSnapToEdge() {
        // A snap already running is left to finish; otherwise any stale animator is cleared before
        // a new one starts.
        if (animating) return;

        int availableWidth = getParentAvailableWidth();
        float startX = getX();
        float centerX = startX + getWidth() / 2f;

        float startY = getY();
        cancelSnapAnimation();
        animating = true;
        float snapStartX = getX();
        float snapStartY = getY();

        snapAnimator = ValueAnimator.ofFloat(0f, 1f);
        snapAnimator.setDuration(snapDuration);
        snapAnimator.setInterpolator(interpolator);

        // Picks the edge by the view's centre. Example: available width 1080 and width 200: x 300
        // has centre 400 < 540 and goes to 0; x 500 has centre 600 and goes to 880.
        final float edgeX = (centerX < availableWidth / 2f) ? 0 : (availableWidth - getWidth());
        // The target Y equals the start Y, so the animation moves only X and the Y interpolation
        // stays constant.
        final float finalY = startY;

        // Animates a 0..1 fraction and interpolates the position itself, starting from where the
        // view was when the snap began.
        snapAnimator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            float newX = snapStartX + (edgeX - snapStartX) * fraction;
            float newY = snapStartY + (finalY - snapStartY) * fraction;
            setX(newX);
            setY(newY);
        });

        // ResultCallback is attached as the animator's listener with this view and the target
        // position.
        snapAnimator.addListener(new ResultCallback(this, edgeX, finalY));
        snapAnimator.start();
    }

    /**
     * Moves the view straight to the chosen edge with no animation, using the same padded parent
     * width as the drag bounds.
     */
    public static void placeAtEdge(EdgeSnapDragView view, boolean leftEdge) {
        int availableWidth = view.getParentAvailableWidth();

        float targetX = leftEdge ? 0 : (availableWidth - view.getWidth());

        view.setX(targetX);
    }

    /**
     * Same centre-based edge choice as animateSnapToEdge, but applied at once, without animation
     * or listeners.
     */
    public static void placeAtNearestEdge(EdgeSnapDragView view) {
        int availableWidth = view.getParentAvailableWidth();
        float startX = view.getX();
        float centerX = startX + view.getWidth() / 2f;

        float targetX = (centerX < availableWidth / 2f) ? 0 : (availableWidth - view.getWidth());

        view.setX(targetX);
    }

    public void setSnapDuration(int duration) {
        // Zero and negative values are ignored, keeping the previous duration.
        if (duration > 0) {
            this.snapDuration = duration;
        }
    }

    public void setDragEventListener(@Nullable OnDragListener listener) {
        this.dragListener = listener;
    }

    public void setToEdge(boolean leftEdge) {
        // getWidth must be real for the right-edge value parentWidth - getWidth to be correct.
        if (getWidth() != 0 && ViewCompat.isLaidOut(this)) {
            int parentWidth = getParentAvailableWidth();
            float targetX = leftEdge ? 0f : (parentWidth - getWidth());
            setX(targetX);
        } else {
            // Not laid out yet: place it once layout has happened
            OneShotPreDrawListener.add(this, new EdgeSnapTask(this, leftEdge, 5));
        }
    }

    /**
     * Callbacks for the drag gesture; onTouchEvent invokes onDragStarted on each down and
     * onDragMoved on each move step after the slop.
     */
    public interface OnDragListener {
        void onDragEnded(float x, float y);

        void onDragStarted();

        void onDragMoved();
    }
}
