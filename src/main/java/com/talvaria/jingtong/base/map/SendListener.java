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
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.collapseSheet();
                break;
            case MotionEvent.ACTION_UP: {
                MapLocation center = activity.mapService.getCenterLocation();
                if (center == null || (center.latitude == activity.latitude && center.longitude == activity.longitude)) {
                    return;
                }
                activity.latitude = center.latitude;
                activity.longitude = center.longitude;
                activity.mapService.setMarkerLocation(center);
                activity.searchPoi(activity.keyword, "", activity.latitude, activity.longitude, true);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        String city = activity.keyword == null || activity.keyword.isEmpty() ? "" : activity.defaultCity;
        activity.searchPoi(activity.keyword, city, activity.latitude, activity.longitude, false);
    }
}
