/*
 * Checks how text views are built and measured. A text view is made through the manager registry
 * from JSON shaped like the engine's. The native measure and baseline entry points are fed the
 * data the layout engine passes for plain text (type 1) and rich text (type 8). The measure helper
 * offers only a width and unpacks the packed result into width and height. The text helper fixes
 * the font size at 30, so the sizes within one test can be compared, and heights are checked
 * against tolerances rather than exactly.
 */
package com.jd.silk

import android.graphics.Color
import android.text.TextUtils
import com.facebook.yoga.YogaMeasureMode
import com.facebook.yoga.YogaMeasureOutput
import com.jd.silk.bridge.BoolWrapper
import com.jd.silk.bridge.YogaNative
import com.jd.silk.view.text.TNTextView
import com.jd.taronative.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextViewsTest {

    @Test
    fun textManagerShowsTextWithItsLineLimitAndEllipsis() {
        val ctx = newTnContext()
        // Style and attribute codes are given as the engine numbers them; each assertion below
        // checks that one of them reached the view.
        val json = viewJson(
            styles = mapOf("49" to 42, "50" to 0xFF112233.toInt(), "56" to 1),
            attrs = listOf(1 to "Hello template", 2 to 2, 74 to "greeting")
        )
        // The id 7 passed here is read back from the R.id.tn_view_id tag in the last assertion.
        val (view, _) = createView<TNTextView>(1, ctx, json, id = 7)
        assertEquals("Hello template", view.text.toString())
        assertEquals(2, view.maxLines)
        // A limit of 2 lines comes with end ellipsis rather than plain cutting.
        assertEquals(TextUtils.TruncateAt.END, view.ellipsize)
        assertEquals(42f, view.textSize, 0.01f)
        assertEquals(0xFF112233.toInt(), view.currentTextColor)
        assertEquals("greeting", view.contentDescription)
        assertEquals(7, view.getTag(R.id.tn_view_id))
    }

    /**
     * Height is always offered as 0 in UNDEFINED mode, so only the width can constrain the text;
     * the answer is one packed value that YogaMeasureOutput splits.
     */
    private fun measure(data: JSONObject, width: Float, widthMode: YogaMeasureMode): Pair<Float, Float> {
        val out = YogaNative.measure(1, data.toString(), width, widthMode.intValue(), 0f, YogaMeasureMode.UNDEFINED.intValue(), BoolWrapper(true))
        return Pair(YogaMeasureOutput.getWidth(out), YogaMeasureOutput.getHeight(out))
    }

    /**
     * A lines value of 0 or less leaves number_of_lines out of the JSON entirely, so text("word")
     * measures with no limit key at all.
     */
    private fun text(content: String, lines: Int = -1) = JSONObject()
        .put("text", content).put("effective_font_size", 30).apply { if (lines > 0) put("number_of_lines", lines) }

    @Test
    fun measureCountsLinesCapsThemAtMaxLinesAndKeepsToTheOfferedWidth() {
        // The one-line size of "word" is the unit for the later checks: it must be non-empty and
        // narrower than the 1000 offered.
        val (oneW, oneH) = measure(text("word"), 1000f, YogaMeasureMode.AT_MOST)
        assertTrue(oneW > 0 && oneW < 1000f && oneH > 0)
        // a line ending in a newline adds no width; each line adds one line height
        val (threeW, threeH) = measure(text("word\nword\nword"), 1000f, YogaMeasureMode.UNDEFINED)
        // Three lines of the same word are as wide as one, so the width is that of the widest
        // line, not a sum.
        assertEquals(oneW, threeW, 1f)
        assertEquals(3 * oneH, threeH, 1.5f)
        // only the first max-lines lines count
        val (_, capped) = measure(text("word\nword\nword", lines = 2), 1000f, YogaMeasureMode.AT_MOST)
        assertEquals(2 * oneH, capped, 1.5f)
        // AT_MOST never reports more than offered, EXACTLY reports what was offered
        val (atMostW, _) = measure(text("word ".repeat(150).trim()), 300f, YogaMeasureMode.AT_MOST)
        assertEquals(300f, atMostW, 0f)
        val (exactW, _) = measure(text("word"), 500f, YogaMeasureMode.EXACTLY)
        assertEquals(500f, exactW, 0f)
    }

    @Test
    fun baselineIsThatOfTheLastLine() {
        val one = YogaNative.baseline(text("word").toString(), 300f, 0f)
        val two = YogaNative.baseline(text("word\nword").toString(), 300f, 0f)
        val (_, oneH) = measure(text("word"), 300f, YogaMeasureMode.AT_MOST)
        assertTrue(one > 0 && one <= oneH)
        // The second line's baseline lies one line height below the first: if one were 28 and oneH
        // 35, two would be about 63.
        assertEquals(one + oneH, two, 1.5f)
    }

    @Test
    fun richTextMeasuresParagraphsAsLines() {
        // Each "p" node is a paragraph holding one text node, and type 8 selects rich-text
        // measurement.
        val nodes = """[{"name":"p","children":[{"type":"text","text":"first"}]},{"name":"p","children":[{"type":"text","text":"second"}]}]"""
        val one = YogaNative.measure(8, JSONObject().put("nodes", """[{"name":"p","children":[{"type":"text","text":"first"}]}]""").put("effective_font_size", 30).toString(),
            1000f, YogaMeasureMode.AT_MOST.intValue(), 0f, YogaMeasureMode.UNDEFINED.intValue(), BoolWrapper(true))
        val two = YogaNative.measure(8, JSONObject().put("nodes", nodes).put("effective_font_size", 30).toString(),
            1000f, YogaMeasureMode.AT_MOST.intValue(), 0f, YogaMeasureMode.UNDEFINED.intValue(), BoolWrapper(true))
        assertTrue(YogaMeasureOutput.getHeight(one) > 0)
        // Two paragraphs measure twice as tall as one, so each paragraph counts as a line.
        assertEquals(2 * YogaMeasureOutput.getHeight(one), YogaMeasureOutput.getHeight(two), 1.5f)
        // A limit of 1 cuts the two paragraphs back to one paragraph's height.
        val capped = YogaNative.measure(8, JSONObject().put("nodes", nodes).put("effective_font_size", 30).put("number_of_lines", 1).toString(),
            1000f, YogaMeasureMode.AT_MOST.intValue(), 0f, YogaMeasureMode.UNDEFINED.intValue(), BoolWrapper(true))
        assertEquals(YogaMeasureOutput.getHeight(one), YogaMeasureOutput.getHeight(capped), 0.5f)
    }

    @Test
    fun gradientClippedTextWithoutAColourIsBlack() {
        val styles = mapOf("34" to """["to right",[["#ff0000",0],["#0000ff",1]]]""", "71" to 3)
        val (view, _) = createView<TNTextView>(1, newTnContext(), viewJson(styles = styles, attrs = listOf(1 to "Sale")))
        assertEquals("Sale", view.text.toString())
        // No colour style is given, so the text falls back to black even though a gradient clips
        // it.
        assertEquals(Color.BLACK, view.currentTextColor)
    }

    @Test
    fun zeroLinesMeansNoLineLimit() {
        val (oneW, oneH) = measure(text("word"), 1000f, YogaMeasureMode.AT_MOST)
        // An explicit 0 is put into the JSON here, and the three lines still measure three line
        // heights.
        val (_, threeH) = measure(text("word\nword\nword").put("number_of_lines", 0), 1000f, YogaMeasureMode.AT_MOST)
        assertEquals(3 * oneH, threeH, 1.5f)
        // with no limit a fitting text keeps its font size
        val fit = text("word").put("number_of_lines", 0).put("adjusts_font_size_to_fit", true)
        assertEquals(oneW, measure(fit, 1000f, YogaMeasureMode.AT_MOST).first, 1f)
        val p = """{"name":"p","children":[{"type":"text","text":"line"}]}"""
        // Unlike text(), this lambda always writes number_of_lines, so -1 and 0 both reach the
        // measurement as values.
        val rich = { nodes: String, lines: Int -> YogaMeasureOutput.getHeight(YogaNative.measure(8,
            JSONObject().put("nodes", nodes).put("effective_font_size", 30).put("number_of_lines", lines).toString(),
            1000f, YogaMeasureMode.AT_MOST.intValue(), 0f, YogaMeasureMode.UNDEFINED.intValue(), BoolWrapper(true))) }
        // One paragraph with -1, doubled, equals two paragraphs with 0, so 0 does not cap rich
        // text either.
        assertEquals(2 * rich("[$p]", -1), rich("[$p,$p]", 0), 1.5f)
    }
}
