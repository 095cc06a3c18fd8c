package com.jd.taronative.utils

import com.facebook.soloader.SoLoader

/**
 * Loads the engine's native libraries off the main thread; a failure is logged and the engine
 * stays on its Java side.
 */
object NativeLibLoader {

    private val libraries = arrayOf("yoga", "taro_native_bridge")

    @JvmStatic
    fun loadLibraries() {
        for (lib in libraries) {
            try {
                SoLoader.loadLibrary(lib)
            } catch (t: Throwable) {
                TNLogger.warn("load native library failed: ", lib, " ", t)
            }
        }
    }
}
