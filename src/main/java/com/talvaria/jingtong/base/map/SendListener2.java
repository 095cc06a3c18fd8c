package com.talvaria.jingtong.base.map;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * The second location screen's map, list and row listeners: a touch on the map folds the list and,
 * when the finger lifts on a moved map, searches around the new centre; pulling the list's end loads
 * the next page; a tapped row becomes the chosen place, shown on the map.
 */
public class SendListener2 implements IMapService.OnMapTouchListener, OnLoadMoreListener,
        LocationRecyclerAdapter$OnItemClickListener {
    private final SendLocationActivity2 activity;

    public SendListener2(SendLocationActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.collapseList();
                break;
            case MotionEvent.ACTION_UP: {
                MapLocation center = activity.mapService.getCenterLocation();
                if (center == null || (center.latitude == activity.latitude && center.longitude == activity.longitude)) {
                    return;
                }
                activity.latitude = center.latitude;
                activity.longitude = center.longitude;
                activity.mapService.setMarkerLocation(center);
                activity.searchPoi(activity.keywordText, "", activity.latitude, activity.longitude, true);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        activity.searchPoi(activity.keywordText, "", activity.latitude, activity.longitude, false);
    }

    @Override
    public void onItemClick(int position) {
        if (position < 0 || position >= activity.poiList.size()) {
            return;
        }
        int old = activity.poiAdapter.selectedPosition;
        activity.poiAdapter.selectedPosition = position;
        if (old >= 0) {
            activity.poiAdapter.notifyItemChanged(old);
        }
        activity.poiAdapter.notifyItemChanged(position);
        MapLocation location = (MapLocation) activity.poiList.get(position);
        activity.selectedAddress = location.address;
        activity.mapService.setCenter(location.latitude, location.longitude);
        activity.mapService.setMarkerLocation(location);
    }
}
