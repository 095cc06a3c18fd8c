/*
 * Stand-in for com.facebook.react.modules.core.DeviceEventManagerModule (react-android, not served): only
 * its JS-side emitter interface is used.
 */
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
