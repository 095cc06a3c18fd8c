/*
 * Keeps the latest device location in one process-wide instance. updateLocation picks a provider,
 * then starts a thread that prepares a Looper, registers a listener that stores each fix in the
 * shared location field, and runs the loop. A task on the shared Timer removes the listener and
 * quits that Looper after 60 seconds, which lets the thread end. updateLocation returns whatever
 * was stored before this request, so newer fixes are read later through getLocation. The location
 * permission must be granted at runtime before the request is made.
 */
package com.selroza.tools;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocationUtils {

    private final static String TAGTEST = "HTTPDNS_TEST";
    private LocationManager locationManager = null;
    private Location location = null;

    private String provider = null;
    private Context mContext = null;

    private static LocationUtils instance;// 单例模式，不对外提供
    /**
     * Guards the one-time creation in newInstance.
     */
    private static final Object lock = new Object();

    private LocationUtils(Context mContext) {
        this.mContext = mContext;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * One timer serves every timeout, so repeated updateLocation calls queue tasks on the same
     * background thread.
     */
    private Timer timerUpdate = new Timer();

    /**
     * Prefers the network provider, then GPS, and only if neither is enabled asks for the best
     * enabled match to the criteria; provider can stay null, which the worker thread checks.
     */
    private void getProvider() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        // Only enabled providers are listed.
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else {
            if (null != locationManager) {
                String s = locationManager.getBestProvider(criteria, true);
                provider = s;
            }
        }
    }

    /**
     * Double-checked creation: the context of the first call is kept and later contexts are
     * ignored.
     */
    public static LocationUtils newInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if(instance == null) {
                    instance = new LocationUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * After 60000 ms the task stops updates and quits the looper, which ends Looper.loop and the
     * worker thread; it then cancels itself and purges the timer's queue.
     */
    private void timeoutLocationManager(final LocationManager lm, final LocationListener ll, final Looper l) {
        if (lm != null && ll != null && l != null && timerUpdate != null) {
            timerUpdate.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        lm.removeUpdates(ll);
                        if (l.getThread().isAlive()) {
                            l.quit();
                        }
                        cancel();
                        timerUpdate.purge();
                    } catch (Exception e){
                    }
                }
            }, 60000);
        }
    }

    /**
     * 获取上次地理位置方法
     */
    public Location getLocation() {
        return location;
    }

    public Location updateLocation() {
        JDJRLog.i(TAGTEST,"updateLocation");
        try {
            if (locationManager == null) {
                return null;
            }

            getProvider();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // With no provider the thread ends at once and nothing is requested.
                    if (provider != null) {
                        // requestLocationUpdates delivers callbacks on this thread's looper, so
                        // one must exist first.
                        Looper.prepare();
                        LocationListener ll = new LocationListener() {
                            @Override
                            public void onLocationChanged(Location loc) {
                                // Written from the worker thread and read by getLocation and
                                // updateLocation on other threads.
                                location = loc;
                            }

                            @Override
                            public void onProviderDisabled(String prov) {
                            }

                            @Override
                            public void onProviderEnabled(String prov) {
                            }

                            @Override
                            public void onStatusChanged(String prov, int status,
                                                        Bundle extras) {
                            }
                        };
                        try {
                            //注意需要动态权限申请
                            locationManager.requestLocationUpdates(provider, 0, (float) 0.0, ll, Looper.myLooper());
                            timeoutLocationManager(locationManager,ll,Looper.myLooper());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Quitting first makes the following Looper.loop return at once, so
                            // the thread does not block.
                            Looper.myLooper().quit();
                        }
                        // Blocks until the timeout task or the error path quits this looper.
                        Looper.loop();
                    }
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null until a fix has arrived from an earlier request.
        return location;
    }

}
