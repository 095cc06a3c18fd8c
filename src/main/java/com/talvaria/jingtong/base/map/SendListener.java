package com.talvaria.jingtong.base.map;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * The location screen's map and list listeners: a touch on the map folds the list away and, when the
 * finger lifts on a moved map, searches around the map's new centre; pulling the list's end loads the
 * next page of the current search.
 */
public class SendListener implements IMapService.OnMapTouchListener, OnLoadMoreListener {
    private final SendLocationActivity activity;

    public SendListener(SendLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        SendLocationActivity a = activity;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                a.collapseSheet();
                break;
            case MotionEvent.ACTION_UP: {
                MapLocation center = a.mapService.getCenterLocation();
                if (center == null || (center.latitude == a.latitude && center.longitude == a.longitude)) {
                    return;
                }
                a.latitude = center.latitude;
                a.longitude = center.longitude;
                a.mapService.setMarkerLocation(center);
                a.searchPoi(a.keyword, "", a.latitude, a.longitude, true);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        SendLocationActivity a = activity;
        String city = a.keyword == null || a.keyword.isEmpty() ? "" : a.defaultCity;
        a.searchPoi(a.keyword, city, a.latitude, a.longitude, false);
    }
}
