package com.jd.silk.api

/**
 * Result of executeJSMethod: the template method ran, or it failed with the engine's code.
 */
interface ITNExecuteJSResult {
    fun onSuccess()
    fun onError(errorCode: Int, errorMsg: String)
}
