/*
 * Takes one search's outcome and writes it into the screen's shared poiList, the adapter's
 * selection, the progress bar and the load-more footer. The newSearch flag is fixed when the
 * callback is built. It answers PoiPaging's isNewSearch, which picks the page to ask for, and it
 * tells these handlers whether to replace the list or add to it.
 */
package com.talvaria.jingtong.base.map;

import android.view.View;

import java.util.ArrayList;

import toast.ToastUtils;

/**
 * The location screen's POI answers: a new search replaces the list and chooses its first place; a
 * further page is added to the end. No more places ends the paging; an error is shown.
 */
public class PoiSearchResultCallback implements IMapService.PoiSearchCallback, PoiPaging.PageRequest {
    private final SendLocationActivity activity;
    private final boolean newSearch;

    public PoiSearchResultCallback(SendLocationActivity activity, boolean newSearch) {
        this.activity = activity;
        this.newSearch = newSearch;
    }

    @Override
    public boolean isNewSearch() {
        return newSearch;
    }

    @Override
    public void onSearchSuccess(ArrayList poiList) {
        // Once the screen is finishing, its views are left alone and a late answer is dropped.
        if (activity.isFinishing()) {
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        if (newSearch) {
            activity.poiList.clear();
            // Only a new search resets the selection: 0 when places came back, -1 when none did.
            // Added pages keep the user's choice.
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
        if (newSearch) {
            activity.poiList.clear();
            activity.poiAdapter.selectedPosition = -1;
            activity.poiAdapter.notifyDataSetChanged();
        }
        // Marks the paging as finished, so the list's footer stops loading further pages.
        activity.refreshLayout.finishLoadMoreWithNoMoreData();
    }
}
