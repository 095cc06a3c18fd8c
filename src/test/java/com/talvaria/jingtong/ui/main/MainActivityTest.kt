/*
 * Checks MainActivity's tab switching, the maintenance replacement of a tab, double-back exit and
 * the target-tab extra, plus GuideActivity's hand-off back to MainActivity, under Robolectric
 * against the backend server. Each test starts from an empty LaunchUtils.cache, where the
 * maintenance info is read. idle gives background replies time to arrive by advancing the main
 * looper while sleeping.
 */
package com.talvaria.jingtong.ui.main

import android.content.Intent
import backend.BackendServer
import com.talvaria.jingtong.R
import com.talvaria.jingtong.business.AppLaunchHelper
import com.talvaria.jingtong.data.ChannelMaintenanceInfo
import com.talvaria.jingtong.data.UnderMaintenanceInfo
import com.talvaria.jingtong.ui.guide.GuideActivity
import com.talvaria.jingtong.ui.home.HomeFragment
import com.talvaria.jingtong.ui.news.NewsFragment
import com.talvaria.jingtong.ui.service.ServiceFragment
import com.talvaria.jingtong.data.GuideUrlList
import com.talvaria.jingtong.utils.LaunchUtils
import databinding.ActivityMainBinding
import databinding.GuideBinding
import maintenance.MaintenanceFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun setUp() {
        // The backend is started before every test here, not once per class.
        BackendServer.start()
        // Launching is allowed and the launch cache emptied before each test. The cache is emptied
        // again afterwards because the maintenance test writes under_maintenance into it.
        AppLaunchHelper.setAllowLaunch(true)
        LaunchUtils.cache.clear()
    }

    @After
    fun tearDown() {
        LaunchUtils.cache.clear()
    }

    /**
     * Each round advances the main looper 50 ms and sleeps 20 ms of real time so background
     * replies can land. The default 60 rounds give 3 s of looper time, and idle(150) gives 7.5 s.
     */
    private fun idle(rounds: Int = 60) {
        repeat(rounds) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    @Test
    fun fourTabsSwitchAndTheHomeTabShowsTheFloorsOfTheStandIn() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        // The longer idle lets the home page's floors arrive; the adapter is expected to hold two
        // items.
        idle(150)
        val binding = main.binding as ActivityMainBinding
        assertTrue(main.currentFragment is HomeFragment)
        assertTrue(binding.ivHome.isSelected)
        val home = main.currentFragment as HomeFragment
        assertEquals(2, home.adapter.itemCount)

        binding.tabService.performClick()
        idle()
        assertTrue(main.currentFragment is ServiceFragment)
        // The selected state of the tab views moves along with the fragment.
        assertTrue(binding.tvService.isSelected && !binding.tvHome.isSelected)

        // a second tap on the tab on show changes nothing
        val shown = main.currentFragment
        binding.tabService.performClick()
        assertTrue(shown === main.currentFragment)
    }

    @Test
    fun aTabUnderMaintenanceIsReplacedAndComesBackAfterwards() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        // news (tab index 2) under maintenance, type 1
        LaunchUtils.cache["under_maintenance"] = UnderMaintenanceInfo(0, "", "", null,
            listOf(ChannelMaintenanceInfo(2, 1, "资讯维护中", "稍后再来", "")))
        // getFragmentForTab reads the cache each time it is called, so writing the entry after
        // setup is enough, and removing it brings NewsFragment back.
        assertTrue(main.getFragmentForTab(R.id.navigation_news) is MaintenanceFragment)
        // type 2 or another tab: the normal page
        assertTrue(main.getFragmentForTab(R.id.navigation_service) is ServiceFragment)
        LaunchUtils.cache.remove("under_maintenance")
        assertTrue(main.getFragmentForTab(R.id.navigation_news) is NewsFragment)
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        // The first press only shows a toast; a second press within 2 s finishes the activity.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast())
        // after 2 s the first press is forgotten
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        main.onBackPressed()
        assertFalse(main.isFinishing)
        // This press falls within 2 s of the one before it, so the activity finishes.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun theTargetTabExtraAndTheGuideButtonOpenTheirScreens() {
        // A show_target_tab_key of 2 opens the news tab, matching tab index 2 in the maintenance
        // test.
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent().putExtra("show_target_tab_key", 2)).setup().get()
        idle()
        assertTrue(main.currentFragment is NewsFragment)

        // The original action and data ride along in the guide intent so that a deep link survives
        // the guide.
        val guideIntent = Intent().putExtra("guid_data", GuideUrlList(listOf("http://127.0.0.1:18080/static/guide1.png"), "1"))
            .putExtra("extra_original_action", "android.intent.action.VIEW")
            .putExtra("extra_original_data", "jingtong://app?function=moreNews")
        val guide = Robolectric.buildActivity(GuideActivity::class.java, guideIntent).setup().get()
        (guide.binding as GuideBinding).actionText.performClick()
        // Tapping the guide's action text starts MainActivity with the original action and data
        // restored.
        val next = shadowOf(guide).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("android.intent.action.VIEW", next.action)
        assertEquals("jingtong://app?function=moreNews", next.dataString)
    }
}
