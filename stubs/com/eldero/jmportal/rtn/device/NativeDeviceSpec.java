/*
 * Stand-in for the React Native codegen output NativeDeviceSpec (generated at build time from the module's JS spec by
 * react-android's codegen, which is not served): the base class the module implements.
 */
package com.eldero.jmportal.rtn.device;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public abstract class NativeDeviceSpec extends ReactContextBaseJavaModule {
    public NativeDeviceSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public abstract void getUUID(Promise promise);

    public abstract void invokeNativeMethod(String methodParams, Promise promise);
}
