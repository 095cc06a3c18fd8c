package com.talvaria.jingtong.utils;

import java.util.HashMap;

/** The app's map builders: of(k, v) and of(k1, v1, k2, v2) make a HashMap of the pairs. */
public final class HashMaps {
    private HashMaps() {
    }

    public static HashMap<String, String> of(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static HashMap<String, String> of(String key1, String value1, String key2, String value2) {
        HashMap<String, String> map = of(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
