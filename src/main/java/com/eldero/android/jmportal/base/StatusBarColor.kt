package com.eldero.android.jmportal.base

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

/**
 * Status bar colour of a screen; its icons turn dark on a light colour.
 */
object StatusBarColor {
    @JvmStatic
    fun apply(activity: Activity, color: Int) {
        val window = activity.window
        window.statusBarColor = color
        val light = Color.luminance(color) > 0.5f
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }
}
