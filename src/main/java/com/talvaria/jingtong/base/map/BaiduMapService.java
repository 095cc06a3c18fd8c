/*
 * Implements IMapService over Baidu's map SDK. addMapView inserts a full-size MapView at the back
 * of the container and keeps its map; centring, the single marker, reading the centre and touch
 * forwarding depend on it and do nothing or return null before it. searchPoi sends a paged city or
 * nearby search on one reused PoiSearch and turns the result into MapLocation lists for the
 * callback. The host activity must forward its lifecycle to onCreate, onResume, onPause and
 * onDestroy after addMapView, since each of these only reaches an existing MapView.
 */
package com.talvaria.jingtong.base.map;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;

import logging.AppLog;

/**
 * 百度地图服务 (bd09ll): Baidu's map view, marker and POI search. A keyword with a city searches the
 * city; otherwise the search is around the given position (within 1 km), the keyword narrowing it.
 */
public class BaiduMapService implements IMapService {
    private static final String TAG = "BaiduMapService";
    private static final float ZOOM = 17f;
    private static final int RADIUS = 1000;

    private final Activity activity;
    /**
     * Supplies each search with the page number to request for its callback.
     */
    private final PoiPaging paging = new PoiPaging();
    private MapView mapView;
    private BaiduMap baiduMap;
    private Marker marker;
    private PoiSearch poiSearch;
    /**
     * This is read inside the map's touch listener at each event, so it may be set before or after
     * addMapView.
     */
    private OnMapTouchListener touchListener;

    public BaiduMapService(Activity activity) {
        this.activity = activity;
        // The SDK is initialised here, before addMapView can build a MapView.
        SDKInitializer.initialize(activity.getApplicationContext());
    }

    @Override
    public void addMapView(ViewGroup container) {
        mapView = new MapView(activity);
        // Index 0 places the map below any views already in the container, so they stay drawn on
        // top of it.
        container.addView(mapView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        baiduMap = mapView.getMap();
        baiduMap.setOnMapTouchListener(event -> {
            if (touchListener != null) {
                touchListener.onTouch(event);
            }
        });
    }

    @Override
    public void setCenter(double latitude, double longitude) {
        if (baiduMap != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), ZOOM));
        }
    }

    @Override
    public void setMarkerLocation(MapLocation location) {
        if (baiduMap == null || location == null) {
            return;
        }
        LatLng position = new LatLng(location.latitude, location.longitude);
        if (marker == null) {
            // The first call adds one marker overlay; later calls move that same marker instead of
            // adding more.
            marker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(position));
        } else {
            marker.setPosition(position);
        }
    }

    @Override
    public MapLocation getCenterLocation() {
        if (baiduMap == null) {
            return null;
        }
        MapStatus status = baiduMap.getMapStatus();
        return new MapLocation(status.target.latitude, status.target.longitude);
    }

    @Override
    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public void searchPoi(String keyword, String city, double latitude, double longitude, int type, PoiSearchCallback callback) {
        // The PoiSearch is created lazily and kept across searches; onDestroy frees it and clears
        // the field, so a later search would create a new one.
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
        }
        int page = paging.pageFor(callback);
        // The shared PoiSearch holds one result listener, so each call sets a new one bound to
        // this call's callback.
        poiSearch.setOnGetPoiSearchResultListener(result -> {
            // Not-found is checked first so that it is reported as empty rather than as an error.
            if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                callback.onSearchEmpty();
                return;
            }
            if (result.error != SearchResult.ERRORNO.NO_ERROR || result.getAllPoi() == null) {
                AppLog.logInfo(TAG, "search failed: " + result.error);
                callback.onSearchError("搜索失败");
                return;
            }
            ArrayList<MapLocation> list = new ArrayList<>();
            for (PoiInfo info : result.getAllPoi()) {
                // POIs without a position are skipped; if all of them are skipped, the result
                // counts as empty.
                if (info.location == null) {
                    continue;
                }
                MapLocation location = new MapLocation(info.name, info.address, info.city,
                        info.location.latitude, info.location.longitude);
                location.uid = info.uid;
                location.distance = info.distance;
                list.add(location);
            }
            if (list.isEmpty()) {
                callback.onSearchEmpty();
            } else {
                callback.onSearchSuccess(list);
            }
        });
        boolean sent;
        // A city search needs both a keyword and a city. For example, a keyword with an empty city
        // searches within 1000 m of the given latitude and longitude, and an empty keyword always
        // searches nearby.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(city)) {
            sent = poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword)
                    .pageNum(page).pageCapacity(PoiPaging.PAGE_SIZE));
        } else {
            sent = poiSearch.searchNearby(new PoiNearbySearchOption().keyword(keyword)
                    .location(new LatLng(latitude, longitude)).radius(RADIUS)
                    .pageNum(page).pageCapacity(PoiPaging.PAGE_SIZE));
        }
        // A request the SDK refused to send is reported as an error right away.
        if (!sent) {
            callback.onSearchError("搜索失败");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (mapView != null) {
            mapView.onCreate(activity, savedInstanceState);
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
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public boolean isBd09Coordinate() {
        return true;
    }
}
