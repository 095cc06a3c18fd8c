/*
 * Wraps AMap's location client behind ILocationManager. start() turns the options set beforehand
 * into a client option, and each fix the client reports goes through the inner listener to the
 * current callback. A success arrives as JSON from LocationJson; a failure arrives as the code and
 * AMap's error text. The callback and options are plain fields, read when a fix is delivered and
 * when start() runs, so setOptions must come before start() to affect a run.
 */
package com.talvaria.jingtong.base.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import locationconfig.LocationMode;
import locationconfig.LocationOptions;
import logging.AppLog;

/**
 * Locates with AMap's location client (gcj02): error code 0 goes to onLocationSuccess, any other to
 * onLocationError with the code and AMap's error text.
 */
public class AMapLocationManager implements ILocationManager {
    private static final String TAG = "AMapLocationManager";
    private final AMapLocationClient client;
    private final String coordinateType;
    private final Listener listener = new Listener();
    private ILocationCallback callback;
    /**
     * Holds the defaults of a fresh LocationOptions until a non-null setOptions replaces it; it is
     * read only in start().
     */
    private LocationOptions options = new LocationOptions();

    public AMapLocationManager(Context context, String coordinateType) {
        this.client = new AMapLocationClient(context);
        this.coordinateType = coordinateType;
    }

    @Override
    public void start() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // BATTERY_SAVING and DEVICE_SENSORS map to AMap's modes of the same name; any other value,
        // including a null mode, falls through to high accuracy.
        option.setLocationMode(options.mode == LocationMode.BATTERY_SAVING
                ? AMapLocationClientOption.AMapLocationMode.Battery_Saving
                : options.mode == LocationMode.DEVICE_SENSORS
                ? AMapLocationClientOption.AMapLocationMode.Device_Sensors
                : AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(options.interval);
        option.setOnceLocation(options.onceLocation);
        option.setNeedAddress(options.needAddress);
        option.setLocationCacheEnable(options.useCache);
        // The option is built anew on each start, so options changed since the last run take
        // effect here.
        client.setLocationOption(option);
        client.setLocationListener(listener);
        client.startLocation();
    }

    @Override
    public void stop() {
        client.stopLocation();
    }

    @Override
    public void setCallback(ILocationCallback iLocationCallback) {
        callback = iLocationCallback;
    }

    @Override
    public void setOptions(LocationOptions locationOptions) {
        // A null argument keeps the current options rather than clearing them.
        if (locationOptions != null) {
            options = locationOptions;
        }
    }

    @Override
    public boolean isRunning() {
        return client.isStarted();
    }

    private final class Listener implements AMapLocationListener, AMapLocationManager$AMapLocationCallback {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // The callback is read once into a local so that the null check and the calls below
            // use the same callback, even if setCallback runs in between; with no callback the fix
            // is dropped.
            ILocationCallback target = callback;
            if (target == null || location == null) {
                return;
            }
            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                target.onLocationSuccess(LocationJson.of(location.getLatitude(), location.getLongitude(),
                        location.getAccuracy(), coordinateType, location.getAddress(), location.getCity(),
                        location.getDistrict(), location.getStreet(), location.getTime()));
            } else {
                AppLog.logInfo(TAG, "locate failed: " + location.getErrorCode() + " " + location.getErrorInfo());
                target.onLocationError(location.getErrorCode(), location.getErrorInfo());
            }
        }
    }
}
