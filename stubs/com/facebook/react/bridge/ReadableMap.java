/*
 * Stand-in for com.facebook.react.bridge.ReadableMap (react-android, not served).
 */
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Has no getArray, unlike React Native's.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    String getString(String name);

    double getDouble(String name);

    int getInt(String name);

    boolean getBoolean(String name);

    ReadableMap getMap(String name);

    HashMap<String, Object> toHashMap();
}
