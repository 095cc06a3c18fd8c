/*
 * Connects the Heytap push SDK to the shared Controller interface. register checks device support,
 * initialises the SDK and registers with the configured key and secret. The outcome arrives later
 * in oppoCallBackResultService, whose onRegister uploads the registration ID to the server, with
 * PushConfig.ALIAS when one is set, and then reports to CallbackManager.registerCallback. enable
 * and disable change the push state and then request the status, whose answer reaches
 * CallbackManager.settingCallback through onGetPushStatus. Failures that happen before a token
 * exists are still sent to the server, with an empty token and an error message.
 */
package com.eldero.android.jms.oppo

import android.content.Context
import com.eldero.android.jms.push.CallbackManager
import com.eldero.android.jms.push.NetworkController
import com.eldero.android.jms.push.PushConfig
import com.eldero.android.jms.push.api.Controller
import com.eldero.android.jms.push.enumclz.PushDevice
import com.eldero.android.jms.push.util.JmsLog
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService

class OppoController : Controller {

    override fun register(context: Context) {
        JmsLog.i(TAG, "oppo register")
        // On unsupported devices nothing is registered: the caller gets code -1 and the server
        // gets the error text.
        if (HeytapPushManager.isSupportPush(context)) {
            JmsLog.i(TAG, "oppo isSupportPush")
            HeytapPushManager.init(context, true)
            // Returns before the result is known, and the registration ID is delivered
            // asynchronously to onRegister.
            HeytapPushManager.register(
                context,
                PushConfig.OPPO_APP_KEY,
                PushConfig.OPPO_APP_SECRET,
                oppoCallBackResultService
            )
            // The secret is masked so it never reaches the log; only the key is printed.
            JmsLog.i(
                TAG,
                "oppo register configuration: appKey=${PushConfig.OPPO_APP_KEY} appSecret=***"
            )
        } else {
            JmsLog.e(TAG, "oppo register failed, not support push")
            CallbackManager.registerCallback?.onFailed(
                -1,
                "oppo register failed, not support push"
            )
            sendErrorMsg("oppo register failed, not support push")
        }
    }

    override fun enable(context: Context, callback: (Boolean, Long, String) -> Unit) {
        // Resume alone produces no callback; the status query does, and onGetPushStatus turns the
        // answer into settingCallback success or failure.
        HeytapPushManager.resumePush()
        HeytapPushManager.getPushStatus()
    }

    override fun disable(context: Context, callback: (Boolean, Long, String) -> Unit) {
        HeytapPushManager.pausePush()
        HeytapPushManager.getPushStatus()
    }

    override fun setAlias(context: Context, alias: String, callback: (Boolean, Long, String) -> Unit) {
        // A missing registration ID becomes an empty string and is still sent with the alias.
        val token = HeytapPushManager.getRegisterID() ?: ""
        NetworkController.sendRegTokenAndAliasToServer(
            token,
            alias, PushDevice.OPPO
        ) {
            if (it) {
                JmsLog.i(TAG, "oppo setAlias successfully")
                callback(true, 0L, "oppo setAlias successfully")
            } else {
                JmsLog.e(TAG, "oppo setAlias failed")
                callback(false, -1L, "oppo setAlias failed")
            }
        }
    }

    override fun deleteAlias(context: Context, alias: String, callback: (Boolean, Long, String) -> Unit) {
        // Removal is keyed by alias and device only, so no registration ID is needed here.
        NetworkController.deleteRegTokenAndAliasFromServer(
            alias, PushDevice.OPPO
        ) {
            if (it) {
                JmsLog.i(TAG, "oppo deleteAlias successfully")
                callback(true, 0L, "oppo deleteAlias successfully")
            } else {
                JmsLog.e(TAG, "oppo deleteAlias failed")
                callback(false, -1L, "oppo deleteAlias failed")
            }
        }
    }

    /**
     * One handler instance shared by every register call; the SDK routes all asynchronous results
     * for this controller through it.
     */
    private val oppoCallBackResultService = object : ICallBackResultService {
        override fun onRegister(responseCode: Int, registerID: String?) {
            // Code 0 is success; in the log, the message falls back to registerID when
            // OppoErrorCode has no entry for the code.
            if (responseCode == 0) {
                JmsLog.i(
                    TAG,
                    "oppo onRegister successfully code=${responseCode} message=${OppoErrorCode.valueOf(
                        responseCode
                    )?.msg ?: registerID}"
                )
                // The token is read back from the SDK, while the registerID argument is only used
                // as the reason text in manageUploadTokenResult.
                val token = HeytapPushManager.getRegisterID()
                if (token != null) {
                    // An empty alias selects the token-only upload, and a non-empty one sends
                    // token and alias together.
                    if (PushConfig.ALIAS.isEmpty()) {
                        NetworkController.sendRegTokenToServer(token, PushDevice.OPPO) {
                            manageUploadTokenResult(it, responseCode.toLong(), registerID ?: "")
                        }
                    } else {
                        NetworkController.sendRegTokenAndAliasToServer(
                            token,
                            PushConfig.ALIAS, PushDevice.OPPO
                        ) {
                            manageUploadTokenResult(it, responseCode.toLong(), registerID ?: "")
                        }
                    }
                } else {
                    JmsLog.e(TAG, "oppo get token failed, null")
                    CallbackManager.registerCallback?.onFailed(-1, "oppo get token failed, null")
                    sendErrorMsg("oppo get token failed, null")
                }
            } else {
                JmsLog.e(
                    TAG,
                    "oppo onRegister failed code=${responseCode} message=${OppoErrorCode.valueOf(
                        responseCode
                    )?.msg ?: registerID}"
                )
                // On failure the SDK code is forwarded as a Long and registerID serves as the
                // message.
                CallbackManager.registerCallback?.onFailed(
                    responseCode.toLong(),
                    registerID ?: ""
                )
                sendErrorMsg("oppo get token failed, $registerID")
            }
        }

        // Unregister results are not acted on.
        override fun onUnRegister(responseCode: Int) {}

        override fun onGetPushStatus(responseCode: Int, status: Int) {
            if (responseCode == 0) {
                JmsLog.i(
                    TAG,
                    "oppo onGetPushStatus successfully code=$responseCode status=$status message=${
                        OppoErrorCode.valueOf(
                            responseCode
                        )?.msg ?: ""
                    }"
                )
                // Only status 0 counts as success. For example, responseCode 0 with status 1 gives
                // onFailure(0, message for code 0).
                if (status == 0) {
                    CallbackManager.settingCallback?.onSuccess()
                } else {
                    CallbackManager.settingCallback?.onFailure(
                        responseCode.toLong(),
                        OppoErrorCode.valueOf(responseCode)?.msg ?: ""
                    )
                }
            } else {
                JmsLog.e(
                    TAG,
                    "oppo onGetPushStatus failed code=$responseCode status=$status message=${
                        OppoErrorCode.valueOf(
                            responseCode
                        )?.msg ?: ""
                    }"
                )
                CallbackManager.settingCallback?.onFailure(
                    responseCode.toLong(),
                    OppoErrorCode.valueOf(responseCode)?.msg ?: ""
                )
            }
        }

        override fun onGetNotificationStatus(responseCode: Int, status: Int) {
            // Notification status is only logged; no callback is notified either way.
            if (responseCode == 0 && status == 0) {
                JmsLog.i(
                    TAG,
                    "oppo onGetNotificationStatus successfully code=$responseCode status=$status message=${
                        OppoErrorCode.valueOf(
                            responseCode
                        )?.msg ?: ""
                    }"
                )
            } else {
                JmsLog.e(
                    TAG,
                    "oppo onGetNotificationStatus failed code=$responseCode status=$status message=${
                        OppoErrorCode.valueOf(
                            responseCode
                        )?.msg ?: ""
                    }"
                )
            }
        }

        // Push-time results are ignored.
        override fun onSetPushTime(responseCode: Int, result: String?) {}

        override fun onError(errorCode: Int, message: String?) {
            // Uses the OppoOnErrorCode table, not OppoErrorCode, and falls back to the SDK message
            // when the code is unknown.
            JmsLog.e(TAG, "oppo onError code=${errorCode} message=${OppoOnErrorCode.valueOf(errorCode)?.msg ?: message}")
        }
    }

    /**
     * Reports an error with an empty token, choosing the alias or no-alias upload as onRegister
     * does; the empty lambda means the upload outcome is not reported anywhere.
     */
    private fun sendErrorMsg(errorMsg: String) {
        if (PushConfig.ALIAS.isEmpty()) {
            NetworkController.sendRegTokenToServer(
                "", PushDevice.OPPO, errorMsg
            ) {}
        } else {
            NetworkController.sendRegTokenAndAliasToServer(
                "",
                PushConfig.ALIAS, PushDevice.OPPO, errorMsg
            )
            {}
        }
    }

    /**
     * code is the SDK response code, which is always 0 on this path, so a failed upload after a
     * successful registration calls onFailed(0, registerID).
     */
    private fun manageUploadTokenResult(result: Boolean, code: Long, reason: String) {
        if (result) {
            JmsLog.i(TAG, "oppo sendRegTokenAndAliasToServer successfully")
            CallbackManager.registerCallback?.onSuccess()
        } else {
            JmsLog.e(TAG, "oppo sendRegTokenAndAliasToServer failed code=$code message=$reason")
            CallbackManager.registerCallback?.onFailed(code, reason)
        }
    }

    companion object {
        /**
         * Tag used for every log line in this controller.
         */
        private const val TAG = "OppoController"
    }
}
