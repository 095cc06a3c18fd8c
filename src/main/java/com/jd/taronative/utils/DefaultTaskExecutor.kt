package com.jd.taronative.utils

import com.jd.taronative.api.interfaces.AsyncTaskExecutor
import java.util.concurrent.Executors

/**
 * The executor used when the host gives none: one background thread.
 */
class DefaultTaskExecutor : AsyncTaskExecutor {

    private val executor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "TNDefaultTask").apply { isDaemon = true }
    }

    override fun postRunnable(runnable: Runnable) {
        executor.execute(runnable)
    }
}
