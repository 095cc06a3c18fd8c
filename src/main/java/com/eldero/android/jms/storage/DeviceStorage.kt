package com.eldero.android.jms.storage

import android.content.Context
import android.content.SharedPreferences
import com.eldero.android.jms.push.PushConfig

/**
 * Typed key-value store over the application's SharedPreferences of the given name. The file is
 * opened on each access through PushConfig's application, so the store can be declared before
 * PushConfig.init has run; it can only be read or written after.
 */
class DeviceStorage(private val name: String) {

    private val preferences: SharedPreferences
        get() = PushConfig.application.getSharedPreferences(name, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T {
        val prefs = preferences
        return when (default) {
            is String -> prefs.getString(key, default) as T
            is Int -> prefs.getInt(key, default) as T
            is Boolean -> prefs.getBoolean(key, default) as T
            is Long -> prefs.getLong(key, default) as T
            is Float -> prefs.getFloat(key, default) as T
            else -> throw IllegalArgumentException("unsupported type for $key")
        }
    }

    fun <T> put(key: String, value: T) {
        val editor = preferences.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> throw IllegalArgumentException("unsupported type for $key")
        }
        editor.apply()
    }
}
