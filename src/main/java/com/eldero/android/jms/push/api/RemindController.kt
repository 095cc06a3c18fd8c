/*
 * Covers only the reminder side: connecting to a URL, reconnecting and disconnecting, plus showing
 * and dismissing reminder and notice dialogs with the same signatures as PushApi.
 */
package com.eldero.android.jms.push.api

import android.app.Activity

import com.eldero.android.jms.push.bean.RemindMessageBean

interface RemindController {

    /**
     * Takes no callback, unlike connectWebsocket in PushApi.
     */
    fun connect(url: String)

    fun disconnect()

    fun reconnect()

    fun showMandatoryReminderDialog(activity: Activity, message: RemindMessageBean, callback:((messageId:String,reminderId:String,touchTimes:Int)->Unit)?)

    fun showMessageNoticeDialog(activity: Activity, messages:List<RemindMessageBean>, callback:((messageId:String,customAction: String, landingUrl: String,reminderId:String)->Unit)?)

    fun dismissMandatoryReminderDialog(reminderId:String)

    fun dismissAllMandatoryReminderDialog()

}
