package com.eldero.android.jms.push.util

import android.util.Log

/**
 * The SDK's log. Every line goes out under the global tag, with the caller's tag in front of the
 * message; nothing is written while the switch is off (PushAgent.setLogEnabled sets it).
 */
object JmsLog {

    @Volatile
    private var globalTag = "JMS"

    @Volatile
    private var logSwitch = false

    fun i(msg: String) {
        if (logSwitch) Log.i(globalTag, msg)
    }

    fun i(tag: String, msg: String) {
        if (logSwitch) Log.i(globalTag, "[$tag] $msg")
    }

    fun e(msg: String) {
        if (logSwitch) Log.e(globalTag, msg)
    }

    fun e(tag: String, msg: String) {
        if (logSwitch) Log.e(globalTag, "[$tag] $msg")
    }

    fun e(tag: String, msg: String, tr: Throwable) {
        if (logSwitch) Log.e(globalTag, "[$tag] $msg", tr)
    }

    class Builder {

        fun setGlobalTag(tag: String): Builder {
            globalTag = tag
            return this
        }

        fun setLogSwitch(enabled: Boolean): Builder {
            logSwitch = enabled
            return this
        }
    }
}
