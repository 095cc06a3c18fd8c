/*
 * A generator builds a translation source for a context and its activity, or returns null. The
 * source then stores and serves translated texts by id.
 */
package com.jd.taronative.api.interfaces.tnmultilanguage

import android.app.Activity
import com.jd.taronative.base.TNContext
import java.lang.ref.WeakReference

/**
 * Translated texts for one context, keyed by text id.
 */
interface ITNTransSource {
    fun getTSText(id: String): String?
    fun setTSText(id: String, text: String)
    fun updateTsReady()
    fun reset()
    fun destroy()
}

interface ITNTransSourceGenerator {
    fun generateTNTransSource(context: TNContext, activity: WeakReference<Activity>): ITNTransSource?
}
