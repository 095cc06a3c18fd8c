/*
 * A row tap records the choice in the adapter's selectedPosition, the one field the send button
 * reads later, then recentres the map and moves its marker to that place.
 */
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
        // A position outside poiList is ignored, so the get and cast below cannot fail.
        if (position < 0 || position >= activity.poiList.size()) {
            return;
        }
        activity.poiAdapter.selectedPosition = position;
        activity.poiAdapter.notifyDataSetChanged();
        MapLocation location = (MapLocation) activity.poiList.get(position);
        activity.mapService.setCenter(location.latitude, location.longitude);
        activity.mapService.setMarkerLocation(location);
    }
}
