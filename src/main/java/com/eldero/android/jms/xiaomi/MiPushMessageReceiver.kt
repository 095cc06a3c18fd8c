/*
 * Receives MiPush SDK callbacks and turns registration and alias results into server uploads and
 * calls on CallbackManager. A successful register result carries the token in its first command
 * argument. That token goes to the server through NetworkController, together with
 * PushConfig.ALIAS when that is non-empty. The upload outcome, not the SDK result, then decides
 * between registerCallback's onSuccess and onFailed. The set-alias and unset-alias command results
 * likewise wait for the server call before reporting to aliasCallback, while the other commands
 * and incoming messages only update this receiver's private fields.
 */
package com.eldero.android.jms.xiaomi

import android.content.Context
import android.text.TextUtils

import com.eldero.android.jms.push.CallbackManager
import com.eldero.android.jms.push.NetworkController
import com.eldero.android.jms.push.PushConfig
import com.eldero.android.jms.push.enumclz.PushDevice
import com.eldero.android.jms.push.util.JmsLog
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class MiPushMessageReceiver : PushMessageReceiver() {
    companion object {
        const val TAG = "MiPushMessageReceiver"
    }

    private var mRegId: String? = null
    private var mMessage: String? = null
    private var mAlias: String? = null
    private var mTopic: String? = null
    private var mUserAccount: String? = null
    private var mStartTime: String? = null
    private var mEndTime: String? = null
    private var mCommand: String? = null
    private var mReason: String? = null
    private val mResultCode = -1L

    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage) {
        JmsLog.i(TAG ,"onReceiveRegisterResult= $message")
        val command = message.command
        val arguments = message.commandArguments
        // The token is the first argument; cmdArg1 is null when the argument list is null or
        // empty.
        val cmdArg1 = if (arguments != null && arguments.isNotEmpty()) arguments[0] else null
        if ("register" == command) {
            if (message.resultCode == 0L) {
                mRegId = cmdArg1
                // A zero result code without arguments leaves mRegId null and is reported as a
                // failure carrying the SDK's code 0.
                if (mRegId != null) {
                    if (PushConfig.ALIAS.isEmpty()) {
                        // The upload callback yields only a boolean, so a failed upload reports
                        // the SDK's resultCode (0 here) and the SDK's reason, not a network error.
                        NetworkController.sendRegTokenToServer(mRegId!!, PushDevice.XIAOMI) { isSuccess -> manageUploadTokenResult(isSuccess, message.resultCode, message.reason ?: "unknown reason") }
                    } else {
                        NetworkController.sendRegTokenAndAliasToServer(mRegId!!, PushConfig.ALIAS, PushDevice.XIAOMI) { isSuccess -> manageUploadTokenResult(isSuccess, message.resultCode, message.reason ?: "unknown reason") }
                    }
                } else {
                    JmsLog.e(TAG, "注册失败，错误码：${message.resultCode}")
                    CallbackManager.registerCallback?.onFailed(message.resultCode, message.reason ?: "unknown reason")
                }
            } else {
                JmsLog.e(TAG, "注册失败，错误码：${message.resultCode}")
                CallbackManager.registerCallback?.onFailed(message.resultCode, message.reason ?: "unknown reason")
                // Even on failure the server is told, with an empty token and the SDK's reason;
                // the empty lambda ignores whether that call succeeds.
                NetworkController.sendRegTokenToServer("", PushDevice.XIAOMI, message.reason ?: "unknown reason") {}
            }
        }
    }

    /**
     * Converts the server upload outcome into registerCallback; code and reason are taken from the
     * SDK message because the upload reports no error of its own.
     */
    private fun manageUploadTokenResult(isSuccess: Boolean, code: Long, reason: String) {
        if (isSuccess) {
            JmsLog.i(TAG, "Token 上传成功，token= $mRegId")
            CallbackManager.registerCallback?.onSuccess()
        } else {
            JmsLog.e(TAG, "Token 上传失败，token= $mRegId，错误码：$code，错误信息：$reason")
            CallbackManager.registerCallback?.onFailed(code, reason)
        }
    }

    /**
     * Dispatches on the command name; every matching branch returns, so at most one branch runs
     * per message.
     */
    override fun onCommandResult(context: Context?, message: MiPushCommandMessage) {
        JmsLog.i(TAG, "onCommandResult= $message")
        val command = message.command
        val commandArguments = message.commandArguments
        // Argument order is swapped relative to the names: for arguments ["a", "b"], cmdArg2 is
        // "a" and cmdArg1 is "b"; with one argument cmdArg1 is null.
        val cmdArg1 = if (commandArguments != null && commandArguments.size > 1) commandArguments[1] else null
        val cmdArg2 = if (commandArguments != null && !commandArguments.isEmpty()) commandArguments[0] else null
        if ("register" == command) {
            if (message.resultCode == 0L) {
                // Only records the token here; the upload and registerCallback are handled in
                // onReceiveRegisterResult.
                mRegId = cmdArg2
            }
            return
        }
        if ("set-alias" == command) {
            if (message.resultCode == 0L) {
                // The server call happens only after the SDK succeeds, so aliasCallback reports
                // true only when both the SDK and the server succeed.
                mAlias = cmdArg2
                // The token is left to its default value
                NetworkController.sendRegTokenAndAliasToServer(alias = cmdArg2!!, deviceType = PushDevice.XIAOMI) { isSuccess ->
                    if (isSuccess) {
                        JmsLog.i(TAG, "别名设置成功")
                        CallbackManager.aliasCallback?.onMessage(true, message.resultCode, "别名设置成功")
                    } else {
                        JmsLog.e(TAG, "别名设置失败")
                        CallbackManager.aliasCallback?.onMessage(false, message.resultCode, "别名设置失败，${message.reason ?: "unknown reason"}")
                    }
                }
            } else {
                JmsLog.e(TAG, "设置别名失败")
                CallbackManager.aliasCallback?.onMessage(false, message.resultCode, "设置别名失败，${message.reason ?: "unknown reason"}")
            }
            return
        }
        if ("unset-alias" == command) {
            if (message.resultCode == 0L) {
                // The removed alias is stored in mAlias as well, just as for set-alias.
                mAlias = cmdArg2
                NetworkController.deleteRegTokenAndAliasFromServer(cmdArg2!!, PushDevice.XIAOMI) { isSuccess ->
                    if (isSuccess) {
                        JmsLog.i(TAG, "别名解绑成功")
                        CallbackManager.aliasCallback?.onMessage(true, message.resultCode, "别名解绑成功")
                    } else {
                        JmsLog.e(TAG, "别名解绑失败")
                        CallbackManager.aliasCallback?.onMessage(false, message.resultCode, "别名解绑失败，${message.reason ?: "unknown reason"}")
                    }
                }
            } else {
                JmsLog.e(TAG, "别名解绑失败")
                CallbackManager.aliasCallback?.onMessage(false, message.resultCode, "别名解绑失败，${message.reason ?: "unknown reason"}")
            }
            return
        }
        if ("subscribe-topic" == command) {
            // A failed topic command is dropped with no callback and leaves mTopic unchanged.
            if (message.resultCode != 0L) {
                return
            }
            mTopic = cmdArg2
            return
        }
        if ("unsubscibe-topic" == command) {
            if (message.resultCode != 0L) {
                return
            }
            mTopic = cmdArg2
            return
        }
        // The first argument is the start time and the second the end time; a failed accept-time
        // falls through and changes nothing.
        if ("accept-time" == command && message.resultCode == 0L) {
            mStartTime = cmdArg2
            mEndTime = cmdArg1
            return
        }
    }

    /**
     * Records the content and the first non-empty value among topic, alias and userAccount, in
     * that order; a message with both a topic and an alias updates only mTopic.
     */
    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage) {
        JmsLog.i(TAG, "onNotificationMessageArrived= $message")
        mMessage = message.content
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else {
            if (!TextUtils.isEmpty(message.alias)) {
                mAlias = message.alias
            } else {
                if (!TextUtils.isEmpty(message.userAccount)) {
                    mUserAccount = message.userAccount
                }
            }
        }
    }

    /**
     * Applies the same field updates as onNotificationMessageArrived, for a tapped notification.
     */
    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage) {
        JmsLog.i(TAG, "onNotificationMessageClicked= $message")
        mMessage = message.content
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else {
            if (!TextUtils.isEmpty(message.alias)) {
                mAlias = message.alias
            } else {
                if (!TextUtils.isEmpty(message.userAccount)) {
                    mUserAccount = message.userAccount
                }
            }
        }
    }

    /**
     * Applies the same field updates for a pass-through message, which arrives without a system
     * notification.
     */
    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage) {
        JmsLog.i(TAG, "onReceivePassThroughMessage= $message")
        mMessage = message.content
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else {
            if (!TextUtils.isEmpty(message.alias)) {
                mAlias = message.alias
            } else {
                if (!TextUtils.isEmpty(message.userAccount)) {
                    mUserAccount = message.userAccount
                }
            }
        }
    }
}
