// Stand-in for the Baidu map SDK (not served), only the members the app calls: the POI search's answer.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);
}
