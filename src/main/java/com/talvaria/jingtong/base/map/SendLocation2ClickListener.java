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
        SendLocationActivity2 a = activity;
        switch (kind) {
            case 0:
                if (a.locationLatitude == 0 && a.locationLongitude == 0) {
                    // not located yet: locate, unless that is already under way
                    if (a.locationManager == null) {
                        a.startLocating();
                    }
                    return;
                }
                a.latitude = a.locationLatitude;
                a.longitude = a.locationLongitude;
                a.mapService.setCenter(a.latitude, a.longitude);
                a.mapService.setMarkerLocation(new MapLocation(a.latitude, a.longitude));
                a.searchPoi(a.keywordText, "", a.latitude, a.longitude, true);
                break;
            case 1: {
                int position = a.poiAdapter.selectedPosition;
                if (position < 0 || position >= a.poiList.size()) {
                    ToastUtils.show("请选择位置");
                    return;
                }
                a.setResult(Activity.RESULT_OK, LocationResult.of((MapLocation) a.poiList.get(position), a.coordinateType));
                a.finish();
                break;
            }
            case 2:
                a.finish();
                break;
            case 3:
                a.expandList();
                break;
            case 4:
                a.keywordText = a.searchEditText.getText().toString().trim();
                a.hideKeyboard(v);
                a.searchPoi(a.keywordText, "", a.latitude, a.longitude, true);
                break;
            default:
                break;
        }
    }
}
