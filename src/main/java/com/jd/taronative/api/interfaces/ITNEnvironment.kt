package com.jd.taronative.api.interfaces

import android.app.Activity
import android.view.View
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

    /**
     * Whether the host's translation may rewrite this view's texts (attribute 95 turns it off).
     */
    fun setTranslateEnable(enable: Boolean, view: View) {}
}
