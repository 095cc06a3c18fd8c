/*
 * Holds two process-wide tracing parameter sets, for errors and for performance, as static fields
 * that setConfig can replace; onTrace is the static entry point that native code calls with a
 * trace type and a string map.
 */
package com.weltetia.web.sdk.joyjs.jni

import androidx.annotation.Keep

import tracing.TracingParam

import com.weltetia.web.sdk.joyjs.jni_zero.CalledByNative
import com.weltetia.web.sdk.joyjs.jni_zero.JNINamespace

@Keep
@JNINamespace
class NativeTracingHandler {

    companion object {

        @JvmField
        var errorParam: TracingParam = TracingParam()

        @JvmField
        var performanceParam: TracingParam = TracingParam()


        @JvmStatic
        fun setConfig(configs: Map<String, Any?>): Boolean {
            // Both keys must be present, even if mapped to null; otherwise nothing is assigned and
            // false is returned.
            val valid = configs.containsKey("error") and configs.containsKey("perf")
            return if (valid) {
                // A null value leaves that kind's parameters as they were.
                configs.get("error")?.let { errorParam = it as TracingParam }
                // A non-TracingParam value throws ClassCastException here, after any new error
                // parameters have already been stored.
                configs.get("perf")?.let { performanceParam = it as TracingParam }
                true
            } else {
                false
            }
        }


        @CalledByNative
        @JvmStatic
        @Keep
        fun onTrace(type: Int, nativeTraceStack: Map<String, String>?) {
            if (nativeTraceStack != null && nativeTraceStack.isNotEmpty()) {

            }
        }



    }


}
