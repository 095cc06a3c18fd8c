// Stand-in for the Baidu location SDK (not served), only the members the app calls: the fixes' receiver.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
