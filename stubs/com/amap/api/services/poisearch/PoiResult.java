// Stand-in for the AMap (Gaode) search SDK (not served), only the members the app calls: one page of POIs.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    final ArrayList<PoiItem> pois = new ArrayList<>();
    int pageCount;

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    public int getPageCount() {
        return pageCount;
    }
}
