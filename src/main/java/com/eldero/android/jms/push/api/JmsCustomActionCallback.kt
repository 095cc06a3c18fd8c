/*
 * Reports a custom action: open an activity, open a URL, or dismiss.
 */
package com.eldero.android.jms.push.api

interface JmsCustomActionCallback {

    fun onOpenActivity(activityName: String, params: String?)

    fun onOpenUrl(url: String)

    fun onDismiss()
}
