/*
 * Drives StartActivity through the launch paths it chooses between: the first-launch privacy
 * dialog and the guide that follows it, a view link while the app is already running, a launcher
 * tap while running, and the skip-countdown label. State shared between instances lives in
 * LaunchUtils.cache and in AppLaunchHelper's allow flag, so setUp and tearDown clear the cache,
 * and each test sets the flag it needs. BackendServer is started before each test because the
 * guide list comes from it.
 */
package com.talvaria.jingtong

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import backend.BackendServer
import com.talvaria.jingtong.business.AppLaunchHelper
import com.talvaria.jingtong.data.GuideUrlList
import com.talvaria.jingtong.ui.guide.GuideActivity
import com.talvaria.jingtong.ui.main.MainActivity
import com.talvaria.jingtong.utils.LaunchUtils
import com.talvaria.jingtong.utils.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    @Before
    fun setUp() {
        BackendServer.start()
        LaunchUtils.cache.clear()
    }

    @After
    fun tearDown() {
        LaunchUtils.cache.clear()
    }

    /**
     * Each round advances the main looper's clock by 50 ms and runs what falls due, then sleeps 20
     * ms so background threads can post back; the default 60 rounds take at least 1.2 s of wall
     * time.
     */
    private fun idle(rounds: Int = 60) {
        repeat(rounds) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /**
     * A launcher intent with no data: isLauncherIntent accepts it and rejects the same intent once
     * data is set (see the last test).
     */
    private fun launcher() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    @Test
    fun privacyPolicyIsShownOnceAndAgreeingLeadsToTheGuide() {
        val start = Robolectric.buildActivity(StartActivity::class.java, launcher()).setup().get()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A single round lets the click's posted work run before the agreement is read back.
        idle(1)
        assertTrue(AppLaunchHelper.isAllowLaunch())
        assertEquals("20261201", PreferenceStore.prefs.getString("private_ts", ""))
        // The longer wait of 120 rounds leaves time for the guide images to be preloaded before
        // the guide is started.
        idle(120)
        // the guide list of the stand-in has two images: both preloaded, the guide opens with them
        val next = shadowOf(start).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, next.component!!.className)
        val guide = next.getParcelableExtra<GuideUrlList>("guid_data")!!
        assertEquals(2, guide.urlList!!.size)
        // The action of the original launch travels with the guide intent under
        // extra_original_action.
        assertEquals(Intent.ACTION_MAIN, next.getStringExtra("extra_original_action"))

        // a second start finds the policy agreed and current: no dialog
        val before = ShadowDialog.getShownDialogs().size
        // The second instance finds the agreement stored by the first, so an unchanged count of
        // shown dialogs proves no new dialog appeared.
        Robolectric.buildActivity(StartActivity::class.java, launcher()).setup()
        idle()
        assertEquals(before, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun aJingtongLinkWhileRunningIsHandedToTheMainScreen() {
        // Both flags mark the app as allowed and already started, which turns the start screen
        // into a pass-through.
        AppLaunchHelper.setAllowLaunch(true)
        LaunchUtils.cache["is_app_started"] = true
        val link = Uri.parse("jingtong://app?function=moreNews")
        val start = Robolectric.buildActivity(StartActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        val next = shadowOf(start).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(link, next.data)
        // The start screen finishes right after forwarding the link, so it never shows itself.
        assertTrue(start.isFinishing)

        // a launcher tap while running only returns to the task
        val again = Robolectric.buildActivity(StartActivity::class.java, launcher()).setup().get()
        assertTrue(again.isFinishing)
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun skipCountdownRulesAndTheAdTap() {
        AppLaunchHelper.setAllowLaunch(true)
        val start = Robolectric.buildActivity(StartActivity::class.java, launcher()).setup().get()
        // With 0 seconds the label carries no number and no timer is created; with 3 the label
        // starts at the count and the timer is kept on the activity.
        StartActivity.startSkipCountdown(start, 0)
        val binding = start.binding as databinding.ActivityStartBinding
        assertEquals("跳过", binding.tvSkip.text.toString())
        assertNull(start.countDownTimer)
        StartActivity.startSkipCountdown(start, 3)
        assertEquals("3 跳过", binding.tvSkip.text.toString())
        assertNotNull(start.countDownTimer)
        assertTrue(StartActivity.isLauncherIntent(launcher()))
        assertTrue(!StartActivity.isLauncherIntent(launcher().setData(Uri.parse("jingtong://x"))))
    }
}
