// Stand-in for the AMap (Gaode) location SDK (not served), only the members the app calls: the location client. Fixes
// come from Android's LocationManager (mapsdk.DevicePosition), on the main thread, once or every
// interval while started.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import mapsdk.DevicePosition;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private final Runnable fix = this::fix;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(fix);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void fix() {
        if (!started) {
            return;
        }
        Location position = DevicePosition.lastKnown(context);
        AMapLocation l = new AMapLocation(position != null ? position.getProvider() : "lbs");
        if (position == null) {
            l.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION;
            l.errorInfo = "no position: location permission or location service missing";
        } else {
            // Device coordinates pass through unconverted, unlike the AMap SDK, which reports
            // GCJ-02 coordinates within mainland China.
            l.setLatitude(position.getLatitude());
            l.setLongitude(position.getLongitude());
            l.setAccuracy(position.getAccuracy());
            l.setTime(position.getTime());
            if (option.needAddress) {
                Address a = DevicePosition.address(context, position.getLatitude(), position.getLongitude());
                if (a != null) {
                    l.address = DevicePosition.line(a);
                    l.city = a.getLocality();
                    l.district = a.getSubLocality();
                    l.street = a.getThoroughfare();
                }
            }
        }
        if (listener != null) {
            listener.onLocationChanged(l);
        }
        if (!option.onceLocation && option.interval > 0) {
            handler.postDelayed(fix, option.interval);
        } else {
            started = false;
        }
    }
}
