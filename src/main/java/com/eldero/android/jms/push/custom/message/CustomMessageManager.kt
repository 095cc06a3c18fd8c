/*
 * Parses a custom push message as JSON, passes its clientPageParams field through
 * convertArrayJsonToJsonString, and uses the inner popUp value to decide what happens next: show a
 * text dialog, show a picture dialog, or redirect straight away. Every redirect goes through
 * handleTypeJump, which maps redirectType onto onOpenUrl or onOpenActivity of
 * JmsCustomActionCallback. Dialogs also report their dismissal through onDismiss. The shared
 * instance comes from the companion's SingletonHolder, whose factory lambda builds the manager
 * through its private constructor.
 */
package com.eldero.android.jms.push.custom.message

import android.app.Activity
import com.eldero.android.jms.base.SingletonHolder
import com.eldero.android.jms.push.api.JmsCustomActionCallback
import com.eldero.android.jms.push.custom.dialog.CustomMessageDialog
import com.eldero.android.jms.push.custom.dialog.CustomPictureDialog
import com.eldero.android.jms.push.custom.kt.convertArrayJsonToJsonString
import com.eldero.android.jms.push.util.JmsLog
import org.json.JSONObject

/**
 * 自定义消息管理器，包含处理弹窗逻辑等
 * @property KEY_OPEN_WEB_URL Key 点击消息后需要跳转的H5链接
 * @property KEY_OPEN_ACTIVITY_PARAMS Key 点击消息打开原生界面相关的参数
 * @property KEY_IID Key iid
 * @property KEY_CLICK_ACTION Key 点击动作
 */
class CustomMessageManager private constructor() {
    companion object: SingletonHolder<CustomMessageManager, Unit>({
        CustomMessageManager()
    }) {
        // These keys are read from the outer message object, while the dialog and redirect fields
        // are read from the inner clientPageParams object.
        const val KEY_OPEN_WEB_URL = "webUrl"
        const val KEY_OPEN_ACTIVITY_PARAMS = "clientPageParams"
        const val KEY_IID = "iid"
        const val KEY_CLICK_ACTION = "clickAction"

        @JvmStatic
        fun instance(activity: Activity): CustomMessageManager {
            return getInstance(Unit)
        }
    }

    /**
     * 处理自定义消息，展示弹窗等对应操作
     * @param customString 自定义消息
     * @param callback 自定义回调
     */
    fun handleCustomMessage(activity: Activity, customString: String?, callback: JmsCustomActionCallback?) {
        JmsLog.i("JMS SDK CustomMessageManager", "JMS log is Handling custom message: $customString")
        // A null customString does nothing at all. A string that is not a JSON object makes
        // JSONObject throw JSONException, and this method does not catch it.
        customString?.let {
            val customObj = JSONObject(it)
            val openWebUrl = customObj.optString(KEY_OPEN_WEB_URL, "")
            val openActivityParams = customObj.optString(KEY_OPEN_ACTIVITY_PARAMS, "")
            val iid = customObj.optString(KEY_IID, "")
            // Only a non-null result is parsed and acted on, so a message whose converted params
            // are null produces no dialog and no redirect.
            val clientPageParams = openActivityParams.convertArrayJsonToJsonString()
            JmsLog.i("JMS SDK CustomMessageManager", "clientPageParams is: $clientPageParams")
            clientPageParams?.let {
                // The title, content, picture and redirect fields all come from this inner object,
                // while openWebUrl and iid come from the outer message.
                val extraParObj = JSONObject(it)
                // With popUp "0" a dialog is shown first, and with "1" the redirect happens at
                // once. The default "-1", and any other value, does nothing. Example: inner
                // {"popUp":"1","redirectType":"url"} calls onOpenUrl with the outer webUrl.
                val popUp = extraParObj.optString("popUp", "-1")
                when(popUp) {
                    "0" -> {
                        val contentType = extraParObj.optString("contentType", "")
                        // Only "txt" and "picture" lead to a dialog; any other contentType under
                        // popUp "0" ends without any action or callback.
                        if(contentType == "txt") {
                            val title = extraParObj.optString("title", "")
                            val contentTxt = extraParObj.optString("content", "")
                            val redirectType = extraParObj.optString("redirectType", "")
                            val dialog = CustomMessageDialog.Builder(activity)
                                .setTitle(title)
                                .setContent(contentTxt)
                                .setPositiveButton("立即查看",
                                    object : CustomMessageDialog.OnPositiveListener {
                                        override fun onClick(which: Int, text: String?) {
                                            handleTypeJump(redirectType, openWebUrl, iid, extraParObj, callback)
                                        }
                                    })
                                .setNegativeButton("知道了",
                                    object : CustomMessageDialog.OnNegativeListener {
                                        override fun onClick(which: Int, text: String?) {
                                        }
                                    }).create()
                            dialog.show()
                            // The dismiss listener forwards to onDismiss only when a callback was
                            // given; with a null callback nothing is reported.
                            dialog.setOnDismissListener {
                                callback?.onDismiss()
                            }
                        } else if(contentType == "picture") {
                            val pictureUrl = extraParObj.optString("pictureUrl", "")
                            val redirectType = extraParObj.optString("redirectType", "")
                            val dialog = CustomPictureDialog.Builder(activity)
                                .setImage(pictureUrl)
                                .setClickListener(object: CustomPictureDialog.OnClickListener {
                                    override fun onClick() {
                                        handleTypeJump(redirectType, openWebUrl, iid, extraParObj, callback)
                                    }

                                    override fun onClose() {
                                    }
                                })
                                .create()
                            dialog.show()
                            dialog.setOnDismissListener {
                                callback?.onDismiss()
                            }
                        }
                    }
                    "1" -> {
                        // This path shows no dialog, so onDismiss is never called for it.
                        val redirectType = extraParObj.optString("redirectType", "")
                        handleTypeJump(redirectType, openWebUrl, iid, extraParObj, callback)
                    }
                }
            }
        }
    }

    /**
     * 根据跳转类型来跳转
     * @param type 跳转类型
     * @param url 跳转链接
     * @param iid iid
     * @param extraParObj 具体extraPar的顶层对象
     * @param callback 自定义回调
     */
    private fun handleTypeJump(
        type: String,
        url: String,
        iid: String,
        extraParObj: JSONObject,
        callback: JmsCustomActionCallback?) {
        // "url" passes the outer webUrl to onOpenUrl. The other three types pass the inner
        // jtServiceCode to onOpenActivity, with one of three second arguments: the "state" field,
        // an empty string, or the outer iid. Example: type "info_detail" with iid "42" calls
        // onOpenActivity(code, "42"). Any other type, including an empty redirectType, is only
        // logged.
        when (type) {
            "url" -> {
                callback?.onOpenUrl(url)
            }

            "jtServiceCode" -> {
                val jtServiceCode = extraParObj.optString("jtServiceCode", "") ?: ""
                val jtServiceState = extraParObj.optString("state", "") ?: ""
                callback?.onOpenActivity(jtServiceCode, jtServiceState)
            }

            "info_list" -> {
                val jtServiceCode = extraParObj.optString("jtServiceCode", "") ?: ""
                callback?.onOpenActivity(jtServiceCode, "")
            }

            "info_detail" -> {
                val jtServiceCode = extraParObj.optString("jtServiceCode", "") ?: ""
                callback?.onOpenActivity(jtServiceCode, iid)
            }

            else -> {
                JmsLog.e("JMS SDK CustomMessageManager", "Unknown jump type: $type")
            }
        }
    }
}
