/*
 * Hosts a RecyclerView page filled by TabPageAdapter from MineViewModel. initData takes the page
 * type from its arguments, and saved state overrides it when present. It then wires the view
 * model's bridge and LiveData observers, adds forever-observers on the session manager's account
 * and config LiveData, registers a callback in the global ListenerRegistry, and starts a load.
 * onDestroy removes the forever-observers and the registry entry. A page-type switch parked in
 * hasPendingUpdate and pendingVersion is applied with a reload on the next onFragmentVisible, and
 * pageType is kept across recreation through the instance-state bundle.
 */
package com.talvaria.jingtong.ui.mine;

import task.AdFlagUpdater;

import tabpage.FragmentCallback;
import tabpage.TabPageAdapter;

import minepage.MineDataObserver;
import minepage.MineObserver;
import minepage.MineViewModel;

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
import com.talvaria.jingtong.base.mvvm.BaseMvvmFragment;
import com.talvaria.jingtong.business.AppSessionManager;
import com.talvaria.jingtong.business.AppStateHolder;

import bindings.PageFragmentBinding;

public class MineFragment extends BaseMvvmFragment<PageFragmentBinding, MineViewModel> {

    /**
     * Built in initViews; onConfigurationChanged calls refresh on it, so it relies on initViews
     * having run.
     */
    public TabPageAdapter adapter;
    /**
     * Page variant, 0 unless arguments or saved state give another value; kept in step with the
     * view model and saved across recreation.
     */
    public int pageType = 0;
    public MineObserver accountListener;
    public MineObserver configListener;
    private FragmentCallback fragmentCallback;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Font scale goes into a static field shared across the app, set before the adapter
        // refresh below.
        ActivityGuard.fontScale = newConfig.fontScale;
        AppLog.debug(viewModel.tag, "onConfigurationChanged update tnContainer");
        adapter.refresh();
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
        // Undoes the registry entry added in initData; nulling each field makes a repeated call
        // skip the block.
        if (fragmentCallback != null) {
            ListenerRegistry.listeners.remove(fragmentCallback);
            fragmentCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPageStart() {
    }

    /**
     * Set from outside to defer a page-type switch until the page is visible; onFragmentVisible
     * acts only when both are set.
     */
    public boolean hasPendingUpdate = false;
    public Integer pendingVersion = null;

    @Override
    public final void onFragmentVisible() {
        // Page became visible, apply any pending update
        if (hasPendingUpdate && pendingVersion != null) {
            // Example: pendingVersion 1 becomes the page type, the view model is updated,
            // refreshData reloads, and both fields reset so the switch runs only once.
            pageType = pendingVersion;
            viewModel.setPageType(pendingVersion);
            refreshData();
            hasPendingUpdate = false;
            pendingVersion = null;
            AppLog.debug(viewModel.tag, "onFragmentVisible: Applied pending version update");
        }
        // Runs on every visibility, whether or not an update was pending.
        AppStateHolder.INSTANCE.put("ai_icon_show", Boolean.TRUE);
    }

    @Override
    public final Class<MineViewModel> getViewModelClass() {
        return MineViewModel.class;
    }

    @Override
    public final ViewBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return PageFragmentBinding.inflate(inflater, container);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        // Arguments are applied first; a non-null saved state further down overrides them, so with
        // args 0 and saved 1 the page ends as type 1.
        if (getArguments() != null) {
            pageType = getArguments().getInt("pageType", 0);
            viewModel.setPageType(pageType);
        }
        // Added to the shared listener list with code 1 and removed in onDestroy.
        fragmentCallback = new FragmentCallback(this, 1);
        ListenerRegistry.listeners.add(fragmentCallback);

        viewModel.bridge = new MineTemplateBridge(this);
        viewModel.pageLiveData.observe(getViewLifecycleOwner(), new MineDataObserver(this));
        // Bottom padding of dp_72 with clipping off lets the last items scroll up by that amount
        // while content still draws into the padding.
        binding.recyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp_72));
        binding.recyclerView.setClipToPadding(false);

        // 注册账号和配置监听器
        accountListener = new MineObserver(this, 0);
        configListener = new MineObserver(this, 1);
        // Forever-observers stay active even while the fragment is stopped, which is why onDestroy
        // removes them.
        AppSessionManager.getInstance().accountLiveData.observeForever(accountListener);
        AppSessionManager.getInstance().configLiveData.observeForever(configListener);
        // The pageLiveData and stateData observers follow the view lifecycle and detach by
        // themselves; the AI icon observer below follows the fragment's own lifecycle.
        viewModel.stateData.observe(getViewLifecycleOwner(), new MineObserver(this, 2));

        // 注册 AI 图标显示观察
        (AppStateHolder.INSTANCE
                .aiIconData)
                .observe(this, new MineObserver(this, 3));

        if (savedInstanceState != null) {
            pageType = savedInstanceState.getInt("pageType", 0);
            viewModel.setPageType(pageType);
        }
        // The load starts only after the page type is settled and every observer is attached.
        viewModel.load();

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

        // Posted to the view's queue, so it runs later on the main thread instead of inside
        // initViews.
        binding.recyclerView.post(new AdFlagUpdater(this, 5));
    }

    /**
     * Reloads with whatever page type the view model currently holds.
     */
    public final void refreshData() {
        viewModel.load();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pageType", pageType);
    }
}
