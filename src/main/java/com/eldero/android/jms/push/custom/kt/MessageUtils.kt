/*
 * Extension helpers that turn a Bundle, a map, or a JSON array of key/value objects into a JSON
 * string, plus a lenient string-to-int parse.
 */
package com.eldero.android.jms.push.custom.kt

import android.os.Bundle
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each Bundle key becomes a JSON field holding its raw value.
 */
fun Bundle.bundleToJsonString(): String {
    val json = JSONObject()
    keySet().forEach {
        json.put(it, get(it))
    }
    return json.toString()
}

/**
 * For example, [{"key":"a","value":1},{"key":"a","value":2}] gives {"a":2}, because a repeated key
 * keeps the last value. Empty input or any parse error, such as an item with no key or value,
 * returns null.
 */
fun String.convertArrayJsonToJsonString(): String? {
    if (this.isEmpty()) {
        return null
    }
    try {
        var gson = Gson()
        val jsonArray = JSONArray(this)
        val order = ConcurrentHashMap<String, Any>()
        for (i in 0 until jsonArray.length()) {
            val item = jsonArray.getJSONObject(i)
            val key = item.getString("key")
            val value = item.get("value")
            order[key] = value
        }
        return gson.toJson(order)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

fun Map<String, Any?>.mapToJsonString(): String {
    val json = JSONObject()
    this.entries.forEach {
        json.put(it.key, it.value)
    }
    return json.toString()
}

/**
 * "42" gives 42, while null, "4.2" or "abc" give defaultValue.
 */
fun String?.toIntSafe(defaultValue: Int = 0): Int {
    try {
        return this?.toInt() ?: defaultValue
    } catch (e: NumberFormatException) {
        return defaultValue
    }
}
