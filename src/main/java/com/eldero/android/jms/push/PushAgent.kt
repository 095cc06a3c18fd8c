/*
 * Serves as the SDK's public entry point, obtained through the companion's instance(application)
 * and passing most calls to a PushApi. preInit must run first, because it sets logging,
 * initialises PushConfig, creates the PushManager and sets up badges. Any delegating method called
 * before it reads the lateinit pushApi and throws UninitializedPropertyAccessException. Before
 * delegating, the alias calls write the mobile number and certificate number into PushConfig. init
 * wraps registration with delayed retries on the main looper.
 */
package com.eldero.android.jms.push

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.core.app.NotificationManagerCompat

import com.eldero.android.jms.base.SingletonHolder
import com.eldero.android.jms.push.api.JmsPushAliasCallback
import com.eldero.android.jms.push.api.JmsPushClickActionCallback
import com.eldero.android.jms.push.api.JmsPushClickCallback
import com.eldero.android.jms.push.api.JmsPushReceivedCallback
import com.eldero.android.jms.push.api.JmsPushRegisterCallback
import com.eldero.android.jms.push.api.JmsPushSettingCallback
import com.eldero.android.jms.push.api.JmsReceiveMessageCallback
import com.eldero.android.jms.push.api.PushApi
import com.eldero.android.jms.push.bean.RemindMessageBean
import com.eldero.android.jms.push.desktopbadge.BadgeNumberUtils
import com.eldero.android.jms.push.util.JmsLog
import com.eldero.android.jms.push.util.getUniqueID
import com.eldero.android.jms.push.util.isMainProcess

import crypto.Sm4Util
import digest.Md5Util

import java.util.Locale

@Suppress("DEPRECATION")
class PushAgent private constructor(private val application: Application) {

    /**
     * Each preInit call assigns a fresh PushManager here, so calling preInit again replaces the
     * previous PushApi.
     */
    private lateinit var pushApi: PushApi

    /**
     * Counts registration attempts across init retries. Failures at values 1, 2 and 3 each
     * schedule a retry, so the fourth failure reaches the caller's onFailed. This class never
     * resets it, so a later init call continues from the leftover count.
     */
    var retriesNumber: Int = 1

    companion object : SingletonHolder<PushAgent, Application>(::PushAgent) {
        private const val TAG = "PushAgent"
        /**
         * Holds the last observed notification state, "T" or "F". It is null until
         * modifyNotifyState first runs, so the first call always reports. It lives on the
         * companion and is not tied to any userId, so changing users with an unchanged state sends
         * nothing.
         */
        private var notifyState:String? =null
        @JvmStatic
        fun instance(application: Application): PushAgent = getInstance(application)
    }


    //变更开关状态
    fun modifyNotifyState(userId:String){
        // For example, with notifications enabled the state is "T"; if the stored state is also
        // "T", no request is made.
        val state=if(NotificationManagerCompat.from(application).areNotificationsEnabled())"T"else"F"
        if(notifyState==null||notifyState!=state){
            pushApi.modifyNotifyState(userId,state)
        }
        // This is stored even when nothing was sent, so it reflects the last observed state, not a
        // confirmed server value.
        notifyState=state
    }

    fun preInit(logEnabled: Boolean = true, isGateway: Boolean = true) {
        // The log switch is applied first so that the preinitialization message below obeys it.
        setLogEnabled(logEnabled)
        PushConfig.init(application, isGateway)
        pushApi = PushManager()
        JmsLog.i("JMS SDK preinitialization", "JMS log is ${if (PushConfig.isLogEnabled) "enabled" else "disabled"}")
        BadgeNumberUtils.init(application)
    }

    /**
     * 注册别名
     * @param alias 别名
     * @param mobile 电话号码
     * @param certNo 证件号
     * @param sm4Key SM4密钥
     */
    fun setAlias(
        alias: String, mobile: String = "", certNo: String = "", sm4Key: String = "",
        callback: JmsPushAliasCallback
    ) {
        //sm4 加密mobile
        try {
            // If Sm4Util throws, the catch stores the plain mobile number instead, so
            // PushConfig.MOBILE may hold either form.
            val encryptMobile = Sm4Util.sm4Encrypt(mobile, sm4Key)
            PushConfig.MOBILE = encryptMobile
        } catch (e: Exception) {
            e.printStackTrace()
            PushConfig.MOBILE = mobile
        }
        //md5 加密certNo
        PushConfig.CERT_NO = Md5Util.md5(certNo.toByteArray()).uppercase(Locale.ROOT)
        pushApi.setAlias(application, alias, callback)
    }

    fun connectWebsocket(userId: String, callback: JmsReceiveMessageCallback) {
        pushApi.connectWebsocket(userId, callback)
    }

    /**
     * 删除别名
     */
    fun deleteAlias(callback: JmsPushAliasCallback) {
        // Clears the identifiers that setAlias staged before removing the alias.
        PushConfig.MOBILE = ""
        PushConfig.CERT_NO = ""
        pushApi.deleteAlias(application, callback)
    }

    /**
     * 断开WebSocket连接
     */
    fun disConnectWebsocket() {
        pushApi.disConnectWebsocket()
    }

    /**
     * 停用推送推送
     */
    fun disable(callback: JmsPushSettingCallback) {
        pushApi.disable(application, callback)
    }

    /**
     * 关闭所有的强提醒弹窗
     */
    fun dismissAllMandatoryReminderDialog() {
        pushApi.dismissAllMandatoryReminderDialog()
    }

    /**
     * 关闭强提醒弹窗
     */
    fun dismissMandatoryReminderDialog(type: String?) {
        // A null type is passed on as an empty string.
        pushApi.dismissMandatoryReminderDialog(type ?: "")
    }

    /**
     * 开启推送推送
     */
    fun enable(callback: JmsPushSettingCallback) {
        pushApi.enable(application, callback)
    }

    /**
     * 处理离线消息列表的点击行为
     *
     * @param bundle 离线消息列表的接口返回对象的item内容
     * @param callback 处理结果的回调
     */
    fun handleMsgClickAction(bundle: Bundle, callback: JmsPushClickActionCallback) {
        pushApi.handleMsgClickAction(bundle, callback)
    }

    /**
     * 注册推送功能，必须在主进程调用，
     * 如果未注册，则后续功能都不可用，默认重试3次，每次间隔5秒，若三次还失败，则回调失败
     */
    fun init(callback: JmsPushRegisterCallback) {
        // The unique ID is recomputed on every attempt, including each retry, and even outside the
        // main process.
        PushConfig.UNIQUE_ID = getUniqueID(application)
        // Outside the main process nothing is registered and the callback is never invoked, so
        // callers there get no result at all.
        if (isMainProcess(application)) {
            JmsLog.i(TAG, "The register in main process, registration begin")
            // Wraps the caller's callback so failures can be retried; only a success or the final
            // failure reaches the caller.
            pushApi.register(application, object : JmsPushRegisterCallback {
                override fun onFailed(code: Long, msg: String) {
                    if (retriesNumber <= 3) {
                        JmsLog.e(TAG, "重试${retriesNumber}次")
                        retriesNumber++
                        val handler = Handler(Looper.getMainLooper())
                        // The delay is 5 * 1000 ms, which is 5 seconds, so using all three retries
                        // adds at least 15 seconds before the final failure.
                        handler.postDelayed({
                            init(callback)
                        }, 5 * 1000.toLong())
                    } else
                        callback.onFailed(code, msg)
                }

                override fun onSuccess() {
                    callback.onSuccess()
                }
            })
        } else {
            JmsLog.e(
                TAG,
                "The register not in main process, please call in main process, if seen \"registration begin\", please ignore this log"
            )
        }
    }

    fun reConnectWebsocket() {
        pushApi.reConnectWebsocket()
    }

    /**
     * 设置是否打印日志
     * @param enable 是否打印日志
     */
    fun setLogEnabled(enable: Boolean) {
        // The flag is saved in PushConfig before the logger is configured, so the switch given to
        // JmsLog matches the stored value.
        PushConfig.isLogEnabled = enable
        JmsLog.Builder()
            .setGlobalTag("JMS")
            .setLogSwitch(PushConfig.isLogEnabled)
    }

    fun setMessageReceivedListener(callback: JmsPushReceivedCallback) {
        pushApi.setMessageReceivedListener(callback)
    }

    /**
     * 显示强提醒弹窗
     * @param activity 上下文
     * @param bean 弹窗内容
     * @param func 点击弹窗回调
     */
    fun showMandatoryReminderDialog(
        activity: Activity,
        bean: RemindMessageBean,
        func: ((String, String?, Int) -> Unit)?
    ) {
        pushApi.showMandatoryReminderDialog(activity, bean, func)
    }

    /**
     * 显示消息弹窗
     * @param activity 上下文
     * @param list 弹窗内容集合
     * @param func 点击弹窗回调
     */
    fun showMessageNoticeDialog(
        activity: Activity,
        list: List<RemindMessageBean>,
        func: ((String, String?, String?, String?) -> Unit)?
    ) {
        pushApi.showMessageNoticeDialog(activity, list, func)
    }

    /**
     * 首页悬浮窗拖动结束后，更改位置
     *
     * @param iid 消息唯一id
     * @param touchCode 位置标识
     */
    fun updateTouchState(iid: String, touchCode: String) {

        pushApi.updateTouchState(iid, touchCode)
    }

    /**
     * 上传以消息点击
     */
    fun uploadMsgClick(
        msgId: String,
        type: String,
        equipmentType: String,
        callback: JmsPushClickCallback
    ) {
        // Passes the click to PushApi's responseMsgClick with the arguments in the same order.
        pushApi.responseMsgClick(msgId, type, equipmentType, callback)
    }

}
