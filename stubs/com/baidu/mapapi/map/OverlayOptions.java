// Stand-in for the Baidu map SDK (not served), only the members the app calls: what an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay build();
}
