/*
 * Wraps Baidu's location client behind ILocationManager. start() turns the current options into a
 * client option in the coordinate system given at construction, registers the inner listener and
 * starts the client; stop() undoes both steps. Each fix reaches the current callback, as
 * LocationJson on success or as its location type with a fixed error text otherwise.
 */
package com.talvaria.jingtong.base.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import locationconfig.LocationMode;
import locationconfig.LocationOptions;
import logging.AppLog;

/**
 * Locates with Baidu's location client in the given coordinate system (bd09ll): GPS, network and
 * offline fixes go to onLocationSuccess, any other location type to onLocationError with that type.
 */
public class BaiduLocationManager implements ILocationManager {
    private static final String TAG = "BaiduLocationManager";
    private final LocationClient client;
    private final String coordinateType;
    private final Listener listener = new Listener();
    private ILocationCallback callback;
    /**
     * This is replaced only by a non-null setOptions and is read in start(), so changes apply from
     * the next start.
     */
    private LocationOptions options = new LocationOptions();

    public BaiduLocationManager(Context context, String coordinateType) {
        this.client = new LocationClient(context);
        this.coordinateType = coordinateType;
    }

    @Override
    public void start() {
        LocationClientOption option = new LocationClientOption();
        // The client reports fixes in this system, so the coordinateType written into the JSON
        // matches the numbers it carries.
        option.setCoorType(coordinateType);
        option.setLocationMode(options.mode == LocationMode.BATTERY_SAVING
                ? LocationClientOption.LocationMode.Battery_Saving
                : options.mode == LocationMode.DEVICE_SENSORS
                ? LocationClientOption.LocationMode.Device_Sensors
                : LocationClientOption.LocationMode.Hight_Accuracy);
        // A one-off request gets a scan span of 0, meaning a single fix; otherwise the interval is
        // narrowed to int, so an interval of 5000 becomes a span of 5000.
        option.setScanSpan(options.onceLocation ? 0 : (int) options.interval);
        option.setIsNeedAddress(options.needAddress);
        // GPS is opened for high accuracy and device-sensor modes, and never for battery saving.
        option.setOpenGps(options.mode != LocationMode.BATTERY_SAVING);
        client.setLocOption(option);
        client.registerLocationListener(listener);
        client.start();
    }

    @Override
    public void stop() {
        client.stop();
        // Unregistering here pairs with the registration in start(), which adds the listener again
        // on each run.
        client.unRegisterLocationListener(listener);
    }

    @Override
    public void setCallback(ILocationCallback iLocationCallback) {
        callback = iLocationCallback;
    }

    @Override
    public void setOptions(LocationOptions locationOptions) {
        if (locationOptions != null) {
            options = locationOptions;
        }
    }

    @Override
    public boolean isRunning() {
        return client.isStarted();
    }

    private final class Listener extends BDAbstractLocationListener implements BaiduLocationManager$BaiduLocationCallback {
        @Override
        public void onReceiveLocation(BDLocation location) {
            ILocationCallback target = callback;
            if (target == null || location == null) {
                return;
            }
            // Success is decided by location type, not by an error code; any type outside the
            // three accepted ones is passed on as the error code itself.
            int type = location.getLocType();
            // 61 GPS, 161 network, 66 offline
            if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation || type == 66) {
                target.onLocationSuccess(LocationJson.of(location.getLatitude(), location.getLongitude(),
                        location.getRadius(), coordinateType, location.getAddrStr(), location.getCity(),
                        location.getDistrict(), location.getStreet(), location.getTime()));
            } else {
                AppLog.logInfo(TAG, "locate failed, type " + type);
                target.onLocationError(type, "定位失败");
            }
        }
    }
}
