/*
 * Collects helpers the SDK calls from many places. Its only state is a main-thread Handler, a
 * typeface cache and the enabled flag. Host settings come through TaroNative's controller: AB
 * values, display density, UI fonts, the app context used to open links, and the reporters that
 * receive DRA records and tracking logs. The data-change helpers edit a TNDataWrapper's origin
 * JSON in place from [type, path, value] arrays. applyChange handles whole replacement, and
 * applyJsonChange walks a dotted, indexed path built by splitPath. Without a controller, switches
 * use their defaults, density comes from system resources, and reports are dropped.
 */
package com.jd.taronative.utils

import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.ViewGroup
import com.jd.silk.api.TNDataWrapper
import com.jd.taronative.api.TaroNative
import com.jd.taronative.base.TNContext
import com.jd.taronative.internal.bean.TNDraReportData
import com.jd.taronative.litho.beans.TNReportBean
import com.jd.taronative.litho.beans.TNTemplateInfo
import com.jd.taronative.litho.beans.TNTrackingLogBean
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK's helpers: threads, units, fonts, AB switches, data changes and load reporting.
 */
object TNUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    // ---- threads ----

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        // On the main thread the runnable runs inline and finishes before this returns. post,
        // below, always queues, even on the main thread.
        if (isMainThread()) runnable.run() else mainHandler.post(runnable)
    }

    @JvmStatic
    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    // ---- AB switches (host config "open" space unless named otherwise) ----

    private fun ab(space: String, key: String, defaultValue: String): String? {
        // Each switch asks with its feature name as the space and "open" as the key, and is on
        // only for exactly "1". A missing controller, config or answer gives the default, so
        // trackingLog and viewPool start off and the rest start on.
        return TaroNative.getController()?.basicConfig?.abConfig?.getAbValue(space, key, defaultValue)
            ?: defaultValue
    }

    @JvmStatic
    fun resetLoadEventOnDispatch(): Boolean = "1" == ab("resetLoadEvent", "open", "1")

    @JvmStatic
    fun isTrackingLogEnabled(): Boolean = "1" == ab("trackingLog", "open", "0")

    @JvmStatic
    fun isViewPoolEnabled(): Boolean = "1" == ab("viewPool", "open", "0")

    @JvmStatic
    fun isLoopSizeCheckEnabled(): Boolean = "1" == ab("loopSizeCheck", "open", "1")

    @JvmStatic
    fun canPreload(): Boolean = "1" == ab("isPreloadImageUrl", "open", "1")

    @JvmStatic
    fun isOptimized(): Boolean = "1" == ab("imageOptimize", "open", "1")

    @JvmStatic
    fun isEnabled(): Boolean = "1" == ab("textInputOptimize", "open", "1")

    /**
     * The image views' weak-callback switch; the host may turn it off.
     */
    @JvmField
    var enabled: Boolean = true

    // ---- units: the engine lays out in px; dp values come from the host's density ----

    private fun density(): Float {
        val context = TaroNative.getController()?.context
        // Without a controller context, the density comes from the system resources.
        return (context?.resources ?: Resources.getSystem()).displayMetrics.density
    }

    /**
     * At density 2.75, 4dp gives 11px. toPixelSize, dp, dp2px, toPx and scaleSize all return the
     * same value.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * density()

    @JvmStatic
    fun toPixelSize(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dp(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dp2px(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun toPx(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun scaleSize(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun pxToDp(px: Float): Float = px / density()

    /**
     * Takes whole pixels: 33px at density 2.75 gives 12dp.
     */
    @JvmStatic
    fun fromPx(px: Int): Float = pxToDp(px.toFloat())

    /**
     * "12px" / "12" are px, "12dp" is dp, "12rpx" is 1/750 of the screen width; unparsable sizes
     * yield 0 and the label's error text.
     */
    @JvmStatic
    fun parseSize(tnContext: TNContext?, value: String?, label: String): Pair<Float, String?> {
        if (value.isNullOrBlank()) {
            return Pair(0f, "$label is empty")
        }
        val v = value.trim()
        return try {
            when {
                // rpx is tested first, because "10rpx" also ends in "px" and would otherwise reach
                // toFloat as "10r" and fail.
                v.endsWith("rpx") -> {
                    // Without a context the proportion is 1. With a proportion of 0.48, "750rpx"
                    // gives 360.
                    val ratio = tnContext?.rpxProportion ?: 1f
                    Pair(v.removeSuffix("rpx").toFloat() * ratio, null)
                }
                v.endsWith("px") -> Pair(v.removeSuffix("px").toFloat(), null)
                v.endsWith("dp") -> Pair(dpToPx(v.removeSuffix("dp").toFloat()), null)
                else -> Pair(v.toFloat(), null)
            }
        } catch (e: NumberFormatException) {
            // Sizes such as "12em" or "abc" end here. The message quotes the untrimmed value.
            Pair(0f, "$label is invalid: $value")
        }
    }

    // ---- fonts: "<family>-<weight>" keys; bundled JD fonts come from the host's UI config ----

    private val typefaces = ConcurrentHashMap<String, Typeface>()

    @JvmStatic
    fun buildFontName(fontFamily: String?, fontWeight: String?): String {
        // The key is the family followed by a capitalised weight class, with no separator.
        // ("Demo", "700") gives "DemoBold", (null, "300") gives "JDLight", and an unknown weight
        // such as "medium" becomes "Medium".
        val family = if (fontFamily.isNullOrEmpty()) "JD" else fontFamily
        val weight = when (fontWeight) {
            null, "", "normal", "400" -> "Normal"
            "bold", "600", "700" -> "Bold"
            "800", "900", "heavy" -> "Heavy"
            "100", "200", "300", "light" -> "Light"
            else -> fontWeight.replaceFirstChar { it.uppercase() }
        }
        return family + weight
    }

    @JvmStatic
    fun getFontKey(fontFamily: String?, fontWeight: String?): String = buildFontName(fontFamily, fontWeight)

    @JvmStatic
    fun fontKey(fontFamily: String?, fontWeight: String?): String = buildFontName(fontFamily, fontWeight)

    @JvmStatic
    fun resolveFont(fontFamily: String?, fontWeight: String?): String = buildFontName(fontFamily, fontWeight)

    @JvmStatic
    fun getFontName(fontFamily: String?, fontWeight: String?): String = buildFontName(fontFamily, fontWeight)

    /**
     * parseFont takes the weight first and the family second, the reverse of the aliases above.
     */
    @JvmStatic
    fun parseFont(fontWeight: String?, fontFamily: String?): String = buildFontName(fontFamily, fontWeight)

    /**
     * The host's UI config supplies named fonts; plain weights map to the platform faces.
     */
    @JvmStatic
    fun getTypeface(name: String?): Typeface {
        if (name.isNullOrEmpty()) return Typeface.DEFAULT
        // Results are cached by name for the life of the process, including fallbacks chosen while
        // the UI config was absent or threw. A config that appears later does not replace them.
        typefaces[name]?.let { return it }
        val uiConfig = TaroNative.getController()?.uiConfig
        val typeface = try {
            when {
                // Names beginning with "JD", the family buildFontName defaults to, are passed
                // whole to the UI config. Any other name is judged only by its weight suffix.
                uiConfig != null && name.startsWith("JD") -> uiConfig.typeface(name)
                name.endsWith("Bold") || name.endsWith("Heavy") ->
                    uiConfig?.normalBoldTypeface() ?: Typeface.DEFAULT_BOLD
                else -> uiConfig?.normalTypeface() ?: Typeface.DEFAULT
            }
        } catch (e: Exception) {
            // Any exception from the host's font lookup gives the default face, which is then
            // cached like any other result.
            Typeface.DEFAULT
        }
        typefaces[name] = typeface
        return typeface
    }

    @JvmStatic
    fun typeface(name: String?): Typeface = getTypeface(name)

    @JvmStatic
    fun typefaceOf(name: String?): Typeface = getTypeface(name)

    @JvmStatic
    fun createTypeface(name: String?): Typeface = getTypeface(name)

    /**
     * CSS-like directions: "to right", "to bottom left", or angles ("90deg").
     */
    @JvmStatic
    fun toGradientOrientation(direction: String?): GradientDrawable.Orientation {
        val d = direction?.trim()?.lowercase() ?: ""
        if (d.endsWith("deg")) {
            // The angle is brought into [0, 360): "-45deg" becomes 315. An unparsable angle counts
            // as 180, which is top to bottom.
            val deg = ((d.removeSuffix("deg").toFloatOrNull() ?: 180f) % 360 + 360) % 360
            // Each 45-degree sector centred on a multiple of 45 picks one orientation. 100deg
            // gives (100 + 22.5) / 45 = 2.72, which truncates to 2 and selects LEFT_RIGHT. 340deg
            // gives 8, and 8 % 8 = 0 selects BOTTOM_TOP, so 0deg points up.
            return when (((deg + 22.5f) / 45f).toInt() % 8) {
                0 -> GradientDrawable.Orientation.BOTTOM_TOP
                1 -> GradientDrawable.Orientation.BL_TR
                2 -> GradientDrawable.Orientation.LEFT_RIGHT
                3 -> GradientDrawable.Orientation.TL_BR
                4 -> GradientDrawable.Orientation.TOP_BOTTOM
                5 -> GradientDrawable.Orientation.TR_BL
                6 -> GradientDrawable.Orientation.RIGHT_LEFT
                else -> GradientDrawable.Orientation.BR_TL
            }
        }
        // "to bottom" and any unknown keyword both give TOP_BOTTOM.
        return when (d) {
            "to right" -> GradientDrawable.Orientation.LEFT_RIGHT
            "to left" -> GradientDrawable.Orientation.RIGHT_LEFT
            "to top" -> GradientDrawable.Orientation.BOTTOM_TOP
            "to bottom right", "to right bottom" -> GradientDrawable.Orientation.TL_BR
            "to bottom left", "to left bottom" -> GradientDrawable.Orientation.TR_BL
            "to top right", "to right top" -> GradientDrawable.Orientation.BL_TR
            "to top left", "to left top" -> GradientDrawable.Orientation.BR_TL
            else -> GradientDrawable.Orientation.TOP_BOTTOM
        }
    }

    // ---- clicks: clickInfo is a JSON object with a "url" the host opens ----

    @JvmStatic
    fun handleClickInfo(clickInfo: String?) {
        if (clickInfo.isNullOrEmpty()) return
        try {
            val url = JSONObject(clickInfo).optString("url")
            // Without a controller context the click is dropped with no log.
            val context = TaroNative.getController()?.context ?: return
            if (url.isNotEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The package restriction limits handlers to the app's own activities. With none,
                // resolveActivity returns null and nothing opens. NEW_TASK lets a non-Activity
                // context start the activity.
                intent.setPackage(context.packageName)
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            // Malformed JSON and failures starting the activity are only logged.
            TNLogger.logError("handleClickInfo ", e)
        }
    }

    // ---- files ----

    @JvmStatic
    fun readFile(path: String?): String? {
        if (path.isNullOrEmpty()) return null
        val file = File(path)
        // readText reads as UTF-8, and its IO errors reach the caller.
        return if (file.isFile) file.readText() else null
    }

    // ---- data changes: [type, path, value]; 0 set, 1 delete, 2 append to array, 3 replace all ----

    @JvmStatic
    fun applyChange(dataWrapper: TNDataWrapper, change: JSONArray): Boolean {
        // A wrapper without an origin, or a change shorter than [type, path], returns false and
        // changes nothing.
        val origin = dataWrapper.origin ?: return false
        if (change.length() < 2) return false
        val type = change.opt(0)
        val value = change.opt(2)
        // The type is compared with the boxed Int 3, so only an Integer element selects
        // replacement.
        if (type == 3) {
            if (value !is JSONObject) return false
            // The keys are copied into a list before removal so the loop does not iterate the live
            // key set. The origin object stays the same, so anyone holding that reference sees the
            // new contents.
            for (key in origin.keys().asSequence().toList()) origin.remove(key)
            for (key in value.keys()) origin.put(key, value.get(key))
            return true
        }
        return applyJsonChange(origin, type, change.opt(1), value)
    }

    /**
     * path: "a.b[2].c". Missing objects on the way are created for a set; a delete or append on a
     * missing path does nothing and returns false.
     */
    @JvmStatic
    fun applyJsonChange(origin: JSONObject, type: Any?, path: Any?, value: Any?): Boolean {
        // A null path, or one splitPath rejects, returns false before anything changes.
        val segments = splitPath(path?.toString() ?: return false)
        if (segments.isEmpty()) return false
        var current: Any = origin
        // Walks every segment except the last, reusing existing objects and arrays along the way.
        for (i in 0 until segments.size - 1) {
            val seg = segments[i]
            val next = segments[i + 1]
            val child: Any? = when (current) {
                is JSONObject -> current.opt(seg as String)
                is JSONArray -> current.opt(seg as Int)
                else -> null
            }
            current = if (child is JSONObject || child is JSONArray) {
                child
            } else {
                // Only a set (type 0) creates missing steps. Delete and append stop with false,
                // leaving the JSON untouched.
                if (type != 0) return false
                // The next segment decides what is created: an index makes an array, a name makes
                // an object. Setting "a.b[2].c" on {} makes a an object, b an array, b[2] an
                // object, and then puts c.
                val created: Any = if (next is Int) JSONArray() else JSONObject()
                when (current) {
                    is JSONObject -> current.put(seg as String, created)
                    is JSONArray -> current.put(seg as Int, created)
                }
                created
            }
        }
        val last = segments.last()
        when (type) {
            // A null value is stored as JSONObject.NULL, so the key stays present.
            0 -> when (current) {
                is JSONObject -> current.put(last as String, value ?: JSONObject.NULL)
                is JSONArray -> current.put(last as Int, value ?: JSONObject.NULL)
            }
            // Removing a missing key still returns true. Removing from an array shifts the later
            // items down.
            1 -> when (current) {
                is JSONObject -> current.remove(last as String)
                is JSONArray -> current.remove(last as Int)
            }
            // Append needs the last segment to hold an array already. An array value is spread, so
            // appending [4,5] to [1] gives [1,4,5]. Any other value, an object included, is added
            // as a single item.
            2 -> {
                val target = when (current) {
                    is JSONObject -> current.opt(last as String)
                    is JSONArray -> current.opt(last as Int)
                    else -> null
                } as? JSONArray ?: return false
                if (value is JSONArray) {
                    for (k in 0 until value.length()) target.put(value.opt(k))
                } else {
                    target.put(value)
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * "a.b[2][0].c" becomes ["a", "b", 2, 0, "c"]. Empty parts, such as those between "..", are
     * skipped. A non-numeric index empties the whole result, which callers treat as failure.
     */
    private fun splitPath(path: String): List<Any> {
        val result = ArrayList<Any>()
        for (part in path.split('.')) {
            if (part.isEmpty()) continue
            var name = part
            val indexes = ArrayList<Int>()
            while (name.endsWith("]") && name.contains('[')) {
                val open = name.lastIndexOf('[')
                // Indexes are read from right to left and inserted at the front, so they keep
                // their written order.
                indexes.add(0, name.substring(open + 1, name.length - 1).toIntOrNull() ?: return emptyList())
                name = name.substring(0, open)
            }
            // A part such as "[1]" adds only its index, which then applies to the current
            // container.
            if (name.isNotEmpty()) result.add(name)
            result.addAll(indexes)
        }
        return result
    }

    // ---- reporting: DRA records go to the host's reporter as page-less events ----

    @JvmStatic
    fun reportDraData(data: TNDraReportData?) {
        if (data == null) return
        val reporter = TaroNative.getController()?.mtaReporter ?: return
        val params = JSONObject()
        // The record's params are copied first, so draType and module overwrite any params with
        // the same names.
        data.params?.forEach { (k, v) -> params.put(k, v) }
        params.put("draType", data.reportType)
        params.put("module", data.module)
        // Sent as an exposure event named "taro_native_dra" with the record's event name and page.
        // The remaining string slots are left empty.
        reporter.exposure("taro_native_dra", data.eventName ?: "", "", data.page ?: "", "", "", "", params)
    }

    @JvmStatic
    fun trackingLog(log: TNTrackingLogBean) {
        TaroNative.getController()?.basicConfig?.getTrackingLogger()?.log("tn_tracking", log.toString())
    }

    @JvmStatic
    fun reportLoadResult(reportBean: TNReportBean?, success: Boolean) {
        if (reportBean == null) return
        val data = TNDraReportData.create(TNDraReportData.TYPE_RENDER_RESULT)
        val params = HashMap<String, String>()
        // Every value is a string, and a null bean field becomes "".
        params["module"] = reportBean.module ?: ""
        params["templateId"] = reportBean.templateId ?: ""
        params["success"] = if (success) "1" else "0"
        params["traceId"] = reportBean.traceId ?: ""
        data.params = params
        reportDraData(data)
    }

    @JvmStatic
    fun reportDealDataResult(context: TNContext?, reportBean: TNReportBean?, success: Boolean) {
        if (reportBean == null) return
        val data = TNDraReportData.create(TNDraReportData.TYPE_DEAL_DATA)
        val params = HashMap<String, String>()
        params["module"] = reportBean.module ?: ""
        params["templateId"] = reportBean.templateId ?: ""
        // The duration is the bean's dealDataTimestamp, passed on unchanged.
        params["duration"] = reportBean.dealDataTimestamp.toString()
        params["success"] = if (success) "1" else "0"
        params["type"] = if (context?.isPage == true) "page" else "card"
        data.params = params
        reportDraData(data)
    }

    @JvmStatic
    fun appendReport(reportMap: HashMap<String, String>, reportBean: TNReportBean?) {
        val data = TNDraReportData.create(TNDraReportData.TYPE_STAGE_NEW_ARCHITECTURE)
        // The caller's map is copied, so the version added here does not reach it. The version is
        // added only when there is a bean.
        val params = HashMap<String, String>(reportMap)
        if (reportBean != null) params["version"] = reportBean.version ?: ""
        data.params = params
        reportDraData(data)
    }

    @JvmStatic
    fun reportTrace(context: TNContext?, reportBean: TNReportBean?) {
        // Nothing is sent for a missing bean or one whose hasReport is true. Otherwise the display
        // text is built from the bean and the current time.
        if (reportBean == null || reportBean.hasReport()) return
        val data = TNDraReportData.create(TNDraReportData.TYPE_DISPLAY)
        val params = HashMap<String, String>()
        params["module"] = reportBean.module ?: ""
        params["templateId"] = reportBean.templateId ?: ""
        params["display"] = reportBean.displayStr(System.currentTimeMillis())
        params["page"] = context?.getPageName() ?: ""
        data.params = params
        reportDraData(data)
    }

    /**
     * After a load request: record the template the container shows (tag on the container) and
     * log the request when tracking is on.
     */
    @JvmStatic
    fun afterLoad(context: TNContext, viewGroup: ViewGroup?, templateInfo: TNTemplateInfo?, templateId: String) {
        // The template id is stored as a tag under tn_template_id. When tracking is off, setting
        // that tag is the only effect.
        viewGroup?.setTag(com.jd.taronative.R.id.tn_template_id, templateId)
        if (isTrackingLogEnabled()) {
            trackingLog(TNTrackingLogBean.create(templateInfo).state("render").subState("afterLoad"))
        }
    }
}
