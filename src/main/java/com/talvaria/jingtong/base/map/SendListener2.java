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
        SendLocationActivity2 a = activity;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                a.collapseList();
                break;
            case MotionEvent.ACTION_UP: {
                MapLocation center = a.mapService.getCenterLocation();
                if (center == null || (center.latitude == a.latitude && center.longitude == a.longitude)) {
                    return;
                }
                a.latitude = center.latitude;
                a.longitude = center.longitude;
                a.mapService.setMarkerLocation(center);
                a.searchPoi(a.keywordText, "", a.latitude, a.longitude, true);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        SendLocationActivity2 a = activity;
        a.searchPoi(a.keywordText, "", a.latitude, a.longitude, false);
    }

    @Override
    public void onItemClick(int position) {
        SendLocationActivity2 a = activity;
        if (position < 0 || position >= a.poiList.size()) {
            return;
        }
        int old = a.poiAdapter.selectedPosition;
        a.poiAdapter.selectedPosition = position;
        if (old >= 0) {
            a.poiAdapter.notifyItemChanged(old);
        }
        a.poiAdapter.notifyItemChanged(position);
        MapLocation location = (MapLocation) a.poiList.get(position);
        a.selectedAddress = location.address;
        a.mapService.setCenter(location.latitude, location.longitude);
        a.mapService.setMarkerLocation(location);
    }
}
