// Stand-in for the Baidu location SDK (not served), only the members the app calls: the location client.
// Fixes come from Android's LocationManager (mapsdk.DevicePosition), on the main thread, once or every
// scan span while started.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import mapsdk.DevicePosition;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable fix = this::fix;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(fix);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public boolean isStarted() {
        return started;
    }

    private void fix() {
        if (!started) {
            return;
        }
        BDLocation l = new BDLocation();
        // The coordinate type is only a label here: device coordinates are copied unconverted,
        // while the Baidu SDK converts them to the requested type such as bd09ll or gcj02.
        l.coorType = option.coorType;
        Location position = DevicePosition.lastKnown(context);
        if (position != null) {
            l.locType = LocationManager.GPS_PROVIDER.equals(position.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
            l.latitude = position.getLatitude();
            l.longitude = position.getLongitude();
            l.radius = position.getAccuracy();
            l.time = position.getTime();
            if (option.needAddress) {
                Address a = DevicePosition.address(context, l.latitude, l.longitude);
                if (a != null) {
                    l.addrStr = DevicePosition.line(a);
                    l.city = a.getLocality();
                    l.district = a.getSubLocality();
                    l.street = a.getThoroughfare();
                }
            }
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(l);
        }
        if (option.scanSpan >= 1000) {
            handler.postDelayed(fix, option.scanSpan);
        } else {
            started = false;
        }
    }
}
