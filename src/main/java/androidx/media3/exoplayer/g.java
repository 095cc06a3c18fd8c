package androidx.media3.exoplayer;

import java.util.HashMap;

/** The app's map builders, kept under this name: n(k, v) and o(k1, v1, k2, v2) make a HashMap of the pairs. */
public final class g {
    private g() {
    }

    public static HashMap<String, String> n(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static HashMap<String, String> o(String key1, String value1, String key2, String value2) {
        HashMap<String, String> map = n(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
