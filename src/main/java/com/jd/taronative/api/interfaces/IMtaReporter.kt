/*
 * The host implements three analytics calls. Click and exposure take the same eight parameters,
 * and pv takes four; only the trailing JSON params may be null.
 */
package com.jd.taronative.api.interfaces

import org.json.JSONObject

/**
 * The host's analytics: clicks, exposures and page views sent by templates.
 */
interface IMtaReporter {
    fun click(
        eventId: String, eventParam: String, pageId: String, pageName: String, pageParam: String,
        nextPageName: String, jsonParam: String, params: JSONObject?
    )

    fun exposure(
        eventId: String, eventParam: String, pageId: String, pageName: String, pageParam: String,
        nextPageName: String, jsonParam: String, params: JSONObject?
    )

    fun pv(pageName: String, pageParam: String, pageId: String, params: JSONObject?)
}
