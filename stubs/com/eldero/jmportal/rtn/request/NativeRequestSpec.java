/*
 * Stand-in for the React Native codegen output NativeRequestSpec (generated at build time from the module's JS spec by
 * react-android's codegen, which is not served): the base class the module implements.
 */
package com.eldero.jmportal.rtn.request;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableMap;

public abstract class NativeRequestSpec extends ReactContextBaseJavaModule {
    public NativeRequestSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public abstract void requestJpaas(ReadableMap params, Promise promise);
}
