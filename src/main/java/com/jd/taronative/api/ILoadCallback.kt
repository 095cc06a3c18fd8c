package com.jd.taronative.api

/**
 * Result of TNContext.loadAsync: the engine's data update arrived and parsed, or it did not.
 */
interface ILoadCallback {
    fun onSuccess()
    fun onFail()
}
