package com.jd.taronative.api.interfaces

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Device facts the engine puts in its global environment.
 */
interface ITNEnvironment {
    val brand: String
    val model: String
    val systemLanguage: String
    val appVersion: String
    val systemVersion: String

    /**
     * key is one of "screenWidth", "screenHeight", "density", "screenRatio".
     */
    fun getScreenInfo(key: String, weakReference: WeakReference<Activity>): Double
}
