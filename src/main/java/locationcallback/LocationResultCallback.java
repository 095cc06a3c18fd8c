package locationcallback;

import android.view.View;

import com.talvaria.jingtong.base.location.ILocationCallback;
import com.talvaria.jingtong.base.map.MapLocation;
import com.talvaria.jingtong.base.map.SendLocationActivity;

import org.json.JSONObject;

import logging.AppLog;

/**
 * The location screen's fixes. The first one places the map: on the position the screen was given
 * (latitude/longitude extras) or else the device's, takes the located city for keyword searches and
 * searches the places nearby. A failed first fix falls back to the screen's default city and position.
 */
public class LocationResultCallback implements ILocationCallback {
    private final SendLocationActivity activity;
    private boolean located;

    public LocationResultCallback(SendLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationSuccess(JSONObject jsonObject) {
        if (located || activity.isFinishing()) {
            return;
        }
        located = true;
        if (activity.latitude == 0 && activity.longitude == 0) {
            activity.latitude = jsonObject.optDouble("latitude");
            activity.longitude = jsonObject.optDouble("longitude");
        }
        String city = jsonObject.optString("city");
        if (!city.isEmpty()) {
            activity.defaultCity = city;
        }
        show(activity);
    }

    @Override
    public void onLocationError(int code, String message) {
        AppLog.logInfo("SendLocationActivity", "locate failed: " + code + " " + message);
        if (located || activity.isFinishing()) {
            return;
        }
        located = true;
        if (activity.latitude == 0 && activity.longitude == 0) {
            activity.latitude = activity.defaultLatitude;
            activity.longitude = activity.defaultLongitude;
        }
        show(activity);
    }

    private static void show(SendLocationActivity activity) {
        activity.progressBar.setVisibility(View.GONE);
        activity.mapService.setCenter(activity.latitude, activity.longitude);
        activity.mapService.setMarkerLocation(new MapLocation(activity.latitude, activity.longitude));
        activity.searchPoi(activity.keyword, activity.keyword.isEmpty() ? "" : activity.defaultCity,
                activity.latitude, activity.longitude, true);
    }
}
