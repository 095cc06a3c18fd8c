/*
 * Receives data messages from the push service, logs each one, and notifies the callback
 * registered in CallbackManager with the tag "oppo".
 */
package com.eldero.android.jms.oppo

import android.annotation.SuppressLint
import android.content.Context
import com.eldero.android.jms.push.CallbackManager
import com.eldero.android.jms.push.util.JmsLog
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService

class OppoPushQMessageReceiver : DataMessageCallbackService() {
    @SuppressLint("LongLogTag")
    override fun processMessage(context: Context?, message: DataMessage) {
        super.processMessage(context, message)
        JmsLog.i(TAG, "oppo processMessage message: $message")
        // Reading receivedCallback once into a local keeps the null check and the call on the same
        // reference. With no callback registered, the message is only logged.
        val receivedCallback = CallbackManager.receivedCallback
        if (receivedCallback != null) {
            receivedCallback.onMessageReceived("oppo")
        }
    }

    companion object {
        private const val TAG = "OPPOPushQMessageReceiver"
    }
}
