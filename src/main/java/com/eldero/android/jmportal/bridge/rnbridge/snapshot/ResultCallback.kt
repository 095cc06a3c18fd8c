package com.eldero.android.jmportal.bridge.rnbridge.snapshot

import org.json.JSONArray
import org.json.JSONObject

/**
 * The snapshot screen's result for the page: the file type and the files taken or chosen.
 */
class ResultCallback(val fileType: String, val activity: SnapshotActivity) : () -> String {
    override fun invoke(): String {
        val files = JSONArray()
        listOf(activity.uri1, activity.uri2, activity.uri3, activity.capturedUri)
            .filterNotNull()
            .distinct()
            .forEach { files.put(it.toString()) }
        return JSONObject().put("fileType", fileType).put("files", files).toString()
    }
}
