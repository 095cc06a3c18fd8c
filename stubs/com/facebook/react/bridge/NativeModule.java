/*
 * Stand-in for com.facebook.react.bridge.NativeModule (react-android, not served).
 */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();

    void invalidate();
}
