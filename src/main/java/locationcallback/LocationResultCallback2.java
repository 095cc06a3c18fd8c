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
        if (activity.isFinishing()) {
            return;
        }
        activity.locationLatitude = jsonObject.optDouble("latitude");
        activity.locationLongitude = jsonObject.optDouble("longitude");
        if (located) {
            return;
        }
        located = true;
        if (activity.latitude == 0 && activity.longitude == 0) {
            activity.latitude = activity.locationLatitude;
            activity.longitude = activity.locationLongitude;
        }
        activity.selectedAddress = jsonObject.optString("address");
        activity.progressBar.setVisibility(View.GONE);
        activity.mapService.setCenter(activity.latitude, activity.longitude);
        activity.mapService.setMarkerLocation(new MapLocation(activity.latitude, activity.longitude));
        activity.searchPoi(activity.keywordText, "", activity.latitude, activity.longitude, true);
    }

    @Override
    public void onLocationError(int code, String message) {
        AppLog.logInfo("SendLocationActivity", "locate failed: " + code + " " + message);
        if (located || activity.isFinishing()) {
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        ToastUtils.show("定位失败，请检查定位服务");
    }
}
