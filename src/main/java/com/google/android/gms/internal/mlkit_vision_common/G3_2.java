package com.google.android.gms.internal.mlkit_vision_common;

import android.content.Context;

import com.talvaria.jingtong.base.location.AMapLocationManager;
import com.talvaria.jingtong.base.location.BaiduLocationManager;
import com.talvaria.jingtong.base.location.ILocationManager;

/**
 * Factories by kind. Kind 1: the location manager for a coordinate system - Baidu's for bd09ll, AMap's
 * (gcj02) for any other.
 */
public final class G3_2 {
    private G3_2() {
    }

    public static ILocationManager a(int kind, String coordinateType, Context context) {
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
