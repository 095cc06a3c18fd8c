/*
 * Handles Huawei push service events, most of which are only logged after the base class runs.
 * Incoming messages notify the receive callback with "huawei". The single-argument onNewToken
 * uploads a non-empty token, with PushConfig.ALIAS when one is set, and reports the Boolean upload
 * result to the registration callback; an empty token fails at once with code -1. The two-argument
 * onNewToken and both onTokenError overloads only log, so they never reach the registration
 * callback.
 */
package com.eldero.android.jms.huawei

import android.os.Bundle
import com.eldero.android.jms.push.CallbackManager
import com.eldero.android.jms.push.NetworkController
import com.eldero.android.jms.push.PushConfig
import com.eldero.android.jms.push.enumclz.PushDevice
import com.eldero.android.jms.push.util.JmsLog
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

class HmsPushMessageReceiver : HmsMessageService(){

    override fun onMessageDelivered(s: String, e: Exception) {
        super.onMessageDelivered(s, e)
        JmsLog.i(TAG, "onTokenError is called. $s,$e")
    }

    /**
     * The message content is only logged; the callback receives just the provider name.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        JmsLog.i(TAG, "onMessageReceived is called. $remoteMessage")
        CallbackManager.receivedCallback?.onMessageReceived("huawei")
    }

    override fun onMessageSent(s: String) {
        super.onMessageSent(s)
        JmsLog.i(TAG, "onMessageSent is called. $s")
    }

    override fun onNewToken(s: String) {
        super.onNewToken(s)
        if (s.isNotEmpty()){
            JmsLog.i(TAG, "onNewToken is called. $s")
            // The alias is read once here, so the empty check and the upload use the same value.
            val alias = PushConfig.ALIAS
            if(alias.isEmpty()) {
                NetworkController.sendRegTokenToServer(s, PushDevice.HUAWEI) { isSuccess ->
                    manageUploadResult(isSuccess)
                }
            }else{
                NetworkController.sendRegTokenAndAliasToServer(s,alias, PushDevice.HUAWEI) { isSuccess ->
                    manageUploadResult(isSuccess)
                }
            }
        } else {
            JmsLog.e(TAG, "onNewToken is called. token is empty")
            CallbackManager.registerCallback?.onFailed(-1L,"Huawei onNewToken is called. token is empty")
        }
    }

    override fun onNewToken(s: String, bundle: Bundle) {
        super.onNewToken(s, bundle)
        JmsLog.i(TAG, "onNewToken is called. $s, $bundle")
    }

    override fun onSendError(s: String, e: Exception?) {
        super.onSendError(s, e)
        JmsLog.i(TAG, "onSendError is called. $s")
    }

    override fun onTokenError(e: Exception) {
        super.onTokenError(e)
        JmsLog.i(TAG, "onTokenError is called. $e")
    }

    override fun onTokenError(e: Exception, bundle: Bundle) {
        super.onTokenError(e, bundle)
        JmsLog.i(TAG, "onNewToken is called. ${e.message},$bundle")
    }

    /**
     * 处理token自动上报结果
     */
    private fun manageUploadResult(isSuccess: Boolean) {
        // Failures carry code -1 and a fixed message, the same code used for an empty token, so
        // callers cannot tell the two cases apart by code alone.
        if (isSuccess){
            JmsLog.i(TAG, "sendRegTokenToServer success")
            CallbackManager.registerCallback?.onSuccess()
        }else{
            JmsLog.e(TAG, "sendRegTokenToServer failed")
            CallbackManager.registerCallback?.onFailed(-1L,"Huawei sendRegTokenToServer failed")
        }
    }


    companion object {
        const val TAG = "HmsPushMessageReceiver"
    }

}
