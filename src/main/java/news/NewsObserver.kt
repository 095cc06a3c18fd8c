package news

import androidx.lifecycle.Observer
import com.talvaria.jingtong.ui.news.NewsFragment

/** After a refresh of the tab list the pager's pages take the page type it was made for. */
class NewsObserver(private val fragment: NewsFragment) : Observer<Int> {
    override fun onChanged(value: Int) {
        fragment.pagerAdapter?.pageType = value
    }
}
