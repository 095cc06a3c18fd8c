package com.jd.taronative.bridge

import org.json.JSONException

interface INativeCall {

    /**
     * when call method
     *
     * @param name Method to be called
     * @param args parameters data array
     * @return results
     * @throws JSONException if exception happen
     */
    @Throws(JSONException::class)
    fun call(name: String, callbackId: String, vararg args: Any): Any?
}
