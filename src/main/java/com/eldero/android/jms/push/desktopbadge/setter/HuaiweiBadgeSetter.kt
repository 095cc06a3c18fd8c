/*
 * Sets the launcher icon badge count on Huawei devices by calling the launcher settings content
 * provider with this app's package, class and the count.
 */
package com.eldero.android.jms.push.desktopbadge.setter

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import com.eldero.android.jms.push.desktopbadge.BadgeNumberUtils
import com.eldero.android.jms.push.desktopbadge.BadgeSetter

/**
 * <pre>
 *     desc  : 华为系统的桌面角标设置方案
 * </pre>
 */
class HuaiweiBadgeSetter : BadgeSetter {
    override fun setBadge(badgeNumber: Int) {
        // Without the application held by BadgeNumberUtils there is no context, so the call does
        // nothing.
        val mApplication = BadgeNumberUtils.mApplication?:return
        val bundle = Bundle()
        bundle.putString("package", BadgeNumberUtils.packageName())
        bundle.putString("class",BadgeNumberUtils.className())
        bundle.putInt("badgenumber", badgeNumber)
        val contentResolver: ContentResolver = mApplication.contentResolver
        val contentUri = Uri.parse("content://com.huawei.android.launcher.settings/badge/")
        // Exceptions from this provider call are not caught here and reach the caller.
        contentResolver.call(contentUri, "change_badge", null, bundle)
    }

}
