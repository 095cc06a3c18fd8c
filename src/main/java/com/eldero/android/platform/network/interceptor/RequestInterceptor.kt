/*
 * Declares a single intercept callback that takes no arguments and returns nothing.
 */
package com.eldero.android.platform.network.interceptor

interface RequestInterceptor {
    fun intercept()
}
