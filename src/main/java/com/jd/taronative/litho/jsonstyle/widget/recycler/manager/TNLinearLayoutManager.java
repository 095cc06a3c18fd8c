/*
 * Extends LinearLayoutManager to compute scroll offsets by adding up the sizes of the items above
 * the first attached child. trackFirstVisibleItem runs before each scroll step and records sizes
 * in childSizes, keyed by adapter position, whenever the first visible position changes.
 * getScrollOffset reads those sizes and uses the current first child's size for positions it has
 * none for. Entries are only added or replaced, never removed.
 */
package com.jd.taronative.litho.jsonstyle.widget.recycler.manager;

import android.graphics.Point;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class TNLinearLayoutManager extends LinearLayoutManager {

    /**
     * Starts at 0, so no size is recorded until the first visible position first moves away from
     * 0.
     */
    public int lastFirstVisiblePosition;

    /**
     * Width in x and height in y of the decorated child at each adapter position.
     */
    private final Map<Integer, Point> childSizes = new HashMap<>();

    public TNLinearLayoutManager() {
        super(null);
    }

    @Override
    public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Orientation 1 is vertical: items fill the width (-1, MATCH_PARENT) and wrap their height
        // (-2, WRAP_CONTENT); horizontal lists swap the two.
        if (getOrientation() == 1) {
            return new RecyclerView.LayoutParams(-1, -2);
        }
        return new RecyclerView.LayoutParams(-2, -1);
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        // Orientation 0 is horizontal, and horizontal lists turn predictive item animations off.
        if (getOrientation() == 0) {
            return false;
        }
        return super.supportsPredictiveItemAnimations();
    }


    @Override
    public final int computeVerticalScrollOffset(RecyclerView.State state) {
        return getScrollOffset(true);
    }

    @Override
    public final int computeHorizontalScrollOffset(RecyclerView.State state) {
        return getScrollOffset(false);
    }

    /**
     * Adds each earlier position's recorded height or width to the negated edge of the first
     * child. For a first child at position 3 with top -30 and height 100, with recorded heights of
     * 80 for position 0 and 120 for position 2, the offset is 30 + 80 + 100 + 120 = 330.
     */
    public final int getScrollOffset(boolean zoVertical) {
        View firstChild;
        int childCount = getChildCount();
        if (childCount != 0 && (firstChild = getChildAt(0)) != null) {
            int firstPosition = getPosition(firstChild);
            int firstPositionOffset = zoVertical ? getDecoratedTop(firstChild) : getDecoratedLeft(firstChild);
            int negFirstPositionOffset = -firstPositionOffset;

            if (firstPosition > 0) {
                // positions after the first add the recorded sizes of the items before them
                int fallbackSize = zoVertical ? getDecoratedMeasuredHeight(firstChild) : getDecoratedMeasuredWidth(firstChild);
                for (int i = 0; i < firstPosition; i++) {
                    Point size = childSizes.get(i);
                    negFirstPositionOffset += size != null ? (zoVertical ? size.y : size.x) : fallbackSize;
                }
            }
            return negFirstPositionOffset;
        }
        return 0;
    }

    /**
     * The size stored is that of the child at index 0, keyed by that child's own position, which
     * can differ from findFirstVisibleItemPosition when that child is laid out but not visible.
     */
    public final void trackFirstVisibleItem() {
        int firstVisiblePosition = findFirstVisibleItemPosition();
        if (firstVisiblePosition != lastFirstVisiblePosition) {
            View firstVisibleView = getChildAt(0);
            if (firstVisibleView != null) {
                int dy = getDecoratedMeasuredHeight(firstVisibleView);
                int dx = getDecoratedMeasuredWidth(firstVisibleView);
                Point scrollOffset = new Point(dx, dy);
                // record the size of the child at index 0 for later offset computation
                childSizes.put(getPosition(firstVisibleView), scrollOffset);
            }
            lastFirstVisiblePosition = firstVisiblePosition;
        }
    }

    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        trackFirstVisibleItem();
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        trackFirstVisibleItem();
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
