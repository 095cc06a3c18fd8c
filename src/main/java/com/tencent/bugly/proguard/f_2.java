package com.tencent.bugly.proguard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.silk.view.list.TNRecyclerView;
import com.jd.silk.view.viewpager.TNViewPager;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import listcontrol.ListState;
import pagercontrol.PageState;
import tasks.TaskHandler;

/**
 * The autoplay timer of a template pager (state a PageState: turns to the next page every
 * interval, wrapping to the first unless paging is infinite) or list (state a ListState: scrolls
 * to the next item, back to the top after the last). a: the view, weakly; b: the handler ticks run
 * on; c: the live state; d: the state when the timer last stopped; e: whether it plays.
 */
public class f_2 implements Runnable {
    public final WeakReference<? extends View> a;
    public final Object b = new TaskHandler();
    public final Object c;
    public Object d;
    public final Object e = new AtomicBoolean(false);

    public f_2(WeakReference<? extends View> target, Object state) {
        this.a = target;
        this.c = state;
    }

    private TaskHandler handler() {
        return (TaskHandler) b;
    }

    private long interval() {
        if (c instanceof PageState && ((PageState) c).attributes != null) {
            return Math.max(100, ((PageState) c).attributes.interval);
        }
        if (c instanceof ListState && ((ListState) c).attributes != null) {
            return Math.max(100, ((ListState) c).attributes.interval);
        }
        return 3000;
    }

    private boolean wanted() {
        if (c instanceof PageState) {
            PageState state = (PageState) c;
            return state.attributes != null && state.attributes.autoPlay && state.pageCount > 1;
        }
        if (c instanceof ListState) {
            ListState state = (ListState) c;
            return state.attributes != null && state.attributes.autoScroll;
        }
        return false;
    }

    /**
     * Starts playing from now: the first turn comes one interval later.
     */
    public synchronized void q() {
        handler().removeCallbacks(this);
        if (c instanceof PageState) {
            ((PageState) c).status = 0;
        }
        handler().postDelayed(this, interval());
    }

    /**
     * Resumes (after a touch, on attach, after an update) if autoplay is wanted.
     */
    public synchronized void s() {
        if (!wanted()) {
            return;
        }
        ((AtomicBoolean) e).set(true);
        q();
    }

    /**
     * Stops the ticks and keeps a snapshot of the state.
     */
    public synchronized void t() {
        handler().removeCallbacks(this);
        if (c instanceof PageState) {
            d = ((PageState) c).copy();
        } else if (c instanceof ListState) {
            d = ((ListState) c).copy();
        }
    }

    @Override
    public void run() {
        View view = a.get();
        if (view == null || !((AtomicBoolean) e).get() || !wanted()) {
            return;
        }
        if (view instanceof TNViewPager && c instanceof PageState) {
            TNViewPager pager = (TNViewPager) view;
            RecyclerView.Adapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                int next = pager.getCurrentItem() + 1;
                if (next >= adapter.getItemCount()) {
                    next = 0;
                }
                pager.setCurrentItem(next, true);
            }
        } else if (view instanceof TNRecyclerView) {
            TNRecyclerView list = (TNRecyclerView) view;
            RecyclerView.Adapter adapter = list.getAdapter();
            RecyclerView.LayoutManager manager = list.getLayoutManager();
            if (adapter != null && adapter.getItemCount() > 1 && manager instanceof androidx.recyclerview.widget.LinearLayoutManager) {
                int next = ((androidx.recyclerview.widget.LinearLayoutManager) manager).findLastVisibleItemPosition() + 1;
                if (next >= adapter.getItemCount()) {
                    list.scrollToPosition(0);
                } else {
                    list.smoothScrollToPosition(next);
                }
            }
        }
        handler().postDelayed(this, interval());
    }
}
