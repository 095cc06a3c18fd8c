/*
 * Wraps a horizontally scrolling RecyclerView in a FrameLayout and keeps the list's height in step
 * with the frame's own layout height. The public constructor builds the list with a left-to-right
 * LinearLayoutManager and adds it at full width with wrap-content height. Whenever the frame is
 * attached to a window or given new layout params, matchHeight copies a fixed or match-parent
 * frame height onto the list.
 */
package com.jd.lib.un.basewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecycleView extends FrameLayout {
    /** The horizontal list this view wraps; it takes this view's height. */
    public RecyclerView recyclerView;

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        matchHeight(getLayoutParams());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        matchHeight(getLayoutParams());
    }

    protected HorizontalRecycleView() {
        super(null);
    }

    public HorizontalRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Gives the list this view's height when that is fixed or matches the parent. */
    private void matchHeight(ViewGroup.LayoutParams params) {
        // The protected constructor never creates the list, and a frame can have no layout params
        // before it is added to a parent, so both cases return early.
        if (recyclerView == null || params == null) {
            return;
        }
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        // A wrap-content frame leaves the list's own height alone, and equal heights are skipped
        // to avoid a needless relayout; e.g. a 300px frame over a wrap-content list sets the list
        // to 300px.
        if (lp != null && params.height != ViewGroup.LayoutParams.WRAP_CONTENT && lp.height != params.height) {
            lp.height = params.height == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT : params.height;
            // The params are passed back through setLayoutParams so the list requests a layout
            // with its new height.
            recyclerView.setLayoutParams(lp);
        }
    }
}
