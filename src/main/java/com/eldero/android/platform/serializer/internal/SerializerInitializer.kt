/*
 * App Startup initializer with an empty create step and no dependencies on other initializers.
 */
package com.eldero.android.platform.serializer.internal

import android.content.Context
import androidx.startup.Initializer

class SerializerInitializer : Initializer<Unit> {
    override fun create(context: Context) {
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
