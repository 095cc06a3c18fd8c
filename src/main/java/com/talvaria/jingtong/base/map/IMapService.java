/*
 * Abstracts a map view behind one interface. It covers embedding the map in a container, moving
 * its center and marker, reading the center back, and forwarding touches. It also runs POI
 * searches that report success, error or empty, and takes lifecycle hooks the host activity must
 * relay.
 */
package com.talvaria.jingtong.base.map;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 地图服务接口
 */
public interface IMapService {
    
    // 添加地图视图
    void addMapView(ViewGroup container);
    
    // 设置地图中心点
    void setCenter(double latitude, double longitude);
    
    // 设置标记位置
    void setMarkerLocation(MapLocation location);
    
    // 获取中心点位置
    MapLocation getCenterLocation();
    
    
    // 设置地图触摸监听
    void setOnMapTouchListener(OnMapTouchListener listener);
    
    // 搜索POI信息
    void searchPoi(String keyword, String city, double latitude, double longitude, int type, PoiSearchCallback callback);
    
    // 地图生命周期方法
    void onCreate(Bundle savedInstanceState);
    void onResume();
    void onPause();
    void onDestroy();
    
    // 坐标系判断方法
    boolean isBd09Coordinate();

    // 定义触摸事件回调接口
    interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }
    
    // POI搜索结果回调
    interface PoiSearchCallback {
        /**
         * The list is a raw ArrayList, so the compiler does not check its element types and
         * callers must cast them.
         */
        void onSearchSuccess(ArrayList poiList);
        void onSearchError(String errorMsg);
        void onSearchEmpty();
    }
}
