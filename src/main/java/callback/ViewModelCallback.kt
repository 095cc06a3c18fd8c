package callback

import com.talvaria.jingtong.ui.news.NewsFragment

/** The news tab's view-model callback (kind 5: the news fragment). */
class ViewModelCallback(val fragment: NewsFragment, val kind: Int)
