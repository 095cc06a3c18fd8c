/*
 * Robolectric tests checking that MainActivity's tab pages render the floors served by the local
 * BackendServer. They also check that the pages re-render on changed data, open links from their
 * cards and load other floor sets for another skin or edition. The companion page() rewrites a
 * server section over HTTP and is shared with StartJoinsTest. shows() waits until some TextView in
 * the current fragment's view tree holds the expected text.
 */
package com.talvaria.jingtong.ui.main

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.talvaria.jingtong.base.mvvm.BaseMvvmFragment
import com.talvaria.jingtong.business.AppLaunchHelper
import com.talvaria.jingtong.business.AppSessionManager
import com.talvaria.jingtong.ui.setting.widget.SettingWidgetActivity
import com.talvaria.jingtong.utils.LaunchUtils
import com.talvaria.jingtong.utils.PreferenceStore
import databinding.ActivityMainBinding
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import tabpage.TabPageModel
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** The floors of the tab pages as MainActivity makes them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class TabPagesTest {
    @Before
    fun setUp() {
        BackendServer.start()
        AppLaunchHelper.setAllowLaunch(true)
        LaunchUtils.cache.clear()
    }

    /**
     * Only home is restored, since it is the one section these tests change.
     */
    @After
    fun tearDown() = page("home", "")

    companion object {
        /** Replaces a section of the stand-in's data: a page of floors, the maintenance notice ("" brings the file's back). */
        fun page(name: String, json: String) {
            // The raw JSON is posted to main/section with the name unencoded. Reading the reply
            // waits for the server and throws on an error status.
            val c = URL(BackendServer.baseUrl() + "main/section?name=" + name).openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            c.outputStream.use { it.write(json.toByteArray()) }
            c.inputStream.use { it.readBytes() }
        }
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    /**
     * Collects, depth-first, the text of every TextView under v; other leaf views add nothing.
     */
    private fun texts(v: View): List<String> = if (v is TextView) listOf(v.text.toString())
        else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    private fun main() = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()

    private fun shows(main: MainActivity, text: String) = idleUntil { texts(main.currentFragment.requireView()).contains(text) }

    @Test
    fun changedFloorDataRerendersTheCard() {
        val main = main()
        shows(main, "城市服务 一网通办")
        // Takes the home entry of the served main_floors.json, gives its first floor new slogan
        // data and posts the result as the home section.
        val home = BackendServer.data("main_floors.json").asJsonObject["home"].asJsonObject
        home["floors"].asJsonArray[0].asJsonObject.addProperty("data", """{"slogan":"周末照常办理"}""")
        page("home", home.toString())
        // The changed section is only shown after configLiveData is set, which the page observes
        // to reload its floors.
        AppSessionManager.getInstance().configLiveData.value = "changed"
        shows(main, "周末照常办理")
    }

    @Test
    fun aClickInAHomeOrServiceCardOpensItsLink() {
        val main = main()
        // null stands for the home tab, which is current at start; tabService is then clicked to
        // switch tabs.
        for (tab in listOf(null, (main.binding as ActivityMainBinding).tabService)) {
            tab?.performClick()
            val page = main.currentFragment as BaseMvvmFragment<*, *>
            // The promo view is looked up by its ref id in the page's TabPageModel container. It
            // stays null until the model and its container exist.
            fun promo() = (page.viewModel as TabPageModel?)?.tnContainer?.findViewByRefId("promo")
            idleUntil { promo() != null }
            promo()!!.performClick()
            // nextStartedActivity pops one intent per poll, so any earlier started intent is
            // skipped until one for SettingWidgetActivity appears.
            idleUntil { shadowOf(main).nextStartedActivity?.component?.className == SettingWidgetActivity::class.java.name }
        }
    }

    @Test
    fun theVitalitySkinAndTheEnterpriseEditionLoadTheirOwnFloors() {
        // Theme 2 is the vitality skin, as SettingTest saves it. Each main() builds a new
        // activity, so the changed preference is read afresh.
        PreferenceStore.editor.putInt("setting_theme", 2).commit()
        shows(main(), "活力城市 乐享生活")
        // The enterprise version code makes a new main page load yet another floor set.
        PreferenceStore.putString("version_code", "enterprise")
        shows(main(), "企业开办 一窗通办")
    }
}
