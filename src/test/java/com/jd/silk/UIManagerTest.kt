package com.jd.silk

import W6.UIManager
import android.view.View
import com.jd.silk.view.TNRootView
import com.jd.silk.view.text.TNTextView
import com.jd.silk.view.viewgroup.TNViewGroup
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ArrayBlockingQueue

@RunWith(RobolectricTestRunner::class)
class UIManagerTest {

    @Test
    fun engineOperationsBuildLayOutAndUpdateACard() {
        val ctx = newTnContext()
        val ui = UIManager(ctx, ArrayBlockingQueue(20))
        ui.createView(1, 0, viewJson(styles = mapOf("33" to 0xFFFFFFFF.toInt())))
        ui.setRoot(1)
        ui.createView(2, 1, viewJson(styles = mapOf("49" to 30), attrs = listOf(1 to "Price", 43 to """{"id":"price"}""")))
        ui.addChild(1, 2, 0)
        ui.updateLayout(1, 300, 200, 0, 0, 0, 0, 0, 0)
        ui.updateLayout(2, 120, 40, 20, 30, 0, 0, 0, 0)

        val root = ui.registry.views[ui.registry.rootId] as TNViewGroup
        val card = TNRootView(ctx.getContext()!!)
        card.addView(root)
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        card.layout(0, 0, card.measuredWidth, card.measuredHeight)

        val text = root.getChildAt(0) as TNTextView
        assertEquals("Price", text.text.toString())
        assertEquals(300, root.width)
        assertEquals(20, text.left)
        assertEquals(30, text.top)
        assertEquals(120, text.width)
        assertSame(text, ui.registry.views[ui.registry.tagToId["price"]!!])

        ui.updateView(2, viewJson(attrs = listOf(1 to "Sold out")))
        assertEquals("Sold out", text.text.toString())
        ui.dispatchCommand(2, "setText", JSONArray().put(JSONObject().put("text", "Back soon")))
        assertEquals("Back soon", text.text.toString())
        ui.removeChild(1, 2, true)
        assertEquals(0, root.childCount)
        assertEquals(null, ui.registry.tagToId["price"])
    }
}
