package com.talvaria.jingtong.base.map;

/** A place on the map: a POI found by a search, or the map's centre. */
public class MapLocation {
    public String uid;
    public String name;
    public String address;
    public String city;
    public double latitude;
    public double longitude;
    /** Metres from the search centre, -1 when unknown. */
    public int distance = -1;

    public MapLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public MapLocation(String name, String address, String city, double latitude, double longitude) {
        this(latitude, longitude);
        this.name = name;
        this.address = address;
        this.city = city;
    }
}
