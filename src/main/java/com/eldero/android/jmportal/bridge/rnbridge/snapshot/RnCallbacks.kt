package com.eldero.android.jmportal.bridge.rnbridge.snapshot

import com.eldero.android.jmportal.bridge.rnbridge.RnCallbackHolder
import com.facebook.react.bridge.Callback

/**
 * Hands a native screen's result to the JS callback held for it. The callback is used once: it is
 * released before it is invoked.
 */
object RnCallbacks {
    @JvmStatic
    fun answer(callback: Callback, result: () -> Any?) {
        if (RnCallbackHolder.callback === callback) {
            RnCallbackHolder.callback = null
        }
        callback.invoke(result())
    }
}
