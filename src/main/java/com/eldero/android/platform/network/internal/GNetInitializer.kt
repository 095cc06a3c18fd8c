/*
 * Registers an App Startup initializer whose create step does nothing and which depends on no
 * other initializer.
 */
package com.eldero.android.platform.network.internal

import android.content.Context
import androidx.startup.Initializer

class GNetInitializer() : Initializer<Unit> {
    override fun create(context: Context) {
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
