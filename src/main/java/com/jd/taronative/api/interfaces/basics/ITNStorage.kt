package com.jd.taronative.api.interfaces.basics

/**
 * The host's key-value storage for template data.
 */
interface ITNStorage {
    fun put(key: String, value: String?)

    fun get(key: String, defaultValue: String?): String?

    fun remove(key: String)
}
