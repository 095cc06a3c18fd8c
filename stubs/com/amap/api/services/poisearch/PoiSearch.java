// Stand-in for the AMap (Gaode) search SDK (not served), only the members the app calls: the POI search (keyword in a
// city, or around a point with a SearchBound), answered by the backend stand-in's map module
// (mapsdk.PoiBackend); the answer reaches the listener on the main thread with code 1000 (found or not)
// or 1802 (no answer from the server).
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import mapsdk.PoiBackend;

public class PoiSearch {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_NETWORK_ERROR = 1802;

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.query = query;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String type;
        final String city;
        int pageNum;
        int pageSize = 20;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        Map<String, String> q = new LinkedHashMap<>();
        q.put("sdk", "amap");
        q.put("keyword", query.keyword);
        q.put("type", query.type);
        q.put("city", query.city);
        if (bound != null) {
            q.put("lat", String.valueOf(bound.center.getLatitude()));
            q.put("lng", String.valueOf(bound.center.getLongitude()));
            q.put("radius", String.valueOf(bound.radius));
        }
        // AMap counts pages from 1
        q.put("page", String.valueOf(Math.max(0, query.pageNum - 1)));
        q.put("size", String.valueOf(query.pageSize));
        PoiBackend.search(context, q, body -> {
            if (listener == null) {
                return;
            }
            if (body == null) {
                listener.onPoiSearched(null, CODE_NETWORK_ERROR);
                return;
            }
            PoiResult result = new PoiResult();
            JSONArray array = body.optJSONArray("pois");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                PoiItem item = new PoiItem(o.optString("uid"), new LatLonPoint(o.optDouble("lat"), o.optDouble("lng")),
                        o.optString("name"), o.optString("address"));
                item.setCityName(o.optString("city"));
                item.setDistance(o.optInt("distance", -1));
                result.pois.add(item);
            }
            int size = Math.max(1, body.optInt("size", query.pageSize));
            result.pageCount = (body.optInt("total") + size - 1) / size;
            listener.onPoiSearched(result, CODE_SUCCESS);
        });
    }
}
