package com.jd.taronative.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.facebook.rendercore.RunnableHandler
import com.jd.taronative.base.TNContext
import java.lang.ref.WeakReference

/**
 * The Litho tree's layout/resolve handler: one shared background thread; work of a released
 * context is dropped.
 */
class ResolveThreadHandler(looper: Looper, context: TNContext) : RunnableHandler {

    private val handler = Handler(looper)
    private val contextRef = WeakReference(context)

    override fun isTracing(): Boolean = false

    override fun post(runnable: Runnable, tag: String) {
        handler.post(guard(runnable))
    }

    override fun postAtFront(runnable: Runnable, tag: String) {
        handler.postAtFrontOfQueue(guard(runnable))
    }

    override fun remove(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }

    private fun guard(runnable: Runnable): Runnable = Runnable {
        if (contextRef.get()?.isRelease != true) runnable.run()
    }

    companion object {
        private val thread: HandlerThread by lazy {
            HandlerThread("TNResolveThread").apply { start() }
        }

        @JvmStatic
        fun defaultLooper(): Looper = thread.looper
    }
}
