/*
 * Stand-in for com.facebook.react.bridge.Callback (react-android, not served): a JS function handed to
 * native code, invoked once.
 */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
