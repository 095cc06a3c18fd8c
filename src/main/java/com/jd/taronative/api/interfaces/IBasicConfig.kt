/*
 * The host's implementation supplies three required services; the rest default to null or a no-op,
 * so a host overrides only what it uses. The nested interfaces are the types of those optional
 * handlers.
 */
package com.jd.taronative.api.interfaces

import com.jd.taronative.api.interfaces.abconfig.IAbConfig
import com.jd.taronative.api.interfaces.basics.ITNStorage
import com.jd.taronative.api.interfaces.templatefetcher.ITemplateCacheManager
import com.jd.taronative.api.interfaces.tnmultilanguage.ITNTransSourceGenerator
import com.jd.taronative.base.TNContext
import com.jd.taronative.internal.bean.ExceptionData
import java.lang.ref.WeakReference

/**
 * The host's basic services: AB config, storage, template cache, reporting.
 */
interface IBasicConfig {
    val abConfig: IAbConfig?
    val tnStorage: ITNStorage?
    val templateCacheManager: ITemplateCacheManager?
    val exceptionHandler: IExceptionHandler?
        get() = null
    val templateRecorder: ITemplateRecorder?
        get() = null

    /**
     * Called once from TaroNative.init, before anything else reads this config.
     */
    fun onInit() {}

    fun getTNTransSourceGenerator(): ITNTransSourceGenerator? = null

    fun getTrackingLogger(): ITrackingLogger? = null

    interface IExceptionHandler {
        fun handle(data: ExceptionData)
    }

    interface ITemplateRecorder {
        /**
         * The recorder gets the context through a weak reference, so holding it does not keep a
         * destroyed context alive.
         */
        fun recordTemplate(context: WeakReference<TNContext>)
    }

    interface ITrackingLogger {
        fun log(tag: String, msg: String)
    }
}
