/*
 * Implements Controller on top of MiPushClient. register starts MiPush registration only when
 * checkDevice finds no other enabled vendor channel for the device. A refusal or any thrown error
 * is reported to registerCallback with code -1. A successful registration and alias changes are
 * reported later through the SDK's receiver callbacks, not from these methods.
 */
package com.eldero.android.jms.xiaomi

import android.content.Context

import com.eldero.android.jms.push.CallbackManager
import com.eldero.android.jms.push.PushConfig
import com.eldero.android.jms.push.api.Controller
import com.eldero.android.jms.push.util.isHonor
import com.eldero.android.jms.push.util.isHuawei
import com.eldero.android.jms.push.util.isMeizu
import com.eldero.android.jms.push.util.isOnePlus
import com.eldero.android.jms.push.util.isOppo
import com.eldero.android.jms.push.util.isVivo
import com.eldero.android.jms.push.util.JmsLog
import com.xiaomi.mipush.sdk.MiPushClient

class XiaoMiController : Controller {

    companion object {
        private const val TAG = "XiaoMiController"
    }

    override fun register(context: Context) {
        JmsLog.i(TAG, "XiaoMi/Others register")
        try {
            // checkDevice depends on the REGISTER_* flags in PushConfig, so those must be set
            // before register is called.
            if (checkDevice()) {
                JmsLog.i(TAG, "XiaoMi/Others register: checkDevice success")
                MiPushClient.registerPush(context, PushConfig.XIAOMI_APP_ID, PushConfig.XIAOMI_KEY)
                JmsLog.i(TAG, "XiaoMi/Others register config: appid=${PushConfig.XIAOMI_APP_ID}")
            } else {
                JmsLog.i(TAG, "XiaoMi/Others register failed, device not support")
                CallbackManager.registerCallback?.onFailed(-1L, "XiaoMi/Others register failed, device not support")
            }
        } catch (throwable: Throwable) {
            JmsLog.e(TAG, "register: ", throwable)
            CallbackManager.registerCallback?.onFailed(-1L, throwable.message ?: "")
        }
    }

    override fun setAlias(context: Context, alias: String, callback: (isSuccess: Boolean, errorCode: Long, errorMsg: String) -> Unit) {
        // The outcome arrives later as a set-alias command result in the receiver, which then
        // uploads the alias and calls aliasCallback; the callback argument here is not invoked.
        MiPushClient.setAlias(context, alias, null)
    }

    override fun deleteAlias(context: Context, alias: String, callback: (isSuccess: Boolean, errorCode: Long, errorMsg: String) -> Unit) {
        // Completion arrives later as an unset-alias command result, which removes the alias from
        // the server before aliasCallback is called.
        MiPushClient.unsetAlias(context, alias, null)
    }

    override fun enable(context: Context, callback: (isSuccess: Boolean, errorCode: Long, errorMsg: String) -> Unit) {
        MiPushClient.enablePush(context)
        // settingCallback reports success right away, without waiting for any result from the SDK.
        CallbackManager.settingCallback?.onSuccess()
    }

    override fun disable(context: Context, callback: (isSuccess: Boolean, errorCode: Long, errorMsg: String) -> Unit) {
        MiPushClient.disablePush(context)
        // As with enable, success is reported immediately after the call returns.
        CallbackManager.settingCallback?.onSuccess()
    }

    // Only register with MiPush when no other enabled vendor channel covers this device
    private fun checkDevice(): Boolean {
        // flag starts true, and each enabled vendor check can only turn it false. With
        // REGISTER_OPPO on a OnePlus device the result is false; with every flag off it is true on
        // any device.
        var flag = true
        if (PushConfig.REGISTER_HUAWEI) {
            flag = flag && !isHuawei()
        }
        if (PushConfig.REGISTER_MEIZU) {
            flag = flag && !isMeizu()
        }
        if (PushConfig.REGISTER_OPPO) {
            flag = flag && !(isOppo() || isOnePlus())
        }
        if (PushConfig.REGISTER_VIVO) {
            flag = flag && !isVivo()
        }
        if (PushConfig.REGISTER_HONOR) {
            flag = flag && !isHonor()
        }
        return flag
    }

}
