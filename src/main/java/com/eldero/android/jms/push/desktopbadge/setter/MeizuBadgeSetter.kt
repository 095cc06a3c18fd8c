/*
 * Sets the launcher badge count with the generic badge broadcast, naming the package and class
 * given by BadgeNumberUtils.
 */
package com.eldero.android.jms.push.desktopbadge.setter

import android.content.Intent
import com.eldero.android.jms.push.desktopbadge.BadgeNumberUtils
import com.eldero.android.jms.push.desktopbadge.BadgeSetter

/**
 * <pre>
 *     desc  : 魅族系统的桌面角标设置方案（通用角标广播）
 * </pre>
 */
class MeizuBadgeSetter : BadgeSetter {
    override fun setBadge(badgeNumber: Int) {
        // If BadgeNumberUtils holds no application, no broadcast is sent.
        val mApplication = BadgeNumberUtils.mApplication ?: return
        try {
            val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
            intent.putExtra("badge_count", badgeNumber)
            intent.putExtra("badge_count_package_name", BadgeNumberUtils.packageName())
            intent.putExtra("badge_count_class_name", BadgeNumberUtils.className())
            // No receiver answers this broadcast, so a launcher that ignores it leaves the badge
            // unchanged; errors while sending are printed and dropped.
            mApplication.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
