/*
 * A single callback that receives a pushed message as a plain string.
 */
package com.eldero.android.jms.push.api

interface JmsPushReceivedCallback {

    fun onMessageReceived(message:String)

}
