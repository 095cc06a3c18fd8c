package com.eldero.android.jms.push.api

/**
 * Result of registering for push: the vendor token was had and reported to the push server.
 * Receivers that only learn that the token upload failed call onFailed() with the defaults.
 */
interface JmsPushRegisterCallback {

    fun onSuccess()

    fun onFailed(code: Long = -1L, msg: String = "push token upload failed")
}
