/*
 * Runs the app's template engine end to end under Robolectric against BackendServer. Each test
 * gets a fresh ComponentActivity and a page container for module and page home. card creates a
 * new-architecture card for a template id and loads JSON data into it at once. The helpers walk
 * the resulting view tree, call template methods, or poll until the engine's work on other threads
 * has been posted back to the main looper. The tests cover text binding, template methods that
 * reach host storage and view refs, click re-render, a custom video view, batch downloads, page
 * messages, a second page's lifecycle, and batchUpdate path edits.
 */
package com.talvaria.jingtong.tn

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import backend.BackendServer
import com.jd.silk.api.ITNCardContainer
import com.jd.silk.api.ITNExecuteJSResult
import com.jd.silk.api.ITNPageContainer
import com.jd.silk.api.TNDataUtils
import com.jd.silk.api.TNPageContainer
import com.jd.silk.api.TNPageContainerConfig
import com.jd.taronative.api.TNContainerConfig
import com.jd.taronative.api.TNTemplateStatus
import com.jd.taronative.api.TaroNative
import com.jd.taronative.api.interfaces.LoadCallback
import com.jd.taronative.api.interfaces.templatefetcher.TNLoadInfo
import com.jd.taronative.basic.sourcemanager.TNTemplateBatchDownloader
import com.talvaria.jingtong.tn.impl.video.TNVideoView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedLooper
import uidispatch.UiQueueType
import uidispatch.UiTaskQueue
import java.lang.ref.WeakReference

/**
 * The app's template host: bundles from the backend stand-in rendered into new-architecture
 * cards of a page container, and the calls between template and host.
 */
@RunWith(RobolectricTestRunner::class)
class TaroTemplateTest {

    private lateinit var activity: ComponentActivity
    private lateinit var page: TNPageContainer

    @Before
    fun setUp() {
        // The backend is started before the activity and page, so the first card of each test can
        // fetch its bundle.
        BackendServer.start()
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        page = TNPageContainer.createPageContainer(
            TNPageContainerConfig.createBuilder(activity).attachModule("home").attachPageName("home").build()
        )!!
    }

    /**
     * Returns null when the page gives no card container, as for an id the backend lacks. The data
     * is loaded before any root view is asked for. The optional list receives ok, or fail with the
     * error code, from the load callback.
     */
    private fun card(templateId: String, data: JSONObject, loaded: MutableList<String>? = null): ITNCardContainer? {
        val config = TNContainerConfig.createPureBuilder("home", WeakReference(activity))
            .loadInfo(TNLoadInfo.create().templateId(templateId)).useNewArch(true).build()
        val card = page.createCardContainer(config) ?: return null
        card.loadData(TNDataUtils.generateDataWrapper(data), object : LoadCallback {
            override fun onSuccess() { loaded?.add("ok") }
            override fun onFail(info: LoadCallback.ErrorInfo) { loaded?.add("fail ${info.code}") }
        })
        return card
    }

    /**
     * Collects TextView texts depth first in child order and passes the same list down, so the
     * first entry is the topmost text in layout order.
     */
    private fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (view is TextView) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    /**
     * Depth-first search that checks the view itself before its children. It returns the first
     * match, or null when nothing in the tree has the type.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    /** Runs the main looper until the condition holds (the engine works on its own threads). */
    private fun await(what: String, condition: () -> Boolean) {
        // Each round idles the main looper and sleeps 10 ms so the engine's threads can post
        // results. The 5 second deadline is checked after the idle and before the condition is
        // tested again. So a run that ends past the deadline throws, even if the last idle met the
        // condition.
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /**
     * Calls a template method and waits until either callback has written something. Success gives
     * ok, an error gives the numeric code as text, so an unknown method comes back as 404 below.
     */
    private fun run(card: ITNCardContainer, method: String, vararg args: Any): String {
        val result = StringBuilder()
        card.executeJSMethod(method, object : ITNExecuteJSResult {
            override fun onSuccess() { result.append("ok") }
            override fun onError(errorCode: Int, errorMsg: String) { result.append(errorCode) }
        }, 30, 30, *args)
        await("$method result") { result.isNotEmpty() }
        return result.toString()
    }

    /** Template storage lives in the SDK's application context (kept across tests by the SDK). */
    private fun storage(key: String) = TaroNative.getController()!!.context
        .getSharedPreferences("tn_storage_news", Context.MODE_PRIVATE).getString(key, null)

    /**
     * Shared card data. title, source and time are bound as texts, and each tag is shown with a
     * leading #.
     */
    private val news = JSONObject()
        .put("title", "Taro lands on the JVM").put("source", "JD News").put("time", "09:00")
        .put("tags", JSONArray().put("tech").put("robolectric"))

    @Test
    fun newsBundleFromBackendRendersItsBoundTexts() {
        // TaroNative must already report itself initialised before the first card is built here.
        assertTrue(TaroNative.isInit())
        val loaded = ArrayList<String>()
        val card = card("jt_home_newsCard_1", news, loaded)!!
        val root = card.getRootView()
        // Source and time are joined with a middle dot. The two tags become #tech and
        // #robolectric, and the more label comes last in the tree.
        assertEquals(listOf("Taro lands on the JVM", "JD News · 09:00", "#tech", "#robolectric", "more"), texts(root))
        assertEquals(listOf("ok"), loaded)
        // later cards of the template are built from the engine's memory
        val info = TNLoadInfo.create().templateId("jt_home_newsCard_1")
        assertEquals(TNTemplateStatus.Status.MEMORY, TaroNative.checkStatus("home", info).status)
    }

    @Test
    fun templateMethodsCallHostProcessorsAndRefs() {
        val card = card("jt_home_newsCard_1", news)!!
        val root = card.getRootView()
        activity.setContentView(root)
        // remember stores its argument under the key remembered in the template storage, which
        // storage reads back.
        assertEquals("ok", run(card, "remember", "kept"))
        assertEquals("kept", storage("remembered"))
        assertEquals("ok", run(card, "rename", "Renamed"))
        // rename answers before the view changes, so the test waits for the view behind ref title
        // to show the new text.
        await("setText") { (card.findViewByRefId("title") as TextView).text == "Renamed" }
        assertEquals("ok", run(card, "readTitle"))
        // readTitle answers ok before the host's getText result arrives. That result is then
        // written under seenTitle, so a second wait is needed.
        await("getText callback") { storage("seenTitle") != null }
        assertEquals("Renamed", storage("seenTitle"))
        // An unknown method fails through onError, and run turns its code into 404.
        assertEquals("404", run(card, "noSuchMethod"))
        assertTrue(texts(root).contains("Renamed"))
    }

    @Test
    fun clickRunsTheTemplateHandlerAndRerenders() {
        val card = card("jt_home_newsCard_1", news)!!
        val root = card.getRootView()
        // performClick returns true only when a click listener ran, so this shows that the view
        // with ref more has a handler.
        assertTrue(card.findViewByRefId("more")!!.performClick())
        // The handler appends (read) to the title and stores the opened title under lastOpened.
        // The re-render follows later, hence the wait.
        await("re-render") { texts(root).first() == "Taro lands on the JVM (read)" }
        assertEquals("Taro lands on the JVM", storage("lastOpened"))
    }

    /** Robolectric drops the main looper's messages between tests, a drain posted at the end among them. */
    @Test
    fun cardsStillRerenderAfterAPostedDrainWasDropped() {
        // Queueing an idle task and then resetting the loopers drops what the queue had posted to
        // the main looper, the same loss a test boundary causes. Rerunning the click test then
        // shows that the queue still reaches its re-render.
        UiTaskQueue.instance.enqueue(UiQueueType.IDLE, Runnable {})
        ShadowPausedLooper.resetLoopers()
        clickRunsTheTemplateHandlerAndRerenders()
    }

    @Test
    fun videoNodeIsCreatedByTheRegisteredCustomViewManager() {
        // The video card binds a caption and a video url. Its video node is built as a TNVideoView
        // that already holds a player.
        val card = card("jt_home_videoCard_1", JSONObject().put("caption", "Clip").put("video", "asset:///clip.mp4"))!!
        val video = find(card.getRootView(), TNVideoView::class.java)
        assertNotNull(video)
        assertEquals("asset:///clip.mp4", video!!.videoUrl)
        assertNotNull(video.player)
        // The same TNVideoView is also reachable through its ref id player.
        assertEquals(card.findViewByRefId("player"), video)
        card.destroy()
        // Destroying the card sets the video view's released flag.
        assertTrue(video.released)
    }

    @Test
    fun batchDownloadFillsTheCacheAndStatusFollows() {
        val promo = TNLoadInfo.create().templateId("jt_home_weather_1")
        // Before the download the engine holds nothing for the weather template, so its status is
        // NONE.
        assertEquals(TNTemplateStatus.Status.NONE, TaroNative.checkStatus("home", promo).status)
        val result = ArrayList<List<TNLoadInfo>>()
        // Both ids go in one batch with 3000 as the timeout argument. The callback adds its
        // success list and then its fail list, so result[0] holds the successes and result[1] the
        // failures.
        TNTemplateBatchDownloader.downloadTemplates("home",
            listOf(promo, TNLoadInfo.create().templateId("jt_home_missing_1")), 3000,
            object : TNTemplateBatchDownloader.IFetchCallback {
                override fun onResult(successList: List<TNLoadInfo>, failList: List<TNLoadInfo>) {
                    result.add(successList); result.add(failList)
                }
            })
        await("batch download") { result.isNotEmpty() }
        assertEquals(listOf("jt_home_weather_1"), result[0].map { it.templateId })
        assertEquals(listOf("jt_home_missing_1"), result[1].map { it.templateId })
        // A template fetched by the batch reports DISK, while the first test's card left its
        // template at MEMORY.
        assertEquals(TNTemplateStatus.Status.DISK, TaroNative.checkStatus("home", promo).status)
        assertTrue(TaroNative.isTNAvailable("home", promo))
        // Availability also compares the given fileMd5. The same id with a different fileMd5 is
        // reported unavailable.
        assertTrue(!TaroNative.isTNAvailable("home", TNLoadInfo.create().templateId("jt_home_weather_1").fileMd5("0000")))
    }

    @Test
    fun unknownTemplateGivesNoCard() {
        // card returns null because createCardContainer gives no card for an id the backend lacks.
        assertNull(card("jt_home_missing_1", JSONObject()))
    }

    @Test
    fun pageMessagesReachTheirSubscribers() {
        val got = ArrayList<ITNPageContainer.Message>()
        // subscribe returns the handle that unsubscribe takes. Delivery happens inside
        // publishMessage, so got is filled by the time the call returns.
        val info = page.subscribe("greet", object : ITNPageContainer.IMessageCallback {
            override fun onMessage(message: ITNPageContainer.Message) { got.add(message) }
        })!!
        page.publishMessage("greet", JSONObject().put("who", "host"))
        assertEquals("greet", got.single().eventName)
        assertEquals("host", (got.single().body as JSONObject).getString("who"))
        page.unsubscribe(info)
        page.publishMessage("greet", "again")
        // After unsubscribe, the again message reaches no callback and the count stays at one.
        assertEquals(1, got.size)
        page.subscribe("greet", object : ITNPageContainer.IMessageCallback {
            override fun onMessage(message: ITNPageContainer.Message) { got.add(message) }
        })
        // A new subscription to the same event receives messages again, and a plain string body
        // arrives as is.
        page.publishMessage("greet", "back")
        assertEquals("back", got.last().body)
    }

    @Test
    fun aPageDestroyedWithItsOwnOwnerLeavesTheSharedQueuesRunning() {
        // A second page gets its own lifecycle owner, moved to CREATED and then DESTROYED, which
        // ends that page while the test's page stays alive. The click and refresh on a card of the
        // test's page must still complete afterwards.
        val owner = object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this) }
        owner.lifecycle.currentState = Lifecycle.State.CREATED
        TNPageContainer.createPageContainer(TNPageContainerConfig.createBuilder(activity)
            .attachLifecycleOwner(owner).attachModule("home").attachPageName("other").build())
        owner.lifecycle.currentState = Lifecycle.State.DESTROYED
        val card = card("jt_home_newsCard_1", news)!!
        val root = card.getRootView()
        assertTrue(card.findViewByRefId("more")!!.performClick())
        await("re-render") { texts(root).first() == "Taro lands on the JVM (read)" }
        // refresh renders the card again from its loaded data, so the (read) mark added by the
        // click handler goes away.
        card.refresh()
        await("refresh on the element queue") { texts(root).first() == "Taro lands on the JVM" }
    }

    @Test
    fun batchUpdateAppliesPathChanges() {
        // origin starts as {a:{list:[1]}}, and each operation is [op, path, value]. Op 0 sets
        // a.b.c to x and creates the objects on the way. Op 2 puts 2 into a.list, giving [1,2]. Op
        // 1 removes a.list[0], leaving [2]. Op 1 on a path through a missing key changes nothing
        // and creates nothing.
        val origin = JSONObject().put("a", JSONObject().put("list", JSONArray().put(1)))
        TaroNative.batchUpdate(origin, JSONArray()
            .put(JSONArray().put(0).put("a.b.c").put("x"))
            .put(JSONArray().put(2).put("a.list").put(2))
            .put(JSONArray().put(1).put("a.list[0]"))
            .put(JSONArray().put(1).put("a.missing.x")))
        assertEquals("x", origin.getJSONObject("a").getJSONObject("b").getString("c"))
        assertEquals("[2]", origin.getJSONObject("a").getJSONArray("list").toString())
        assertTrue(!origin.getJSONObject("a").has("missing"))
        // Op 3 replaces the object's whole content with its value, so a and everything under it
        // are gone and origin equals {"z":1}.
        TaroNative.batchUpdate(origin, JSONArray().put(JSONArray().put(3).put("").put(JSONObject().put("z", 1))))
        assertEquals("{\"z\":1}", origin.toString())
    }
}
