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
        SendLocationActivity a = activity;
        switch (kind) {
            case 0:
                if (a.latitude == 0 && a.longitude == 0) {
                    // not located yet: locate, unless that is already under way
                    if (a.locationManager == null) {
                        a.startLocating();
                    }
                    return;
                }
                a.mapService.setCenter(a.latitude, a.longitude);
                a.mapService.setMarkerLocation(new MapLocation(a.latitude, a.longitude));
                break;
            case 1: {
                int position = a.poiAdapter.selectedPosition;
                if (position < 0 || position >= a.poiList.size()) {
                    ToastUtils.show("请选择位置");
                    return;
                }
                a.setResult(Activity.RESULT_OK, LocationResult.of((MapLocation) a.poiList.get(position), a.locationType));
                a.finish();
                break;
            }
            case 2:
                a.finish();
                break;
            case 3:
                a.expandSheet(true);
                break;
            case 4: {
                a.keyword = a.searchEditText.getText().toString().trim();
                InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                double latitude = a.latitude == 0 && a.longitude == 0 ? a.defaultLatitude : a.latitude;
                double longitude = a.latitude == 0 && a.longitude == 0 ? a.defaultLongitude : a.longitude;
                a.searchPoi(a.keyword, a.defaultCity, latitude, longitude, true);
                break;
            }
            default:
                break;
        }
    }
}
