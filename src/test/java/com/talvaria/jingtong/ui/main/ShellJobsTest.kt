/*
 * Robolectric tests that drive the app's shell screens against the local BackendServer: the start
 * page's ad, the news tab, the update prompt, the login redirect, the maintenance notice, push
 * dispatch, the mini-program return and the process lifecycle. setUp starts the server and allows
 * launch. Tests then rewrite server sections over HTTP with section(), so each screen loads chosen
 * data. Asynchronous loads are awaited with idleUntil, which alternates main-looper time with
 * short real sleeps until a condition holds. Started activities are popped from Robolectric's
 * shadow queue through next().
 */
package com.talvaria.jingtong.ui.main

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.startup.InitializationProvider
import appcore.ActivityGuard
import backend.BackendServer
import legallogin.WxResultCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.talvaria.jingtong.R
import com.talvaria.jingtong.StartActivity
import com.talvaria.jingtong.business.AppLaunchHelper
import com.talvaria.jingtong.business.AppStateHolder
import com.talvaria.jingtong.push.PushDispatchActivity
import com.talvaria.jingtong.ui.login.bean.LoginBean
import com.talvaria.jingtong.ui.login.biometric.BiometricSettingActivity
import com.talvaria.jingtong.ui.login.natural.LoginActivity
import com.talvaria.jingtong.ui.maintain.ServiceMaintainActivity
import com.talvaria.jingtong.ui.news.NewsFragment
import com.talvaria.jingtong.ui.news.child.NewsChildFragment
import com.talvaria.jingtong.utils.LaunchUtils
import com.talvaria.jingtong.utils.PreferenceStore
import com.talvaria.jingtong.wxapi.WXEntryActivity
import legallogin.EblWxResultCallback
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import databinding.ActivityStartBinding
import databinding.FragmentNewsBinding
import databinding.ServiceMaintainBinding
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** The start page's ad, the news tab, the update check and the other entries of the shell, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {
    @Before
    fun setUp() {
        BackendServer.start()
        AppLaunchHelper.setAllowLaunch(true)
        // The cache is cleared so a flag set by one test, such as is_app_started in the push test,
        // cannot change how the next test launches.
        LaunchUtils.cache.clear()
    }

    @After
    fun tearDown() {
        LaunchUtils.cache.clear()
        // An empty body brings back each section's file data on the server. Because @After runs
        // even after a failed assertion, the promotion and maintenance overrides never carry over.
        section("promotion", "")
        section("maintenance", "")
    }

    /** Replaces a section of the stand-in's main.json (an empty value brings the file's back). */
    private fun section(name: String, json: String) {
        // The raw JSON goes as a POST body to main/section, with the section name appended to the
        // query unencoded, so names must stay plain.
        val c = URL(BackendServer.baseUrl() + "main/section?name=" + name).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(json.toByteArray()) }
        // Reading the reply makes the request complete before the test goes on. An HTTP error
        // status throws here and fails the calling test.
        c.inputStream.use { it.readBytes() }
    }

    /**
     * Each round checks done, then advances the main looper by 50 ms and sleeps 20 ms of real time
     * so network threads can deliver results. With the default 200 rounds that is about 10 s of
     * looper time and at least 4 s of wall time before the timeout assert, which appends what().
     */
    private fun idleUntil(rounds: Int = 200, what: () -> String = { "" }, done: () -> Boolean) {
        repeat(rounds) {
            if (done()) return
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        // done is checked once more after the last round, so a result that arrives during the
        // final sleep still passes.
        assertTrue("timed out " + what(), done())
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the returned MainActivity is
     * fully resumed.
     */
    private fun main(intent: Intent = Intent()) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * Pops the next started intent, or returns null when nothing was started; the login test
     * relies on that null.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity

    @Test
    fun theSplashImageAdShowsWithItsCountdownAndATapOpensItsLink() {
        section("promotion", """{"flag":1,"show":true,"url":"${BackendServer.baseUrl()}static/banner1.png",
            "forwardUrl":"jingtong://app?function=moreNews","duration":5}""")
        // policy and guide current: the ad is all the start page shows
        PreferenceStore.putString("private_ts", "20261201")
        PreferenceStore.putString("guid_ts", "20261201")
        val start = Robolectric.buildActivity(StartActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        val binding = start.binding as ActivityStartBinding
        // The views are checked only after both the countdown timer exists and the guide-list flag
        // is set, so the assertions see the loaded ad rather than the initial layout.
        idleUntil { start.countDownTimer != null && start.getGuideListIsFinish }
        assertEquals(View.VISIBLE, binding.ivLogo.visibility)
        assertTrue(binding.ivLogo.drawable != null)
        assertEquals(View.VISIBLE, binding.tvSkip.visibility)
        // Only the end of the skip text is fixed, which leaves room for the countdown in front of
        // the label.
        assertTrue(binding.tvSkip.text.endsWith("跳过"))
        // the tap opens the ad's link on the main page at once
        binding.ivLogo.performClick()
        val next = next(start)
        // The ad link reaches MainActivity as the intent's data string, and the start page
        // finishes itself after forwarding.
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("jingtong://app?function=moreNews", next.dataString)
        assertTrue(start.isFinishing)
    }

    @Test
    fun theNewsTabListsThePortalTypesAndPagesTheirNews() {
        // Tab key 2 opens the main page on the news tab, which is why currentFragment can be cast
        // straight to NewsFragment.
        val main = main(Intent().putExtra("show_target_tab_key", 2))
        val news = main.currentFragment as NewsFragment
        val tabs = (news.binding as FragmentNewsBinding).tabLayout
        // A pager page may be null until the pager has built it. The nullable cast and safe calls
        // below let idleUntil keep polling instead of throwing.
        fun child(i: Int) = news.pagerAdapter!!.fragments[i] as NewsChildFragment?
        // recommend first, then the person types of the portal's infoType.json
        idleUntil { tabs.tabCount == 3 }
        assertEquals("推荐", tabs.getTabAt(0)!!.text)
        assertEquals("政策解读", tabs.getTabAt(2)!!.text)
        // recommend: a titled section per type with its two newest items
        idleUntil { child(0)?.adapter?.itemCount == 6 }
        (news.binding as FragmentNewsBinding).viewPager.setCurrentItem(2, false)
        // pageNo names the next page to fetch. The first page fills 10 rows (pageNo 2), a
        // load-more adds 2 for 12 (pageNo 3), and a refresh drops back to the first 10 (pageNo 2
        // again).
        idleUntil { child(2)?.adapter?.itemCount == 10 }
        val policy = child(2)!!
        val refresh = policy.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // autoLoadMore returns true only when the layout actually starts loading more.
        assertTrue(refresh.autoLoadMore())
        idleUntil { policy.adapter!!.itemCount == 12 }
        assertEquals(3, policy.pageNo)
        // autoRefresh is asserted to start, so the layout must first settle back to
        // RefreshState.None after the load-more. The state is printed if the wait times out.
        idleUntil(what = { refresh.state.toString() }) { refresh.state == RefreshState.None }
        assertTrue(refresh.autoRefresh())
        // A refresh replaces the list with page one, so the count falls from 12 back to 10.
        idleUntil(what = { "${refresh.state} ${policy.adapter!!.itemCount}" }) { policy.adapter!!.itemCount == 10 }
        assertEquals(2, policy.pageNo)
    }

    @Test
    fun aNewerVersionPromptsAndItsPackageGoesToTheInstallerThroughTheFileProvider() {
        val main = main()
        // The update check runs as MainActivity starts. The wait is for an AlertDialog
        // specifically, not for any dialog.
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The message is the release-note text served by the backend's version data.
        assertEquals("Faster start page; news tab refresh", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // 1.1.0 is a forced update: no "later", no cancelling
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        // The positive button downloads the package and stores its saved path in the last_apk_path
        // preference, which is read back below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        val apk = File(PreferenceStore.prefs.getString("last_apk_path", "")!!)
        // A byte-for-byte comparison with the file in the server's data directory shows the whole
        // download was written.
        assertArrayEquals(File(BackendServer.dataDir().toFile(), "static/jingtong-1.1.0.apk").readBytes(), apk.readBytes())
        // installs from this app are asked for first; their grant installs the stored package
        val ask = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.action)
        // The install intent is looked for only after RESULT_OK is delivered for the
        // unknown-sources request.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, null)
        val install = next(main)
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The package is handed over as a content URI under the app's FileProvider authority and
        // apk path. The read-grant flag lets the installer open it.
        assertEquals("content://com.talvaria.jingtong.fileprovider/apk/jingtong-1.1.0.apk", install.dataString)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun goToLoginOpensTheLoginScreenAndALoggedInUserWithoutBiometricsIsSentToItsSetting() {
        // go_to_login with show type 2 makes MainActivity forward to LoginActivity and carry the
        // type as the showType extra.
        val main = main(Intent().putExtra("go_to_login", true).putExtra("go_to_login_show_type", 2))
        val login = next(main)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(2, login.getIntExtra("showType", 0))

        // With a saved token but the fingerprint setting unset, a plain start opens
        // BiometricSettingActivity. Once setting_login_fingerprint is 1, nothing starts and next
        // returns null.
        AppLaunchHelper.saveLoginBean(LoginBean().apply { accessToken = "token-main" })
        assertEquals(BiometricSettingActivity::class.java.name, next(main())!!.component!!.className)
        PreferenceStore.putString("setting_login_fingerprint", "1")
        assertNull(next(main()))
    }

    @Test
    fun aWholeAppMaintenanceOpensTheNotice() {
        // Type 1 with empty channelData applies to the whole app rather than one tab, so
        // MainActivity opens the notice screen.
        section("maintenance", """{"type":1,"title":"系统维护","content":"系统升级中，请稍后再试","channelData":[]}""")
        val main = main()
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val intent = next(main)
        assertEquals(ServiceMaintainActivity::class.java.name, intent.component!!.className)
        // The forwarded intent is built as a real activity to check that its title and content
        // reach the notice's title and text view.
        val notice = Robolectric.buildActivity(ServiceMaintainActivity::class.java, intent).setup().get()
        assertEquals("系统维护", notice.title.toString())
        assertEquals("系统升级中，请稍后再试", ((notice.binding as ServiceMaintainBinding).layoutContent.textView as TextView).text.toString())
    }

    @Test
    fun aPushTapColdStartsWithItsExtrasOrGoesStraightToTheRunningApp() {
        // Both cases use the same tap intent; only the is_app_started flag in LaunchUtils.cache
        // differs.
        val tap = Intent("com.talvaria.jingtong.PUSH_CLICK").putExtra("msg_id", "m7")
        // create() alone suffices: the dispatcher has already started its target and is finishing
        // by the end of onCreate.
        val cold = Robolectric.buildActivity(PushDispatchActivity::class.java, tap).create().get()
        var next = next(cold)
        assertEquals(StartActivity::class.java.name, next.component!!.className)
        assertEquals("com.talvaria.jingtong.PUSH_CLICK", next.action)
        assertEquals("m7", next.getStringExtra("msg_id"))
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(cold.isFinishing)

        // Marking the app as started makes the dispatcher skip the start page and open
        // MainActivity, keeping the same extras.
        LaunchUtils.cache["is_app_started"] = true
        val live = Robolectric.buildActivity(PushDispatchActivity::class.java, tap).create().get()
        next = next(live)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("m7", next.getStringExtra("msg_id"))
        assertTrue(live.isFinishing)
    }

    @Test
    fun aMiniProgramReturnIsStoredOrHandedToTheWebPage() {
        val back = Robolectric.buildActivity(WXEntryActivity::class.java, Intent()).create().get()
        // With no pending callback, the whole extMsg is stored in AppStateHolder under
        // wx_mini_program_callback.
        back.onResp(WXLaunchMiniProgram.Resp().apply { extMsg = "jtServiceCode=S01&status=ok" })
        assertEquals("jtServiceCode=S01&status=ok", AppStateHolder.instance.get("wx_mini_program_callback"))
        assertTrue(back.isFinishing)

        var answer: String? = null
        // When a callback is pending, it receives a JSON object whose result holds the raw extMsg
        // and whose success is true.
        EblWxResultCallback.pending = WxResultCallback { answer = it }
        try {
            val result = Robolectric.buildActivity(WXEntryActivity::class.java, Intent()).create().get()
            result.onResp(WXLaunchMiniProgram.Resp().apply { extMsg = """{"paid":true}""" })
            val json = JSONObject(answer!!)
            assertEquals("""{"paid":true}""", json.getString("result"))
            assertTrue(json.getBoolean("success"))
            assertTrue(result.isFinishing)
        } finally {
            // The static pending callback is cleared in finally, so it cannot reach later tests
            // even if an assertion fails.
            EblWxResultCallback.pending = null
        }
    }

    @Test
    fun theProcessLifecycleTracksForegroundAndBackground() {
        // Android installs the app's providers as the process starts (Robolectric leaves that out):
        // androidx.startup's provider attaches the process lifecycle the app observes
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.talvaria.jingtong.androidx-startup")
        // foreground is forced false first, so the assert after setup shows the lifecycle observer
        // set it.
        ActivityGuard.foreground = false
        val screen = Robolectric.buildActivity(ServiceMaintainActivity::class.java, Intent()).setup()
        assertTrue(ActivityGuard.foreground)
        // A placeholder pending task is set so the test can show that going to the background
        // clears it.
        ActivityGuard.pendingTask = Runnable {}
        screen.pause().stop()
        // ProcessLifecycleOwner reports the stop about 700 ms after the last activity stops, so
        // 800 ms of looper time is run before the background state is checked.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        assertFalse(ActivityGuard.foreground)
        assertNull(ActivityGuard.pendingTask)
        // back in front: the background monitor is closed
        ActivityGuard.monitorHandler = Handler(Looper.getMainLooper())
        screen.start()
        assertTrue(ActivityGuard.foreground)
        assertNull(ActivityGuard.monitorHandler)
        // Coming back to the front also sends the monitor broadcast with openFlag true. last()
        // picks the newest one with that action, in case earlier ones exist.
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last { it.action == "com.talvaria.jingtong.ACTION_BUGLY_MONITOR" }
        assertTrue(sent.getBooleanExtra("openFlag", false))
        screen.stop().destroy()
    }
}
