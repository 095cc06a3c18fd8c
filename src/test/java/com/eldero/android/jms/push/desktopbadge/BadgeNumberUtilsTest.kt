/*
 * Checks that BadgeNumberUtils stores a badge count and sends it to the launcher content provider
 * for the device maker. Each test registers a fake provider under a launcher authority, sets the
 * manufacturer through ShadowBuild and reads back the calls the provider recorded.
 * BadgeNumberUtils.mApplication and msgNumber are static state, so each test assigns the
 * application first.
 */
package com.eldero.android.jms.push.desktopbadge

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class BadgeNumberUtilsTest {

    /** A launcher's badge provider: records each call as "method count package". */
    class LauncherBadges : ContentProvider() {
        val calls = mutableListOf<String>()
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
            val count = if (extras!!.containsKey("badgenumber")) extras.getInt("badgenumber") else extras.getInt("app_badge_count")
            calls += "$method $count ${extras.getString("package") ?: ""}".trim()
            return null
        }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theStoredCountIsSetWhenTheAppGoesToTheBackgroundAndOppoClearsWithMinusOne() {
        BadgeNumberUtils.mApplication = app
        val oppo = Robolectric.setupContentProvider(LauncherBadges::class.java, "com.android.badge")
        ShadowBuild.setManufacturer("OPPO")
        // A negative count is stored as 0.
        BadgeNumberUtils.setBadgeNumber(-2)
        assertEquals(0, BadgeNumberUtils.msgNumber)

        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // The process is started first so that ON_STOP is a real move to the background. Calls
        // made on start are cleared, so only the stop is checked.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
        oppo.calls.clear()
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertTrue(oppo.calls.isNotEmpty())
        // On OPPO the stored 0 goes out as -1 through setAppBadgeCount, and every call made on
        // stop has that form.
        assertTrue(oppo.calls.toString(), oppo.calls.all { it == "setAppBadgeCount -1" })
    }

    @Test
    fun eachMakerGetsItsOwnSetter() {
        BadgeNumberUtils.mApplication = app
        val huawei = Robolectric.setupContentProvider(LauncherBadges::class.java, "com.huawei.android.launcher.settings")
        ShadowBuild.setManufacturer("HUAWEI")
        BadgeNumberUtils.setBadgeNumber(5)
        // HUAWEI uses change_badge and passes the app's package name along with the count.
        assertEquals(listOf("change_badge 5 ${app.packageName}"), huawei.calls)

        // an unlisted maker has no setter: the count is only stored
        ShadowBuild.setManufacturer("robolectric")
        BadgeNumberUtils.setBadgeNumber(7)
        assertEquals(7, BadgeNumberUtils.msgNumber)
        assertEquals(1, huawei.calls.size)
    }
}
