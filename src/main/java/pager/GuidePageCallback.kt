package pager

import androidx.viewpager2.widget.ViewPager2
import com.talvaria.jingtong.ui.guide.GuideActivity

/** Kind 1: the guide's dots follow the page on show. */
class GuidePageCallback(private val activity: GuideActivity, private val kind: Int) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.selectIndicator(position)
    }
}
