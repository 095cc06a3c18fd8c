/*
 * Sets the launcher badge count through a broadcast carrying the package and class names from
 * BadgeNumberUtils and the count.
 */
package com.eldero.android.jms.push.desktopbadge.setter

import android.content.Intent
import com.eldero.android.jms.push.desktopbadge.BadgeNumberUtils
import com.eldero.android.jms.push.desktopbadge.BadgeSetter

/**
 * <pre>
 *     desc  : vivo 系统的桌面角标设置方案
 * </pre>
 */
class VivoBadgeSetter : BadgeSetter {
    override fun setBadge(badgeNumber: Int) {
        // Nothing is sent until BadgeNumberUtils holds an application.
        val mApplication = BadgeNumberUtils.mApplication ?: return
        try {
            val intent = Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM")
            intent.putExtra("packageName", BadgeNumberUtils.packageName())
            intent.putExtra("className", BadgeNumberUtils.className())
            intent.putExtra("notificationNum", badgeNumber)
            // The vivo launcher only takes this broadcast when it may start a stopped package.
            intent.addFlags(FLAG_RECEIVER_INCLUDE_BACKGROUND)
            // The broadcast gets no reply, so a launcher that does not handle it shows no change;
            // exceptions while sending are printed and not rethrown.
            mApplication.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val FLAG_RECEIVER_INCLUDE_BACKGROUND = 0x01000000
    }
}
