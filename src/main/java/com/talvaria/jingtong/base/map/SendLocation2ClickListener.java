/*
 * One listener class serves five controls, and each instance is fixed to one kind when it is
 * built. The locate kind reads locationLatitude/locationLongitude, the device's fix. It copies
 * that fix into latitude/longitude, the search centre that the map's touch and load-more listeners
 * also use. Every search here passes an empty city, so it runs around that centre.
 */
package com.talvaria.jingtong.base.map;

import android.app.Activity;
import android.view.View;

import toast.ToastUtils;

/**
 * The second location screen's clicks by kind: 0 locate (back to the device's position and the places
 * around it, or locate), 1 send the chosen place, 2 back, 3 the search box (opens the list), 4 search
 * the keyword.
 */
public class SendLocation2ClickListener implements View.OnClickListener {
    private final SendLocationActivity2 activity;
    private final int kind;

    public SendLocation2ClickListener(SendLocationActivity2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // A fix of exactly (0, 0) is read as no fix yet.
                if (activity.locationLatitude == 0 && activity.locationLongitude == 0) {
                    // not located yet: locate, unless that is already under way
                    if (activity.locationManager == null) {
                        activity.startLocating();
                    }
                    return;
                }
                activity.latitude = activity.locationLatitude;
                activity.longitude = activity.locationLongitude;
                activity.mapService.setCenter(activity.latitude, activity.longitude);
                activity.mapService.setMarkerLocation(new MapLocation(activity.latitude, activity.longitude));
                // true marks a new search rather than the next page of the current one.
                activity.searchPoi(activity.keywordText, "", activity.latitude, activity.longitude, true);
                break;
            case 1: {
                int position = activity.poiAdapter.selectedPosition;
                // With nothing chosen (-1 after an empty search), or a selection beyond the list,
                // a prompt is shown instead of sending.
                if (position < 0 || position >= activity.poiList.size()) {
                    ToastUtils.show("请选择位置");
                    return;
                }
                activity.setResult(Activity.RESULT_OK,
                        LocationResult.of((MapLocation) activity.poiList.get(position), activity.coordinateType));
                activity.finish();
                break;
            }
            case 2:
                activity.finish();
                break;
            case 3:
                activity.expandList();
                break;
            case 4:
                // The trimmed keyword is stored on the activity, so later map moves and load-more
                // pages search with it too.
                activity.keywordText = activity.searchEditText.getText().toString().trim();
                activity.hideKeyboard(v);
                activity.searchPoi(activity.keywordText, "", activity.latitude, activity.longitude, true);
                break;
            default:
                break;
        }
    }
}
