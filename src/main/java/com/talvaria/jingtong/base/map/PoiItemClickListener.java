package com.talvaria.jingtong.base.map;

import android.view.View;
import android.widget.AdapterView;

/** A tapped POI row on the location screen becomes the chosen place, shown on the map. */
public class PoiItemClickListener implements AdapterView.OnItemClickListener {
    private final SendLocationActivity activity;

    public PoiItemClickListener(SendLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SendLocationActivity a = activity;
        if (position < 0 || position >= a.poiList.size()) {
            return;
        }
        a.poiAdapter.selectedPosition = position;
        a.poiAdapter.notifyDataSetChanged();
        MapLocation location = (MapLocation) a.poiList.get(position);
        a.mapService.setCenter(location.latitude, location.longitude);
        a.mapService.setMarkerLocation(location);
    }
}
