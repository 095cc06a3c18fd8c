package tracking

import androidx.lifecycle.Observer
import com.talvaria.jingtong.ui.news.NewsFragment

/** Kind 1: the AI-icon state while the news tab is on show (the news lists keep their own layout). */
class NewsStateObserver(private val fragment: NewsFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        logging.AppLog.debug(fragment.viewModel.logTag, "ai icon shown: $value")
    }
}
