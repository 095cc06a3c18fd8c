package com.jd.taronative.api.interfaces.view

/**
 * Told when a context is destroyed; id lets a caller take its listener back out.
 */
interface ITNReleaseListener {
    val id: String
    fun release()
}
