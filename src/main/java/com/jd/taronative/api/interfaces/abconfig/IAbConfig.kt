package com.jd.taronative.api.interfaces.abconfig

/**
 * The host's switches: a value by space and key, or the default when unset.
 */
interface IAbConfig {
    fun getAbValue(space: String, key: String, defaultValue: String): String?
}
