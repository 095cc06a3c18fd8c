package com.google.android.gms.internal.mlkit_vision_common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import location.LocateCallback;
import logging.AppLog;

/**
 * One-off location: b(context, times, coordinateType, needAddress, callback) hands the newest known
 * position of the device's providers to the callback (the caller checked the permission).
 */
public final class H3 {
    private H3() {
    }

    @SuppressLint("MissingPermission")
    public static void b(Context context, int times, String coordinateType, boolean needAddress, LocateCallback callback) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            AppLog.error("H3", e);
        }
        callback.onLocated(best, coordinateType);
    }
}
