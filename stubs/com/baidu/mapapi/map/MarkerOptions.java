// Stand-in for the Baidu map SDK (not served), only the members the app calls: a marker's options.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    @Override
    Overlay build() {
        return new Marker(position);
    }
}
