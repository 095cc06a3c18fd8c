package com.jd.taronative.api.interfaces

/**
 * The host's background executor for SDK work (template unzip, preload, library loading).
 */
interface AsyncTaskExecutor {
    fun postRunnable(runnable: Runnable)
}
