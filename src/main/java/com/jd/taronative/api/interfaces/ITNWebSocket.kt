package com.jd.taronative.api.interfaces

/**
 * The live-reload socket: debug logs and exceptions go out through it.
 */
interface ITNWebSocket {
    fun send(message: String): Boolean
}
