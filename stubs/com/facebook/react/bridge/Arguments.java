/*
 * Stand-in for com.facebook.react.bridge.Arguments (react-android, not served): builds the maps handed
 * to JS.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    /** Converts a Java map: nested maps become maps, lists become lists, numbers become doubles. */
    public static WritableNativeMap makeNativeMap(Map<String, Object> map) {
        WritableNativeMap out = new WritableNativeMap();
        if (map == null) return out;
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = convert(e.getValue());
            if (v == null) out.putNull(e.getKey());
            else if (v instanceof Boolean) out.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Number) out.putDouble(e.getKey(), ((Number) v).doubleValue());
            else if (v instanceof ReadableMap) out.putMap(e.getKey(), (ReadableMap) v);
            else if (v instanceof List) out.putList(e.getKey(), castList(v));
            else out.putString(e.getKey(), v.toString());
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object v) {
        if (v instanceof Map) return makeNativeMap((Map<String, Object>) v);
        if (v instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) v) list.add(convert(item));
            return list;
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> castList(Object v) {
        return (List<Object>) v;
    }
}
