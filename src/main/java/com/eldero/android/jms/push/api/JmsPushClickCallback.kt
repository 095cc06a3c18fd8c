package com.eldero.android.jms.push.api

/**
 * Result of reporting a message click to the push server.
 */
interface JmsPushClickCallback {

    fun onSuccess()

    fun onFailure(code: Long, msg: String)
}
