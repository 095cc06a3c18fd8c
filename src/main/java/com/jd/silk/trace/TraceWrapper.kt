/*
 * Declares native trace entry points reached through JNI. Each one is addressed by an origin
 * string and an integer key, under which increments, timestamps and info strings are recorded and
 * later packaged or read back. Calls throw UnsatisfiedLinkError if the native library is not
 * loaded.
 */
package com.jd.silk.trace

class TraceWrapper {
    companion object{
        @JvmStatic
        external fun traceIncrement(origin: String,key: Int, tag: String, value: Long): Unit
        @JvmStatic
        external fun traceTimestamp(origin: String,key: Int, tag: String): Unit
        @JvmStatic
        external fun traceInfo(origin: String,key: Int, tag: String, info: String): Unit
        @JvmStatic
        external fun generateTracePackage(origin: String, key: Int): Unit
        @JvmStatic
        external fun getTracePackageAndClean(origin: String, key: Int): String  // 获取TracePackage String 并清理
        @JvmStatic
        external fun getWholeDuration(origin: String, key: Int): String
        @JvmStatic
        external fun getLastStage(origin: String, key: Int): String
    }

}
