package com.eldero.android.jms.push.api

/**
 * Result of enable/disable (turning the vendor's push on or off).
 */
interface JmsPushSettingCallback {

    fun onSuccess()

    fun onFailure(code: Long, msg: String)
}
