// Stand-in for the AMap (Gaode) location SDK (not served), only the members the app calls: the fixes' receiver.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
