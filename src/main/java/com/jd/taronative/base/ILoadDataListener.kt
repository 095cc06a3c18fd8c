/*
 * Single-method interface whose implementers receive a no-argument onLoadFinished call.
 */
package com.jd.taronative.base

interface ILoadDataListener {
    fun onLoadFinished()
}
