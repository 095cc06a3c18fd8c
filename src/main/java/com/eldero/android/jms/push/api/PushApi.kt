/*
 * Declares the full push client surface: registration, alias settings, and enable or disable
 * settings, each with its own callback type. It also covers message state and click handling keyed
 * by message id, reminder and notice dialogs, and a websocket connection whose messages go to a
 * JmsReceiveMessageCallback.
 */
package com.eldero.android.jms.push.api

import android.app.Activity
import android.os.Bundle
import android.content.Context

import com.eldero.android.jms.push.bean.RemindMessageBean

interface PushApi {

    fun register(context: Context,callback: JmsPushRegisterCallback)

    fun setAlias(context: Context,alias: String,callback: JmsPushAliasCallback)

    /**
     * Takes no alias argument, unlike setAlias.
     */
    fun deleteAlias(context: Context,callback: JmsPushAliasCallback)

    fun disable(context: Context,callback: JmsPushSettingCallback)

    fun enable(context: Context,callback: JmsPushSettingCallback)

    fun setMessageReceivedListener(listener: JmsPushReceivedCallback)

    fun updateTouchState(messageId: String, multipleTouch: String)

    fun responseMsgClick(messageId: String, clickAction: String, showContent: String, callback: JmsPushClickCallback)

    fun handleMsgClickAction(bundle: Bundle, callback: JmsPushClickActionCallback)

    fun modifyNotifyState(messageId: String, notifyState: String)

    /**
     * The callback is nullable and reports the message id, the reminder id and a touch count.
     */
    fun showMandatoryReminderDialog(activity: Activity,message: RemindMessageBean,callback:((messageId:String,reminderId:String,touchTimes:Int)->Unit)?)

    /**
     * The nullable callback reports the chosen message's id, custom action, landing URL and
     * reminder id.
     */
    fun showMessageNoticeDialog(activity: Activity,messages:List<RemindMessageBean>,callback:((messageId:String,customAction: String, landingUrl: String,reminderId:String)->Unit)?)

    fun dismissMandatoryReminderDialog(reminderId:String)

    fun dismissAllMandatoryReminderDialog()

    /**
     * Messages received over this connection are delivered to this callback.
     */
    fun connectWebsocket(url: String,callback: JmsReceiveMessageCallback)

    fun disConnectWebsocket()

    fun reConnectWebsocket()
}
