package com.eldero.android.jmportal.bridge.rnbridge

import com.facebook.react.bridge.Callback

/**
 * Holds the JS callback of the page that opened a native screen, until that screen hands its result
 * back. A JS callback may be invoked once, so it is cleared when used.
 */
object RnCallbackHolder {
    @JvmStatic
    var callback: Callback? = null
}
