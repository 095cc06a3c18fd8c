package news

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.talvaria.jingtong.ui.news.NewsFragment

/**
 * Names each news tab, and switches tabs when a page asks to ("switch_tab" with the infoType to show
 * and the infoType it came from).
 */
class NewsTabListener(private val fragment: NewsFragment) : TabLayoutMediator.TabConfigurationStrategy, FragmentResultListener {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = fragment.tabs[position].infoName
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val target = result.getString("infoType") ?: return
        val index = fragment.tabs.indexOfFirst { it.infoType == target }
        if (index < 0) return
        fragment.binding.viewPager.setCurrentItem(index, false)
        fragment.trackTabSelected(index, result.getString("fromInfoType"))
    }
}
