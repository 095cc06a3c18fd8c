/*
 * Single-method interface whose implementers receive a no-argument onMessage call.
 */
package com.jd.taronative.base

interface IMSGDataListener {
    fun onMessage()
}
