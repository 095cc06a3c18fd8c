/*
 * Callback contract with argument-free success and failure notifications for a request.
 */
package com.eldero.android.jmportal.request.callback

interface RequestCallback<T> {
    fun onSuccess()
    fun onFailure()
}
