package com.jd.taronative.base

import android.app.Activity
import com.jd.taronative.api.TNValue
import com.jd.taronative.api.interfaces.IBridgeProcessor
import java.lang.ref.WeakReference

/**
 * Routes a template's "bridge" call to the processor registered for its module.
 */
interface IBridgeDispatcher {

    /**
     * Registers a processor for every container under the module name.
     */
    fun register(module: String, processor: IBridgeProcessor)

    fun call(
        processors: Map<String, IBridgeProcessor>?,
        activity: WeakReference<Activity>,
        method: String,
        context: TNContext,
        vararg params: TNValue
    ): Any?
}
