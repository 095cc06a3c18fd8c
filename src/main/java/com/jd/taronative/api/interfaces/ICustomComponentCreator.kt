package com.jd.taronative.api.interfaces

import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import org.json.JSONObject

/**
 * Creates a Litho component for a custom template tag (old architecture).
 */
interface ICustomComponentCreator<T> {
    fun createComponent(context: ComponentContext, props: JSONObject?): Component?
}
