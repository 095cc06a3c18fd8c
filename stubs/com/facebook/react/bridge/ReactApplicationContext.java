/*
 * Stand-in for com.facebook.react.bridge.ReactApplicationContext (react-android, not served).
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
