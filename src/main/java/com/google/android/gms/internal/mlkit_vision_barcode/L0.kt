package com.google.android.gms.internal.mlkit_vision_barcode

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

/**
 * Status bar colour of a screen; its icons turn dark on a light colour.
 */
object L0 {
    @JvmStatic
    fun a(activity: Activity, color: Int) {
        val window = activity.window
        window.statusBarColor = color
        val light = Color.luminance(color) > 0.5f
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }
}
