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
        SendLocationActivity a = activity;
        if (located || a.isFinishing()) {
            return;
        }
        located = true;
        if (a.latitude == 0 && a.longitude == 0) {
            a.latitude = jsonObject.optDouble("latitude");
            a.longitude = jsonObject.optDouble("longitude");
        }
        String city = jsonObject.optString("city");
        if (!city.isEmpty()) {
            a.defaultCity = city;
        }
        show(a);
    }

    @Override
    public void onLocationError(int code, String message) {
        SendLocationActivity a = activity;
        AppLog.logInfo("SendLocationActivity", "locate failed: " + code + " " + message);
        if (located || a.isFinishing()) {
            return;
        }
        located = true;
        if (a.latitude == 0 && a.longitude == 0) {
            a.latitude = a.defaultLatitude;
            a.longitude = a.defaultLongitude;
        }
        show(a);
    }

    private static void show(SendLocationActivity a) {
        a.progressBar.setVisibility(View.GONE);
        a.mapService.setCenter(a.latitude, a.longitude);
        a.mapService.setMarkerLocation(new MapLocation(a.latitude, a.longitude));
        a.searchPoi(a.keyword, a.keyword.isEmpty() ? "" : a.defaultCity, a.latitude, a.longitude, true);
    }
}
