package location;

import android.location.Location;

import com.talvaria.jingtong.utils.LaunchUtils;

/** Keeps the main screen's start-up location for the pages that show nearby services. */
public final class LocateCallback {
    public void onLocated(Location location, String coordinateType) {
        if (location == null) return;
        LaunchUtils.cache.put("location", location);
        LaunchUtils.cache.put("location_coordinate_type", coordinateType);
    }
}
