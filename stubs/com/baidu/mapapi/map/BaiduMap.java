// Stand-in for the Baidu map SDK (not served), only the members the app calls: the map of a MapView,
// keeping its status (centre and zoom) and overlays.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private final List<Overlay> overlays = new ArrayList<>();
    private OnMapTouchListener touchListener;

    BaiduMap() {
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public void setMapStatus(MapStatusUpdate update) {
        LatLng target = update.target != null ? update.target : status.target;
        float zoom = update.zoom != null ? update.zoom : status.zoom;
        status = new MapStatus(target, zoom);
    }

    /**
     * Unlike the Baidu SDK, which animates the change over time, this stub applies the new centre
     * and zoom at once, so getMapStatus reflects them right after this call.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void clear() {
        overlays.clear();
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    void touched(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    void save(Bundle out) {
        out.putDouble("baidu.map.lat", status.target.latitude);
        out.putDouble("baidu.map.lng", status.target.longitude);
        out.putFloat("baidu.map.zoom", status.zoom);
    }

    void restore(Bundle in) {
        if (in.containsKey("baidu.map.lat")) {
            status = new MapStatus(new LatLng(in.getDouble("baidu.map.lat"), in.getDouble("baidu.map.lng")),
                    in.getFloat("baidu.map.zoom", status.zoom));
        }
    }
}
