package com.jd.taronative.api.interfaces

import android.content.Context
import android.view.View
import org.json.JSONObject

/**
 * Creates a host view for a custom template tag (old architecture) and applies the tag's props.
 */
interface ICustomViewCreator<T> {
    fun createView(context: Context): T

    fun updateView(view: T, props: JSONObject?) {}
}
