package com.jd.silk.view;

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
 * to the next item, back to the top after the last). viewRef: the view, weakly; handler: the
 * handler ticks run on; liveState: the live state; stoppedState: the state when the timer last
 * stopped; playing: whether it plays.
 */
public class AutoPlayTimer implements Runnable {
    public final WeakReference<? extends View> viewRef;
    public final Object handler = new TaskHandler();
    public final Object liveState;
    public Object stoppedState;
    public final Object playing = new AtomicBoolean(false);

    public AutoPlayTimer(WeakReference<? extends View> target, Object state) {
        this.viewRef = target;
        this.liveState = state;
    }

    private TaskHandler handler() {
        return (TaskHandler) handler;
    }

    private long interval() {
        if (liveState instanceof PageState && ((PageState) liveState).attributes != null) {
            return Math.max(100, ((PageState) liveState).attributes.interval);
        }
        if (liveState instanceof ListState && ((ListState) liveState).attributes != null) {
            return Math.max(100, ((ListState) liveState).attributes.interval);
        }
        return 3000;
    }

    private boolean wanted() {
        if (liveState instanceof PageState) {
            PageState state = (PageState) liveState;
            return state.attributes != null && state.attributes.autoPlay && state.pageCount > 1;
        }
        if (liveState instanceof ListState) {
            ListState state = (ListState) liveState;
            return state.attributes != null && state.attributes.autoScroll;
        }
        return false;
    }

    /**
     * Starts playing from now: the first turn comes one interval later.
     */
    public synchronized void start() {
        handler().removeCallbacks(this);
        if (liveState instanceof PageState) {
            ((PageState) liveState).status = 0;
        }
        handler().postDelayed(this, interval());
    }

    /**
     * Resumes (after a touch, on attach, after an update) if autoplay is wanted.
     */
    public synchronized void resume() {
        if (!wanted()) {
            return;
        }
        ((AtomicBoolean) playing).set(true);
        start();
    }

    /**
     * Stops the ticks and keeps a snapshot of the state.
     */
    public synchronized void stop() {
        handler().removeCallbacks(this);
        if (liveState instanceof PageState) {
            stoppedState = ((PageState) liveState).copy();
        } else if (liveState instanceof ListState) {
            stoppedState = ((ListState) liveState).copy();
        }
    }

    @Override
    public void run() {
        View view = viewRef.get();
        if (view == null || !((AtomicBoolean) playing).get() || !wanted()) {
            return;
        }
        if (view instanceof TNViewPager && liveState instanceof PageState) {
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
