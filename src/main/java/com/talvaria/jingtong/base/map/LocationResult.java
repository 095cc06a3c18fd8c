package com.talvaria.jingtong.base.map;

import android.content.Intent;

/**
 * The picked place handed back by the location screens: statusCode 0, msg, the place's name, address,
 * city, latitude and longitude (as text, like the extras the screens take) and the coordinate type.
 */
final class LocationResult {
    private LocationResult() {
    }

    static Intent of(MapLocation location, String coordinateType) {
        Intent intent = new Intent();
        intent.putExtra("statusCode", 0);
        intent.putExtra("msg", "success");
        intent.putExtra("name", location.name == null ? "" : location.name);
        intent.putExtra("address", location.address == null ? "" : location.address);
        intent.putExtra("city", location.city == null ? "" : location.city);
        intent.putExtra("latitude", String.valueOf(location.latitude));
        intent.putExtra("longitude", String.valueOf(location.longitude));
        intent.putExtra("type", coordinateType);
        return intent;
    }
}
