// Stand-in for the AMap (Gaode) 3D map SDK (not served), only the members the app calls: the map of a MapView, keeping
// its camera (centre and zoom) and markers.
package com.amap.api.maps;

import android.os.Bundle;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private CameraPosition camera = new CameraPosition(new LatLng(39.909, 116.397), 10f);
    private final List<Marker> markers = new ArrayList<>();
    private OnMapTouchListener touchListener;

    AMap() {
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = update.zoom != null ? update.zoom : camera.zoom;
        camera = new CameraPosition(target, zoom);
    }

    /**
     * Jumps at once, unlike the SDK, which animates the camera move.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * Returns every marker, unlike the SDK, which returns only those within the visible map area.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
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
        out.putDouble("amap.lat", camera.target.latitude);
        out.putDouble("amap.lng", camera.target.longitude);
        out.putFloat("amap.zoom", camera.zoom);
    }

    void restore(Bundle in) {
        if (in.containsKey("amap.lat")) {
            camera = new CameraPosition(new LatLng(in.getDouble("amap.lat"), in.getDouble("amap.lng")),
                    in.getFloat("amap.zoom", camera.zoom));
        }
    }
}
