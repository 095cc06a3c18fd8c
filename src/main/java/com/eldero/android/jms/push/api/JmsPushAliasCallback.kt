package com.eldero.android.jms.push.api

/**
 * Result of setAlias/deleteAlias: success, the vendor's or server's code, and a message.
 */
interface JmsPushAliasCallback {

    fun onMessage(success: Boolean, code: Long, msg: String)
}
