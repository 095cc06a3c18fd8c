/*
 * Callback that receives a loaded FloorTempData through onFloorDataLoaded.
 */
package com.talvaria.jingtong.tn.base;

import com.talvaria.jingtong.data.FloorTempData;

public interface FloorDataCallback {
    void onFloorDataLoaded(FloorTempData floorTempData);
}
