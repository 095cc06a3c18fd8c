/*
 * Opens CommonReactActivity as the app does, with componentName, params JSON and directoryName
 * extras. It then inspects the React root view, the instance manager and the React context behind
 * its CommonReactFragment. The first test covers launch properties, which of the app's React hosts
 * serves a bundle directory, the registered native modules, event emission and teardown. The
 * second checks that recreating the page keeps a single React fragment. The companion's open and
 * reactContext are shared with NativeModulesTest.
 */
package com.eldero.android.jmportal

import android.content.Intent
import com.eldero.android.jmportal.base.CommonReactActivity
import com.eldero.android.jmportal.base.CommonReactFragment
import com.eldero.android.jmportal.config.AppConfig
import com.eldero.android.jmportal.config.Initialization
import com.eldero.jmportal.rtn.device.TBMDeviceModule
import com.eldero.jmportal.rtn.request.TBMRequestModule
import com.facebook.react.bridge.ReactContext
import com.talvaria.jingtong.app.JtApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CommonReactActivityTest {

    @Test
    fun opensTheComponentOnTheAppHostOfItsBundleDirectory() {
        val app = RuntimeEnvironment.getApplication() as JtApp
        // This lays down the bundle file that the "complaint" host should load; it is checked by
        // path against the manager's jsBundleFile.
        File(app.filesDir, "bundles/complaint").mkdirs()
        File(app.filesDir, "bundles/complaint/index.android.bundle").writeText("// bundle")
        // Initialization and AppConfig are given different siteName values, and AppConfig's siteId
        // and mobileId are blank. Each prop below therefore shows which source it came from.
        AppConfig.initialization = Initialization(3, "3.1.0", siteId = "110000", siteName = "北京交管", mobileId = "m-1")
        AppConfig.siteId = ""
        AppConfig.siteName = "上海交管"
        AppConfig.mobileId = ""

        val (controller, fragment) = open("Complaint", "complaint")
        val activity = controller.get()

        val delegate = fragment.getReactDelegate()!!
        val root = delegate.reactRootView!!
        assertEquals("Complaint", root.jsModuleName)
        val props = root.appProperties!!
        assertEquals("{\"from\":\"home\"}", props.getString("params"))
        // An empty AppConfig field falls back to the initialization; a set one wins.
        assertEquals("110000", props.getString("siteId"))
        assertEquals("上海交管", props.getString("siteName"))
        assertEquals("m-1", props.getString("mobileId"))
        assertEquals("http://127.0.0.1:18080/", props.getString("hostUrl"))
        // The version prop comes from the second argument of Initialization.
        assertEquals("3.1.0", props.getString("version"))

        val manager = delegate.reactInstanceManager!!
        // The page's manager is the very instance held by the "complaint" host. The default host,
        // reached with a null directory, has no bundle file set.
        assertSame(app.getReactNativeHost("complaint").reactInstanceManager, manager)
        assertEquals(File(app.filesDir, "bundles/complaint/index.android.bundle").absolutePath, manager.jsBundleFile)
        assertNull(app.getReactNativeHost(null).reactInstanceManager.jsBundleFile)
        val context = manager.currentReactContext!!
        // The React context's current activity is this page, so modules called from JS act on it.
        assertSame(activity, context.currentActivity)
        assertNotNull(context.getNativeModule(TBMDeviceModule::class.java))
        assertEquals(TBMRequestModule.NAME, context.getNativeModule(TBMRequestModule::class.java)!!.name)

        // emitter sends through RCTDeviceEventEmitter.emit with the event name and value, and the
        // call is recorded in the context's jsCalls.
        fragment.emitter("siteChanged", "310000")
        assertTrue(context.jsCalls.any { it.toList() == listOf("RCTDeviceEventEmitter", "emit", "siteChanged", "310000") })

        // Leaving the page destroys the instance: its modules are invalidated and events are dropped.
        controller.pause().stop().destroy()
        assertNull(manager.currentReactContext)
        // After destroy the emit only has to return without throwing.
        fragment.emitter("siteChanged", "440100")
    }

    @Test
    fun aRecreatedPageHoldsOneReactApp() {
        val (controller, _) = open("Complaint", "complaint")
        // recreate destroys the activity and builds a new one. A restored fragment plus a newly
        // added one would make the count 2.
        controller.recreate()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is CommonReactFragment })
    }

    companion object {
        /** Opens the page as the app does and returns it with its React fragment. */
        fun open(component: String, directory: String?): Pair<ActivityController<CommonReactActivity>, CommonReactFragment> {
            val intent = Intent(RuntimeEnvironment.getApplication(), CommonReactActivity::class.java)
                .putExtra("componentName", component)
                .putExtra("params", "{\"from\":\"home\"}")
                .putExtra("directoryName", directory)
            val controller = Robolectric.buildActivity(CommonReactActivity::class.java, intent).setup()
            val fragment = controller.get().supportFragmentManager.findFragmentByTag(component) as CommonReactFragment
            return controller to fragment
        }

        /**
         * Each !! throws as soon as the delegate, manager or context is missing, which fails the
         * calling test at that point.
         */
        fun reactContext(fragment: CommonReactFragment): ReactContext =
            fragment.getReactDelegate()!!.reactInstanceManager!!.currentReactContext!!
    }
}
