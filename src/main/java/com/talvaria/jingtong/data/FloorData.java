/*
 * Holds one floor's info; the two-argument FloorInfo constructor sets only floorId and data,
 * leaving pageCode and floorType null.
 */
package com.talvaria.jingtong.data;

public class FloorData {
    public FloorInfo floorInfo;

    public static class FloorInfo {
        public String pageCode;
        public String floorId;
        public String floorType;
        public String data;

        public FloorInfo(String floorId, String data){
            this.floorId = floorId;
            this.data = data;
        }
    }

}
