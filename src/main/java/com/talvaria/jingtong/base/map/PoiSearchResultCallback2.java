package com.talvaria.jingtong.base.map;

import android.view.View;

import java.util.ArrayList;

import toast.ToastUtils;

/**
 * The second location screen's POI answers, added to the list (a new search has emptied it before
 * asking); the first place of a fresh list is chosen. No more places ends the paging; an error is shown.
 */
public class PoiSearchResultCallback2 implements IMapService.PoiSearchCallback, PoiPaging.PageRequest {
    private final SendLocationActivity2 activity;

    public PoiSearchResultCallback2(SendLocationActivity2 activity) {
        this.activity = activity;
    }

    /** A new search has emptied the list before asking; a further page asks with the list full. */
    @Override
    public boolean isNewSearch() {
        return activity.poiList.isEmpty();
    }

    @Override
    public void onSearchSuccess(ArrayList poiList) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        if (activity.poiList.isEmpty()) {
            activity.poiAdapter.selectedPosition = poiList.isEmpty() ? -1 : 0;
        }
        activity.poiList.addAll(poiList);
        activity.poiAdapter.notifyDataSetChanged();
        activity.refreshLayout.finishLoadMore();
    }

    @Override
    public void onSearchError(String errorMsg) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        activity.refreshLayout.finishLoadMore(false);
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onSearchEmpty() {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        if (activity.poiList.isEmpty()) {
            activity.poiAdapter.selectedPosition = -1;
            activity.poiAdapter.notifyDataSetChanged();
        }
        activity.refreshLayout.finishLoadMoreWithNoMoreData();
    }
}
