// Stand-in for the Baidu map SDK (not served), only the members the app calls: an overlay on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
