/*
 * Receives a bridge call's result, split into a success or a failure response.
 */
package com.eldero.android.jmportal.bridge.callback

import com.eldero.android.jmportal.bridge.model.BridgeResponse

interface BridgeCallback {
    fun onSuccess(response: BridgeResponse)
    fun onFailure(response: BridgeResponse)
}
