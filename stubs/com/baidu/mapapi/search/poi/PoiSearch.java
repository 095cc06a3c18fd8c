// Stand-in for the Baidu map SDK (not served), only the members the app calls: the POI search, answered
// by the backend stand-in's map module (mapsdk.PoiBackend); the answer reaches the listener on the main
// thread.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mapsdk.PoiBackend;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        Map<String, String> q = new LinkedHashMap<>();
        q.put("sdk", "baidu");
        q.put("keyword", option.keyword);
        q.put("lat", String.valueOf(option.location.latitude));
        q.put("lng", String.valueOf(option.location.longitude));
        q.put("radius", String.valueOf(option.radius));
        q.put("page", String.valueOf(option.pageNum));
        q.put("size", String.valueOf(option.pageCapacity));
        return send(q);
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.city == null || option.keyword == null) {
            return false;
        }
        Map<String, String> q = new LinkedHashMap<>();
        q.put("sdk", "baidu");
        q.put("keyword", option.keyword);
        q.put("city", option.city);
        q.put("page", String.valueOf(option.pageNum));
        q.put("size", String.valueOf(option.pageCapacity));
        return send(q);
    }

    /**
     * Unlike the Baidu SDK, which sends the search to Baidu's servers, this stub hands the query
     * as key/value pairs to the local PoiBackend. It returns false without sending when destroyed
     * or before SDKInitializer.initialize has kept a context.
     */
    private boolean send(Map<String, String> query) {
        if (destroyed || SDKInitializer.getContext() == null) {
            return false;
        }
        PoiBackend.search(SDKInitializer.getContext(), query, body -> {
            if (destroyed || listener == null) {
                return;
            }
            listener.onGetPoiResult(toResult(body));
        });
        return true;
    }

    private static PoiResult toResult(JSONObject body) {
        PoiResult result = new PoiResult();
        if (body == null) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
            return result;
        }
        JSONArray array = body.optJSONArray("pois");
        List<PoiInfo> pois = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            PoiInfo info = new PoiInfo();
            info.uid = o.optString("uid");
            info.name = o.optString("name");
            info.address = o.optString("address");
            info.city = o.optString("city");
            info.location = new LatLng(o.optDouble("lat"), o.optDouble("lng"));
            info.distance = o.optInt("distance", -1);
            pois.add(info);
        }
        result.currentPageNum = body.optInt("page");
        result.totalPoiNum = body.optInt("total");
        int size = Math.max(1, body.optInt("size", 10));
        result.totalPageNum = (result.totalPoiNum + size - 1) / size;
        if (pois.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.pois = pois;
        }
        return result;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
