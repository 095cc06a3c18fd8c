/*
 * Implements IMapService over AMap's map and search SDKs. addMapView inserts a full-size MapView
 * behind the container's other views and keeps its map, which centring, the single marker, reading
 * the camera target and touch forwarding need. searchPoi builds a new query and PoiSearch on each
 * call, limited to the city or to a circle around the position, and turns the asynchronous result
 * into MapLocation lists for the callback. Lifecycle calls reach the MapView only after
 * addMapView, and onDestroy also silences searches still in flight.
 */
package com.talvaria.jingtong.base.map;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

import logging.AppLog;

/**
 * 高德地图服务 (gcj02): AMap's map view, marker and POI search. A keyword with a city searches the city;
 * otherwise the search is around the given position (within 1 km), the keyword narrowing it.
 */
public class DeviceModuleCompanion implements IMapService {
    private static final String TAG = "AMapService";
    private static final float ZOOM = 17f;
    private static final int RADIUS = 1000;

    private final Activity activity;
    private final PoiPaging paging = new PoiPaging();
    private MapView mapView;
    private AMap aMap;
    private Marker marker;
    private OnMapTouchListener touchListener;
    /**
     * Set by onDestroy and checked in each search result, so no search callback runs after the
     * screen is destroyed.
     */
    private boolean destroyed;

    public DeviceModuleCompanion(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void addMapView(ViewGroup container) {
        mapView = new MapView(activity);
        container.addView(mapView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        aMap = mapView.getMap();
        aMap.setOnMapTouchListener(event -> {
            if (touchListener != null) {
                touchListener.onTouch(event);
            }
        });
    }

    @Override
    public void setCenter(double latitude, double longitude) {
        if (aMap != null) {
            // moveCamera jumps to the position at zoom 17 without animating.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), ZOOM));
        }
    }

    @Override
    public void setMarkerLocation(MapLocation location) {
        if (aMap == null || location == null) {
            return;
        }
        LatLng position = new LatLng(location.latitude, location.longitude);
        if (marker == null) {
            // Only the first call adds a marker; later calls move it.
            marker = aMap.addMarker(new MarkerOptions().position(position));
        } else {
            marker.setPosition(position);
        }
    }

    @Override
    public MapLocation getCenterLocation() {
        if (aMap == null) {
            return null;
        }
        CameraPosition camera = aMap.getCameraPosition();
        // The camera target is the map centre, so this follows where the user has panned.
        return new MapLocation(camera.target.latitude, camera.target.longitude);
    }

    @Override
    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public void searchPoi(String keyword, String city, double latitude, double longitude, int type, PoiSearchCallback callback) {
        int page = paging.pageFor(callback);
        // A city search needs both a keyword and a city; otherwise the query's city is left empty
        // and a bound is set below.
        boolean inCity = !TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(city);
        // A null keyword is sent as an empty string, and the POI type argument is empty.
        PoiSearch.Query query = new PoiSearch.Query(keyword == null ? "" : keyword, "", inCity ? city : "");
        query.setPageSize(PoiPaging.PAGE_SIZE);
        // AMap counts pages from 1
        query.setPageNum(page + 1);
        PoiSearch search = new PoiSearch(activity, query);
        // Nearby searches are limited to 1000 m around the given position; for example, a keyword
        // with an empty city gives a bounded search there.
        if (!inCity) {
            search.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), RADIUS));
        }
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                if (destroyed) {
                    return;
                }
                // A failing code or a null result is an error; there is no separate not-found path
                // here, and an empty POI list is reported as empty below.
                if (rCode != PoiSearch.CODE_SUCCESS || result == null) {
                    AppLog.logInfo(TAG, "search failed: " + rCode);
                    callback.onSearchError("搜索失败");
                    return;
                }
                ArrayList<MapLocation> list = new ArrayList<>();
                for (PoiItem item : result.getPois()) {
                    LatLonPoint point = item.getLatLonPoint();
                    // POIs without a position are skipped; if none remain, the search counts as
                    // empty.
                    if (point == null) {
                        continue;
                    }
                    MapLocation location = new MapLocation(item.getTitle(), item.getSnippet(), item.getCityName(),
                            point.getLatitude(), point.getLongitude());
                    location.uid = item.getPoiId();
                    location.distance = item.getDistance();
                    list.add(location);
                }
                if (list.isEmpty()) {
                    callback.onSearchEmpty();
                } else {
                    callback.onSearchSuccess(list);
                }
            }

            // Only list searches are made here, so the single-item callback has nothing to do.
            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        search.searchPOIAsyn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Set before the view is destroyed so that results arriving afterwards are dropped.
        destroyed = true;
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public boolean isBd09Coordinate() {
        return false;
    }
}
