/*
 * Screen where the user picks the apps for the home-screen widget. createBinding checks each
 * required view by hand. initView wires a four-column app grid with an ItemTouchHelper, a search
 * result list and click listeners that get numeric action codes. initData first shows the list
 * stored under "widget_all_items", then requests the hot-app list, whose result goes to a
 * HotAppCallback. The save button is enabled only when exactly four items are selected. Any call
 * tracked by pendingRequestId is cancelled in onDestroy.
 */
package com.talvaria.jingtong.ui.setting.widget

import popmenu.PopMenuAdapter
import common.ViewUtils
import setting.SettingRepository
import setting.SettingViewModel
import widget.ActionClickListener
import widget.ActivityItemListener
import widget.AppGridAdapter
import widget.HotAppCallback
import widget.LayoutChangeListener
import widget.SpaceItemDecoration
import widget.SwipeCallback
import widget.TextWatcherAdapter
import databinding.ActivitySettingWidgetBinding

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.talvaria.jingtong.R
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity
import com.talvaria.jingtong.ui.setting.SettingService
import com.talvaria.jingtong.ui.setting.bean.AppInfoBean
import com.talvaria.jingtong.utils.PreferenceStore
import androidx.viewbinding.ViewBindings
import com.google.gson.reflect.TypeToken

import java.util.concurrent.ConcurrentHashMap

import retrofit2.Call

/**
 * The generic types are base types, so each use casts: binding to ActivitySettingWidgetBinding and
 * viewModel to SettingViewModel, which is the class getViewModelClass returns.
 */
class SettingWidgetActivity : BaseMvvmActivity<ViewBinding, androidx.lifecycle.ViewModel>() {


    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Key into the repository's call map for a request that may still be running. In this file it
     * is read and cleared only by cancelPendingRequest.
     */
    @JvmField
    var pendingRequestId: String? = null

    // 逐个查找布局中的必需视图，缺少时抛出异常
    override fun createBinding(): ViewBinding {
        // id always holds the view being looked up, and each lookup runs only if the previous view
        // was found. If widget_search_clear is absent, id stays at that value and the exception
        // names it. The root must be a LinearLayout or the cast below fails. widget_search_bar is
        // checked but not passed to the binding.
        val view = layoutInflater.inflate(R.layout.activity_setting_widget, null, false)
        var id = R.id.save_button
        val confirmButton = ViewBindings.findChildViewById(view, R.id.save_button) as Button?
        if (confirmButton != null) {
            id = R.id.widget_search_edit
            val searchEditText = ViewBindings.findChildViewById(view, R.id.widget_search_edit) as EditText?
            if (searchEditText != null) {
                id = R.id.widget_search_clear
                val clearSearchButton = ViewBindings.findChildViewById(view, R.id.widget_search_clear) as ImageView?
                if (clearSearchButton != null) {
                    id = R.id.widget_app_grid
                    val hotAppGrid = ViewBindings.findChildViewById(view, R.id.widget_app_grid) as RecyclerView?
                    if (hotAppGrid != null) {
                        id = R.id.widget_search_list
                        val searchResultList = ViewBindings.findChildViewById(view, R.id.widget_search_list) as RecyclerView?
                        if (searchResultList != null) {
                            id = R.id.widget_search_bar
                            if ((ViewBindings.findChildViewById(view, R.id.widget_search_bar) as LinearLayout?) != null) {
                                id = R.id.widget_selected_clear
                                val clearAllView = ViewBindings.findChildViewById<View>(view, R.id.widget_selected_clear)
                                if (clearAllView != null) {
                                    id = R.id.widget_selected_card
                                    val selectedCard = ViewBindings.findChildViewById(view, R.id.widget_selected_card) as CardView?
                                    if (selectedCard != null) {
                                        id = R.id.toolbar_include
                                        val includedView = ViewBindings.findChildViewById<View>(view, R.id.toolbar_include)
                                        if (includedView != null) {
                                            ViewUtils.bind(includedView)
                                            id = R.id.widget_close
                                            val closeButton = ViewBindings.findChildViewById(view, R.id.widget_close) as ImageView?
                                            if (closeButton != null) {
                                                return ActivitySettingWidgetBinding(
                                                    view as LinearLayout, confirmButton, searchEditText,
                                                    clearSearchButton, hotAppGrid, searchResultList,
                                                    clearAllView, selectedCard, closeButton
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full resource name, including package and type, for the
        // first view that was missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getViewModelClass(): Class<*> {
        return SettingViewModel::class.java
    }

    @JvmField
    var adapter: AppGridAdapter? = null
    @JvmField
    var searchAdapter: PopMenuAdapter? = null

    /**
     * The call is cancelled and removed from the map only if it exists and is not already
     * cancelled. The id is cleared in every case, so a second call does nothing.
     */
    fun cancelPendingRequest() {
        pendingRequestId?.let {
            val repository = (viewModel as SettingViewModel).repository as SettingRepository
            val call = (repository.calls as ConcurrentHashMap<String, *>)[it] as Call<*>?
            if (call != null && !call.isCanceled) {
                call.cancel()
                repository.removeCall(it)
            }
        }
        pendingRequestId = null
    }
    /**
     * The toolbar is set up before the binding is used. The ActionClickListener codes are 0 for
     * save, 1 for close, 2 for clearing the search and 3 for clearing the selection. The text
     * watcher gets code 0.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initStatusBar()
        // 隐藏返回按钮
        showBackButton(false)
        initToolbar()
        setToolbarTitle("桌面小组件设置")
        val binding = this.binding as ActivitySettingWidgetBinding
        //===================区域一
        //初始化数据
        val appList = ArrayList<AppInfoBean>()
        val settingViewModel = this.viewModel as SettingViewModel
        // The grid starts with an empty list. initData later changes that same list in place
        // through adapter.items.
        adapter = AppGridAdapter(0)
        //设置列表数据
        adapter!!.items = appList
        // The grid listener gets code 1 argument 0 and the search list gets 1, so one listener
        // class serves both lists and receives the code.
        adapter!!.listener = ActivityItemListener(this, 0)


        // Four columns, the same count as the widget's slots and the number of selections the save
        // button requires.
        binding.hotAppGrid.setLayoutManager(GridLayoutManager(this, 4))
        val spacing = resources.getDimensionPixelSize(R.dimen.spacing_8)
        binding.hotAppGrid.addItemDecoration(SpaceItemDecoration(spacing))
        binding.hotAppGrid.setAdapter(adapter)

        ItemTouchHelper(SwipeCallback(this@SettingWidgetActivity)).apply {
            attachToRecyclerView(binding.hotAppGrid)
        }
        //===================区域二
        val appListSearch = ArrayList<AppInfoBean>()

        // 初始化搜索适配器
        searchAdapter = PopMenuAdapter(3).apply {
            items = appListSearch
            query = ""
        }
        binding.searchResultList.setLayoutManager(LinearLayoutManager(this))
        binding.searchResultList.setAdapter(searchAdapter)

        // 添加布局变化监听
        val searchPopWidth = resources.getDimensionPixelSize(R.dimen.search_popup_width)
        // The search popup width is read from resources once and passed to the listener.
        binding.searchResultList.addOnLayoutChangeListener(LayoutChangeListener(searchPopWidth))

        // 设置搜索适配器的监听器
        searchAdapter?.listener = ActivityItemListener( this@SettingWidgetActivity, 1)

        // 添加搜索文本变化监听
        binding.searchEditText.addTextChangedListener(TextWatcherAdapter(
            this@SettingWidgetActivity,
            0
        ))

        // 添加清空搜索按钮的点击事件
        binding.clearSearchButton.setOnClickListener(ActionClickListener(
            this@SettingWidgetActivity,
            2
        ))

        // 添加清空所有已选项的点击事件
        binding.clearAllView.setOnClickListener(ActionClickListener(
            this@SettingWidgetActivity,
            3
        ))

        // 添加确认按钮的点击事件
        binding.confirmButton.setOnClickListener(ActionClickListener(
            this@SettingWidgetActivity,
            0
        ))

        // 添加关闭按钮的点击事件
        binding.closeButton.setOnClickListener(ActionClickListener(
            this@SettingWidgetActivity,
            1
        ))
    }

    /**
     * PreferenceStore.prefs must already be set, because the !! throws otherwise. A missing or
     * empty string gives an empty list, and the grid keeps its empty list.
     */
    override fun initData() {
        // 从设备本地获取桌面小组件列表，如果没有则为空
        val storageString = com.talvaria.jingtong.utils.PreferenceStore.prefs!!.getString("widget_all_items", "")
        val fullList: List<AppInfoBean> = if (!storageString.isNullOrEmpty()) {
            com.talvaria.jingtong.utils.PreferenceStore.fromJson(
                storageString, object : TypeToken<MutableList<AppInfoBean>>() {}.type
            )
        } else {
            emptyList()
        }

        // 处理本地存储的数据
        if (fullList.isNotEmpty()) {
            // The adapter's existing list is cleared and refilled in place, then the whole grid is
            // redrawn.
            adapter?.apply {
                items.clear()
                items.addAll(fullList)
                notifyDataSetChanged()
            }
            updateConfirmButton()
        }
        //公共部分请求接口的执行区域
        val settingViewModel = viewModel as SettingViewModel
        // The request is asynchronous, so the stored list above is visible before the hot-app
        // result arrives.
        val callback = HotAppCallback(this, 0)
        val repository = settingViewModel.repository as SettingRepository
        repository.enqueue((repository.service as SettingService).getHotAppList(), callback, null)
        // Runs even when nothing was stored, so the button starts disabled at half opacity.
        updateConfirmButton()
    }

    // 更新确认按钮的状态
    fun updateConfirmButton() {
        val binding = this.binding as ActivitySettingWidgetBinding

        // Exactly four selected items are needed. With 3 or 5 the button is disabled at alpha 0.5.
        // A null adapter counts as 0.
        val selectedCount = adapter?.getSelectedItems()?.size ?: 0
        val isEnabled = selectedCount == 4
        binding.confirmButton.isEnabled = isEnabled
        binding.confirmButton.alpha = if (isEnabled) 1.0f else 0.5f
    }

    // 隐藏选中卡片并清空搜索结果
    fun clearItems() {
        val binding = this.binding as ActivitySettingWidgetBinding

        // The selected card and clear-all view are hidden, and the search results are emptied in
        // place with the query reset.
        binding.selectedCard.visibility = View.GONE
        binding.clearAllView.visibility = View.GONE
        searchAdapter?.apply {
            items.clear()
            query = ""
            notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        // Any tracked request is cancelled before the base class's destroy runs.
        cancelPendingRequest()
        super.onDestroy()
    }
}
