/*
 * Stand-in for com.facebook.react.bridge.WritableNativeMap (react-android, not served; the real one is
 * backed by native memory): a map held in Java. Numbers are held as Double, as JS numbers are.
 */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> mValues = new LinkedHashMap<>();

    @Override
    public boolean hasKey(String name) {
        return mValues.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return mValues.get(name) == null;
    }

    private Object require(String name) {
        if (!mValues.containsKey(name)) {
            throw new NoSuchKeyException(name);
        }
        return mValues.get(name);
    }

    @Override
    public String getString(String name) {
        return (String) require(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) require(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) require(name)).intValue();
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) require(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) require(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : mValues.entrySet()) {
            out.put(e.getKey(), plain(e.getValue()));
        }
        return out;
    }

    private static Object plain(Object v) {
        if (v instanceof ReadableMap) return ((ReadableMap) v).toHashMap();
        if (v instanceof java.util.List) {
            java.util.ArrayList<Object> list = new java.util.ArrayList<>();
            for (Object item : (java.util.List<?>) v) list.add(plain(item));
            return list;
        }
        return v;
    }

    @Override
    public void putNull(String key) {
        mValues.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mValues.put(key, (double) value);
    }

    @Override
    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        mValues.put(key, value);
    }

    /** Lists are held as java.util.List of converted values. */
    void putList(String key, java.util.List<Object> value) {
        mValues.put(key, value);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }

    /**
     * Nested here, whereas React Native's NoSuchKeyException is a top-level class in this package,
     * so code naming that one does not compile against the stub.
     */
    public static final class NoSuchKeyException extends RuntimeException {
        NoSuchKeyException(String name) {
            super(name);
        }
    }
}
