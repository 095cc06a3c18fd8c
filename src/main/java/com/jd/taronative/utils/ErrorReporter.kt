/*
 * Turns an SDK error into a reason string, logs it as a warning, and then sends it one of two
 * ways. When the given context has a reporter, that reporter gets it. Otherwise an ExceptionData
 * record goes to the exception handler in the controller's basic config. reportMessage does the
 * same with a message the caller has already built. reportForConfig covers failures before a
 * context exists and builds the record from the container config alone. When no controller, config
 * or handler is set, the error is only logged.
 */
package com.jd.taronative.utils

import android.util.Log
import com.jd.taronative.api.TNContainerConfig
import com.jd.taronative.api.TaroNative
import com.jd.taronative.base.TNContext
import com.jd.taronative.internal.bean.ExceptionData

/**
 * Turns SDK errors into exception records for the host's exception handler, through the context's
 * reporter when there is a context.
 */
object ErrorReporter {

    private const val TAG = "TNError"

    /**
     * code: the SDK error code; stage: where it happened; type: the record's type; e: the cause.
     */
    @JvmStatic
    fun report(context: TNContext?, code: Int, stage: String?, type: String?, e: Throwable?) {
        // The reason is "stage: cause". For example, stage "parse" and
        // IllegalStateException("bad") give "parse: java.lang.IllegalStateException: bad". An
        // empty stage drops the prefix, and a null cause adds nothing after it.
        val reason = buildString {
            if (!stage.isNullOrEmpty()) append(stage).append(": ")
            append(e?.toString() ?: "")
        }
        Log.w(TAG, "code $code type $type $reason")
        val reporter = context?.reporter
        if (reporter != null) {
            // The context's reporter gets the code as a string and an empty type in place of null.
            // It sees the cause only as text inside reason, never as the throwable.
            reporter.exception(context, code.toString(), type ?: "", reason)
        } else {
            // Only this branch passes the throwable itself, as the record's error info.
            val data = ExceptionData.Builder().setCode(code).setType(type).setErrorMsg(reason)
                .setErrorInfo(e).build()
            TaroNative.getController()?.basicConfig?.exceptionHandler?.handle(data)
        }
    }

    /**
     * An alias of report with the same arguments.
     */
    @JvmStatic
    fun handleError(context: TNContext?, code: Int, stage: String?, type: String?, e: Throwable?) {
        report(context, code, stage, type, e)
    }

    @JvmStatic
    fun reportMessage(context: TNContext?, code: Int, type: String?, msg: String?) {
        Log.w(TAG, "code $code type $type $msg")
        val reporter = context?.reporter
        if (reporter != null) {
            reporter.exception(context, code.toString(), type ?: "", msg ?: "")
        } else {
            val data = ExceptionData.Builder().setCode(code).setType(type).setErrorMsg(msg).build()
            TaroNative.getController()?.basicConfig?.exceptionHandler?.handle(data)
        }
    }

    /**
     * An error before any context exists: only the config names the template.
     */
    @JvmStatic
    fun reportForConfig(config: TNContainerConfig?, code: Int, msg: String?, isNew: Boolean, isPage: Boolean) {
        // The template id prefers config.loadInfo.templateId and falls back to config.templateId.
        // The type is always "containerError", and isNew becomes the flag "1" or "0".
        val data = ExceptionData.Builder()
            .setModule(config?.module)
            .setTemplateId(config?.loadInfo?.templateId ?: config?.templateId)
            .setCode(code)
            .setType("containerError")
            .setErrorMsg(msg)
            .newArchitectureFlag(if (isNew) "1" else "0")
            .build()
        // containerType is set on the built record, not through the builder.
        data.containerType = if (isPage) "page" else "card"
        TaroNative.getController()?.basicConfig?.exceptionHandler?.handle(data)
    }
}
