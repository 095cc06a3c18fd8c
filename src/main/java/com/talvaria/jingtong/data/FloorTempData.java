/*
 * Pairs a floor id with its data string, both set by the constructor.
 */
package com.talvaria.jingtong.data;

public class FloorTempData {
    public String floorId;
    public String data;
    public FloorTempData(String floorId, String data){
        this.floorId = floorId;
        this.data = data;
    }
}
