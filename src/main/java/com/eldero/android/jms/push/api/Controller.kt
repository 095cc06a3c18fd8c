package com.eldero.android.jms.push.api

import android.content.Context

/**
 * Every result callback takes a Boolean, a Long and a String, in that order.
 */
interface Controller {

    fun register(context: Context)

    fun setAlias(context: Context, alias: String, callback: (Boolean, Long, String) -> Unit)

    fun deleteAlias(context: Context, alias: String, callback: (Boolean, Long, String) -> Unit)

    fun disable(context: Context, callback: (Boolean, Long, String) -> Unit)

    fun enable(context: Context, callback: (Boolean, Long, String) -> Unit)
}
