/*
 * Sets the launcher badge through an application message update broadcast, naming the component as
 * package/class and sending the count as text.
 */
package com.eldero.android.jms.push.desktopbadge.setter

import android.content.Intent
import com.eldero.android.jms.push.desktopbadge.BadgeNumberUtils
import com.eldero.android.jms.push.desktopbadge.BadgeSetter

/**
 * <pre>
 *     desc  : 小米系统的桌面角标设置方案
 * </pre>
 */
class XiaomiBadgeSetter : BadgeSetter {
    override fun setBadge(badgeNumber: Int) {
        // Without an application in BadgeNumberUtils, the call returns at once.
        val mApplication = BadgeNumberUtils.mApplication ?: return
        try {
            val intent = Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE")
            // The component goes as one string: package com.example and class com.example.Main
            // give com.example/com.example.Main.
            intent.putExtra(
                "android.intent.extra.update_application_component_name",
                BadgeNumberUtils.packageName() + "/" + BadgeNumberUtils.className()
            )
            // MIUI clears the badge on an empty text, so 0 is sent as "".
            intent.putExtra(
                "android.intent.extra.update_application_message_text",
                if (badgeNumber == 0) "" else badgeNumber.toString()
            )
            // Exceptions while sending are printed and swallowed, so the caller never sees a
            // failure.
            mApplication.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
