/*
 * Builds a tabbed news screen: a fixed recommend tab followed by tabs parsed from a JSON config in
 * preferences, shown in a ViewPager2 linked to a TabLayout. The config branch is chosen by
 * mPageType, where 1 picks the enterprise lists and any other value the person lists. initData
 * reads the page type from arguments, registers observers and a callback in the shared
 * ListenerRegistry, and builds the tabs. It sets up the pager once, guarded by isTabInitialized,
 * and then requests the info-type JSON. A page type saved as pending is applied the next time
 * onFragmentVisible runs, through refreshPageData, which reparses the tabs and rebinds the child
 * fragments already created. Each page selection is reported to analytics through
 * trackTabSelected.
 */
package com.talvaria.jingtong.ui.news

import callback.ViewModelCallback

import analytics.Analytics
import tracking.NewsStateObserver

import tabpage.FragmentCallback

import request.InfoTypeCallback

import news.NewsObserver
import news.NewsPagerAdapter
import news.NewsTabListener
import news.NewsViewModel

import appcore.ActivityGuard

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

import com.talvaria.jingtong.app.JtApp
import com.talvaria.jingtong.base.mvvm.BaseMvvmFragment
import com.talvaria.jingtong.business.AppStateHolder
import com.talvaria.jingtong.ui.news.child.NewsChildFragment
import com.talvaria.jingtong.ui.news.data.NewsTabResultData
import com.talvaria.jingtong.utils.DisplayUtils
import com.talvaria.jingtong.utils.PreferenceStore
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson

import http.Environment
import http.HttpClient

import org.json.JSONException
import org.json.JSONObject

import databinding.FragmentNewsBinding

import registry.ListenerRegistry

import logging.AppLog

open class NewsFragment : BaseMvvmFragment<FragmentNewsBinding, NewsViewModel>(), NewsChildFragment.ParentNewsFragmentListener {

    var pagerAdapter: NewsPagerAdapter? = null
    var gson: Gson? = null
    /**
     * The list that feeds the pager adapter. After initData its first entry is always the
     * "tuijian" recommend tab, and trackTabSelected depends on that when it reads fragments[0].
     */
    val tabs = ArrayList<NewsTabResultData>()
    
    var mPageType = 0
    /**
     * Paired with mPendingPageType; onFragmentVisible acts only when this is true and
     * mPendingPageType is non-null, then clears both.
     */
    var mPendingVersionUpdate = false
    var mPendingPageType: Int? = null
    var isFirstVisible = true
    /**
     * Keeps the adapter, mediator and page-change callback from being created a second time if
     * initData runs again.
     */
    var isTabInitialized = false
    /**
     * Held so that this exact instance can be removed from the global ListenerRegistry before a
     * new one is added and again in onDestroy, which leaves at most one registration per fragment.
     */
    private var fragmentCallback: FragmentCallback? = null

    final override fun initViews(savedInstanceState: Bundle?) {
        gson = Gson()
        //获取到ViewPager2里的RecyclerView
        val child = binding.viewPager.getChildAt(0) as RecyclerView
        // Raises the private RecyclerView touch slop sixfold, so a horizontal drag must travel
        // farther before the pager takes the gesture (for example 8px becomes 48px). If the field
        // cannot be read or written, the error is logged and the default slop stays.
        try {
            //获取到mTouchSlop字段
            val field = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            //设置mTouchSlop可访问
            field.isAccessible = true
            //获取child中的mTouchSlop的值
            var mTouchSlop = field[child] as Int
            //重新设置mTouchSlop的值为原来的6倍
            mTouchSlop = mTouchSlop * 6
            field[child] = mTouchSlop
        } catch (e: Exception) {
            AppLog.error("NewsFragment", e)
        }

        viewModel.bindActivity(requireActivity())
    }

    final override fun getViewModelClass(): Class<NewsViewModel> {
        return NewsViewModel::class.java
    }

    final override fun initData(savedInstanceState: Bundle?) {
        // With no arguments, mPageType stays 0 (the person config) and the view model's page type
        // is not set here.
        arguments?.let { args ->
            mPageType = args.getInt("pageType", 0)
            viewModel.setPageType(mPageType)
        }

        AppLog.info(viewModel.logTag, "NewsFragment initData, initial mPageType: $mPageType")

        (AppStateHolder.INSTANCE.aiIconData as LiveData<Any?>).observe(this, NewsStateObserver(this, 1))

        // Drops any callback left from an earlier initData before adding the new one, so the
        // registry does not collect duplicates.
        fragmentCallback?.let { ListenerRegistry.listeners.remove(it) }
        val callback = FragmentCallback(this, 2)
        fragmentCallback = callback
        ListenerRegistry.listeners.add(callback)

        viewModel.callback = ViewModelCallback(this, 5)

        viewModel.pageData.observe(viewLifecycleOwner, NewsObserver(this))

        val defaultTab = NewsTabResultData(
            "tuijian",
            "推荐",
            null,
            null,
            "1",
            null
        ) 
        // The default tab means the pager always has at least one page; parseNewsTypes replaces it
        // only when the chosen config array is non-empty.
        tabs.clear()
        tabs.add(defaultTab)

        val capitalWindowType = PreferenceStore.prefs.getString("capitalWindowType", "")
        // 根据 pageType 确定使用哪个数据源
        parseNewsTypes(capitalWindowType)

        // Pager setup needs a live activity for the adapter and runs only on the first initData
        // that has one.
        if (activity != null && !isTabInitialized) {
            pagerAdapter = NewsPagerAdapter(activity, tabs, mPageType, this)
            binding.viewPager.setAdapter(pagerAdapter)
            // Using the tab count as the limit keeps every tab's page alive; with 5 tabs, all 5
            // pages stay attached while swiping.
            binding.viewPager.setOffscreenPageLimit(tabs.size)

            val tabLayout = binding.tabLayout
            val viewPager2 = binding.viewPager
            val tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager2, NewsTabListener(this))
            tabLayoutMediator.attach()

            // 根据tab数量动态设置tabMode
            configureTabMode()

            // 添加页面切换回调，上报 Tab 选择埋点
            binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                override fun onPageSelected(position: Int) {
                    // A null pageType makes trackTabSelected read the category fields from the
                    // selected tab itself.
                    trackTabSelected(position, null)
                }
            })

            isTabInitialized = true
        }

        // The host is chosen by the current environment, and the GET is sent with no parameters.
        // The result is handled by InfoTypeCallback, not in this method.
        var url: String =
            if (Environment.PROD == Environment.current(context)) "https://portal.example/jmportal_files/info/infoType.json" else "https://portal-test.example/jmportal_files/info/infoType.json"
        val params = HashMap<String, String>()
        HttpClient.request("GET", url, params, InfoTypeCallback(this, 2))

    }



    /**
     * Stores the new font scale. If the view model has a tnContainer, it resets the container
     * width to the current screen width and refreshes it; with no container, only the font scale
     * changes.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 更新字体缩放比例
        ActivityGuard.fontScale = newConfig.fontScale
        // 主动刷新 tnContainer
        AppLog.debug(viewModel.logTag, "onConfigurationChanged update tnContainer")
        val container = viewModel.tnContainer
        if (container != null) {
            val displayMetrics = DisplayUtils.getDisplayMetrics(JtApp.appContext)
            container.setContainerWidth(displayMetrics.widthPixels.toFloat())
            container.refresh()
        }
    }

    override fun onDestroy() {
        fragmentCallback?.let { ListenerRegistry.listeners.remove(it) }
        fragmentCallback = null
        super.onDestroy()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager's view state is not saved, so a recreated view starts from the tabs built in
        // initData instead of a restored position.
        binding.viewPager.isSaveEnabled = false
        // Tied to viewLifecycleOwner, so "switch_tab" results are delivered only while the view
        // exists.
        parentFragmentManager.setFragmentResultListener("switch_tab", viewLifecycleOwner, NewsTabListener(this))
    }

    /**
     * With 4 or fewer tabs, each tab view gets width 0 and weight 1 so the tabs split the bar
     * evenly; 3 tabs take a third each. With more tabs, the layout scrolls and each tab gets 10dp
     * of side padding. The loops count the TabLayout's tab views, so this must run after the
     * mediator has created them.
     */
    fun configureTabMode() {
        val tabCount = tabs.size

        if (tabCount <= 4) {

            // 设置为固定模式
            binding.tabLayout.tabMode = com.google.android.material.tabs.TabLayout.MODE_FIXED
            // 设置tab宽度为平均分配
            binding.tabLayout.tabGravity = com.google.android.material.tabs.TabLayout.GRAVITY_FILL

            // 为每个tab设置平均宽度
            val tabStrip = binding.tabLayout.getChildAt(0) as LinearLayout
            for (i in 0 until binding.tabLayout.tabCount) {
                val tabView = tabStrip.getChildAt(i)
                val layoutParams = tabView.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = 0
                layoutParams.weight = 1f
                tabView.layoutParams = layoutParams
            }
        } else {
            // 超过4个tab，使用滚动模式，设置最小宽度和左右间距
            binding.tabLayout.tabMode =
                com.google.android.material.tabs.TabLayout.MODE_SCROLLABLE

            // 设置tab左右间距
            val context = JtApp.appContext
            val tabPadding = DisplayUtils.dpToPx(context, 10f)

            // 设置TabLayout的padding，防止滚动到边缘
            binding.tabLayout.setPadding(tabPadding, 0, tabPadding, 0)
            // Lets the tabs scroll into the padding area instead of being clipped at its edge.
            binding.tabLayout.clipToPadding = false

            // 设置每个tab左右间距（不是最小宽度）
            val tabStrip = binding.tabLayout.getChildAt(0) as LinearLayout


            for (i in 0 until binding.tabLayout.tabCount) {
                val tabView = tabStrip.getChildAt(i)
                // 设置tab之间的间距
                tabView.setPadding(tabPadding, 0, tabPadding, 0)
                tabView.minimumWidth = 0 // 移除最小宽度限制
            }
        }
    }

    /**
     * 追踪Tab选择事件
     * @param position Tab位置
     * @param pageType 来源资讯类型
     */
    fun trackTabSelected(position: Int, pageType: String?) {
        AppLog.info("NewsFragment", "trackingSelected position=$position, fromInfoType=$pageType")
        // 获取正确的 Fragment 实例来从中获取 NewsTabResultData
        val fragment = pagerAdapter!!.fragments[position] as NewsChildFragment?
        val tabData = fragment?.newsTab

        if (tabData != null) {
            // 只要 pageType 不为空，就尝试通过 pageType 获取 info_category 和 item_access
            val infoCategory: String?
            val itemAccess: String?
            if (!TextUtils.isEmpty(pageType)) {
                // 只对 tuijian 类型的 Tab 处理
                val tuijianFragment =
                    pagerAdapter!!.fragments[0] as NewsChildFragment?
                val tuijianTabData =
                    tuijianFragment?.newsTab
                // If slot 0 is missing or is not the "tuijian" tab, both values become empty and
                // no event is sent.
                if (tuijianTabData != null && "tuijian" == tuijianTabData.infoType) {
                    infoCategory = tuijianTabData.getRecommendBurialPointValue(
                        pageType,
                        "info_category"
                    )
                    itemAccess = tuijianTabData.getRecommendBurialPointValue(pageType, "item_access")
                } else {
                    infoCategory = ""
                    itemAccess = ""
                }
            } else {
                infoCategory = tabData.infoCategory
                itemAccess = tabData.itemAccess
            }
            val tabInfoType: String? = tabData.infoType
            AppLog.info(
                "NewsFragment",
                "trackingSelected infoCategory=" + infoCategory + ", itemAccess=" + itemAccess + ", tabInfoType=" + tabInfoType
            )
            // The event is sent only with a non-empty info_category. item_access is added only
            // when it is not blank, and the LinkedHashMap keeps the keys in insertion order.
            if (!TextUtils.isEmpty(infoCategory)) {
                val params: MutableMap<String?, String?> =
                    java.util.LinkedHashMap<String?, String?>()
                params.put("info_category", infoCategory)
                // 先判空再赋值，避免空字符串写入
                val trimmedItemAccess: String? =
                    if (itemAccess != null && !itemAccess.isBlank()) itemAccess else null
                if (trimmedItemAccess != null) params.put("item_access", trimmedItemAccess)
                val accessDetail: String? = ""
                // 先判空再赋值
                val validAccessDetail: String? =
                    if (accessDetail != null && !accessDetail.isBlank()) accessDetail else null
                if (validAccessDetail != null) params.put("access_detail", validAccessDetail)
                Analytics.getInstance().track("info_category_btn_click", params)
                AppLog.info(
                    "NewsFragment",
                    "trackingSelected 埋点已上报, infoCategory=$infoCategory, itemAccess=$itemAccess"
                )
            } else {
                AppLog.info(
                    "NewsFragment", "trackingSelected 埋点未上报: infoCategory 为空, position=" + position
                            + ", fromInfoType=" + pageType + ", tabInfoType=" + tabData.infoType
                )
            }
        } else {
            // fragment 或 tabData 为 null，无法埋点
            AppLog.info(
                "NewsFragment", "trackingSelected 埋点未上报: fragment=" + (if (fragment != null) "非空" else "null")
                        + ", tabData=" + (if (fragment != null && fragment.newsTab != null) "非空" else "null")
                        + ", position=" + position
            )
        }
    }

    /**
     * Returns at once on an empty string or the literal "null", and then keeps the current tabs.
     * The tabs are rebuilt only if the array for the current page type has entries: the recommend
     * tab first, then one tab per element in array order, so 3 entries give 4 tabs.
     */
    fun parseNewsTypes(jsonString: String) {
        if (TextUtils.isEmpty(jsonString) || "null" == jsonString) {
            return
        }

        try {
            val rootObject = JSONObject(jsonString)
            val dataObject = rootObject.optJSONObject("data")

            if (dataObject != null) {
                var personTypes = dataObject.optJSONArray("personNewsTypes")  // 个人分类配置
                var enterpriseTypes = dataObject.optJSONArray("enterpriseNewsTypes")  // 企业分类配置
                // The recommend config travels to the first tab as a JSON string; trackTabSelected
                // later looks values up in it.
                var personRecomentBurialPoints = dataObject.optJSONObject("personRecommentBurialPoints")  // 个人推荐埋点配置
                var enterpriseRecomentBurialPoints = dataObject.optJSONObject("enterpriseRecommentBurialPoints")  // 企业推荐埋点配置

                // 根据 mPageType 选择数据源
                val newsTypes = if (mPageType == 1) enterpriseTypes else personTypes
                val recomendBurialPoints = if (mPageType == 1) enterpriseRecomentBurialPoints else personRecomentBurialPoints


                if (newsTypes != null && newsTypes.length() > 0) {
                    tabs.clear()
                    val recomentBurialPointsJson =
                        recomendBurialPoints?.toString()
                    // 首页tab固定为推荐
                    val mNewsTab = NewsTabResultData(
                        "tuijian",
                        "推荐",
                        null,
                        null,
                        "1",
                        recomentBurialPointsJson
                    )
                    tabs.add(mNewsTab)

                    for (i in 0..<newsTypes.length()) {
                        // A JSONException at this point leaves tabs holding only the entries added
                        // before it. optString gives "" for missing keys, so a tab without
                        // info_category is never reported.
                        val typeObject: JSONObject = newsTypes.getJSONObject(i)
                        val mNewsTab = NewsTabResultData(
                            typeObject.optString("infoType"),
                            typeObject.optString("infoName"),
                            typeObject.optString("content_catalog"),
                            typeObject.optString("item_access"),
                            typeObject.optString("info_category"),
                            null  // 新闻列表tab不需要推荐埋点配置
                        )
                        tabs.add(mNewsTab)
                    }
                }
            }
        } catch (e: JSONException) {
            AppLog.error(viewModel.logTag, "解析资讯类型失败", e)
        }
    }

    final override fun createViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): ViewBinding {
        // attachToParent is false because the fragment framework attaches the returned root view
        // itself.
        return FragmentNewsBinding.inflate(inflater, parent, false)
    }

    /**
     * Applies a pending page type once and then clears it. "ai_icon_show" is set to true on every
     * visibility, whether or not an update was pending.
     */
    final override fun onFragmentVisible() {
        // 检查是否有待更新的版本
        if (mPendingVersionUpdate && mPendingPageType != null) {
            mPageType = mPendingPageType!!
            viewModel.setPageType(mPageType)
            refreshPageData()
            mPendingVersionUpdate = false
            mPendingPageType = null
            AppLog.info(viewModel.logTag, "onFragmentVisible: Applied pending version update")
        }

        // 显示AI图标
        AppStateHolder.INSTANCE.put("ai_icon_show", true)
    }

    /**
     * 刷新页面数据
     */
    fun refreshPageData() {
        // Rebinds the fragments already created to the reparsed tabs and the current page type,
        // and empties their lists. Only the visible fragment reloads from page 1. It then resets
        // the page limit and tab mode, jumps to the first tab, and ends the view model's refresh.
        AppLog.info(viewModel.logTag, "refreshPageData: 开始刷新页面数据，当前 mPageType=$mPageType")

        // 重新解析资讯类型
        val capitalWindowType = PreferenceStore.prefs.getString("capitalWindowType", "")
        parseNewsTypes(capitalWindowType)

        // 刷新所有已创建的 Fragment
        pagerAdapter?.let { adapter ->
            val currentPageType = mPageType
            val currentTabs = adapter.tabs
            val fragments = adapter.fragments
            
            // 更新adapter中的pageType
            adapter.pageType = currentPageType
            
            // 遍历已创建的 Fragment
            for (i in 0 until fragments.size()) {
                val position = fragments.keyAt(i)
                val fragment = fragments.valueAt(i) as NewsChildFragment?
                if (fragment != null && position < currentTabs.size) {
                    fragment.newsTab = currentTabs[position]
                    
                    // 将Fragment中的pageType更新为当前的pageType（不管可见性如何）
                    fragment.pageType = currentPageType
                    
                    // loaded is cleared on every rebound fragment, whether or not it is visible,
                    // while only the visible one requests data below.
                    fragment.loaded = false
                    val newsAdapter = fragment.adapter
                    if (newsAdapter != null) {
                        newsAdapter.items.clear()
                        newsAdapter.notifyDataSetChanged()
                    }
                    
                    // 只刷新当前可见的 Fragment，其他 Fragment 不主动刷新
                    if (fragment.isVisibleToUser) {
                        fragment.pageNo = 1
                        fragment.requestNewsData(true)
                    }
                }
            }
        }

        // 刷新viewPager的pageLimit
        refreshPageLimit()
        // 按新的tab数量重新设置tabMode
        binding.viewPager.post { configureTabMode() }

        // 确保 ViewPager 显示第一个页面
        if (binding != null && !tabs.isEmpty()) {
            // Switching without animation from another tab still fires onPageSelected, and so a
            // tracking report for position 0.
            binding.viewPager.setCurrentItem(0, false)
            AppLog.info(viewModel.logTag, "refreshPageData: 切换到第一个 tab")
        }

        viewModel.finishRefresh()

    }

    /**
     * The limit follows the new tab count. updateViewIds and notifyDataSetChanged are posted, so
     * they run after the current frame instead of during this call.
     */
    fun refreshPageLimit() {
        binding.viewPager.setOffscreenPageLimit(tabs.size)
        if (pagerAdapter != null) {
            binding.viewPager.post({
                pagerAdapter!!.updateViewIds()
                pagerAdapter!!.notifyDataSetChanged()
            })
        }
    }

}
