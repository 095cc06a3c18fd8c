// Stand-in for the AMap (Gaode) 3D map SDK (not served), only the members the app calls: a marker's options.
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
