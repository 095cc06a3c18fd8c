/*
 * Stand-in for com.facebook.react.bridge.Promise (react-android, not served): how a native module
 * settles a JS promise.
 */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);

    void reject(Throwable throwable);

    /** @deprecated as in React Native: prefer a code; kept since the modules call it. */
    @Deprecated
    void reject(String message);
}
