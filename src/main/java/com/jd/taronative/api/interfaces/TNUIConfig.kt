/*
 * Defines the UI hooks a host implements: mapping font sizes, choosing a typeface per style and
 * supplying a placeholder drawable. The two normal typefaces fall back to the platform defaults.
 */
package com.jd.taronative.api.interfaces

import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * UI配置
 */
abstract class TNUIConfig {
    abstract fun getFontSize(frameworkId: String?, styleId: String?, fontSize: Int?): Int
    open fun normalTypeface(): Typeface {
        return Typeface.DEFAULT
    }
    open fun normalBoldTypeface(): Typeface {
        return Typeface.DEFAULT_BOLD
    }
    abstract fun typeface(fontStyle: String): Typeface
    abstract fun placeholder(): Drawable
}
