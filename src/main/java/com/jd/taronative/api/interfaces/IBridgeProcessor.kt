package com.jd.taronative.api.interfaces

import android.app.Activity
import com.jd.taronative.api.TNContainer
import java.lang.ref.WeakReference

/**
 * A module the template calls through the "bridge" module: the dispatcher hands each call to the
 * processor registered under the module name.
 */
interface IBridgeProcessor {

    /**
     * A function handed to a processor in place of a template callback: calling it runs the
     * template's callback with the given values.
     */
    interface IBridgeCallback {
        fun call(vararg params: Any?): Any?
    }

    fun execute(activity: WeakReference<Activity>?, method: String?, vararg args: Any): Any?

    /**
     * Processors that look up views by ref need the container; the default ignores it.
     */
    fun execute(
        activity: WeakReference<Activity>?,
        container: WeakReference<TNContainer>?,
        method: String?,
        vararg args: Any
    ): Any? {
        return execute(activity, method, *args)
    }
}
