// Stand-in for the AMap (Gaode) 3D map SDK (not served), only the members the app calls: a position.
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
