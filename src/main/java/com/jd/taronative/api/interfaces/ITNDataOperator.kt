package com.jd.taronative.api.interfaces

import org.json.JSONArray

/**
 * Receives the data changes a template makes through its "dataSource" module.
 */
interface ITNDataOperator {
    fun dataChange(changes: JSONArray)
}
