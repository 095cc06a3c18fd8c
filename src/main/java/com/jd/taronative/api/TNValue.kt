/*
 * Packs any value into a type tag and a raw payload for the engine bridge. of() sorts the input by
 * its runtime type: null values become TYPE_NULL, and an existing TNValue is returned as it is.
 * Booleans and numbers are kept as they are, while maps and collections become JSON text. The
 * typed getters read the payload back with fixed defaults, and toPlain parses the JSON text again.
 */
package com.jd.taronative.api

import org.json.JSONArray
import org.json.JSONObject

/**
 * A value crossing the engine bridge. JSON objects and arrays travel as their JSON text; a
 * template function travels as its callback id.
 */
class TNValue private constructor(val type: Int, private val raw: Any?) {

    companion object {
        const val TYPE_NULL = 0
        const val TYPE_BOOL = 1
        const val TYPE_NUMBER = 2
        const val TYPE_STRING = 3
        const val TYPE_JSON_OBJECT = 4
        const val TYPE_JSON_ARRAY = 5
        const val TYPE_FUNCTION = 6

        @JvmStatic
        fun of(value: Any?): TNValue {
            return when (value) {
                // The branches are tested in order, so JSONObject.NULL is caught here rather than
                // becoming the string "null". Examples: of(listOf(1, 2)) gives TYPE_JSON_ARRAY
                // with "[1,2]", and of('x') falls through to TYPE_STRING with "x".
                null, JSONObject.NULL -> TNValue(TYPE_NULL, null)
                is TNValue -> value
                is Boolean -> TNValue(TYPE_BOOL, value)
                is Number -> TNValue(TYPE_NUMBER, value)
                is JSONObject -> TNValue(TYPE_JSON_OBJECT, value.toString())
                is JSONArray -> TNValue(TYPE_JSON_ARRAY, value.toString())
                is Map<*, *> -> TNValue(TYPE_JSON_OBJECT, JSONObject(value).toString())
                is Collection<*> -> TNValue(TYPE_JSON_ARRAY, JSONArray(value).toString())
                is Array<*> -> TNValue(TYPE_JSON_ARRAY, JSONArray(value.toList()).toString())
                else -> TNValue(TYPE_STRING, value.toString())
            }
        }

        @JvmStatic
        fun function(callbackId: Int): TNValue = TNValue(TYPE_FUNCTION, callbackId)
    }

    val isNull: Boolean get() = type == TYPE_NULL
    val isBool: Boolean get() = type == TYPE_BOOL
    val isNumber: Boolean get() = type == TYPE_NUMBER
    val isString: Boolean get() = type == TYPE_STRING
    val isJsonObject: Boolean get() = type == TYPE_JSON_OBJECT
    val isJsonArray: Boolean get() = type == TYPE_JSON_ARRAY
    val isFunction: Boolean get() = type == TYPE_FUNCTION

    /**
     * This works for every type: "true" for a bool, the JSON text for an object or array, and null
     * only when there is no payload.
     */
    val stringValue: String? get() = raw?.toString()
    /**
     * A type mismatch yields the default rather than an error: false here, 0.0 for numberValue and
     * -1 for functionId.
     */
    val boolValue: Boolean get() = raw as? Boolean ?: false
    val numberValue: Double get() = (raw as? Number)?.toDouble() ?: 0.0
    /**
     * Any Number payload is accepted, so of(3.7).functionId is 3 even though the type is
     * TYPE_NUMBER.
     */
    val functionId: Int get() = (raw as? Number)?.toInt() ?: -1

    /**
     * The plain value: Boolean, Number, String, JSONObject, JSONArray, or null (a function has no
     * plain value here; ColorParser turns it into a callback).
     */
    fun toPlain(): Any? {
        return when (type) {
            TYPE_BOOL, TYPE_NUMBER, TYPE_STRING -> raw
            // The text is parsed again on each call, so every call returns a new object, and edits
            // to it do not change this value.
            TYPE_JSON_OBJECT -> JSONObject(raw as String)
            TYPE_JSON_ARRAY -> JSONArray(raw as String)
            else -> null
        }
    }

    override fun toString(): String = "TNValue($type, $raw)"
}
