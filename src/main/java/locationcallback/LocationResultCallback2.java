package locationcallback;

import android.view.View;

import com.talvaria.jingtong.base.location.ILocationCallback;
import com.talvaria.jingtong.base.map.MapLocation;
import com.talvaria.jingtong.base.map.SendLocationActivity2;

import org.json.JSONObject;

import logging.AppLog;
import toast.ToastUtils;

/**
 * The second location screen's fixes: each one keeps the device's position (for the locate button);
 * the first also places the map on the position the screen was given (latitude/longitude extras) or
 * else the device's, and searches the places nearby. Without a first fix the screen says so.
 */
public class LocationResultCallback2 implements ILocationCallback {
    private final SendLocationActivity2 activity;
    private boolean located;

    public LocationResultCallback2(SendLocationActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationSuccess(JSONObject jsonObject) {
        SendLocationActivity2 a = activity;
        if (a.isFinishing()) {
            return;
        }
        a.locationLatitude = jsonObject.optDouble("latitude");
        a.locationLongitude = jsonObject.optDouble("longitude");
        if (located) {
            return;
        }
        located = true;
        if (a.latitude == 0 && a.longitude == 0) {
            a.latitude = a.locationLatitude;
            a.longitude = a.locationLongitude;
        }
        a.selectedAddress = jsonObject.optString("address");
        a.progressBar.setVisibility(View.GONE);
        a.mapService.setCenter(a.latitude, a.longitude);
        a.mapService.setMarkerLocation(new MapLocation(a.latitude, a.longitude));
        a.searchPoi(a.keywordText, "", a.latitude, a.longitude, true);
    }

    @Override
    public void onLocationError(int code, String message) {
        AppLog.logInfo("SendLocationActivity", "locate failed: " + code + " " + message);
        SendLocationActivity2 a = activity;
        if (located || a.isFinishing()) {
            return;
        }
        a.progressBar.setVisibility(View.GONE);
        ToastUtils.show("定位失败，请检查定位服务");
    }
}
