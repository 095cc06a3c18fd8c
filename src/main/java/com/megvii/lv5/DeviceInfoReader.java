/*
 * Collects build, screen, locale and package facts of the device into one map, ready for
 * DeviceInfoEncoder.encode, with the caller's timestamp stored as given.
 */
package com.megvii.lv5;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Device facts sent with the liveness data.
 */
public class DeviceInfoReader {
    public static Map<String, Object> readDeviceInfo(Context context, int timestamp) {
        // LinkedHashMap keeps the keys in this put order when the map is iterated.
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("brand", Build.BRAND);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("device", Build.DEVICE);
        info.put("sdk_int", Build.VERSION.SDK_INT);
        info.put("release", Build.VERSION.RELEASE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixel size under the current orientation, so width and height swap between portrait and
        // landscape; e.g. "1080x2340" in portrait.
        info.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        // Dots per inch as the platform reports it, e.g. 440.
        info.put("density", metrics.densityDpi);
        info.put("locale", Locale.getDefault().toString());
        info.put("package", context.getPackageName());
        info.put("timestamp", timestamp);
        return info;
    }
}
