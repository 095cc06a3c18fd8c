/*
 * Sets the launcher badge count on Oppo devices. It first tries a broadcast, and falls back to a
 * content provider call when no receiver matches that broadcast. Failures on either path are
 * printed rather than thrown.
 */
package com.eldero.android.jms.push.desktopbadge.setter

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import com.eldero.android.jms.push.desktopbadge.BadgeNumberUtils
import com.eldero.android.jms.push.desktopbadge.BadgeSetter

/**
 * <pre>
 *     desc  : oppo 系统的桌面角标设置方案
 * </pre>
 */
class OppoBadgeSetter : BadgeSetter {
    override fun setBadge(badgeNumber: Int) {
        try {
            val mApplication = BadgeNumberUtils.mApplication ?: return
            // badgeNumber 等于 0 的时候设置为 -1
            val badge = if(badgeNumber == 0) -1 else badgeNumber
            val intent = Intent("com.oppo.unsettledevent")
            intent.putExtra("pakeageName", BadgeNumberUtils.packageName())
            intent.putExtra("number", badge)
            intent.putExtra("upgradeNumber", badge)
            if (canResolveBroadcast(mApplication, intent)) {
                mApplication.sendBroadcast(intent)
            } else {
                // The inner catch takes Throwable, so even errors from the provider call stop
                // here.
                try {
                    val bundle = Bundle()
                    bundle.putInt("app_badge_count", badge)
                    mApplication.contentResolver.call(
                        Uri.parse("content://com.android.badge/badge"),
                        "setAppBadgeCount", null, bundle
                    )
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when at least one broadcast receiver matches the intent, queried with no
     * flags.
     */
    private fun canResolveBroadcast(context: Context, intent: Intent): Boolean {
        val receivers: List<ResolveInfo?> =
            context.packageManager.queryBroadcastReceivers(intent, 0)
        return receivers.isNotEmpty()
    }
}
