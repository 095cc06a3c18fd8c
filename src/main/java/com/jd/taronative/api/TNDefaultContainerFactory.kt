/*
 * Creates a container from a config, returning null when no context can be created for it.
 */
package com.jd.taronative.api

import com.jd.taronative.base.TNContext
import com.jd.taronative.utils.TNLogger
import java.lang.ref.WeakReference

class TNDefaultContainerFactory : TNContainerFactory {

    override fun createContainer(config: TNContainerConfig): TNContainer? {
        val context = TNContext.createContext(config, false, false)
        TNLogger.log(" create context is : ", context)
        if (context == null) {
            return null
        }
        val container = TNContainer(config, context)
        TNLogger.log(" create container is : ", container)
        // Registers the context weakly with the template recorder; the safe calls skip this if any
        // link is null.
        TaroNative.controller?.basicConfig?.templateRecorder?.recordTemplate(WeakReference(context))
        return container
    }
}
