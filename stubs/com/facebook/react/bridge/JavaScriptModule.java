/*
 * Stand-in for com.facebook.react.bridge.JavaScriptModule (react-android, not served): marks an interface
 * that native code calls into JS through.
 */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
