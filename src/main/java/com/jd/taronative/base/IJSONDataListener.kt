/*
 * Callback interface that receives a possibly null JSON array and a boolean flag.
 */
package com.jd.taronative.base

import org.json.JSONArray

interface IJSONDataListener {
    fun onJsonData(jsonArray: JSONArray?, flag: Boolean)
}
