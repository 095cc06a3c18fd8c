/*
 * Here latitude/longitude serve both as the located position and as the search centre. Locate
 * therefore only recentres the map and starts no search. A keyword search passes defaultCity, and
 * when there is no position yet it falls back to defaultLatitude/defaultLongitude. SendListener's
 * load-more repeats the city only when a keyword is set.
 */
package com.talvaria.jingtong.base.map;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import toast.ToastUtils;

/**
 * The location screen's clicks by kind: 0 locate (back to the located position, or locate), 1 send the chosen
 * place, 2 back, 3 the search box (opens the list), 4 search the keyword.
 */
public class SendLocationClickListener implements View.OnClickListener {
    private final SendLocationActivity activity;
    private final int kind;

    public SendLocationClickListener(SendLocationActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // Both coordinates at 0 mean no position has been set yet.
                if (activity.latitude == 0 && activity.longitude == 0) {
                    // not located yet: locate, unless that is already under way
                    if (activity.locationManager == null) {
                        activity.startLocating();
                    }
                    return;
                }
                // Only the map and marker move; the POI list stays as it was.
                activity.mapService.setCenter(activity.latitude, activity.longitude);
                activity.mapService.setMarkerLocation(new MapLocation(activity.latitude, activity.longitude));
                break;
            case 1: {
                // selectedPosition is set by a row tap or by a new search's first result. -1, or a
                // row beyond the list, means there is nothing to send.
                int position = activity.poiAdapter.selectedPosition;
                if (position < 0 || position >= activity.poiList.size()) {
                    ToastUtils.show("请选择位置");
                    return;
                }
                activity.setResult(Activity.RESULT_OK,
                        LocationResult.of((MapLocation) activity.poiList.get(position), activity.locationType));
                activity.finish();
                break;
            }
            case 2:
                activity.finish();
                break;
            case 3:
                activity.expandSheet(true);
                break;
            case 4: {
                activity.keyword = activity.searchEditText.getText().toString().trim();
                // getSystemService may return null, hence the check. The tapped view's window
                // token identifies the window whose keyboard is hidden.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Example: with latitude and longitude both 0, the search runs around
                // defaultLatitude, defaultLongitude instead of around the point (0, 0).
                double latitude = activity.latitude == 0 && activity.longitude == 0
                        ? activity.defaultLatitude : activity.latitude;
                double longitude = activity.latitude == 0 && activity.longitude == 0
                        ? activity.defaultLongitude : activity.longitude;
                activity.searchPoi(activity.keyword, activity.defaultCity, latitude, longitude, true);
                break;
            }
            default:
                break;
        }
    }
}
