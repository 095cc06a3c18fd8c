/*
 * Gives the SDK one log tag. Debug and info output are gated on TaroNative's log status or debug
 * mode, while warn and error always print. Container and context errors are forwarded to
 * ErrorReporter. The parsers read loosely typed engine values and fall back to a default. The file
 * helpers read text from absolute files or app assets. Template ids shaped
 * group_coding_name_version are split into TemplateExtractInfo. Apart from the tag, nothing here
 * keeps state.
 */
package com.jd.taronative.utils

import android.content.Context
import android.util.Log
import com.jd.taronative.api.TNContainerConfig
import com.jd.taronative.api.TaroNative
import com.jd.taronative.api.interfaces.templatefetcher.TNLoadInfo
import com.jd.taronative.api.interfaces.templatefetcher.TemplateExtractInfo
import com.jd.taronative.base.TNContext
import java.io.File

/**
 * The SDK's log (gated by TaroNative.getLogStatus or debug), its lenient value parsers for the
 * engine's attribute values, and its template-id helpers.
 */
object TNLogger {

    private const val TAG = "TaroNative"

    private fun enabled(): Boolean = TaroNative.getLogStatus() || TaroNative.isDebug()

    /**
     * Each piece is appended through its toString with no separator, so ("a", 1, null) gives
     * "a1null".
     */
    private fun join(msg: Array<out Any?>): String {
        val sb = StringBuilder()
        for (m in msg) {
            sb.append(m)
        }
        return sb.toString()
    }

    @JvmStatic
    fun log(vararg msg: Any?) {
        if (enabled()) Log.d(TAG, join(msg))
    }

    @JvmStatic
    fun logAll(vararg msg: Any?) {
        if (enabled()) Log.d(TAG, join(msg))
    }

    @JvmStatic
    fun debug(vararg msg: Any?) {
        if (enabled()) Log.d(TAG, join(msg))
    }

    @JvmStatic
    fun info(vararg msg: Any?) {
        if (enabled()) Log.i(TAG, join(msg))
    }

    @JvmStatic
    fun warn(vararg msg: Any?) {
        Log.w(TAG, join(msg))
    }

    @JvmStatic
    fun error(vararg msg: Any?) {
        Log.e(TAG, join(msg))
    }

    @JvmStatic
    fun debugWithTag(tag: String, msg: String) {
        if (enabled()) Log.d(tag, msg)
    }

    @JvmStatic
    fun infoWithTag(tag: String, msg: String) {
        if (enabled()) Log.i(tag, msg)
    }

    @JvmStatic
    fun warnWithTag(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    @JvmStatic
    fun errorWithTag(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    /**
     * Bridge-call failures: a message or a throwable.
     */
    @JvmStatic
    fun bridgeError(msg: Any?) {
        if (msg is Throwable) {
            Log.e(TAG, "bridge", msg)
        } else {
            // A null message logs the text "null".
            Log.w(TAG, msg.toString())
        }
    }

    @JvmStatic
    fun logError(vararg msg: Any?) {
        // Only a Throwable in last place is logged as the throwable. Every Throwable is filtered
        // out of the text, so one in an earlier place does not appear at all.
        val t = msg.lastOrNull() as? Throwable
        val text = join(msg.filter { it !is Throwable }.toTypedArray())
        if (t != null) Log.e(TAG, text, t) else Log.e(TAG, text)
    }

    @JvmStatic
    fun logException(e: Throwable?) {
        Log.e(TAG, "exception", e)
    }

    /**
     * Reports an error met while building a container (no context yet) as an exception record.
     */
    @JvmStatic
    fun reportError(config: TNContainerConfig?, code: Int, msg: String?, isNew: Boolean, isPage: Boolean) {
        Log.e(TAG, "container error $code: $msg")
        ErrorReporter.reportForConfig(config, code, msg, isNew, isPage)
    }

    @JvmStatic
    fun reportError(env: TNContext?, code: Int, type: String?, e: Throwable?) {
        // The stage is empty, so the reason gets no "stage: " prefix.
        ErrorReporter.report(env, code, "", type, e)
    }

    @JvmStatic
    fun report(env: TNContext?, code: Int, stage: String?, type: String?, detail: String?, e: Throwable?) {
        // detail is joined to type after a colon. Type "js" with detail "init" gives "js:init",
        // and a null type with the same detail gives ":init".
        ErrorReporter.report(env, code, stage, (type ?: "") + if (detail != null) ":$detail" else "", e)
    }

    // ---- lenient parsers: engine values arrive as numbers or strings ----

    @JvmStatic
    fun parseInt(defaultValue: Int, value: Any?): Int {
        // "12.7" fails toIntOrNull, parses as a double and is truncated to 12. Numbers are
        // truncated the same way. true is 1 and false is 0.
        return when (value) {
            is Number -> value.toInt()
            is String -> value.trim().toIntOrNull() ?: value.trim().toDoubleOrNull()?.toInt() ?: defaultValue
            is Boolean -> if (value) 1 else 0
            else -> defaultValue
        }
    }

    @JvmStatic
    fun parseLong(value: Any?, defaultValue: Long): Long {
        // Unlike parseInt, a Boolean yields the default here and in parseFloat.
        return when (value) {
            is Number -> value.toLong()
            is String -> value.trim().toLongOrNull() ?: value.trim().toDoubleOrNull()?.toLong() ?: defaultValue
            else -> defaultValue
        }
    }

    @JvmStatic
    fun parseFloat(value: Any?, defaultValue: Float): Float {
        return when (value) {
            is Number -> value.toFloat()
            is String -> value.trim().toFloatOrNull() ?: defaultValue
            else -> defaultValue
        }
    }

    @JvmStatic
    fun parseString(value: Any?, defaultValue: String?): String? {
        return when (value) {
            // JSONObject.NULL counts as missing, so it gives the default rather than the text
            // "null".
            null, org.json.JSONObject.NULL -> defaultValue
            else -> value.toString()
        }
    }

    @JvmStatic
    fun toStringOrDefault(value: Any?, defaultValue: String?): String? = parseString(value, defaultValue)

    /**
     * Identical to parseString; the result is null only for a missing value with a null default.
     */
    @JvmStatic
    fun toStringOrNull(value: Any?, defaultValue: String?): String? = parseString(value, defaultValue)

    // ---- files ----

    @JvmStatic
    fun readAssetFile(context: Context?, path: String?): String? {
        if (context == null || path.isNullOrEmpty()) return null
        return try {
            // use closes the reader. Any failure, such as a missing asset, gives null.
            context.assets.open(path).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A template file path (absolute) is read from disk; anything else from the app's assets.
     */
    @JvmStatic
    fun readFileContent(context: Context?, path: String?): String? {
        if (path.isNullOrEmpty()) return null
        val file = File(path)
        if (file.isAbsolute) {
            // An absolute path that is not a file gives null without trying assets. readText reads
            // as UTF-8, and its IO errors reach the caller.
            return if (file.isFile) file.readText() else null
        }
        return readAssetFile(context, path)
    }

    // ---- template ids: "<group>_<coding>_<name>_<version>" ----

    @JvmStatic
    fun normalizeId(templateId: String): String = templateId.trim().removeSuffix(".zip")

    /**
     * An alias of normalizeId, which trims and drops one trailing ".zip": " g_c_card_3.zip "
     * becomes "g_c_card_3".
     */
    @JvmStatic
    fun normalizeTemplateId(templateId: String): String = normalizeId(templateId)

    @JvmStatic
    fun getTemplateExtractInfo(loadInfo: TNLoadInfo): TemplateExtractInfo? {
        val id = loadInfo.templateId
        val parts = id.split("_")
        // Fewer than four underscore-separated parts cannot hold group, coding, name and version.
        if (parts.size < 4) {
            return null
        }
        // The name takes every middle part, so its own underscores survive. "g_c_my_card_3" gives
        // group g, coding c, name my_card and version 3.
        val name = parts.subList(2, parts.size - 1).joinToString("_")
        val info = TemplateExtractInfo(id, parts[0], parts[1], name, parts.last(), loadInfo.miniCompatibleVersion)
        info.module = loadInfo.module
        return info
    }

    /**
     * With the version the key is the full id; without it the version-free prefix.
     */
    @JvmStatic
    fun getTemplateKey(info: TemplateExtractInfo, withVersion: Boolean): String {
        // For "g_c_my_card_3", the version-free key is "g_c_my_card".
        return if (withVersion) info.templateId else "${info.group}_${info.coding}_${info.name}"
    }
}
