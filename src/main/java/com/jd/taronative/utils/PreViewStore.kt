/*
 * Holds preview pushes in a two-level map: template id, then key, then value. Both levels are
 * ConcurrentHashMap. A put with a null value removes the key, and clear drops all of a template's
 * entries at once. converterToAssets turns a pushed file map into LiveAssets keyed by bare file
 * name.
 */
package com.jd.taronative.utils

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * What the preview channel pushed per template id: template, JS code, mock data, assets, flags.
 */
object PreViewStore {

    private val store = ConcurrentHashMap<String, ConcurrentHashMap<String, Any>>()

    @JvmStatic
    fun get(templateId: String, key: String): Any? = store[templateId]?.get(key)

    @JvmStatic
    fun put(templateId: String, key: String, value: Any?) {
        // getOrPut creates the inner map on the first put, even when that put only removes.
        val map = store.getOrPut(templateId) { ConcurrentHashMap() }
        if (value == null) map.remove(key) else map[key] = value
    }

    @JvmStatic
    fun clear(templateId: String) {
        store.remove(templateId)
    }

    /**
     * {"path/name.ext": {"content": base64, "mime": type}} -> payloads keyed by file name.
     */
    @JvmStatic
    fun converterToAssets(json: JSONObject): LiveAssets {
        val assets = LiveAssets()
        val payloads = HashMap<String, LiveAssets.Payload>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val file = json.optJSONObject(key)
            val payload = LiveAssets.Payload()
            payload.filePath = key
            payload.base64Content = file?.optString("content")
            payload.fileType = file?.optString("mime")
            payload.fileName = key.substring(key.lastIndexOf('/') + 1)
            // Payloads are keyed by file name alone, so "a/logo.png" and "b/logo.png" collide and
            // one overwrites the other. A key whose value is not an object yields null content and
            // type.
            payloads[payload.fileName] = payload
        }
        assets.payloads = payloads
        return assets
    }
}
