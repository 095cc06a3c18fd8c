package com.talvaria.jingtong.base.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import location.LocateCallback;
import logging.AppLog;

/**
 * One-off location: locate(context, times, coordinateType, needAddress, callback) hands the newest known
 * position of the device's providers to the callback (the caller checked the permission).
 */
public final class OneShotLocation {
    private OneShotLocation() {
    }

    @SuppressLint("MissingPermission")
    public static void locate(Context context, int times, String coordinateType, boolean needAddress, LocateCallback callback) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            AppLog.error("OneShotLocation", e);
        }
        callback.onLocated(best, coordinateType);
    }
}
