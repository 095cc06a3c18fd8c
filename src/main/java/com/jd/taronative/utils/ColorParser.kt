/*
 * Stateless helpers, grouped into one object. normalizeColor rewrites CSS-style color strings into
 * the forms Color.parseColor accepts. parseColor reports a failure and falls back to transparent,
 * and applyGradientShader turns a style's gradient into a text shader. The bridge helpers convert
 * TNValues to plain values, wrapping template functions as callbacks that call back into the
 * context. Image loaders are looked up through the TaroNative controller.
 */
package com.jd.taronative.utils

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import com.jd.silk.base.attribute.BaseViewStyles
import com.jd.taronative.api.TNValue
import com.jd.taronative.api.TaroNative
import com.jd.taronative.api.interfaces.IBridgeProcessor
import com.jd.taronative.api.interfaces.ITNImageLoader
import com.jd.taronative.base.TNContext

/**
 * Colors and paints of the views, value conversion across the bridge, and bundle file reads.
 */
object ColorParser {

    // ---- images ----

    @JvmStatic
    fun getImageLoader(url: String?): ITNImageLoader? {
        // A missing controller, factory or loader all yield null.
        return TaroNative.getController()?.imageLoaderFactory?.getImageLoader(url)
    }

    // ---- colors ----

    /**
     * "#rgb", "#rrggbb", "#rrggbbaa" (CSS order: alpha last), "rgb(r,g,b)", "rgba(r,g,b,a)" ->
     * Android's "#aarrggbb" / named colors as is.
     */
    @JvmStatic
    fun normalizeColor(color: String?): String {
        // A null or empty string becomes fully transparent black.
        if (color.isNullOrEmpty()) return "#00000000"
        val c = color.trim()
        if (c.startsWith("#")) {
            val hex = c.substring(1)
            return when (hex.length) {
                // Each digit is doubled, so "#f0a" becomes "#ff00aa".
                3 -> "#" + hex.map { "$it$it" }.joinToString("")
                // The fourth digit is the alpha and moves to the front: "#f0a8" becomes
                // "#88ff00aa".
                4 -> "#" + "${hex[3]}${hex[3]}" + hex.substring(0, 3).map { "$it$it" }.joinToString("")
                // The alpha moves from last to first: "#11223344" becomes "#44112233". Six-digit
                // and other lengths are returned as they are.
                8 -> "#" + hex.substring(6, 8) + hex.substring(0, 6)
                else -> c
            }
        }
        if (c.startsWith("rgb")) {
            // For "rgba(255, 0, 0, 0.5)" the alpha is 0.5 * 255 = 127.5, truncated to 127, giving
            // "#7fff0000". With fewer than three parts the input is returned unchanged.
            val parts = c.substringAfter('(').substringBefore(')').split(',').map { it.trim() }
            if (parts.size >= 3) {
                val r = parts[0].toFloat().toInt()
                val g = parts[1].toFloat().toInt()
                val b = parts[2].toFloat().toInt()
                val a = if (parts.size > 3) (parts[3].toFloat() * 255).toInt() else 255
                return String.format("#%02x%02x%02x%02x", a, r, g, b)
            }
        }
        // Named colors such as "red" pass through for parseColor to resolve.
        return c
    }

    @JvmStatic
    fun parseColor(context: TNContext?, color: String?): Int {
        return try {
            // A non-numeric rgb part makes normalizeColor throw NumberFormatException, which is an
            // IllegalArgumentException, so it is caught here too.
            Color.parseColor(normalizeColor(color))
        } catch (e: IllegalArgumentException) {
            ErrorReporter.report(context, 105, "parseColor", "colorError", e)
            Color.TRANSPARENT
        }
    }

    /**
     * With a gradient clipped to the text, the paint draws it as a linear shader over the view's
     * size; otherwise the paint's shader is cleared.
     */
    @JvmStatic
    fun applyGradientShader(
        width: Int, height: Int, hasGradient: Boolean, styles: BaseViewStyles?,
        paint: TextPaint, context: TNContext?
    ) {
        val gradient = styles?.bgGradientColors
        // A missing flag, gradient or style, or a view with no width or height, leaves the paint
        // without a shader.
        if (!hasGradient || gradient == null || width <= 0 || height <= 0) {
            paint.shader = null
            return
        }
        // The gradient array holds a direction string at index 0 and an array of [color, position]
        // pairs at index 1.
        val colors = gradient.optJSONArray(1) ?: run {
            paint.shader = null
            return
        }
        val c = IntArray(colors.length())
        val f = FloatArray(colors.length())
        for (i in 0 until colors.length()) {
            val o = colors.optJSONArray(i) ?: continue
            c[i] = parseColor(context, o.optString(0))
            // A missing position is spaced evenly: with three stops, i / 2 gives 0, 0.5 and 1, and
            // maxOf stops a division by zero for a single stop. An entry that is not an array is
            // skipped and keeps color 0 (transparent) at position 0.
            f[i] = o.optDouble(1, i.toDouble() / maxOf(1, colors.length() - 1)).toFloat()
        }
        val orientation = TNUtils.toGradientOrientation(gradient.optString(0))
        // A reversed orientation starts at the far edge. Only LEFT_RIGHT and RIGHT_LEFT are
        // horizontal, so BL_TR and BR_TL run bottom to top, and the other diagonals run top to
        // bottom.
        val reversed = orientation == android.graphics.drawable.GradientDrawable.Orientation.RIGHT_LEFT ||
            orientation == android.graphics.drawable.GradientDrawable.Orientation.BOTTOM_TOP ||
            orientation == android.graphics.drawable.GradientDrawable.Orientation.BL_TR ||
            orientation == android.graphics.drawable.GradientDrawable.Orientation.BR_TL
        val horizontal = when (orientation) {
            android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT,
            android.graphics.drawable.GradientDrawable.Orientation.RIGHT_LEFT -> true
            else -> false
        }
        // The coordinates span the full view size in pixels, and CLAMP extends the end colors
        // beyond the stops.
        paint.shader = if (horizontal) {
            if (reversed) LinearGradient(width.toFloat(), 0f, 0f, 0f, c, f, Shader.TileMode.CLAMP)
            else LinearGradient(0f, 0f, width.toFloat(), 0f, c, f, Shader.TileMode.CLAMP)
        } else {
            if (reversed) LinearGradient(0f, height.toFloat(), 0f, 0f, c, f, Shader.TileMode.CLAMP)
            else LinearGradient(0f, 0f, 0f, height.toFloat(), c, f, Shader.TileMode.CLAMP)
        }
    }

    @JvmStatic
    fun updateTextPaint(
        width: Int, height: Int, hasGradient: Boolean, styles: BaseViewStyles?,
        paint: TextPaint, context: TNContext?
    ) = applyGradientShader(width, height, hasGradient, styles, paint, context)

    // ---- bridge values ----

    @JvmStatic
    fun toTNValue(value: Any?, context: TNContext?): TNValue = TNValue.of(value)

    @JvmStatic
    fun toJsValue(value: Any?, context: TNContext?): TNValue = TNValue.of(value)

    /**
     * A function value becomes a callback that runs the template function through the context.
     */
    @JvmStatic
    fun fromTNValue(context: TNContext?, value: TNValue): Any? {
        if (value.isFunction) {
            val id = value.functionId
            // The callback keeps the function id. Its arguments are wrapped with TNValue.of, and
            // it returns null when the context is null.
            return object : IBridgeProcessor.IBridgeCallback {
                override fun call(vararg params: Any?): Any? {
                    val args = Array(params.size) { TNValue.of(params[it]) }
                    return context?.callBack(id, *args)
                }
            }
        }
        // If parsing again throws, the raw payload text is returned instead.
        return try {
            value.toPlain()
        } catch (e: Exception) {
            value.stringValue
        }
    }

    @JvmStatic
    fun toCallParams(context: TNContext?, values: Array<TNValue>): Array<Any?> {
        // The converted values keep the order and length of the input.
        return Array(values.size) { fromTNValue(context, values[it]) }
    }

    // ---- bundle files ----

    @JvmStatic
    fun readBytes(dir: String?, name: String): ByteArray? = FileUtil.readFileBytes(dir, name)
}
