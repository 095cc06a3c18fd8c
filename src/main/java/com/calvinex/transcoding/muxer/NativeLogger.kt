/*
 * setUp passes the fixed level 24 to native code through nativeSetup.
 */
package com.calvinex.transcoding.muxer

internal object NativeLogger {
    private external fun nativeSetup(level: Int)

    fun setUp() {
        nativeSetup(24)
    }
}
