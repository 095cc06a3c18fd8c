/*
 * Extends GridLayoutManager to report scroll offsets estimated from the first attached child, so
 * scrollbars work without the sizes of rows that are no longer laid out. Each scroll step first
 * runs checkFirstChild and then uses the normal GridLayoutManager scrolling.
 */
package com.jd.taronative.litho.jsonstyle.widget.recycler.manager;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TNGridLayoutManager extends GridLayoutManager {

    protected TNGridLayoutManager() {
        // Starts with a span count of 1.
        super(null, 1);
    }

    public final void checkFirstChild() {
        View firstChild = getChildAt(0);
        if (firstChild != null) {
            getPosition(firstChild);
        }
    }

    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        checkFirstChild();
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        checkFirstChild();
        return super.scrollHorizontallyBy(dx, recycler, state);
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
     * The estimate is the negated top or left of the first child plus the rows above it times that
     * child's size. With 3 spans, a first child at position 7 with top -20 and height 100 has 7/3
     * = 2 rows above it, giving 20 + 200 = 220.
     */
    public final int getScrollOffset(boolean zoVertical) {
        View firstChild;
        int childCount = getChildCount();
        if (childCount != 0 && (firstChild = getChildAt(0)) != null) {
            int firstPosition = getPosition(firstChild);
            int firstPositionOffset = zoVertical ? getDecoratedTop(firstChild) : getDecoratedLeft(firstChild);
            // Position 0 has nothing above it, so only the first child's own shift counts.
            if (firstPosition == 0) {
                return -firstPositionOffset;
            }
            // rows before the first child are estimated from the first child's size
            return -firstPositionOffset + (firstPosition / getSpanCount())
                    * (zoVertical ? getDecoratedMeasuredHeight(firstChild) : getDecoratedMeasuredWidth(firstChild));
        }
        // With no children attached the offset is 0.
        return 0;
    }
}
