/*
 * Reports a tapped push: open the app, an activity, a URL, or a custom action.
 */
package com.eldero.android.jms.push.api

interface JmsPushClickActionCallback {

    fun onOpenApp()

    fun onOpenActivity(activityName: String, params: String)

    fun onOpenUrl(url: String)

    fun onCustomAction(action: String)
}
