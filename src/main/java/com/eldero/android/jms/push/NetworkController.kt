/*
 * Runs each server report from ReportService in a coroutine on one shared IO scope, so every
 * public method returns at once and any result reaches the caller through a callback. The token
 * and alias methods read and write PushConfig's TOKEN, ALIAS and sendTokenIsSuccess. They use
 * these values to skip repeat uploads and to record a successful upload, and the delete method
 * clears them. A thrown request error is caught inside its own coroutine and passed to
 * handleException for logging; where there is a callback, it gets a failure result. Only
 * findMessage switches to the main thread before calling back; the other callbacks run on an IO
 * thread.
 */
package com.eldero.android.jms.push

import com.google.gson.JsonSyntaxException
import com.eldero.android.jms.network.ReportService
import com.eldero.android.jms.push.enumclz.PushDevice
import com.eldero.android.jms.push.util.JmsLog
import java.net.ConnectException
import java.net.HttpRetryException
import java.net.MalformedURLException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URISyntaxException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * 此类中的方法都是网络请求
 */
@Suppress("MemberVisibilityCanBePrivate", "unused", "DEPRECATION")
internal object NetworkController {
    private const val TAG = "NetworkController"
    /**
     * Shared by every request method; launched work is not tied to any caller's lifecycle, so it
     * keeps running after the caller is gone.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * 将消息点开/打开的状态上报给服务端进行统计
     * @param msgId 消息id
     * @param pushType 推送类型
     * @param equipmentType 设备类型
     * @param callback 上报结果，发起请求后会先回调一次成功
     */
    fun sendMsgClickToServer(
        msgId: String,
        pushType: String,
        equipmentType: String,
        callback: (isSuccess: Boolean, errorCode: Long, errorMsg: String) -> Unit
    ) {
        JmsLog.i(TAG, "sendMsgClickToServer: msgId = $msgId, pushType = $pushType, equipmentType = $equipmentType")
        coroutineScope.launch(Dispatchers.IO) {
            try {
                val baseResponse = ReportService.sendMsgClick(msgId, pushType, equipmentType, false, "")
                if (baseResponse.success) {
                    callback.invoke(true, 0L, "")
                } else {
                    // On a server-side failure, the response code is widened to Long and passed
                    // with the server's message.
                    callback.invoke(false, baseResponse.code.toLong(), baseResponse.message)
                }
            } catch (exception: Exception) {
                // A thrown error reports code 0 and an empty message, the same values a success
                // uses, so only the false flag tells them apart.
                callback.invoke(false, 0L, "")
                handleException(exception)
            }
        }
        // This runs right after launch and does not wait for the request, so the caller gets true
        // here and later a second call with the real result from the IO thread; callers must
        // handle being called twice.
        callback.invoke(true, 0L, "")
    }
    /**
     * 将程序在线状态发送给服务端
     * @param userId 用户标识
     */
    fun pushOnline(userId: String) {
        coroutineScope.launch(Dispatchers.IO) {
            try {
                ReportService.pushOnline(userId)
            } catch (exception: Exception) {
                handleException(exception)
            }
        }
    }

    /**
     * 将注册成功返回的 token 和 alias 传输至服务器
     * @param token 注册成功返回的 token，默认使用已保存的 TOKEN
     * @param alias 设备别名
     * @param deviceType 设备类型
     * @param errorMsg 错误信息
     * @param callback 传输结果
     */
    @JvmOverloads
    fun sendRegTokenAndAliasToServer(token: String = PushConfig.TOKEN, alias: String, deviceType: PushDevice, errorMsg: String? = null, callback: ((isSuccess: Boolean) -> Unit)) {
        JmsLog.i(TAG, "sendRegTokenAndAliasToServer: token = $token, alias = $alias, deviceType = $deviceType")
        // The upload is skipped only when the token is non-empty, matches the stored token and
        // alias, and the last upload succeeded. For example, the same token with a new alias still
        // uploads, and a defaulted token with nothing stored goes to the network.
        if (token.isNotEmpty() && token == PushConfig.TOKEN && alias == PushConfig.ALIAS && PushConfig.sendTokenIsSuccess) {
            callback.invoke(true)
            return
        }
        coroutineScope.launch(Dispatchers.IO) {
            try {
                val baseResponse = ReportService.sendRegTokenAndAlias(token, alias, deviceType, errorMsg, false, "")
                // Recording the flag from every response means a rejected upload sets it to false,
                // which forces the next call to resend even with an unchanged token.
                PushConfig.sendTokenIsSuccess = baseResponse.success
                // 只有成功时才更新 TOKEN
                if (baseResponse.success) {
                    // The stored token and alias change only after a successful response, so the
                    // skip check always compares against values the server accepted.
                    PushConfig.setPushToken(deviceType, token)
                    PushConfig.ALIAS = alias
                    JmsLog.i(TAG, "sendRegTokenAndAliasToServer: set alias success")
                }
                callback.invoke(baseResponse.success)
            } catch (exception: Exception) {
                // A thrown error leaves sendTokenIsSuccess at its previous value.
                callback.invoke(false)
                handleException(exception)
            }
        }
    }
    /**
     * 将注册成功返回的 token 传输至服务器
     * @param token 注册成功返回的 token
     * @param deviceType 设备类型
     * @param errorMsg 错误信息
     * @param callback 传输结果
     */
    @JvmOverloads
    fun sendRegTokenToServer(token: String, deviceType: PushDevice, errorMsg: String? = null, callback: ((isSuccess: Boolean) -> Unit)) {
        JmsLog.i(TAG, "sendRegTokenToServer: token = $token, deviceType = $deviceType")
        // Same skip rule as the alias variant, but the alias is not compared.
        if (token.isNotEmpty() && token == PushConfig.TOKEN && PushConfig.sendTokenIsSuccess) {
            callback.invoke(true)
            return
        }
        coroutineScope.launch(Dispatchers.IO) {
            try {
                val baseResponse = ReportService.sendRegToken(token, deviceType, errorMsg, false, "")
                PushConfig.sendTokenIsSuccess = baseResponse.success
                // 只有成功时才更新 TOKEN
                if (baseResponse.success) {
                    PushConfig.setPushToken(deviceType, token)
                    JmsLog.i(TAG, "sendRegTokenToServer: set token success")
                }
                callback.invoke(baseResponse.success)
            } catch (exception: Exception) {
                callback.invoke(false)
                handleException(exception)
            }
        }
    }
    /**
     * 删除设备信息，并在本地：
     * 1、清空alias
     * 2、清空TOKEN
     * 3、sendTokenIsSuccess 重置为false
     * @param alias 设备别名
     * @param deviceType 设备类型
     * @param callback 传输结果
     */
    fun deleteRegTokenAndAliasFromServer(alias: String, deviceType: PushDevice, callback: (isSuccess: Boolean) -> Unit) {
        // The token is captured before the local state is cleared at the end, so the coroutine
        // still sends the old token.
        val pushToken = PushConfig.TOKEN
        // With no stored token, the method returns without invoking the callback, so the caller
        // gets no result at all.
        if (pushToken.isEmpty()) {
            JmsLog.e(TAG, "deleteRegTokenAndAliasFromServer: token is null")
            return
        }
        JmsLog.i(TAG, "deleteRegTokenAndAliasFromServer: token = $pushToken, alias = $alias, deviceType = $deviceType")
        coroutineScope.launch(Dispatchers.IO) {
            try {
                val deleteRegTokenAndAlias = ReportService.deleteRegTokenAndAlias(pushToken, alias, deviceType, false, "")
                if (deleteRegTokenAndAlias.success) {
                    callback.invoke(true)
                } else {
                    callback.invoke(false)
                }
            } catch (exception: Exception) {
                callback.invoke(false)
                handleException(exception)
            }
        }
        // This runs right after launch and not after the response, so local state is cleared even
        // if the server delete later fails or throws.
        JmsLog.i(TAG, "deleteRegTokenAndAliasFromServer: clear alias and TOKEN")
        PushConfig.ALIAS = ""
        PushConfig.TOKEN = ""
        PushConfig.sendTokenIsSuccess = false
    }
    /**
     * 修改通知状态
     * @param userId 用户标识
     * @param notifyState 通知状态
     */
    fun modifyNotifyState(userId: String, notifyState: String) {
        // This is fire and forget with no callback; failures are only logged.
        coroutineScope.launch(Dispatchers.IO) {
            try {
                ReportService.modifyNotifyState(userId, notifyState)
            } catch (exception: Exception) {
                handleException(exception)
            }
        }
    }
    /**
     * 向服务端上报消息
     */
    fun pushMessage(iid: String, touchCode: String) {
        // This is fire and forget; a failure only reaches the log.
        coroutineScope.launch(Dispatchers.IO) {
            try {
                ReportService.pushMessage(iid, touchCode, false, "")
            } catch (exception: Exception) {
                handleException(exception)
            }
        }
    }
    /**
     * 向服务端上报消息的点击状态
     */
    fun updateTouchState(iid: String, touchCode: String, state: Int) {
        // state is passed through unchanged; there is no callback, and errors are only logged.
        coroutineScope.launch(Dispatchers.IO) {
            try {
                ReportService.updateTouchState(iid, touchCode, state, false, "")
            } catch (exception: Exception) {
                handleException(exception)
            }
        }
    }

    /**
     * 根据用户标识获取推送的应用内消息，结果在主线程回调
     * @param userId 用户标识
     */
    fun findMessage(userId: String, callback: (result: String?) -> Unit) {
        // No dispatcher is given, so the request runs on the scope's IO dispatcher.
        coroutineScope.launch {
            val sendRegTokenAndAlias = try {
                ReportService.findMessage(userId, false, "")
            } catch (exception: Exception) {
                // apply runs the logging and yields null, so the callback receives null whenever
                // the request throws.
                null.apply {
                    handleException(exception)
                }
            }
            // The result, or null, is delivered on the Android main thread, so the callback may
            // touch UI.
            withContext(Dispatchers.Main) {
                callback.invoke(sendRegTokenAndAlias)
            }
        }
    }
    /**
     * 捕获异常并打印日志
     * @param exception 异常
     */
    private fun handleException(exception: Exception) {
        // when takes the first matching branch, so a subclass listed after its supertype is logged
        // under the supertype's label. For example, a JsonSyntaxException gets its own label only
        // because it is checked before the RuntimeException branch. HttpException's code() and
        // message() give the HTTP status and reason phrase.
        when (exception) {
            is HttpException -> JmsLog.e(TAG, "HttpException: ${exception.code()}, ${exception.message()}")
            is ConnectException -> JmsLog.e(TAG, "ConnectException: ${exception.message}")
            is JsonSyntaxException -> JmsLog.e(TAG, "JsonSyntaxException: ${exception.message}")
            is SocketTimeoutException -> JmsLog.e(TAG, "SocketTimeoutException: ${exception.message}")
            is SSLHandshakeException -> JmsLog.e(TAG, "SSLHandshakeException: ${exception.message}")
            is UnknownHostException -> JmsLog.e(TAG, "UnknownHostException: ${exception.message}")
            is UnknownServiceException -> JmsLog.e(TAG, "UnknownServiceException: ${exception.message}")
            is URISyntaxException -> JmsLog.e(TAG, "URISyntaxException: ${exception.message}")
            is MalformedURLException -> JmsLog.e(TAG, "MalformedURLException: ${exception.message}")
            is ProtocolException -> JmsLog.e(TAG, "ProtocolException: ${exception.message}")
            is SocketException -> JmsLog.e(TAG, "SocketException: ${exception.message}")
            is PortUnreachableException -> JmsLog.e(TAG, "PortUnreachableException: ${exception.message}")
            is NoRouteToHostException -> JmsLog.e(TAG, "NoRouteToHostException: ${exception.message}")
            is HttpRetryException -> JmsLog.e(TAG, "HttpRetryException: ${exception.message}")
            is RuntimeException -> JmsLog.e(TAG, "RuntimeException: ${exception.message}")
            else -> JmsLog.e(TAG, "Unknown Exception: ${exception.message}")
        }
    }
}
