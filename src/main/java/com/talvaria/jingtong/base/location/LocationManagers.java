package com.talvaria.jingtong.base.location;

import android.content.Context;

/**
 * Factories by kind. Kind 1: the location manager for a coordinate system - Baidu's for bd09ll, AMap's
 * (gcj02) for any other.
 */
public final class LocationManagers {
    private LocationManagers() {
    }

    public static ILocationManager create(int kind, String coordinateType, Context context) {
        switch (kind) {
            case 1:
                if ("bd09ll".equalsIgnoreCase(coordinateType)) {
                    return new BaiduLocationManager(context, coordinateType);
                }
                return new AMapLocationManager(context, coordinateType);
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
