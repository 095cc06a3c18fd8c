package com.eldero.android.jms.storage

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in a DeviceStorage under key: reads give the stored value (default until one
 * is written), writes store it.
 */
class ResultCallback<T>(
    private val storage: DeviceStorage,
    private val key: String,
    private val default: T
) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = storage.get(key, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        storage.put(key, value)
    }
}
