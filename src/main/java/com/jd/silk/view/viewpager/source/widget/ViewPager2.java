/*
 * Hosts a RecyclerView as this view's only child, with a PagerSnapHelper so that a fling settles
 * on one page. A scroll listener turns RecyclerView events into page events: scrolls report the
 * first visible page with its offset, and an idle state selects the page that is fully visible.
 * currentItem is shared by three paths: select for snaps, setCurrentItem for programmatic moves,
 * and setAdapter for resets. Because each path reports a page only when it differs from
 * currentItem, a move that setCurrentItem has already reported is not reported again when the
 * scroll settles.
 */
package com.jd.silk.view.viewpager.source.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own pager (androidx's ViewPager2 is final, so subclasses need their own): a
 * RecyclerView filling the view, one page per adapter item, snapping a page at a time. Orientation
 * 0 is horizontal, 1 vertical. Page changes are reported to the registered callbacks.
 */
public class ViewPager2 extends ViewGroup {
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * Page events, as androidx's pager reports them.
     */
    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * The only child; measure and layout pass straight through to it.
     */
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    /**
     * The last page reported as selected; it starts at 0 without any callback.
     */
    private int currentItem;

    public ViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        // Horizontal until setOrientation changes it.
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Snaps each fling or drag so that a single page ends up centred.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // The list is copied so a callback may register or unregister during dispatch
                // without a ConcurrentModificationException.
                for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
                    // RecyclerView's state values 0, 1 and 2 match this class's SCROLL_STATE
                    // constants, so they are passed on unchanged.
                    callback.onPageScrollStateChanged(newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // After the snap has settled, the fully visible item is taken as the current
                    // page.
                    View snapped = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition());
                    if (snapped != null) {
                        select(layoutManager.getPosition(snapped));
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                int first = layoutManager.findFirstVisibleItemPosition();
                View view = layoutManager.findViewByPosition(first);
                if (view == null) {
                    return;
                }
                boolean vertical = getOrientation() == ORIENTATION_VERTICAL;
                int size = vertical ? view.getHeight() : view.getWidth();
                // The distance the first visible page has moved out of view; a page 1080 px wide
                // whose left edge is at -270 gives offset 270 and fraction 0.25.
                int offset = vertical ? -view.getTop() : -view.getLeft();
                // A page of size 0 reports a fraction of 0 to avoid dividing by zero.
                float fraction = size > 0 ? offset / (float) size : 0f;
                for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
                    callback.onPageScrolled(first, fraction, offset);
                }
            }
        });
        // attachViewToParent adds the child without requesting a layout, which suits a
        // constructor.
        attachViewToParent(recyclerView, 0, recyclerView.getLayoutParams());
    }

    private void select(int position) {
        // Repeated snaps to the same page, and a missing position, do not fire onPageSelected
        // again.
        if (position == RecyclerView.NO_POSITION || position == currentItem) {
            return;
        }
        currentItem = position;
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageSelected(position);
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // The new adapter starts at page 0, and no selection is reported for the reset.
        currentItem = 0;
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setOrientation(int orientation) {
        // Any value other than 1 sets the pager horizontal.
        layoutManager.setOrientation(orientation == ORIENTATION_VERTICAL ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);
    }

    public int getOrientation() {
        return layoutManager.getOrientation() == RecyclerView.VERTICAL ? ORIENTATION_VERTICAL : ORIENTATION_HORIZONTAL;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * Moves to the page (clamped to the adapter's range) and reports it selected at once; a smooth
     * move scrolls there, otherwise the pager jumps.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        // Clamps into range: with 5 pages, 9 becomes 4 and -2 becomes 0.
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (smoothScroll) {
            recyclerView.smoothScrollToPosition(item);
        } else {
            recyclerView.scrollToPosition(item);
        }
        // The selection is reported before any smooth scroll finishes; when the scroll settles,
        // select sees the same page and stays quiet.
        if (item != currentItem) {
            currentItem = item;
            for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
                callback.onPageSelected(item);
            }
        }
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(recyclerView, widthMeasureSpec, heightMeasureSpec);
        // The pager takes the sizes offered by its specs, whatever the spec mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places the RecyclerView in this view's own coordinates, inside its padding.
        recyclerView.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
    }
}
