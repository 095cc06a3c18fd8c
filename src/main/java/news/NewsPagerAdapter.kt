package news

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talvaria.jingtong.ui.news.child.NewsChildFragment
import com.talvaria.jingtong.ui.news.data.NewsTabResultData

/**
 * One news list per tab. The pages made so far are kept by position; updateViewIds gives every page
 * a new id, so a changed tab list makes new pages instead of reusing the old ones.
 */
class NewsPagerAdapter(
    activity: FragmentActivity?,
    val tabs: List<NewsTabResultData>,
    var pageType: Int,
    private val parent: NewsChildFragment.ParentNewsFragmentListener
) : FragmentStateAdapter(activity!!) {
    val fragments = SparseArray<Fragment>()
    private var generation = 0L

    override fun getItemCount() = tabs.size

    override fun createFragment(position: Int): Fragment {
        val fragment = NewsChildFragment.newInstance(tabs[position], pageType)
        fragments.put(position, fragment)
        return fragment
    }

    override fun getItemId(position: Int): Long = generation * 1000 + position

    override fun containsItem(itemId: Long): Boolean = itemId / 1000 == generation && itemId % 1000 < tabs.size

    fun updateViewIds() {
        generation++
        fragments.clear()
    }
}
