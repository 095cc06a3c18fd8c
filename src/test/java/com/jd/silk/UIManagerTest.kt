/*
 * Drives UIManager through the calls the engine makes: createView takes an id, a type code and
 * JSON, then setRoot, setChildren and updateLayout follow. commitAndRun calls commit and then
 * runs, on the test thread, every runnable found in the queue given to the constructor. The
 * created views are then looked up through ui.registry by id, root id and tag. They are placed in
 * a TNRootView and measured, so the layout numbers can be read back.
 */
package com.jd.silk

import W6.UIManager
import android.view.View
import com.jd.silk.view.TNRootView
import com.jd.silk.view.text.TNTextView
import com.jd.silk.view.viewgroup.TNViewGroup
import com.jd.silk.view.viewpager.TNViewPager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ArrayBlockingQueue

@RunWith(RobolectricTestRunner::class)
class UIManagerTest {

    /**
     * Draining stops at the first empty poll, so a runnable that queues more work only has it run
     * if it arrives before that poll.
     */
    private fun commitAndRun(ui: UIManager, queue: ArrayBlockingQueue<Runnable>) {
        ui.commit(null)
        while (true) queue.poll()?.run() ?: break
    }

    @Test
    fun engineOperationsBuildLayOutAndUpdateSilkViews() {
        val ctx = newTnContext()
        // The queue has a fixed capacity of 20 runnables.
        val queue = ArrayBlockingQueue<Runnable>(20)
        val ui = UIManager(ctx, queue)
        ui.createView(1, 0, viewJson(styles = mapOf("33" to 0xFFFFFFFF.toInt())))
        ui.setRoot(1)
        ui.createView(2, 1, viewJson(styles = mapOf("49" to 30), attrs = listOf(1 to "Price", 43 to """{"id":"price"}""")))
        // View 3 uses type 12, the pager, as the cast further down shows.
        ui.createView(3, 12, viewJson())
        ui.createView(4, 0, viewJson())
        ui.createView(5, 0, viewJson())
        ui.setChildren(1, intArrayOf(2, 3))
        ui.setChildren(3, intArrayOf(4, 5))
        ui.updateLayout(1, 300, 200, 0, 0, 0, 0, 0, 0)
        // Text view 2 is given width 120, height 40, left 20 and top 30, which the assertions read
        // back after the card is measured.
        ui.updateLayout(2, 120, 40, 20, 30, 0, 0, 0, 0)
        ui.updateLayout(3, 300, 100, 0, 80, 0, 0, 0, 0)
        commitAndRun(ui, queue)

        val root = ui.registry.views[ui.registry.rootId] as TNViewGroup
        val card = TNRootView(ctx.getContext()!!)
        card.addView(root)
        // The card gets AT_MOST specs, so the root keeps the 300 width given to it by
        // updateLayout.
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        card.layout(0, 0, card.measuredWidth, card.measuredHeight)

        val text = root.getChildAt(0) as TNTextView
        assertEquals("Price", text.text.toString())
        assertEquals(300, root.width)
        assertEquals(20, text.left)
        assertEquals(30, text.top)
        assertEquals(120, text.width)
        // The JSON attribute {"id":"price"} makes the tag "price" resolve to view 2 through
        // tagToId.
        assertSame(text, ui.registry.views[ui.registry.tagToId["price"]!!])
        // the pager's children are its pages
        val pager = root.getChildAt(1) as TNViewPager
        assertEquals(2, pager.control.pages.size)
        assertEquals(2, pager.adapter!!.itemCount)

        ui.updateView(2, viewJson(attrs = listOf(1 to "Sold out")))
        // Both the update and the page command take effect only after the next commit and drain.
        ui.dispatchCommand(3, "flipPage", JSONArray().put(JSONObject().put("position", 1).put("animated", false)))
        commitAndRun(ui, queue)
        assertEquals("Sold out", text.text.toString())
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun aCustomViewOfAnUnregisteredTypeIsUpdatedAsItsPlaceholder() {
        val ui = UIManager(newTnContext(), ArrayBlockingQueue(20))
        val json = viewJson(attrs = listOf(38 to "noSuchView"))
        // Type 11 names a view type through attribute 38 that nothing is registered for;
        // updateView must still go through and leave view 9 in the registry.
        ui.createView(9, 11, json)
        ui.updateView(9, json)
        assertNotNull(ui.registry.views[9])
    }
}
