/*
 * Robolectric tests that follow the start page into the guide, a tab swapped for a maintenance
 * page, and widget and push taps through the start and main screens to the page they finally open,
 * with data from the local BackendServer. The maintenance section is rewritten through
 * TabPagesTest.page and restored in tearDown, where LaunchUtils.cache is also cleared. follow()
 * builds whichever shell screen the current intent names and takes the intent it starts, repeating
 * until an intent aims elsewhere. opened() waits for each such intent with idleUntil.
 */
package com.talvaria.jingtong.ui.main

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.BackendServer
import backend.PushApi
import com.talvaria.jingtong.R
import com.talvaria.jingtong.StartActivity
import com.talvaria.jingtong.business.AppLaunchHelper
import com.talvaria.jingtong.ui.guide.GuideActivity
import com.talvaria.jingtong.ui.setting.widget.JtWidgetProvider
import com.talvaria.jingtong.ui.setting.widget.JtWidgetTest
import com.talvaria.jingtong.utils.LaunchUtils
import com.talvaria.jingtong.utils.PreferenceStore
import com.talvaria.jingtong.web.WebActivity
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushMessage
import maintenance.MaintenanceFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The start page's guide, a tab's maintenance notice, and widget and push taps into their pages, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JtWidgetTest.PartialUpdates::class])
class StartJoinsTest {
    /**
     * The application is used for the widget manager and as the starter of taps that come from
     * outside any activity, such as widget clicks.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.start()
        LaunchUtils.cache.clear()
    }

    @After
    fun tearDown() {
        LaunchUtils.cache.clear()
        maintenance("")
    }

    private fun maintenance(json: String) = TabPagesTest.page("maintenance", json)

    /**
     * Up to 300 rounds of 50 ms looper time plus a 20 ms sleep, which is about 15 s of looper time
     * and 6 s of wall time before the timeout.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    private fun start(intent: Intent = Intent(Intent.ACTION_MAIN)) = Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()

    /**
     * Waits until the activity has started something, then pops that intent, so a second call sees
     * the following one.
     */
    private fun opened(a: Activity): Intent {
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity
    }

    /** Policy and guide current: follows the start and main screens from [intent] to the page they open. */
    private fun follow(intent: Intent): Intent {
        AppLaunchHelper.setAllowLaunch(true)
        PreferenceStore.putString("private_ts", "20261201")
        PreferenceStore.putString("guid_ts", "20261201")
        // Each loop builds the screen that the current intent names and replaces the intent with
        // whatever that screen starts.
        var next = intent
        while (true) {
            // a jingtong:// link opens the start page (its manifest filter)
            val cls = next.component?.className ?: if (next.data?.scheme == "jingtong") StartActivity::class.java.name else null
            // Any intent that targets neither shell screen ends the walk and is returned. That
            // includes one with no component and no jingtong scheme, where cls is null, such as an
            // http ACTION_VIEW.
            if (cls != StartActivity::class.java.name && cls != MainActivity::class.java.name) return next
            // Class.forName loads the named activity class so it can be built with the very intent
            // that named it.
            next = opened(Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity::class.java), next).setup().get())
        }
    }

    @Test
    fun aUserWhoRefusedThePolicyOnceSeesTheGuideOnAgreeing() {
        // The policy dialog is taken as the latest AlertDialog that is showing. Waiting for
        // isShowing avoids picking the dismissed one from the first start.
        fun policy(): AlertDialog {
            idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            return ShadowDialog.getLatestDialog() as AlertDialog
        }
        val first = start()
        idleUntil { first.getGuideListIsFinish }
        // Refusing finishes the first start page. The second start shows the policy again, and
        // agreeing there opens GuideActivity and stores the guide timestamp.
        policy().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { first.isFinishing }
        val second = start()
        policy().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(GuideActivity::class.java.name, opened(second).component!!.className)
        assertEquals("20261201", PreferenceStore.prefs.getString("guid_ts", ""))
    }

    @Test
    fun aMaintenanceNoticeForTheTabOnShowSwapsIt() {
        // Type 0 with a channelData entry for tab 0 applies only to that tab, so MainActivity
        // swaps the shown fragment for a MaintenanceFragment.
        maintenance("""{"type":0,"channelData":[{"tab":0,"type":1,"title":"维护中"}]}""")
        AppLaunchHelper.setAllowLaunch(true)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        idleUntil { main.currentFragment is MaintenanceFragment }
        assertTrue(main.currentFragment.isAdded)
    }

    @Test
    fun widgetServiceAndNewsTapsOpenTheirPages() {
        val service = BackendServer.baseUrl() + "web/detail.html"
        // A single selected item gives the widget one service icon, whose tap should end at this
        // item's forwardUrl.
        PreferenceStore.putString("widget_all_items", """[{"appId":"A1","appShortName":"社保","forwardUrl":"$service","caStatus":"1","isSelected":true}]""")
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val root = widgets.getViewFor(widgets.createWidget(JtWidgetProvider::class.java, R.layout.widget_jt))!!
        // The news title filling in shows that the widget's asynchronous update has reached its
        // views before any row is clicked.
        idleUntil { root.findViewById<TextView>(R.id.jt_widget_news_title_1).text.isNotEmpty() }
        for ((row, page) in listOf(R.id.jt_widget_app_icon_container_1 to service,
                R.id.jt_widget_news_1 to BackendServer.baseUrl() + "news/N001.html")) {
            // Each click starts an intent from the application, which follow walks through the
            // shell screens. Both taps must end in WebActivity with the expected URL extra.
            root.findViewById<View>(row).performClick()
            val web = follow(shadowOf(app).nextStartedActivity)
            assertEquals(WebActivity::class.java.name, web.component!!.className)
            assertEquals(page, web.getStringExtra(WebActivity.EXTRA_URL))
        }
    }

    @Test
    fun aXiaomiTapOpensItsLinkAndIsReported() {
        val message = MiPushMessage().apply {
            messageId = "mi-9"
            extra = mapOf("clickAction" to "1", "webUrl" to BackendServer.baseUrl() + "web/notice.html")
        }
        // MiPushClient.tap builds the intent that a notification tap fires. With clickAction 1,
        // the chain ends in an ACTION_VIEW for webUrl.
        val link = follow(MiPushClient.tap(app, message))
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(BackendServer.baseUrl() + "web/notice.html", link.dataString)
        // The click report reaches the server asynchronously, recorded as an entry that starts
        // with the message id and 1, separated by "|".
        idleUntil { PushApi.CLICKS.any { it.startsWith("mi-9|1|") } }
    }
}
