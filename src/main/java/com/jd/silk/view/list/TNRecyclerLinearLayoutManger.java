/*
 * Linear layout manager whose scrolling in both directions can be switched off with scrollEnabled,
 * and which smooth-scrolls to a position with a RecyclerSmoothScroller built for the current
 * orientation.
 */
package com.jd.silk.view.list;

import listcontrol.RecyclerSmoothScroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List插件使用的LayoutManager，可控制是否允许滚动
 */
public class TNRecyclerLinearLayoutManger extends LinearLayoutManager {
    /**
     * Defaults to false, so the manager reports no scrolling in either direction until this is set
     * to true.
     */
    public boolean scrollEnabled;

    @Override
    public final boolean canScrollHorizontally() {
        return scrollEnabled ? super.canScrollHorizontally() : false;
    }

    @Override
    public final boolean canScrollVertically() {
        return scrollEnabled ? super.canScrollVertically() : false;
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerSmoothScroller smoothScroller = new RecyclerSmoothScroller(recyclerView.getContext(), getOrientation());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public TNRecyclerLinearLayoutManger(int orientation, boolean reverseLayout) {
        super(null, orientation, reverseLayout);
    }
}
