/*
 * Hosts the service page, a RecyclerView filled by TabPageAdapter from ServiceViewModel. initData
 * takes the page type from its arguments, and saved state overrides it when present. It then hooks
 * the view model's and the AI icon's LiveData, adds forever-observers on the session manager's
 * account and config LiveData, starts a load, and finally adds a callback to the global
 * ListenerRegistry. onDestroy removes the forever-observers and that callback. A page-type switch
 * parked in hasPendingUpdate and pendingVersion is applied with a reload on the next
 * onFragmentVisible. On configuration changes the page refreshes the adapter and resizes the view
 * model's tnContainer to the current display width.
 */
package com.talvaria.jingtong.ui.service;

import tabpage.FragmentCallback;
import tabpage.TabPageAdapter;

import servicepage.ServiceDataObserver;
import servicepage.ServiceObserver;
import servicepage.ServiceViewModel;

import actions.ViewClickListener;

import appcore.ActivityGuard;

import logging.AppLog;

import registry.ListenerRegistry;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.app.JtApp;
import com.talvaria.jingtong.base.mvvm.BaseMvvmFragment;
import com.talvaria.jingtong.business.AppSessionManager;
import com.talvaria.jingtong.business.AppStateHolder;
import com.talvaria.jingtong.utils.DisplayUtils;

import bindings.PageFragmentBinding;

public class ServiceFragment extends BaseMvvmFragment<PageFragmentBinding, ServiceViewModel> {

    /**
     * Built in initViews; onConfigurationChanged calls it directly, so it relies on initViews
     * having run.
     */
    public TabPageAdapter adapter;
    /**
     * 0 unless arguments or saved state say otherwise; mirrored into the view model and saved
     * across recreation.
     */
    public int pageType = 0;
    public ServiceObserver accountListener;
    public ServiceObserver configListener;
    /**
     * Set from outside to defer a page-type switch until the page is visible; onFragmentVisible
     * acts only when both are set, then clears them.
     */
    public boolean hasPendingUpdate = false;
    public Integer pendingVersion = null;
    /**
     * Registry entry added at the end of initData and removed in onDestroy.
     */
    private FragmentCallback eventCallback;

    @Override
    public final ViewBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return PageFragmentBinding.inflate(inflater, container);
    }

    @Override
    public final Class<ServiceViewModel> getViewModelClass() {
        return ServiceViewModel.class;
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            pageType = getArguments().getInt("pageType", 0);
            viewModel.setPageType(pageType);
        }

        // Gives the view model a listener bound to this fragment with code 6.
        viewModel.bridge = new ViewClickListener(this, 6);

        // This observer and the dataLiveData one below follow the view lifecycle, so they detach
        // by themselves when the view is destroyed.
        viewModel.pageLiveData.observe(getViewLifecycleOwner(), new ServiceDataObserver(this));

        // 监听 dataModel 数据变化
        viewModel.dataLiveData.observe(getViewLifecycleOwner(), new ServiceObserver(this, 0));

        // 注册 AI 图标显示观察
        (AppStateHolder.INSTANCE
                .aiIconData)
                .observe(this, new ServiceObserver(this, 1));

        // 注册账号和配置监听器
        accountListener = new ServiceObserver(this, 2);
        configListener = new ServiceObserver(this, 3);
        // observeForever is not lifecycle-bound, so these stay active while the fragment is
        // stopped and must be removed in onDestroy, or they keep the fragment reachable.
        AppSessionManager.getInstance().accountLiveData.observeForever(accountListener);
        AppSessionManager.getInstance().configLiveData.observeForever(configListener);

        // Saved state overrides the argument value, so with args 0 and saved 1 the page ends as
        // type 1.
        if (savedInstanceState != null) {
            pageType = savedInstanceState.getInt("pageType", 0);
            viewModel.setPageType(pageType);
        }
        // The load starts after the page type is settled and the observers are attached.
        viewModel.load();

        // 注册事件监听
        eventCallback = new FragmentCallback(this, 3);
        // Added to the shared listener list with code 3; onDestroy removes the same instance.
        ListenerRegistry.listeners.add(eventCallback);
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        // The view model receives the activity before the adapter is built around it.
        viewModel.attach(requireActivity());
        // The host activity must be an AppCompatActivity, or this cast throws.
        adapter = new TabPageAdapter((AppCompatActivity) getActivity(), viewModel);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        // Bottom padding of dp_72 with clipping off lets the last items scroll up by that amount
        // while still drawing into the padding.
        binding.recyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp_72));
        binding.recyclerView.setClipToPadding(false);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves pageType so initData can restore it after recreation.
        super.onSaveInstanceState(outState);
        outState.putInt("pageType", pageType);
    }

    @Override
    public final void onDestroy() {
        if (accountListener != null) {
            (AppSessionManager.getInstance()
                    .accountLiveData)
                    .removeObserver(accountListener);
            accountListener = null;
        }
        if (configListener != null) {
            (AppSessionManager.getInstance()
                    .configLiveData)
                    .removeObserver(configListener);
            configListener = null;
        }
        if (eventCallback != null) {
            ListenerRegistry.listeners.remove(eventCallback);
            eventCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onFragmentVisible() {
        // Page became visible, apply any pending update
        if (hasPendingUpdate && pendingVersion != null) {
            // Example: pendingVersion 2 becomes the page type, the view model is updated, a reload
            // runs, and both fields reset so the switch happens once.
            pageType = pendingVersion;
            viewModel.setPageType(pendingVersion);
            refreshData();
            hasPendingUpdate = false;
            pendingVersion = null;
            AppLog.info(viewModel.tag, "onFragmentVisible: Applied pending version update");
        }
        // Runs on every visibility, whether or not an update was pending.
        AppStateHolder.INSTANCE.put("ai_icon_show", Boolean.TRUE);
    }

    /**
     * Reloads with the page type the view model currently holds.
     */
    public final void refreshData() {
        viewModel.load();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Font scale goes into a static field shared across the app, set before the adapter
        // refresh.
        ActivityGuard.fontScale = newConfig.fontScale;
        AppLog.debug(viewModel.tag, "onConfigurationChanged update tnContainer");
        adapter.refresh();
        // 配置变化时重新计算表格容器宽度
        if (viewModel.tnContainer != null) {
            // The width is the full display width in pixels taken from the application context,
            // not this view's measured width; the block is skipped when the view model holds no
            // tnContainer.
            final int newContainerWidth = DisplayUtils.getDisplayMetrics(JtApp.appContext).widthPixels;
            // The new width is set before refresh, so the refresh lays out with it.
            viewModel.tnContainer.setContainerWidth(newContainerWidth);
            viewModel.tnContainer.refresh();
        }
    }

}
