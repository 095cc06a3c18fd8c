/*
 * Adapts an Android Handler to RenderCore's RunnableHandler. Each posted runnable is wrapped so it
 * runs only if its weakly held context is not released. The original runnable is stored as the
 * message obj so remove can find it. defaultLooper hands every instance the same lazily started
 * HandlerThread.
 */
package com.jd.taronative.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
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
        // guard builds a new wrapper on each call, so the original runnable kept in obj is the
        // token removeCallbacksAndMessages matches in remove.
        handler.sendMessage(Message.obtain(handler, guard(runnable)).apply { obj = runnable })
    }

    override fun postAtFront(runnable: Runnable, tag: String) {
        handler.sendMessageAtFrontOfQueue(Message.obtain(handler, guard(runnable)).apply { obj = runnable })
    }

    override fun remove(runnable: Runnable) {
        handler.removeCallbacksAndMessages(runnable)
    }

    private fun guard(runnable: Runnable): Runnable = Runnable {
        // A context that has been garbage-collected gives null, and null != true, so that work
        // still runs. Only a live, released context skips it.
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
