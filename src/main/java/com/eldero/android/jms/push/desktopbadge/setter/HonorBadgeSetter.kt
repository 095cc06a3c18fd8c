/*
 * Sets the launcher badge count by calling the change_badge method of the launcher's settings
 * content provider. The bundle holds the package name, the class name from BadgeNumberUtils and
 * the count.
 */
package com.eldero.android.jms.push.desktopbadge.setter

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import com.eldero.android.jms.push.desktopbadge.BadgeNumberUtils
import com.eldero.android.jms.push.desktopbadge.BadgeSetter

/**
 * <pre>
 *     desc  : 荣耀系统的桌面角标设置方案
 * </pre>
 */
class HonorBadgeSetter : BadgeSetter {
    override fun setBadge(badgeNumber: Int) {
        // If BadgeNumberUtils holds no application, nothing is sent.
        val mApplication = BadgeNumberUtils.mApplication ?: return
        val bundle = Bundle()
        bundle.putString("package", BadgeNumberUtils.packageName())
        bundle.putString("class", BadgeNumberUtils.className())
        bundle.putInt("badgenumber", badgeNumber)
        val contentResolver: ContentResolver = mApplication.contentResolver
        val contentUri = Uri.parse("content://com.hihonor.android.launcher.settings/badge/")
        try {
            // Any exception, such as a launcher without this provider, is printed and swallowed,
            // so the badge stays as it was.
            contentResolver.call(contentUri, "change_badge", null, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
