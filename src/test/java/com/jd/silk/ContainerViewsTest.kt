/*
 * Builds list, pager and Lottie container views through shared test helpers and drives them with
 * the commands their managers accept. Views are created from JSON with numbered attributes and
 * filled with fixed-size child groups made by item. After layout, each view is checked through its
 * Android widget state, such as the RecyclerView layout manager or the pager's current item. Each
 * command is sent as a JSON array holding one object with its arguments.
 */
package com.jd.silk

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieImageAsset
import com.jd.silk.view.list.TNRecyclerView
import com.jd.silk.view.lottie.TNLottieView
import com.jd.silk.view.viewgroup.TNViewGroup
import com.jd.silk.view.viewpager.TNViewPager
import com.jd.taronative.base.TNContext
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ContainerViewsTest {

    /**
     * Makes a child group with id 100, sized width by height through updateSize, for use as a list
     * item or a pager page.
     */
    private fun item(ctx: TNContext, width: Int, height: Int): TNViewGroup {
        val (item, _) = createView<TNViewGroup>(0, ctx, viewJson(styles = mapOf("33" to 0xFF00FF00.toInt())), id = 100)
        item.updateSize(0, 0, width, height, 0, 0, 0, 0)
        return item
    }

    @Test
    fun listShowsItsItemsAndScrollsToAPosition() {
        val ctx = newTnContext()
        val (list, _) = createView<TNRecyclerView>(10, ctx, viewJson(attrs = listOf(80 to 1, 81 to true)))
        for (i in 0 until 10) list.recyclerControl.addItem(item(ctx, 300, 100), i)
        layout(10, ctx, list, 300, 250)
        val manager = list.layoutManager as LinearLayoutManager
        assertEquals(LinearLayoutManager.VERTICAL, manager.orientation)
        // Ten items 100 px tall fill a list 250 px high with items 0 to 2, the third only in part.
        assertEquals(3, list.childCount)
        assertEquals(0, manager.findFirstVisibleItemPosition())

        managerOf(10).filterCommand(list, "scrollToPosition", ctx, JSONArray().put(JSONObject().put("position", 6).put("isAnimation", false)))
        // The scroll takes effect on the next measure and layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 300, 250)
        // the list scrolls just enough to show the item whole, at its end
        assertEquals(6, manager.findLastCompletelyVisibleItemPosition())
        // out of range: nothing moves
        managerOf(10).filterCommand(list, "scrollToPosition", ctx, JSONArray().put(JSONObject().put("position", 40).put("isAnimation", false)))
        list.layout(0, 0, 300, 250)
        assertEquals(6, manager.findLastCompletelyVisibleItemPosition())
    }

    @Test
    fun pagerStartsAtItsIndexAndFlipsPages() {
        val ctx = newTnContext()
        val (pager, _) = createView<TNViewPager>(12, ctx, viewJson(attrs = listOf(93 to 1)))
        for (i in 0 until 3) pager.control.addPage(item(ctx, 300, 200), i)
        layout(12, ctx, pager, 300, 200)
        // With these attributes the pager opens on page 1, not page 0.
        assertEquals(1, pager.currentItem)
        managerOf(12).filterCommand(pager, "flipPage", ctx, JSONArray().put(JSONObject().put("position", 2).put("animated", false)))
        assertEquals(2, pager.currentItem)
        // Position 3 is past the last of three pages, so the pager stays on page 2.
        managerOf(12).filterCommand(pager, "flipPage", ctx, JSONArray().put(JSONObject().put("position", 3).put("animated", false)))
        assertEquals(2, pager.currentItem)
    }

    @Test
    fun infinitePagerMapsPagePositionsAroundItsBase() {
        val ctx = newTnContext()
        val (pager, props) = createView<TNViewPager>(12, ctx, viewJson(attrs = listOf(92 to true)))
        for (i in 0 until 3) pager.control.addPage(item(ctx, 300, 200), i)
        // An infinite pager reports Int.MAX_VALUE items. It starts at a base index that is a
        // multiple of the page count, so that position shows page 0 and page n sits at base plus
        // n.
        assertEquals(Int.MAX_VALUE, pager.adapter!!.itemCount)
        val state = pager.control.state
        assertEquals(0, state.baseIndex % 3)
        assertEquals(state.baseIndex, pager.currentItem)
        managerOf(12).filterCommand(pager, "flipPage", ctx, JSONArray().put(JSONObject().put("position", 2).put("animated", false)))
        assertEquals(state.baseIndex + 2, pager.currentItem)
        assertNotNull(props)
    }

    @Test
    fun lottieLabelIsShownWithItsTextDrawnIntoTheAnimationImages() {
        val ctx = newTnContext()
        val animation = """{"v":"5.5.2","fr":30,"ip":0,"op":60,"w":100,"h":100,"layers":[]}"""
        // The label's sizes are strings, and textMap is itself a JSON string that maps label ids
        // to their texts.
        val label = JSONObject().put("type", 0).put("textWidth", "120").put("textHeight", "40").put("textSize", "20")
            .put("textMap", JSONObject().put("label_1", "Sale").toString())
        val (lottie, _) = createView<TNLottieView>(9, ctx, viewJson(attrs = listOf(61 to animation, 62 to label.toString(), 66 to 2)))
        // Runs posted main-looper work before the view's label state is checked.
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, lottie.visibility)
        assertTrue(lottie.labelReady)
        assertEquals("Sale", lottie.labelInfo.textObj.optString("label_1"))
        assertEquals(2, lottie.repeatCount)
        // An image asset whose id is a label id is answered with a bitmap of non-zero size.
        val bitmap = lottiecallbacks.LabelImageAssetDelegate(lottie).fetchBitmap(LottieImageAsset(120, 40, "label_1", "img_0.png", "images/"))
        assertTrue(bitmap!!.width > 0 && bitmap.height > 0)

        // a label whose texts cannot be read gets no label
        val broken = JSONObject().put("type", 0).put("textMap", "not json")
        val (plain, _) = createView<TNLottieView>(9, ctx, viewJson(attrs = listOf(61 to animation, 62 to broken.toString())))
        assertNull(plain.labelInfo)
    }
}
