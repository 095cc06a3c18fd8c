/*
 * Checks engine features under Robolectric. Tag-built views come through their managers: a list, a
 * swiper and a Lottie view. A template method reads a stored global value back into a text, and a
 * broken template fails quickly. Each card call starts BackendServer, builds a fresh activity and
 * home page, and creates a new-architecture card. It loads the data at once and records ok or the
 * fail code from the load callback.
 */
package com.talvaria.jingtong.tn

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import backend.BackendServer
import com.jd.silk.api.ITNCardContainer
import com.jd.silk.api.ITNExecuteJSResult
import com.jd.silk.api.TNDataUtils
import com.jd.silk.api.TNPageContainer
import com.jd.silk.api.TNPageContainerConfig
import com.jd.silk.view.list.TNRecyclerView
import com.jd.silk.view.lottie.TNLottieView
import com.jd.silk.view.viewpager.TNViewPager
import com.jd.taronative.api.TNContainerConfig
import com.jd.taronative.api.interfaces.LoadCallback
import com.jd.taronative.api.interfaces.templatefetcher.TNLoadInfo
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.StorageProvider
import java.lang.ref.WeakReference

/** Engine stand-in joins: list/swiper/lottie tags, bridge results, a failed render. */
@RunWith(RobolectricTestRunner::class)
class TemplateEngineJoinsTest {

    /**
     * Each call runs BackendServer.start and builds its own activity and page, so two cards in one
     * test never share a page.
     */
    private fun card(templateId: String, data: JSONObject, loaded: MutableList<String> = ArrayList()): ITNCardContainer {
        BackendServer.start()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val page = TNPageContainer.createPageContainer(
            TNPageContainerConfig.createBuilder(activity).attachModule("home").attachPageName("home").build())!!
        val config = TNContainerConfig.createPureBuilder("home", WeakReference(activity))
            .loadInfo(TNLoadInfo.create().templateId(templateId)).useNewArch(true).build()
        val card = page.createCardContainer(config)!!
        card.loadData(TNDataUtils.generateDataWrapper(data), object : LoadCallback {
            override fun onSuccess() { loaded.add("ok") }
            override fun onFail(info: LoadCallback.ErrorInfo) { loaded.add("fail ${info.code}") }
        })
        return card
    }

    /**
     * A miss in a child subtree throws, and runCatching swallows it so the loop tries the next
     * child. A match found inside runCatching leaves find through the non-local return. Only a
     * miss over the whole tree reaches the AssertionError.
     */
    private fun <T : View> find(view: View, type: Class<T>): T {
        if (type.isInstance(view)) return type.cast(view)!!
        if (view is ViewGroup) for (i in 0 until view.childCount) runCatching { return find(view.getChildAt(i), type) }
        throw AssertionError("no $type")
    }

    /**
     * Each round idles the main looper and sleeps 10 ms. After 5 seconds it fails with the awaited
     * name.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    @Test
    fun listSwiperAndLottieTagsRenderThroughTheirManagers() {
        // A minimal Lottie composition: 60 frames at 30 fps, 100 by 100, with no layers.
        val anim = """{"v":"5.5.2","fr":30,"ip":0,"op":60,"w":100,"h":100,"layers":[]}"""
        val root = card("jt_home_engineCard_1", JSONObject().put("tags", JSONArray().put("a").put("b").put("c"))
            .put("pages", JSONArray().put("p1").put("p2")).put("anim", anim)).getRootView()
        val list = find(root, TNRecyclerView::class.java)
        // Three tags give three list items laid out horizontally, and the two pages give two
        // swiper items.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(LinearLayoutManager.HORIZONTAL, (list.layoutManager as LinearLayoutManager).orientation)
        val pager = find(root, TNViewPager::class.java)
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
        val lottie = find(root, TNLottieView::class.java)
        assertEquals(2, lottie.repeatCount)
        // The composition is not set on the view right away, so the test polls until it is.
        await("animation") { lottie.composition != null }
    }

    @Test
    fun templateReadsBackAStoredGlobalValue() {
        // commit writes synchronously, so the value is stored before the card is built. The card's
        // own data note, none, is what shows first.
        StorageProvider.getPreferences("engine")!!.edit().putString("note", "kept").commit()
        val card = card("jt_home_engineCard_1", JSONObject().put("note", "none"))
        val note = find(card.getRootView(), TextView::class.java)
        assertEquals("none", note.text.toString())
        // restore reads the stored note back into the text. Both callbacks are empty, and the wait
        // watches the text instead.
        card.executeJSMethod("restore", object : ITNExecuteJSResult {
            override fun onSuccess() {}
            override fun onError(errorCode: Int, errorMsg: String) {}
        })
        await("read back") { note.text.toString() == "kept" }
    }

    /** A list binds a floor's card again on each scroll back: a failed card answers each time at once. */
    @Test
    fun brokenRenderFailsAtOnceEachTime() {
        // getRootView is called twice, as a list does when it binds a floor again. Both calls
        // together must take under 2 seconds, and the failure is reported once, as code 16, not
        // once per call.
        val loaded = ArrayList<String>()
        val card = card("jt_home_broken_1", JSONObject(), loaded)
        val start = System.currentTimeMillis()
        card.getRootView()
        card.getRootView()
        assertTrue(System.currentTimeMillis() - start < 2000)
        assertEquals(listOf("fail 16"), loaded)
    }
}
