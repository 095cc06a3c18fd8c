/*
 * Stand-in for com.facebook.react.ReactInstanceEventListener (react-android, not served).
 */
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public interface ReactInstanceEventListener {
    void onReactContextInitialized(ReactContext context);
}
