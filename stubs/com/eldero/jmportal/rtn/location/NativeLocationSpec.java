/*
 * Stand-in for the React Native codegen output NativeLocationSpec (generated at build time from the module's JS spec by
 * react-android's codegen, which is not served): the base class the module implements.
 */
package com.eldero.jmportal.rtn.location;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public abstract class NativeLocationSpec extends ReactContextBaseJavaModule {
    public NativeLocationSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public abstract void getLocation(Promise promise);
}
