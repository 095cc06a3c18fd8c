/*
 * Handles data messages through the compatible callback service base and, when a callback is
 * registered in CallbackManager, reports a received message tagged "oppo", without logging.
 */
package com.eldero.android.jms.oppo

import android.content.Context
import com.eldero.android.jms.push.CallbackManager
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService

class OppoPushUnderQMessageReceiver : CompatibleDataMessageCallbackService() {
    override fun processMessage(context: Context, message: DataMessage) {
        // The base class is given the application context rather than the context passed in.
        super.processMessage(context.applicationContext, message)
        val receivedCallback = CallbackManager.receivedCallback
        if (receivedCallback != null) {
            receivedCallback.onMessageReceived("oppo")
        }
    }
}
