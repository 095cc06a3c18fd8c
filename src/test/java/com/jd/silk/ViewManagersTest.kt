/*
 * Checks single view managers through the registry the engine uses. Type codes 0 (container), 2
 * (image), 3 (text input), 4 (scroll) and 8 (rich text) each get JSON shaped like the engine's.
 * Each test then reads back the created view's drawing state, listeners, size or events. Events
 * fired by a view are seen through the context's last executed event. The image test also sends a
 * loaded bitmap through the request callback and checks that the native image measure matches that
 * bitmap's 2:1 shape.
 */
package com.jd.silk

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.InputFilter
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.facebook.yoga.YogaMeasureMode
import com.facebook.yoga.YogaMeasureOutput
import com.jd.silk.bridge.YogaNative
import com.jd.silk.view.drawable.ReactViewBackground
import com.jd.silk.view.image.ImageSizeCache
import com.jd.silk.view.image.TNImage
import com.jd.silk.view.rich.TNRichText
import com.jd.silk.view.scrollview.TNHorizontalScrollView
import com.jd.silk.view.scrollview.TNVerticalScrollView
import com.jd.silk.view.textinput.TNTextInput
import com.jd.silk.view.viewgroup.TNViewGroup
import imageload.ImageRequestCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ViewManagersTest {

    @Test
    fun containerDrawsItsBackgroundBorderAndRadiusAndBecomesClickable() {
        val ctx = newTnContext()
        // Background colour, border width and colour, four sides and a corner radius are set, and
        // event code 9 is bound to id 5.
        val json = viewJson(
            styles = mapOf("33" to 0xFFFF0000.toInt(), "43" to 2, "44" to 0xFF0000FF.toInt(), "38" to 2, "35" to 2, "36" to 2, "37" to 2, "45" to 8),
            events = listOf(9 to 5)
        )
        val (group, _) = createView<TNViewGroup>(0, ctx, json)
        val background = group.background as ReactViewBackground
        assertEquals(0xFFFF0000.toInt(), background.backgroundColor)
        assertEquals(2f, background.borderInsets.left, 0f)
        assertEquals(8f, background.getCornerRadiusOrDefault(0f, com.jd.silk.view.drawable.Corner.TOP_LEFT), 0f)
        // Binding the event is what gives the container a click listener; the plain container
        // below has none.
        assertTrue(group.hasOnClickListeners())

        // layout calls updateLayout and then measures with EXACTLY specs, so the measured size
        // must be the 200 x 100 given.
        layout(0, ctx, group, 200, 100)
        assertEquals(200, group.measuredWidth)
        assertEquals(100, group.measuredHeight)
        // no style at all: no background, and nothing to click
        val (plain, _) = createView<TNViewGroup>(0, ctx, viewJson(styles = mapOf("32" to 0)))
        assertNull(plain.background)
        assertFalse(plain.isClickable)
    }

    @Test
    fun aCancelledTouchEndsWithTouchcancelAlone() {
        val ctx = newTnContext()
        // touchcancel (119) is event 8, touchend (120) event 7
        val (group, _) = createView<TNViewGroup>(0, ctx, viewJson(events = listOf(119 to 8, 120 to 7)))
        // DOWN and then CANCEL, with no UP in between.
        group.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        group.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 10f, 10f, 0))
        // The last recorded event is the cancel's id 8; a touchend after it would have left 7.
        assertEquals("8", ctx.getLastExecutedEvent())
    }

    @Test
    fun containerGradientIsParsedIntoColorsAndDirection() {
        val ctx = newTnContext()
        // The gradient string is [direction, [[colour, stop], ...]], going from red at 0 to blue
        // at 1.
        val gradient = """["to right",[["#ff0000",0],["#0000ff",1]]]"""
        val (group, _) = createView<TNViewGroup>(0, ctx, viewJson(styles = mapOf("34" to gradient, "45" to 4)))
        val background = group.background as ReactViewBackground
        // The colours come out as ARGB ints in their stop order.
        assertEquals(listOf(0xFFFF0000.toInt(), 0xFF0000FF.toInt()), background.gradientColors.toList())
        assertEquals(com.jd.silk.view.drawable.GradientDirection.TO_RIGHT, background.gradientDirection)
    }

    @Test
    fun imageShowsWhatItsRequestBringsAndMeasuresFromTheRememberedSize() {
        val ctx = newTnContext()
        val url = "https://img.example/cat.png"
        val (image, _) = createView<TNImage>(2, ctx, viewJson(attrs = listOf(1 to url, 21 to 2)))
        assertEquals(View.VISIBLE, image.visibility)
        // The scale type comes from attribute 21 with value 2.
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.scaleType)

        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        val drawable = BitmapDrawable(image.resources, bitmap)
        // The drawable is checked only after the main looper has run.
        ImageRequestCallback(image, 14, url, false).onSuccess(drawable)
        ShadowLooper.idleMainLooper()
        assertSame(drawable, image.drawable)
        // a late answer for another url is dropped
        ImageRequestCallback(image, 14, "https://img.example/old.png", false).onSuccess(BitmapDrawable(image.resources, bitmap))
        ShadowLooper.idleMainLooper()
        assertSame(drawable, image.drawable)

        // The url's size is only known here because the callback delivered a 200 x 100 bitmap.
        assertNotNull(ImageSizeCache.getInstance().get(url))
        val out = YogaNative.measureImage(url, 100f, YogaMeasureMode.EXACTLY.intValue(), 0f, YogaMeasureMode.UNDEFINED.intValue())
        assertEquals(100f, YogaMeasureOutput.getWidth(out), 0f)
        // With EXACTLY width 100, height follows the 2:1 shape: 100 * 100 / 200 = 50.
        assertEquals(50f, YogaMeasureOutput.getHeight(out), 0f)
        val atMost = YogaNative.measureImage(url, 500f, YogaMeasureMode.AT_MOST.intValue(), 0f, YogaMeasureMode.UNDEFINED.intValue())
        // AT_MOST 500 gives the image's own width of 200, not the 500 offered.
        assertEquals(200f, YogaMeasureOutput.getWidth(atMost), 0f)
        // an image without url is hidden
        val (empty, _) = createView<TNImage>(2, ctx, viewJson())
        assertEquals(View.INVISIBLE, empty.visibility)
    }

    @Test
    fun textInputShowsValuePlaceholderAndLengthLimit() {
        val ctx = newTnContext()
        val (input, _) = createView<TNTextInput>(3, ctx, viewJson(
            styles = mapOf("49" to 36),
            attrs = listOf(1 to "abc", 5 to "Your name", 9 to 5, 10 to "number")
        ))
        assertEquals("abc", input.text.toString())
        assertEquals("Your name", input.hint.toString())
        // Exactly one filter is set, a LengthFilter of 5.
        assertEquals(5, (input.filters.single() as InputFilter.LengthFilter).max)
        assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, input.inputType)
        input.setText("abcdefgh")
        // Eight characters are cut to the first five by the filter: "abcdefgh" becomes "abcde".
        assertEquals("abcde", input.text.toString())
    }

    @Test
    fun aPasswordInputStillReportsTypingAfterTheSameValueIsSetAgain() {
        val ctx = newTnContext()
        // A password input with event code 13 bound to id 7.
        val json = viewJson(attrs = listOf(1 to "abc", 10 to "password"), events = listOf(13 to 7))
        val (input, _) = createView<TNTextInput>(3, ctx, json)
        // updateData sets the same value again, as a template update would.
        managerOf(3).updateData(ctx, input, managerOf(3).parseProps(1, ctx, json), false)
        // typing after the update is the user's, not the template's
        assertFalse(input.updatingText)
        input.setText("abcd")
        // Typing after the update fires id 7, the one bound in the JSON.
        assertEquals("7", ctx.getLastExecutedEvent())
    }

    @Test
    fun scrollManagerPicksTheDirectionAndScrollsItsContent() {
        val ctx = newTnContext()
        // Attribute 100 set to true makes the manager create a horizontal scroll view; without it
        // the vertical one is made.
        val (horizontal, _) = createView<View>(4, ctx, viewJson(attrs = listOf(100 to true)))
        assertTrue(horizontal is TNHorizontalScrollView)
        val (vertical, _) = createView<TNVerticalScrollView>(4, ctx, viewJson(styles = mapOf("33" to 0xFF00FF00.toInt())))
        layout(4, ctx, vertical, 300, 400)
        // yogaWidth and yogaHeight hold the size that updateLayout passed in.
        assertEquals(300, vertical.yogaWidth)
        assertEquals(400, vertical.yogaHeight)
        assertEquals(400, vertical.measuredHeight)
        val content = TNViewGroup(ctx)
        // Content 2000 tall in a 400 tall viewport leaves 1600 to scroll, so scrolling to 500
        // stays at 500.
        content.updateSize(0, 0, 300, 2000, 0, 0, 0, 0)
        vertical.addView(content)
        vertical.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        vertical.layout(0, 0, 300, 400)
        vertical.scrollTo(0, 500)
        assertEquals(500, vertical.scrollY)
    }

    @Test
    fun richTextShowsItsNodesOnceSized() {
        val ctx = newTnContext()
        val nodes = """[{"name":"p","children":[{"type":"text","text":"Hello "},{"name":"span","attrs":{"style":{"color":"#ff0000"}},"children":[{"type":"text","text":"red"}]}]},{"name":"p","children":[{"type":"text","text":"next"}]}]"""
        val (rich, _) = createView<TNRichText>(8, ctx, viewJson(styles = mapOf("49" to 30), attrs = listOf(1 to nodes, 2 to 3)))
        // Before layout the view shows nothing; the nodes appear only once the view has a size.
        assertEquals("", rich.text.toString())
        layout(8, ctx, rich, 300, 100)
        // Paragraphs are joined by a newline, and span text runs inline with the text around it.
        assertEquals("Hello red\nnext", rich.text.toString())
        assertEquals(3, rich.maxLines)
    }
}
