/*
 * Subclasses the vivo SDK's OpenClientPushMessageReceiver and logs its callbacks through JmsLog
 * under TAG. Each override calls the superclass first and then logs, while the click handler only
 * reads params for messages whose skipType is 4. manageUploadTokenResult turns a success flag into
 * onSuccess or onFailed on the register callback held by CallbackManager.
 */
package com.eldero.android.jms.vivo

import android.content.Context
import com.eldero.android.jms.push.CallbackManager
import com.eldero.android.jms.push.api.JmsPushRegisterCallback
import com.eldero.android.jms.push.util.JmsLog
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver

class VivoPushMessageReceiver : OpenClientPushMessageReceiver() {

    /**
     * 根据 token 上传结果通知注册回调
     *
     * @param isSuccess 上传是否成功
     */
    private fun manageUploadTokenResult(isSuccess: Boolean) {
        if (isSuccess) {
            JmsLog.i(TAG, "vivo onReceiveRegId sendRegTokenToServer success")
            // The callback is read from CallbackManager on each call, so whichever callback is set
            // at that moment is notified, and nothing is notified when none is set.
            val registerCallback: JmsPushRegisterCallback? = CallbackManager.registerCallback
            registerCallback?.onSuccess()
        } else {
            JmsLog.e(TAG, "vivo sendRegTokenToServer failed")
            val registerCallback: JmsPushRegisterCallback? = CallbackManager.registerCallback
            registerCallback?.onFailed()
        }
    }

    /**
     * vivo接收regId
     *
     * @param context 上下文
     * @param regId   regId字符串
     */
    override fun onReceiveRegId(context: Context?, regId: String?) {
        super.onReceiveRegId(context, regId)
        // orEmpty logs an empty string in place of a null regId.
        JmsLog.i(TAG, "vivo onReceiveRegId regId=" + regId.orEmpty())
    }

    /**
     * vivo通知点击事件
     *
     * @param context 上下文
     * @param msg     消息对象，包含了通知的所有参数
     */
    override fun onNotificationMessageClicked(context: Context?, msg: UPSNotificationMessage?) {
        super.onNotificationMessageClicked(context, msg)
        JmsLog.i(TAG, "vivo onNotificationMessageClicked msg=$msg")
        // 仅处理 skipType 为 4 的消息
        if (msg != null && 4 == (msg.skipType)) {
            val map: Map<String, String> = msg.params
            map.isEmpty()
        }
    }

    companion object {
        const val TAG = "VivoPushMessageReceiver"
    }
}
