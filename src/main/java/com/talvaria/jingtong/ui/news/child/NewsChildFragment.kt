/*
 * Shows one news tab as a paged list fetched through the portal gateway. newInstance stores the
 * tab and pageType as arguments, which onCreate reads back. onCreateView builds the list and wires
 * pull-to-refresh and load-more to requestNewsData, and onResume starts the first load. Each
 * response is turned into title and news rows by parse and then added to the adapter's items.
 * pageNo, loaded and those items are the state shared between the callbacks.
 */
package com.talvaria.jingtong.ui.news.child

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.eldero.android.jmportal.PortalBundles
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talvaria.jingtong.R
import com.talvaria.jingtong.ui.news.SimpleClassicsFooter
import com.talvaria.jingtong.ui.news.data.DHData
import com.talvaria.jingtong.ui.news.data.DataItem
import com.talvaria.jingtong.ui.news.data.NewsChildData
import com.talvaria.jingtong.ui.news.data.NewsTabResultData
import com.talvaria.jingtong.ui.news.data.RecommendResultItem
import com.talvaria.jingtong.ui.news.data.parseDHResponse
import news.NewsType

/**
 * One news tab's list: pull to refresh, load more page by page (10 a page) from the portal's
 * comprehensive-news service. The recommend tab ("tuijian") shows a titled section per news type.
 */
class NewsChildFragment : Fragment() {
    /** The news tab that holds these lists. */
    interface ParentNewsFragmentListener

    var newsTab: NewsTabResultData? = null
    var pageType = 0
    /**
     * Set only when a response arrives, so onResume asks for page 1 again on every resume until
     * one has; an error leaves it false.
     */
    var loaded = false
    /**
     * The next page to ask for; it starts at 1 and grows by one after each response.
     */
    var pageNo = 1
    var adapter: NewsListAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null

    /** On show to the user: resumed and not hidden. */
    val isVisibleToUser: Boolean get() = isResumed && !isHidden

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        newsTab = arguments?.getParcelable("news_tab")
        pageType = arguments?.getInt("pageType", 0) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_news_child, container, false)
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(context)
        // Keeps an existing adapter and its rows when the view is created again.
        adapter = adapter ?: NewsListAdapter()
        list.adapter = adapter
        val footer = SimpleClassicsFooter(requireContext(), 0)
        footer.setNoMoreDataText("没有更多了")
        refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            setRefreshFooter(footer)
            setOnRefreshListener { pageNo = 1; requestNewsData(true) }
            setOnLoadMoreListener { requestNewsData(false) }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Once the first response has arrived, later resumes keep the list as it is.
        if (!loaded) {
            pageNo = 1
            requestNewsData(true)
        }
    }

    /** Fetches page pageNo (the first page on a refresh, which replaces the list). */
    fun requestNewsData(refresh: Boolean) {
        // Without a tab in the arguments, nothing is requested.
        val tab = newsTab ?: return
        if (refresh) pageNo = 1
        val params = HashMap<String, Any>()
        params["pageNo"] = pageNo
        params["pageSize"] = PAGE_SIZE
        params["infoType"] = tab.infoType
        params["isHomePage"] = "0"
        params["pageType"] = pageType
        PortalBundles.callGateway(activity, "", "jtxcxserverapp", "capitalWindowcomprehensive", params, object : PortalBundles.Callback {
            override fun onResult(json: String) {
                // A response that arrives after the fragment is detached is dropped, and loaded
                // and pageNo stay as they were.
                if (!isAdded) return
                loaded = true
                val rows = parse(tab, json)
                val items = adapter?.items ?: return
                if (refresh) items.clear()
                items.addAll(rows)
                adapter?.notifyDataSetChanged()
                refreshLayout?.finishRefresh()
                // Only NEWS rows count toward a full page, so the recommend tab's title rows are
                // left out. For example, 3 sections of 3 items make 12 rows but only 9 news, which
                // is below 10, so load-more ends with "no more data".
                val newsCount = rows.count { it.type == NewsType.NEWS }
                if (newsCount < PAGE_SIZE) refreshLayout?.finishLoadMoreWithNoMoreData() else refreshLayout?.finishLoadMore()
                // This also runs after a refresh: page 1 arrives, pageNo becomes 2, and the next
                // load-more asks for page 2.
                pageNo++
            }

            // Both indicators finish as failed, and pageNo is left alone, so a retry asks for the
            // same page.
            override fun onError(code: Int, message: String) {
                refreshLayout?.finishRefresh(false)
                refreshLayout?.finishLoadMore(false)
            }
        })
    }

    private fun parse(tab: NewsTabResultData, json: String): List<NewsChildData> {
        val rows = ArrayList<NewsChildData>()
        if (tab.infoType == RECOMMEND) {
            // The recommend response holds sections. Each section becomes a navigable TITLE row
            // followed by its items, and each item is tagged with its section's infoType.
            val type = object : TypeToken<DHData<List<RecommendResultItem>>>() {}.type
            parseDHResponse<List<RecommendResultItem>>(json, type).data?.resultData?.forEach { section ->
                rows.add(NewsChildData(NewsType.TITLE, section.infoType, section.infoName, true))
                section.list?.forEach { item -> item.infoType = section.infoType; rows.add(NewsChildData(NewsType.NEWS, dataItem = item)) }
            }
        } else {
            val type = object : TypeToken<DHData<List<DataItem>>>() {}.type
            // Items of the other tabs are tagged with the tab's own infoType.
            parseDHResponse<List<DataItem>>(json, type).data?.resultData?.forEach { item ->
                item.infoType = tab.infoType
                rows.add(NewsChildData(NewsType.NEWS, dataItem = item))
            }
        }
        return rows
    }

    /** Section titles and news items; a title of a navigable section switches to that section's tab. */
    inner class NewsListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = ArrayList<NewsChildData>()

        /**
         * The view type is the NewsType ordinal: onCreateViewHolder gives TITLE the title layout
         * and every other type the news layout.
         */
        override fun getItemViewType(position: Int) = items[position].type.ordinal

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == NewsType.TITLE.ordinal) R.layout.item_news_title else R.layout.item_news
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = items[position]
            val view = holder.itemView
            if (row.type == NewsType.TITLE) {
                view.findViewById<TextView>(R.id.news_title).text = row.titleName
                view.setOnClickListener {
                    if (row.canNavigate) {
                        // Posts the section's titleType under both keys as the "switch_tab" result
                        // on the parent fragment manager. Titles with canNavigate false do nothing
                        // when clicked.
                        parentFragmentManager.setFragmentResult("switch_tab", Bundle().apply {
                            putString("infoType", row.titleType)
                            putString("fromInfoType", row.titleType)
                        })
                    }
                }
                return
            }
            val item = row.dataItem ?: return
            view.findViewById<TextView>(R.id.news_title).text = item.title
            // When the summary is null, the open date is shown in its place.
            view.findViewById<TextView>(R.id.news_summary).text = item.summary ?: item.openDate
            val image = view.findViewById<ImageView>(R.id.news_image)
            val url = item.imgUrlList?.firstOrNull()
            // Holders are reused, so visibility is set on every bind; the image is hidden when
            // there is no first URL.
            image.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!url.isNullOrEmpty()) Glide.with(image).load(url).into(image)
            view.setOnClickListener {
                val link = item.contentUrl
                // Opens the link with ACTION_VIEW; a null or empty contentUrl makes the click do
                // nothing.
                if (!link.isNullOrEmpty()) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            }
        }
    }

    companion object {
        const val RECOMMEND = "tuijian"
        const val PAGE_SIZE = 10

        /**
         * Stores the keys that onCreate reads back.
         */
        fun newInstance(tab: NewsTabResultData, pageType: Int) = NewsChildFragment().apply {
            arguments = Bundle().apply {
                putParcelable("news_tab", tab)
                putInt("pageType", pageType)
            }
        }
    }
}
