/*
 * Stand-in for the React Native codegen output NativeNotificationSpec (generated at build time from the module's JS spec by
 * react-android's codegen, which is not served): the base class the module implements.
 */
package com.eldero.jmportal.rtn.notification;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public abstract class NativeNotificationSpec extends ReactContextBaseJavaModule {
    public NativeNotificationSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public abstract void showLoading(String message, Promise promise);

    public abstract void hideLoading(Promise promise);
}
