/*
 * Receives Honor push events: each incoming message notifies the receive callback with "honor",
 * and each new non-null token is uploaded to the server, with PushConfig.ALIAS sent alongside it
 * when the alias is not empty. The upload result arrives as a Boolean in a lambda, and
 * manageUploadTokenResult turns it into onSuccess or onFailed on the registration callback.
 */
package com.eldero.android.jms.honor

import com.eldero.android.jms.push.CallbackManager
import com.eldero.android.jms.push.NetworkController
import com.eldero.android.jms.push.PushConfig
import com.eldero.android.jms.push.enumclz.PushDevice
import com.eldero.android.jms.push.util.JmsLog
import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg

class HonorPushMessageService : HonorMessageService() {

    override fun onMessageReceived(msg: HonorPushDataMsg?) {
        super.onMessageReceived(msg)
        CallbackManager.receivedCallback?.onMessageReceived("honor")
    }
    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        // A null token skips the upload and fires no registration callback at all.
        token?.let {
            JmsLog.i(TAG, "Honor onNewToken: $token")
            // An empty alias selects the token-only upload; any other value sends the token and
            // alias together.
            if(PushConfig.ALIAS.isEmpty()) {
                NetworkController.sendRegTokenToServer(it, PushDevice.HONOR) { isSuccess ->
                    manageUploadTokenResult(isSuccess)
                }
            }else{
                NetworkController.sendRegTokenAndAliasToServer(it,PushConfig.ALIAS, PushDevice.HONOR) { isSuccess ->
                    manageUploadTokenResult(isSuccess)
                }
            }
        }

    }

    /**
     * 处理token自动上报结果
     */
    private fun manageUploadTokenResult(isSuccess: Boolean) {
        // Both callbacks are optional; when none is registered, the result is only logged.
        if (isSuccess){
            JmsLog.i(TAG, "honor sendRegTokenToServer success")
            CallbackManager.registerCallback?.onSuccess()
        }else{
            JmsLog.e(TAG, "honor sendRegTokenToServer failed, see log of NetworkController for more details")
            CallbackManager.registerCallback?.onFailed()
        }

    }

    companion object {
        const val TAG = "HonorReceiver"
    }
}
