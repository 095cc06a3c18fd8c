/*
 * Connects this push layer to the Honor push SDK. Registration checks that the device supports
 * Honor push, starts the SDK and then asks it for a token. The token goes to the server through
 * NetworkController, together with PushConfig.ALIAS when that alias is not empty. The outcome
 * reaches CallbackManager.registerCallback; when that callback is null, the outcome is silently
 * dropped. enable and disable switch the SDK's notification center on or off, while setAlias and
 * deleteAlias only call NetworkController. Those four report to the caller's callback with code 0
 * on success and -1 on failure.
 */
package com.eldero.android.jms.honor

import android.content.Context
import com.eldero.android.jms.push.CallbackManager
import com.eldero.android.jms.push.NetworkController
import com.eldero.android.jms.push.PushConfig
import com.eldero.android.jms.push.api.Controller
import com.eldero.android.jms.push.enumclz.PushDevice
import com.eldero.android.jms.push.util.JmsLog
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient

class HonorController : Controller {

    companion object {
        /**
         * Log tag for every JmsLog call in this class.
         */
        const val TAG = "HonorReceiver"
    }

    override fun register(context: Context) {
        // When the support check fails, the SDK is never started and registration ends at once
        // with -1: "current system does not support Honor push service".
        if (HonorPushClient.getInstance().checkSupportHonorPush(context)) {
            // 初始化push sdk
            HonorPushClient.getInstance().init(context, false)

            // 获取push Token
            HonorPushClient.getInstance().getPushToken(object : HonorPushCallback<String> {
                override fun onSuccess(token: String?) {
                    // A null token ends registration here and reports -1 to the register callback.
                    if (token == null) {
                        CallbackManager.registerCallback?.onFailed(-1L, "honor get token failed, token is null")
                        return
                    }
                    // Inside this block, `it` is the token string.
                    token?.let {
                        JmsLog.i(TAG, "Honor pushToken: $it")
                        // PushConfig is read when the token arrives, not when register was called,
                        // so it uses whatever alias is set at that moment.
                        val config = PushConfig
                        if (config.ALIAS.isEmpty()) {
                            NetworkController.sendRegTokenToServer(it, PushDevice.HONOR) {
                                // This `it` is the Boolean upload result and shadows the token.
                                manageUploadTokenResult(it)
                            }
                        } else {
                            // Sends the token and the current alias together. The result goes
                            // through the same handling as the token-only upload.
                            NetworkController.sendRegTokenAndAliasToServer(
                                it,
                                config.ALIAS,
                                PushDevice.HONOR
                            ) {
                                manageUploadTokenResult(it)
                            }
                        }
                    }
                }

                // An exception from the token request lands here. Unlike the null-token case
                // above, the server is still contacted before the caller is told.
                override fun onFailure(errorCode: Int, errorString: String) {
                    //表示调用getToken异常，错误码errorCode
                    val config = PushConfig
                    // The server still gets an empty token plus the error text. Whatever the upload
                    // result, registerCallback hears of the token failure with -1.
                    if (config.ALIAS.isEmpty()) {
                        // The fourth argument carries the SDK's error code and text, so the server
                        // has a record of why the token is empty.
                        NetworkController.sendRegTokenToServer(
                            "",
                            PushDevice.HONOR,
                            "honor get token failed, errorCode：$errorCode, errorString：$errorString"
                        ) {
                            CallbackManager.registerCallback?.onFailed(-1L, "honor get token failed, errorCode：$errorCode, errorString：$errorString")
                        }
                    } else {
                        NetworkController.sendRegTokenAndAliasToServer(
                            "",
                            config.ALIAS,
                            PushDevice.HONOR,
                            "honor get token failed, errorCode：$errorCode, errorString：$errorString"
                        ) {
                            CallbackManager.registerCallback?.onFailed(-1L, "honor get token failed, errorCode：$errorCode, errorString：$errorString")
                        }
                    }
                }
            })
        } else {
            CallbackManager.registerCallback?.onFailed(-1L, "当前系统不支持荣耀推送服务")
        }
    }

    /**
     * Turns the Boolean upload outcome into a registerCallback call. The failure branch calls
     * onFailed with no code or message, whereas the other register failures pass -1L and text.
     */
    private fun manageUploadTokenResult(result: Boolean) {
        if (result) {
            JmsLog.i(TAG, "honor sendRegTokenToServer success")
            CallbackManager.registerCallback?.onSuccess()
        } else {
            JmsLog.e(TAG, "honor sendRegTokenToServer failed, see log of NetworkController for more details")
            CallbackManager.registerCallback?.onFailed()
        }
    }

    // 关闭荣耀推送通知
    override fun disable(context: Context, callback: (Boolean, Long, String) -> Unit) {
        // The SDK's errorCode is not forwarded. The caller gets -1 and only the SDK's error text.
        HonorPushClient.getInstance()
            .turnOffNotificationCenter(object : HonorPushCallback<Void> {
                override fun onSuccess(result: Void?) {
                    callback(true, 0, "honor disable Push success")
                }

                override fun onFailure(errorCode: Int, errorString: String) {
                    callback(false, -1, "honor disable Push failed：$errorString")
                }
            })
    }

    // 开启荣耀推送通知
    override fun enable(context: Context, callback: (Boolean, Long, String) -> Unit) {
        // Mirrors disable: 0 on success, and -1 plus the SDK's error text on failure.
        HonorPushClient.getInstance()
            .turnOnNotificationCenter(object : HonorPushCallback<Void> {
                override fun onSuccess(result: Void?) {
                    callback(true, 0, "honor enable Push success")
                }

                override fun onFailure(errorCode: Int, errorString: String) {
                    callback(false, -1, "honor enable Push failed：$errorString")
                }
            })
    }

    // 为某个device设置标签
    override fun setAlias(
        context: Context,
        alias: String,
        callback: (Boolean, Long, String) -> Unit
    ) {
        // Only the alias and device type are passed, as named arguments, so any other parameters
        // take their defaults. The alias given here is not stored in PushConfig.ALIAS, so a later
        // register still uploads whatever alias PushConfig holds.
        NetworkController.sendRegTokenAndAliasToServer(alias = alias, deviceType = PushDevice.HONOR) {
            if (it) {
                JmsLog.i(TAG, "HuaWei set alias success")
                callback(true, 0, "Huawei set alias success")
            } else {
                JmsLog.e(TAG, "HuaWei set alias failed")
                callback(false, -1, "Huawei set alias failed")
            }
        }
    }

    // 为某个device删除标签
    override fun deleteAlias(
        context: Context,
        alias: String,
        callback: (Boolean, Long, String) -> Unit
    ) {
        // Deletes the alias for the HONOR device type and maps the Boolean result to 0 or -1 for
        // the caller.
        NetworkController.deleteRegTokenAndAliasFromServer(alias, PushDevice.HONOR) {
            if (it) {
                JmsLog.i(TAG, "Huawei delete huawei profile success.")
                callback(true, 0, "huawei delete alias success")
            } else {
                JmsLog.e(TAG, "Huawei delete huawei profile failed.")
                callback(false, -1, "Huawei delete alias failed")
            }
        }
    }
}
