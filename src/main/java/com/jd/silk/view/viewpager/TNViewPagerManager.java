/*
 * Creates and drives TNViewPager instances. Each pager gets a random key stored as a view tag, and
 * that key maps to its PageState in PageStateCache. Command handlers reach the state through the
 * tag, and destroy removes the entry. updateProperties copies the parsed attributes onto the view
 * and its ViewPagerControl. It rebuilds the adapter when looping mode changes and keeps
 * orientation, nested scrolling, auto-play and the page change listener in step.
 */
package com.jd.silk.view.viewpager;

import pageradapter.PagerPageAdapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.silk.base.attribute.BaseViewStyles;
import com.jd.silk.base.manager.TNViewManager;
import com.jd.taronative.R;
import com.jd.taronative.base.TNContext;
import com.jd.taronative.utils.TNLogger;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import pagercontrol.PageChangeListener;
import pagercontrol.PageState;
import pagercontrol.PageStateCache;
import pagercontrol.ViewPagerControl;

import pagerdata.ViewPagerAttributes;
import pagerdata.ViewPagerEvents;
import pagerdata.ViewPagerProperty;

import tasks.TaskHandler;

/**
 * @Package com.jd.silk.view.viewpager
 * @ClassName: TNViewPagerManager
 * @Description: 集成viewpager的方法实现
 */

public class TNViewPagerManager extends TNViewManager<TNViewPager, ViewPagerProperty> {

    private static final String TAG = "TNViewPagerManager";

    @NonNull
    @Override
    public TNViewPager createViewInstance(@NonNull TNContext context, ViewPagerProperty data) {
        // A fresh key per view keeps PageStateCache entries separate across pagers.
        String stateKey = UUID.randomUUID().toString();
        Context nativeContext = context.getContext();
        if (nativeContext == null) {
            // A pager cannot be built without an Android context, so creation fails with an
            // exception instead of returning null.
            throw new IllegalArgumentException("create TNViewPager fail! context is null");
        }
        TNViewPager pagerView = new TNViewPager(nativeContext, null, 0);
        pagerView.setTag(R.id.tn_view_pager_cache_id, stateKey);
        PageState pageState = new PageState();
        // The timer holds the pager only weakly and shares this PageState, the same object later
        // handed to ViewPagerControl.
        pageState.timer = new com.jd.silk.view.AutoPlayTimer(new WeakReference<>(pagerView), pageState);
        if (stateKey == null) {
            TNLogger.error("TNViewPagerStateCache", "putCache error: key null!");
        } else {
            PageStateCache.cache.put(stateKey, pageState);
        }
        pagerView.setTnViewPagerControl(new ViewPagerControl(context, pagerView, pageState));

        configPrefetchAndViewCache(pagerView);
        return pagerView;
    }

    /**
     * @Title dealAutoPlay
     * @Description 开始滚动
     */
    private void dealAutoPlay(TNViewPager pager) {
        // The state is found through the tag key; once destroy has removed the entry, the command
        // does nothing.
        PageState state = PageStateCache.get((String) pager.getTag(R.id.tn_view_pager_cache_id));
        if (state != null && state.timer != null) {
            com.jd.silk.view.AutoPlayTimer timer = state.timer;
            // autoPlay, the playing flag and timer start change under the timer's lock, the same
            // lock dealStopPlay and updateProperties take.
            synchronized (timer) {
                PageState timerState = (PageState) timer.liveState;
                // 只有多于一页时才开始自动播放
                if (timerState.pageCount > 1) {
                    timerState.attributes.autoPlay = true;
                    ((AtomicBoolean) timer.playing).compareAndSet(false, true);
                    timer.start();
                }
            }
        }
    }

    /**
     * @param viewPagerp 翻页
     * @Title dealFlipPage
     * @Description
     */
    private void dealFlipPage(TNViewPager viewPagerp, JSONArray command) {
        if (command != null && command.length() > 0) {
            JSONObject json = command.optJSONObject(0);
            if (json != null) {
                boolean animated = json.optBoolean("animated", true);
                int position = json.optInt("position", 0);

                RecyclerView.Adapter adapterData = viewPagerp.getAdapter();
                if (adapterData != null) {
                    // Positions outside the adapter's item range are ignored without any report.
                    if (position >= 0 && position < adapterData.getItemCount()) {

                        PageState state = PageStateCache.get((String) viewPagerp.getTag(R.id.tn_view_pager_cache_id));
                        if (state != null && state.attributes != null && state.attributes.infinite) {
                            // In looping mode the logical index is mapped into the adapter's
                            // range: with baseIndex 500 and firstPosition 2, position 3 becomes
                            // 501.
                            position = state.baseIndex + (position - state.firstPosition);
                        }

                        viewPagerp.setCurrentItem(position, animated);
                    }
                }
            }
        }
    }

    @Override public void destroy(TNViewPager viewPager) {
        if (viewPager != null) {
            removeStateCache(viewPager);
        }
    }

    // 移除缓存
    private void removeStateCache(TNViewPager viewPager) {
        Object tag = viewPager.getTag(R.id.tn_view_pager_cache_id);

        if (tag != null) {
            String key = (String) tag;

            // Without this removal the cache would keep the PageState and its timer after the view
            // is gone.
            PageStateCache.cache.remove(key);
        }
    }

    @Override
    public ViewPagerProperty parseData(TNContext tnContext, JSONObject data) {
        ViewPagerProperty viewpagerData = new ViewPagerProperty(data);
        viewpagerData.parseProperty(tnContext);
        return viewpagerData;
    }

    @Override
    public void receiveCommand(TNViewPager viewGroup, String commandId, TNContext tnContext, JSONArray command) {
        // A null command id or view makes the command a no-op; unknown ids are only logged.
        if (commandId == null || viewGroup == null) {
            return;
        }
        switch (commandId) {
            case "flipPage":
                dealFlipPage(viewGroup, command);
                break;
            case "startAutoPlay":
                dealAutoPlay(viewGroup);
                break;
            case "stopAutoPlay":
                dealStopPlay(viewGroup);
                break;
            default:
                TNLogger.error(TAG, "ref cmd:" + commandId + " not found!");
                break;
        }
    }

    /**
     * @Title dealStopPlay
     * @Description 停止滚动
     */
    private void dealStopPlay(TNViewPager viewPagerp) {
        // Under the timer lock, auto-play is switched off and pending handler work is cleared with
        // a null token. A copy of the live state is kept as stoppedState, and updateProperties
        // later compares against it to decide whether to restart the timer.
        PageState state = PageStateCache.get((String) viewPagerp.getTag(R.id.tn_view_pager_cache_id));
        if (state != null && state.timer != null) {
            com.jd.silk.view.AutoPlayTimer timer = state.timer;
            synchronized (timer) {
                ((PageState) timer.liveState).attributes.autoPlay = false;
                ((TaskHandler) timer.handler).removeCallbacksAndMessages(null);
                // 记录停止时的状态快照
                timer.stoppedState = ((PageState) timer.liveState).copy();
                ((PageState) timer.liveState).status = 1;
                ((AtomicBoolean) timer.playing).compareAndSet(true, false);
            }
        }
    }

    @Override
    public void updateProperties(TNContext tnContext, TNViewPager viewPager, ViewPagerProperty propertyData, boolean hasUpdate) {
        // These must be set first, because the control below reads attributes and events back
        // through the pager's getters.
        viewPager.attrs = propertyData.getAttributes();
        viewPager.styles = propertyData.getStyles();
        viewPager.events = propertyData.getEvents();

        BaseViewStyles styles = viewPager.styles;
        if (styles != null) {
            viewPager.setBackgroundColor(styles.backgroundColor);
        }

        // 更新其他布局对象属性
        ViewPagerControl control = viewPager.control;
        control.attrs = control.pager.getAttrs();
        control.events = control.pager.getEvents();
        ViewPagerAttributes attrs = control.attrs;
        if (attrs != null) {
            // Vertical maps to orientation 1 and horizontal to 0, the values dispatchTouchEvent
            // checks.
            control.pager.setOrientation(attrs.vertical ? 1 : 0);
            PagerPageAdapter adapter = control.adapter;
            if (adapter != null) {
                boolean infinite = control.attrs.infinite;
                // 循环模式变化时重建适配器
                if (adapter.infinite != infinite) {
                    control.adapter = new PagerPageAdapter(control.context, control.pages, infinite);
                    control.adapter.registerAdapterDataObserver(control.dataObserver);
                    control.pager.setAdapter(control.adapter);
                    control.resetPosition();
                }
            }
            if (control.adapter != null) {
                ViewPagerAttributes previous = control.state.attributes;
                // This check must run before state.attributes is overwritten below, since it reads
                // the previous attributes; a changed index resets the position.
                if (previous != null && previous.index != control.attrs.index) {
                    control.resetPosition();
                }
            }
            // Nested scrolling is changed only when the flag actually differs.
            if (control.pager.getRecyclerView().isNestedScrollingEnabled() != control.attrs.nestedScroll) {
                control.pager.getRecyclerView().setNestedScrollingEnabled(control.attrs.nestedScroll);
            }
            PageState state = control.state;
            state.attributes = control.attrs;
            com.jd.silk.view.AutoPlayTimer timer = state.timer;
            synchronized (timer) {
                // 状态与停止时的快照不同时重启自动播放
                PageState snapshot = (PageState) timer.stoppedState;
                // With no stop snapshot nothing happens; when differsFrom reports a change from
                // the live state, the timer is stopped and resumed.
                if (snapshot != null && snapshot.differsFrom((PageState) timer.liveState)) {
                    timer.stop();
                    timer.resume();
                }
            }
        }
        ViewPagerEvents events = control.events;
        if (events != null) {
            PageChangeListener listener = control.pageChangeListener;
            // The listener is created and registered only once; later updates just swap in the new
            // events, so the pager never gets a second callback.
            if (listener == null) {
                PageChangeListener newListener = control.pageChangeListener = new PageChangeListener(control.state, control.context, events, control.pages);
                control.pager.registerOnPageChangeCallback(newListener);
                return;
            }
            listener.events = events;
        }
    }

    @Override
    public void updateSize(TNContext tnContext, TNViewPager viewPager, int w, int h, int actualLeft, int actualTop, int actualPadLeft, int actualPadTop, int actualPadRight, int actualPadBottom) {
        // Width and height arrive first, but the view takes left and top first, so the arguments
        // are reordered.
        viewPager.updateSize(actualLeft, actualTop, w, h, actualPadLeft, actualPadTop, actualPadRight, actualPadBottom);
    }

    @Override
    public int getCode() {
        return 12;
    }

    /**
     * @Title configPrefetchAndViewCache
     * @Description 配置预拉去和缓存
     */
    private void configPrefetchAndViewCache(TNViewPager viewPager) {
        final RecyclerView recyclerView = viewPager.getRecyclerView();
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // 关闭视图缓存和预取
        recyclerView.setItemViewCacheSize(0);
        if (layoutManager != null) {
            layoutManager.setItemPrefetchEnabled(false);
        }
    }
}
