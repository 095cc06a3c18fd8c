package request

import com.talvaria.jingtong.ui.news.NewsFragment
import com.talvaria.jingtong.utils.PreferenceStore
import http.HttpClient
import logging.AppLog

/**
 * Kind 2: the news types fetched from the portal. A new configuration is stored (capitalWindowType)
 * and the news tab rebuilds its tabs from it; a failure keeps the stored one.
 */
class InfoTypeCallback(private val fragment: NewsFragment, private val kind: Int) : HttpClient.Callback {
    override fun onSuccess(body: String) {
        if (body == PreferenceStore.prefs.getString("capitalWindowType", "")) return
        PreferenceStore.putString("capitalWindowType", body)
        if (fragment.isAdded && fragment.binding != null) fragment.refreshPageData()
    }

    override fun onFailure(code: Int, message: String) {
        AppLog.warn("NewsFragment", "news types not fetched: $code $message")
    }
}
