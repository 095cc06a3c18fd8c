/*
 * Hosts the home screen as a vertical RecyclerView of tab pages with a bottom bar, backed by a
 * HomeViewModel supplied through the base MVVM fragment. createViewBinding builds the view binding
 * by hand. initData settles pageType, taking the argument value first and letting saved state
 * override it, then registers observers and a ListenerRegistry entry that onDestroy removes again.
 * initViews wires the adapter and the scroll and click listeners. The visibility callbacks apply a
 * pending page-type switch and refresh the bottom bar, while aiIconState caches the last published
 * AI icon state so repeated calls are skipped.
 */
package com.talvaria.jingtong.ui.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.app.JtApp;
import com.talvaria.jingtong.base.mvvm.BaseMvvmFragment;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.business.AppSessionManager;
import com.talvaria.jingtong.business.AppStateHolder;
import com.talvaria.jingtong.utils.DisplayUtils;
import androidx.viewbinding.ViewBindings;

import binding.HomeFragmentBinding;
import callback.HomeCallback;
import appcore.ActivityGuard;
import tabpage.FragmentCallback;
import homepage.HomeDataObserver;
import homepage.HomeObserver;
import homepage.HomeViewModel;
import homepage.ScrollListener;
import tabpage.TabPageAdapter;
import listener.ClickListener;
import logging.AppLog;
import registry.ListenerRegistry;
import task.AdFlagUpdater;

public class HomeFragment extends BaseMvvmFragment<HomeFragmentBinding, HomeViewModel> {

    /**
     * Set in initViews from DisplayUtils.dpToPx(activity, 86), so it holds that method's converted
     * result rather than a raw dp figure.
     */
    public double containerHeightDp;
    /**
     * Created in initViews; onConfigurationChanged calls refreshItems on it, so that callback
     * relies on initViews having run.
     */
    public TabPageAdapter adapter;
    /**
     * Works as a pair with pendingVersion: onFragmentVisible applies the switch only when this
     * flag is true and pendingVersion is non-null, then resets both fields.
     */
    public boolean hasPendingVersionUpdate = false;
    public Integer pendingVersion = null;

    /**
     * Registered with observeForever on the status LiveData in initData. Such an observer is not
     * tied to a lifecycle, so onDestroy must remove it or the session manager keeps this fragment
     * reachable.
     */
    public HomeObserver statusObserver;

    /**
     * Registered with observeForever on the config LiveData in initData, and removed in onDestroy
     * for the same reason as statusObserver.
     */
    public HomeObserver configObserver;

    /**
     * Added to ListenerRegistry.listeners in initData and removed in onDestroy, so the shared
     * registry drops its reference to this fragment.
     */
    private FragmentCallback cacheClearListener;

    // AI图标显示状态缓存（-1=未初始化, 1=显示, 0=隐藏）
    public int aiIconState = -1;

    // 统一页面类型
    public int pageType = 0;


    @Override
    public final Class<HomeViewModel> getViewModelClass() {
        return HomeViewModel.class;
    }



    /**
     * Stores the new font scale in ActivityGuard.fontScale and rebuilds the adapter's items. When
     * the view model holds a tnContainer, it also passes that container the current widthPixels (a
     * pixel count, despite the local variable's name) and refreshes it.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityGuard.fontScale = newConfig.fontScale;
        AppLog.info("HomeFragment", "onConfigurationChanged update tnContainer");
        // 配置变更时刷新列表适配器
        adapter.refreshItems();
        if (viewModel.tnContainer != null) {
            int currentWidthDp = DisplayUtils.getDisplayMetrics(JtApp.instance).widthPixels;
            viewModel.tnContainer.setContainerWidth(currentWidthDp);
            viewModel.tnContainer.refresh();
        }
    }

    /**
     * With the cache at -1, the next updateAiIconVisibility call always differs from it. For
     * example, after the fragment is hidden, updateAiIconVisibility(false) computes 0 != -1 and
     * publishes "ai_icon_show" again.
     */
    @Override
    public final void onFragmentHidden() {
        // 重置AI图标显示状态，强制下次更新
        aiIconState = -1; // 设置为不同于0/1的值，确保下次更新生效
    }



    /**
     * Each removal is guarded by a null check and followed by nulling the field, so the method
     * does nothing for parts initData never registered, and a repeated call does nothing at all.
     * The aiIconData observer is bound to this fragment's lifecycle, so LiveData drops it by
     * itself.
     */
    @Override
    public final void onDestroy() {
        // 移除观察者
        if (configObserver != null) {
            AppSessionManager.getInstance().configLiveData.removeObserver(configObserver);
            configObserver = null;
        }
        if (statusObserver != null) {
            AppSessionManager.getInstance().statusLiveData.removeObserver(statusObserver);
            statusObserver = null;
        }
        if (cacheClearListener != null) {
            ListenerRegistry.listeners.remove(cacheClearListener);
            cacheClearListener = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves pageType under "pageType"; initData reads it back on recreation, and the saved
        // value takes priority over the argument value.
        super.onSaveInstanceState(outState);
        // 保存统一页面类型
        outState.putInt("pageType", pageType);
    }

    @Override
    public final ViewBinding createViewBinding(LayoutInflater inflater, ViewGroup parent) {
        // Inflates fragment_home without attaching it; the root is later cast to FrameLayout for
        // the binding.
        View view = inflater.inflate(R.layout.fragment_home, parent, false);
        // missingId always names the view being looked up at that moment, so when a lookup returns
        // null, the exception reports the first absent view. For example, if the header and the
        // bottom layout exist but recycler_view does not, the message names recycler_view.
        int missingId = R.id.home_header_container;
        FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, R.id.home_header_container);
        if (container != null) {
            missingId = R.id.bottom_layout;
            LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.bottom_layout);
            if (bottomLayout != null) {
                missingId = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view);
                if (recyclerView != null) {
                    missingId = R.id.tv_bottom;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_bottom);
                    if (textView != null) {
                        return new HomeFragmentBinding((FrameLayout) view, container, bottomLayout, recyclerView, textView);
                    }
                }
            }
        }
        // getResourceName returns the full "package:type/entry" name, which makes the exception
        // message identify the missing view precisely.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        // 优先读取参数传递的页面类型
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageType = arguments.getInt("pageType", 0);
            viewModel.setPageType(pageType);
        }
        viewModel.callback = new HomeCallback(this, 3);
        // tabState is observed with the view lifecycle owner, so this call needs the view to exist
        // and stops delivering once the view is destroyed. aiIconData, by contrast, is bound to
        // the fragment itself.
        viewModel.tabState.observe(getViewLifecycleOwner(), new HomeDataObserver(this));
        AppStateHolder.instance.aiIconData.observe(this, new HomeObserver(this, 0));

        cacheClearListener = new FragmentCallback(this, 0);
        ListenerRegistry.listeners.add(cacheClearListener);

        configObserver = new HomeObserver(this, 1);
        statusObserver = new HomeObserver(this, 2);
        // observeForever keeps both observers active regardless of lifecycle state, until
        // onDestroy removes them.
        AppSessionManager.getInstance().configLiveData.observeForever(configObserver);
        AppSessionManager.getInstance().statusLiveData.observeForever(statusObserver);
        if (savedInstanceState != null) {
            pageType = savedInstanceState.getInt("pageType", 0);
            viewModel.setPageType(pageType);
        }

        // Runs last, so the data load uses the final pageType after both the arguments and the
        // saved state have been applied.
        viewModel.refreshData();
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        // 将当前 Activity 传给 ViewModel
        viewModel.setActivity(requireActivity());

        adapter = new TabPageAdapter((AppCompatActivity) getActivity(), viewModel);
        // 配置RecyclerView（垂直列表 + 适配器）
        RecyclerView rvTnList = binding.recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 垂直列表
        rvTnList.setLayoutManager(layoutManager);
        rvTnList.setAdapter(adapter);
        // Together with the bottom padding set in updateBottomLayout, rows scroll through the
        // padded area instead of being clipped at it.
        rvTnList.setClipToPadding(false); // 允许内容绘制到内边距区域
        containerHeightDp = DisplayUtils.dpToPx(getActivity(), 86.0F);

        binding.bottomLayout.setOnClickListener(new ClickListener(this, 1));
        // 监听RecyclerView滚动事件
        rvTnList.addOnScrollListener(new ScrollListener(this, 0));

    }


    @Override
    public final void onFragmentVisible() {
        // 检查是否有待应用的版本切换
        if (hasPendingVersionUpdate && pendingVersion != null) {
            pageType = pendingVersion;
            viewModel.setPageType(pageType);
            viewModel.refreshData();
            hasPendingVersionUpdate = false;
            pendingVersion = null;
            AppLog.debug("HomeFragment", "onFragmentVisible: Applied pending version update");
        }

        updateBottomLayout();

        // post queues AdFlagUpdater on the main thread, so it runs after work already queued
        // there, including any layout triggered by the padding change above.
        binding.recyclerView.post(new AdFlagUpdater(this, 1));
    }

    /**
     * 更新 AI 图标显示状态（带缓存）
     * @param visible 是否显示 AI 图标
     */
    public final void updateAiIconVisibility(boolean visible) {
        // Maps the flag to 1 or 0 so it can be compared with the cache. For example, calling true
        // twice writes to AppStateHolder only once.
        int newState = visible ? 1 : 0;

        // 只有状态真正变化时才更新并打印日志
        if (aiIconState != newState) {
            aiIconState = newState;

            AppStateHolder.instance.put("ai_icon_show", visible);
            AppLog.debug("HomeFragment", "AI icon visibility changed: " + visible);
        }
    }

    /**
     * 更新底部包裹层的显示状态及列表底部内边距
     */
    public final void updateBottomLayout() {
        // Every branch below touches binding views, so the method returns without changes while no
        // binding exists.
        if (binding == null) return;

        // Each branch sets visibility and bottom padding together: floor_list_padding_bottom when
        // the bar is GONE, floor_list_padding_bottom_bar when it is VISIBLE. Page type 1 checks
        // the log album page; every other type checks the album page.
        int currentPageType = viewModel.getPageType();

        if (currentPageType == 1) {
            boolean isInLogAlbumPage = AppLaunchHelper.isInLogAlbumPage();
            if (isInLogAlbumPage) {
                // 隐藏包裹层
                binding.bottomLayout.setVisibility(View.GONE);
                binding.recyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.floor_list_padding_bottom));
            } else {
                // 显示包裹层
                binding.bottomLayout.setVisibility(View.VISIBLE);
                binding.recyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.floor_list_padding_bottom_bar));
            }
        } else {
            boolean isInAlbumPage = AppLaunchHelper.isInAlbumPage();
            if (isInAlbumPage) {
                binding.bottomLayout.setVisibility(View.GONE);
                binding.recyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.floor_list_padding_bottom));
            } else {
                binding.bottomLayout.setVisibility(View.VISIBLE);
                binding.recyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.floor_list_padding_bottom_bar));
            }
        }
    }

}
