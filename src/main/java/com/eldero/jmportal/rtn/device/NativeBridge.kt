package com.eldero.jmportal.rtn.device

import android.app.Activity
import com.eldero.android.jmportal.bridge.callback.BridgeCallback
import com.eldero.android.jmportal.bridge.model.BridgeRequest
import com.eldero.android.jmportal.bridge.model.BridgeResponse
import kotlinx.serialization.json.Json

/**
 * The app's bridge as React Native pages reach it: a JSON BridgeRequest (classify, method, params) goes to
 * the handler registered for its classify, and the handler's BridgeResponse comes back as JSON. The
 * portal's own classify, BaseRnBridge, is built in.
 */
object NativeBridge {

    /** Handles the methods of one classify, answering through the callback. */
    fun interface Handler {
        fun handle(activity: Activity, request: BridgeRequest, callback: BridgeCallback)
    }

    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private val handlers = HashMap<String, Handler>()

    init {
        register("BaseRnBridge") { activity, request, callback ->
            when (request.method) {
                // The page is going away: nothing is held for it here.
                "invalidate" -> callback.onSuccess(BridgeResponse(true))
                "closePage" -> {
                    activity.finish()
                    callback.onSuccess(BridgeResponse(true))
                }
                else -> callback.onFailure(unknown(request))
            }
        }
    }

    @JvmStatic
    fun register(classify: String, handler: Handler) {
        synchronized(handlers) { handlers[classify] = handler }
    }

    @JvmStatic
    fun handleRnBridgeApi(activity: Activity, methodParams: String, result: (String) -> Unit) {
        val request = try {
            json.decodeFromString(BridgeRequest.serializer(), methodParams)
        } catch (e: Exception) {
            result(encode(BridgeResponse(false, errorMessage = "bad request: ${e.message}", errorCode = 400)))
            return
        }
        val handler = synchronized(handlers) { handlers[request.classify] }
        if (handler == null) {
            result(encode(unknown(request)))
            return
        }
        handler.handle(activity, request, object : BridgeCallback {
            override fun onSuccess(response: BridgeResponse) = result(encode(response))
            override fun onFailure(response: BridgeResponse) = result(encode(response))
        })
    }

    private fun unknown(request: BridgeRequest) =
        BridgeResponse(false, errorMessage = "no such method: ${request.classify}.${request.method}", errorCode = 404)

    private fun encode(response: BridgeResponse) = json.encodeToString(BridgeResponse.serializer(), response)
}
