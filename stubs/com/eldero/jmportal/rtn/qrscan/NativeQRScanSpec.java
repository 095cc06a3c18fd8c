/*
 * Stand-in for the React Native codegen output NativeQRScanSpec (generated at build time from the module's JS spec by
 * react-android's codegen, which is not served): the base class the module implements.
 */
package com.eldero.jmportal.rtn.qrscan;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public abstract class NativeQRScanSpec extends ReactContextBaseJavaModule {
    public NativeQRScanSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public abstract void scan(Promise promise);
}
