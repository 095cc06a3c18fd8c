/*
 * Hosts the app's four bottom tabs, each a fragment inside fl_container, and routes startup work,
 * incoming intents and back presses around them. initView seeds fragmentsByTab and shows the first
 * fragment. Tab taps, intents and restored state all go through updateTabIcons for the bar and
 * switchFragment for the content. switchFragment asks getFragmentForTab for a cached or new
 * fragment, which becomes a MaintenanceFragment whenever the cached "under_maintenance" data flags
 * that tab. pageType is copied into every normal fragment, so it must be set before the first
 * lookup. onSaveInstanceState writes the keys initView reads back, and onDestroy undoes the
 * forever-observers and delayed posts started in initData and initView.
 */
package com.talvaria.jingtong.ui.main;

import runners.DelayedTask;

import analytics.Analytics;
import analytics.EventBuilder;

import mainpage.BundleUpdateCallback;
import mainpage.MainListener;
import mainpage.MainTask;
import mainpage.MainViewModel;
import mainpage.SessionObserver;
import mainpage.StateObserver;
import mainpage.TimedCounter;
import mainpage.ViewModelObserver;
import mainpage.WarnCloseListener;

import appcore.ActivityGuard;
import appcore.AppHolder;
import core.TemplateTracker;

import handlers.IndexedHandler;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.viewbinding.ViewBinding;

import appstate.AppState;

import bridge.BridgeCallback;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity;
import com.talvaria.jingtong.base.mvvm.BaseMvvmFragment;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.business.AppSessionManager;
import com.talvaria.jingtong.business.AppStateHolder;
import com.talvaria.jingtong.business.LoginNavigator;
import com.talvaria.jingtong.data.ChannelMaintenanceInfo;
import com.talvaria.jingtong.data.UnderMaintenanceInfo;
import com.talvaria.jingtong.ui.home.HomeFragment;
import com.talvaria.jingtong.ui.login.bean.UserInfo;
import com.talvaria.jingtong.ui.login.biometric.BiometricSettingActivity;
import com.talvaria.jingtong.ui.login.natural.LoginActivity;
import com.talvaria.jingtong.ui.main.bean.MainTabType;
import com.talvaria.jingtong.ui.mine.MineFragment;
import com.talvaria.jingtong.ui.news.NewsFragment;
import com.talvaria.jingtong.ui.service.ServiceFragment;
import com.talvaria.jingtong.ui.setting.widget.JtWidgetProvider;
import com.talvaria.jingtong.utils.AppAction;
import com.talvaria.jingtong.utils.PreferenceStore;
import com.talvaria.jingtong.utils.LaunchUtils;
import com.talvaria.jingtong.utils.DisplayUtils;
import permission.PermissionChecks;
import com.eldero.android.jmportal.PortalBundles;
import com.talvaria.jingtong.base.location.OneShotLocation;
import androidx.viewbinding.ViewBindings;

import databinding.ActivityMainBinding;

import extras.ExtrasHandler;

import location.LocateCallback;

import maintenance.MaintenanceFragment;

import registry.ListenerRegistry;

import stat.StatTask;

import tasks.IndexedRunnable;

import toast.ToastUtils;

import tracking.ClickTracker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as the click listener for the four tab containers; onClick dispatches on the clicked view's
 * id.
 */
public class MainActivity extends BaseMvvmActivity implements View.OnClickListener {

        public static final int DEFAULT_INDEX = 0;
        /**
         * The fragment now shown in fl_container; switchFragment compares against it to skip no-op
         * switches and hides it before showing another, and onSaveInstanceState finds its tab id
         * by identity in fragmentsByTab.
         */
        public Fragment currentFragment;

        // 使用 HashMap 管理 Fragment 实例
        public final HashMap<Integer, Fragment> fragmentsByTab = new HashMap<>();
        /**
         * Records, per navigation_* id, whether getFragmentForTab last decided the tab should show
         * a MaintenanceFragment; it is rewritten on every lookup, whichever branch runs.
         */
        public final HashMap<Integer, Boolean> tabIsAlternate = new HashMap<>();

        /**
         * Read from the "setting_theme" preference in initView and forced to 1 when "version_code"
         * is "enterprise"; createFragment copies it into each normal tab's "pageType" argument, so
         * a later change affects only fragments created afterwards.
         */
        public Integer pageType = 0;

        // 添加成员变量来控制退出逻辑
        private static final long DOUBLE_CLICK_INTERVAL = 2000; // 2秒
        /**
         * While true, the next onBackPressed performs the default back action instead of showing
         * the hint toast again.
         */
        public boolean exitPending;
        /**
         * Every delayed task this activity posts goes through this one handler, so onDestroy can
         * drop them all at once.
         */
        public final IndexedHandler handler;

        /**
         * Kept so onDestroy can remove the observeForever registration on loginState made in
         * initData; the lifecycle-bound observers need no such field.
         */
        public SessionObserver appStateObserver;
        /**
         * Kept for the same reason, for the observeForever registration on
         * AppStateHolder.state.liveData made in initView.
         */
        public StateObserver configObserver;

        /**
         * A single shared instance is posted on each first back press, so
         * removeCallbacksAndMessages in onDestroy also cancels one still pending.
         */
        public final MainTask exitResetTask;

        /**
         * Builds the handler and the exit task at construction, so both exist before any lifecycle
         * callback posts to them.
         */
        public MainActivity() {
                new TimedCounter(6, 3000L);
                exitPending = false;
                handler = new IndexedHandler(4);
                exitResetTask = new MainTask(this, 0);
        }

        /**
         * Sends a "navigation_bar_click" analytics event whose code depends on
         * ActivityGuard.loginType and the clicked container id. It expects the tab_* ids, not the
         * navigation_* ids. Any other login type or id yields an empty code, but the event is
         * still built and tracked. Example: loginType 1001 with tab_mine picks the last code of
         * the second block.
         */
        public static void reportNavigationClick(@IdRes int id) {
                int loginType = ActivityGuard.loginType;
                String code;
                if (loginType == 1000) {
                        if (id == R.id.tab_home) {
                                code = "110000000000511111993400100000";
                        } else if (id == R.id.tab_service) {
                                code = "110000000000511111993408300000";
                        } else if (id == R.id.tab_news) {
                                code = "110000000000511111993408400000";
                        } else if (id == R.id.tab_mine) {
                                code = "110000000000511111993400200000";
                        } else {
                                code = "";
                        }
                } else if (loginType == 1001) {
                        if (id == R.id.tab_home) {
                                code = "110000000000511211993400100000";
                        } else if (id == R.id.tab_service) {
                                code = "110000000000511211993406300000";
                        } else if (id == R.id.tab_news) {
                                code = "110000000000511111993408400000";
                        } else if (id == R.id.tab_mine) {
                                code = "110000000000511211993400700000";
                        } else {
                                code = "";
                        }
                } else {
                        code = "";
                }

                EventBuilder event = EventBuilder.create();
                event.name = "navigation_bar_click";
                event.code = code;
                Analytics.getInstance().track(event.build());
        }

        @Override
        public final ViewBinding createBinding() {
                View rootView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
                // The cast requires the layout's root element to be a ConstraintLayout; any other
                // root throws ClassCastException here, before any child lookup.
                ConstraintLayout root = (ConstraintLayout) rootView;
                int id;
                // 逐个查找布局中的必需控件，缺失时抛出异常
                missingId:
                {
                        // Each lookup stores its id in id before the null check. Breaking out of
                        // missingId therefore leaves id naming the first view not found. Checks
                        // run in this fixed order and stop at the first miss.
                        id = R.id.iv_home;
                        ImageView ivHome = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivHome == null) {
                                break missingId;
                        }
                        id = R.id.iv_mine;
                        ImageView ivMine = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivMine == null) {
                                break missingId;
                        }
                        id = R.id.iv_news;
                        ImageView ivNews = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivNews == null) {
                                break missingId;
                        }
                        id = R.id.iv_service;
                        ImageView ivService = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivService == null) {
                                break missingId;
                        }
                        id = R.id.iv_warn_close;
                        ImageView ivWarnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivWarnClose == null) {
                                break missingId;
                        }
                        id = R.id.fl_header;
                        FrameLayout flHeader = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (flHeader == null) {
                                break missingId;
                        }
                        id = R.id.tab_home;
                        RelativeLayout tabHome = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                        if (tabHome == null) {
                                break missingId;
                        }
                        id = R.id.ll_warn;
                        LinearLayout llWarn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (llWarn == null) {
                                break missingId;
                        }
                        id = R.id.fl_container;
                        FrameLayout flContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (flContainer == null) {
                                break missingId;
                        }
                        id = R.id.tab_service;
                        RelativeLayout tabService = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                        if (tabService == null) {
                                break missingId;
                        }
                        id = R.id.tab_news;
                        RelativeLayout tabNews = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                        if (tabNews == null) {
                                break missingId;
                        }
                        id = R.id.tab_mine;
                        RelativeLayout tabMine = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                        if (tabMine == null) {
                                break missingId;
                        }
                        id = R.id.tv_home;
                        TextView tvHome = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvHome == null) {
                                break missingId;
                        }
                        id = R.id.tv_mine;
                        TextView tvMine = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvMine == null) {
                                break missingId;
                        }
                        id = R.id.tv_news;
                        TextView tvNews = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvNews == null) {
                                break missingId;
                        }
                        id = R.id.tv_service;
                        TextView tvService = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvService == null) {
                                break missingId;
                        }
                        id = R.id.tv_warn;
                        TextView tvWarn = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvWarn == null) {
                                break missingId;
                        }
                        // Reached only when all seventeen lookups succeeded.
                        return new ActivityMainBinding(root, ivHome, ivMine, ivNews, ivService, ivWarnClose,
                                flHeader, tabHome, llWarn, flContainer, tabService, tabNews, tabMine,
                                tvHome, tvMine, tvNews, tvService, tvWarn);
                }
                // Runs only after a break. The missing id's full resource name goes into the
                // message; for example, a layout that has every earlier view but lacks tv_warn
                // reports tv_warn.
                String resourceName = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        @Override
        public final Class getViewModelClass() {
                return MainViewModel.class;
        }

        @Override
        public final boolean isImmersive() {
                return false;
        }

        @Override
        public final void initData() {
                // One callback serves both paths: either the SDK bridge reports back through it,
                // or it is invoked directly with FALSE when no update is requested.
                BundleUpdateCallback bundleUpdateCallback = new BundleUpdateCallback(this, 2);
                String platformVersion = PortalBundles.installedBundle("PlatformProject").getFirst();
                // An empty installed version, or PortalBundles.isNewer judging "8.5.3" against it,
                // triggers the bridge's updateInternalBundle call; otherwise the update step is
                // skipped.
                if (platformVersion.length() == 0 || PortalBundles.isNewer("8.5.3", platformVersion)) {
                        PortalBundles.callSdkBridge(this, "SDKBridge", "updateInternalBundle", null, new BridgeCallback(bundleUpdateCallback, 20));
                } else {
                        bundleUpdateCallback.invoke(Boolean.FALSE);
                }

                Application app = getApplication();
                UserInfo userInfo = AppLaunchHelper.getCurrentUserInfo();
                // Captures the application and the current user info at this moment and hands them
                // to ActivityGuard.execute.
                ActivityGuard.execute(new StatTask(4, app, userInfo));

                // loginState uses observeForever, so this observer is not tied to the activity
                // lifecycle and must be removed by hand; onDestroy does so through this field. The
                // message and config observers below use observe(this, …) and detach automatically
                // when the activity is destroyed.
                appStateObserver = new SessionObserver(this, 0);
                ((LiveData) AppSessionManager.getInstance().loginState).observeForever(appStateObserver);
                ListenerRegistry.listeners.add(new MainListener());
                ((LiveData) AppSessionManager.getInstance().messageState).observe(this, new SessionObserver(this, 1));

                ((LiveData) AppSessionManager.getInstance().configLiveData).observe(this, new SessionObserver(this, 2));

                // Posted through handler, so it runs 500 ms after this point and is dropped if
                // onDestroy runs first.
                handler.postDelayed(new MainTask(this, 2), 500L);

                observe(((MainViewModel) viewModel).uiState, new ViewModelObserver(this, 0));
                ((MainViewModel) viewModel).load();

                // 主动请求一次组件更新刷新快捷组件内容
                final Intent widgetUpdateIntent = new Intent(this, JtWidgetProvider.class);
                widgetUpdateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                // Collects every placed instance of JtWidgetProvider; with none placed, the array
                // is empty and the broadcast is still sent.
                int[] appWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, JtWidgetProvider.class));
                widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                // The intent names JtWidgetProvider as its component, so only that receiver gets
                // this broadcast.
                this.sendBroadcast(widgetUpdateIntent);

                // A second delayed step, 1000 ms after this point, also cancelled by onDestroy if
                // still pending.
                handler.postDelayed(new MainTask(this, 3), 1000L);

                Intent intent = getIntent();
                // True when the intent has no data URI or its "function" query parameter is
                // anything other than "moreNews"; only then does the version_code check below run.
                // Example: a data URI with function=moreNews makes it false and skips both
                // branches.
                boolean isThirdPartyIntent = (intent == null || intent.getData() == null)
                        || !"moreNews".equals(intent.getData().getQueryParameter("function"));
                if (isThirdPartyIntent) {
                        String lastVersion = PreferenceStore.prefs.getString("version_code", "");
                        // The first branch needs a first install, as
                        // PreferenceStore.isFirstInstall reports it, with no stored version_code.
                        // The second needs a stored value that is neither "standard" nor
                        // "enterprise", and passes that value to AppAction. A stored "standard" or
                        // "enterprise" posts nothing. In each pair, the 200 ms task runs before
                        // its 500 ms partner.
                        if (PreferenceStore.isFirstInstall(this) && TextUtils.isEmpty(lastVersion)) {
                                handler.postDelayed(new IndexedRunnable(1), 500L);
                                handler.postDelayed(new DelayedTask(this, 13), 200L);
                        } else if (!TextUtils.isEmpty(lastVersion) && !"standard".equals(lastVersion) && !"enterprise".equals(lastVersion)) {
                                handler.postDelayed(new IndexedRunnable(2), 500L);
                                handler.postDelayed(new AppAction(7, this, lastVersion), 200L);
                        }
                }

                // Routes the launching intent through the same handleIntent that onNewIntent uses
                // for later ones.
                handleIntent(getIntent());
        }

        @Override
        public final void initView(Bundle savedInstanceState) {
                // 标记应用已启动
                LaunchUtils.cache.put("is_app_started", Boolean.TRUE);

                String[] permissions = {
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                };

                // Location starts only when PermissionChecks.allGranted passes for both location
                // permissions; this method never requests them.
                if (PermissionChecks.allGranted(this, permissions)) {
                        // 已有定位权限时初始化定位
                        OneShotLocation.locate(this, 1, "bd09ll", false, new LocateCallback());
                }

                // pageType must be settled here, before getFragmentForTab below creates any
                // fragment, because createFragment copies it into the fragment arguments.
                pageType = PreferenceStore.prefs.getInt("setting_theme", 0);
                String theme = PreferenceStore.prefs.getString("version_code", "");
                if ("enterprise".equals(theme)) {
                        pageType = 1;
                }

                int selectedTabId;
                if (savedInstanceState != null) {
                        // Restores the tab saved by onSaveInstanceState; if that key is missing,
                        // home is used.
                        selectedTabId = savedInstanceState.getInt("current_fragment", R.id.navigation_home);
                } else {
                        selectedTabId = R.id.navigation_home;
                }

                FragmentManager fm = getSupportFragmentManager();
                if (savedInstanceState != null) {
                        // These keys match the ones onSaveInstanceState writes with putFragment. A
                        // missing or not-added fragment is stored as null, so getFragmentForTab
                        // creates a new one on demand.
                        Fragment home = fm.getFragment(savedInstanceState, "home");
                        Fragment service = fm.getFragment(savedInstanceState, "service");
                        Fragment news = fm.getFragment(savedInstanceState, "news");
                        Fragment mine = fm.getFragment(savedInstanceState, "mine");

                        fragmentsByTab.put(R.id.navigation_home, home != null && home.isAdded() ? home : null);
                        fragmentsByTab.put(R.id.navigation_service, service != null && service.isAdded() ? service : null);
                        fragmentsByTab.put(R.id.navigation_news, news != null && news.isAdded() ? news : null);
                        fragmentsByTab.put(R.id.navigation_mine, mine != null && mine.isAdded() ? mine : null);

                        // If the saved tab has no usable fragment, this falls back to the home
                        // tab's fragment, created if needed. selectedTabId stays as restored and
                        // still drives updateTabIcons below.
                        currentFragment = fragmentsByTab.get(selectedTabId);
                        if (currentFragment == null) {
                                currentFragment = getFragmentForTab(R.id.navigation_home);
                        }
                } else {
                        // Seeding all four keys with null makes each tab's first getFragmentForTab
                        // call create its fragment.
                        fragmentsByTab.put(R.id.navigation_home, null);
                        fragmentsByTab.put(R.id.navigation_service, null);
                        fragmentsByTab.put(R.id.navigation_news, null);
                        fragmentsByTab.put(R.id.navigation_mine, null);

                        Fragment initialFragment = getFragmentForTab(R.id.navigation_home);
                        FragmentManager fmt = getSupportFragmentManager();
                        FragmentTransaction transaction = fmt.beginTransaction();
                        // Only the first fragment is added here, tagged "home"; switchFragment
                        // adds the others later, tagged with their tab id.
                        transaction.add(R.id.fl_container, initialFragment, "home");
                        transaction.commit();

                        currentFragment = initialFragment;
                }

                // Highlights the tab chosen above; on a fresh start that is always
                // navigation_home.
                updateTabIcons(selectedTabId);
                // 设置底部导航栏点击监听器
                ((ActivityMainBinding) this.binding).tabHome.setOnClickListener(this);
                ((ActivityMainBinding) this.binding).tabService.setOnClickListener(this);
                ((ActivityMainBinding) this.binding).tabNews.setOnClickListener(this);
                ((ActivityMainBinding) this.binding).tabMine.setOnClickListener(this);

                // Two observers watch the same LiveData. The first is tied to this activity's
                // lifecycle. The second, kept in configObserver, is registered forever and removed
                // in onDestroy.
                AppState appState = AppStateHolder.state;
                // 监听 App 状态变化
                ((LiveData) appState.liveData).observe(this, new StateObserver(this, 0));

                // 创建并赋值 observer
                this.configObserver = new StateObserver(this, 1);
                ((LiveData) appState.liveData).observeForever(this.configObserver);

                // Opens the biometric setup screen whenever a logged-in user has neither a
                // biometric key nor a stored "setting_login_fingerprint" value. Nothing here
                // records that the screen was shown, so it opens on every initView while both stay
                // empty.
                if (AppLaunchHelper.isLoggedIn() && TextUtils.isEmpty(AppLaunchHelper.getBiometricKey()) && TextUtils.isEmpty(PreferenceStore.prefs.getString("setting_login_fingerprint", ""))) {
                        Intent intent = new Intent(this, BiometricSettingActivity.class);
                        startActivity(intent);
                }

                ActivityGuard.execute(new MainTask(this, 1));
        }

        @Override
        @SuppressLint("NonConstantResourceId")
        public void onClick(@NonNull View v) {
                // Branches on the container ids and passes the matching navigation_* id to
                // updateTabIcons and switchFragment, so the two id families are paired here;
                // reportNavigationClick gets the container id itself.
                int itemId = v.getId();
                if (itemId == R.id.tab_home) {
                        updateTabIcons(R.id.navigation_home);
                        switchFragment(R.id.navigation_home);
                        reportNavigationClick(v.getId());
                } else if (itemId == R.id.tab_service) {
                        updateTabIcons(R.id.navigation_service);
                        switchFragment(R.id.navigation_service);
                        reportNavigationClick(v.getId());
                        // The service and mine tabs also record a template entry, with a "-copy"
                        // suffix when AppLaunchHelper.useCopyTemplate() is true, for example
                        // "tem_2039-copy" for the service tab.
                        String entry = AppLaunchHelper.useCopyTemplate() ? "tem_2039-copy" : "tem_2039";
                        TemplateTracker.getInstance().track(entry);
                } else if (itemId == R.id.tab_news) {
                        updateTabIcons(R.id.navigation_news);
                        switchFragment(R.id.navigation_news);
                        reportNavigationClick(v.getId());
                } else if (itemId == R.id.tab_mine) {
                        updateTabIcons(R.id.navigation_mine);
                        switchFragment(R.id.navigation_mine);
                        reportNavigationClick(v.getId());
                        String entry = AppLaunchHelper.useCopyTemplate() ? "tem_2012-copy" : "tem_2012";
                        TemplateTracker.getInstance().track(entry);
                }

                // Runs for every click, including ids outside the four tabs.
                ClickTracker.trackClick(v);
        }

        /**
         * Builds a new fragment for a tab. In the alternate case the tab becomes a
         * MaintenanceFragment whose "tab_id" argument is the same index getFragmentForTab uses:
         * home 0, service 1, news 2, mine 3. Otherwise it is the tab's own fragment with pageType
         * in its arguments. An unknown id falls to index 0 or to HomeFragment.
         */
        public final BaseMvvmFragment createFragment(int tabId, boolean isAlternate) {
                if (isAlternate) {
                        //定位索引
                        int index;
                        switch (tabId) {
                                case R.id.navigation_mine:
                                        index = 3;
                                        break;
                                case R.id.navigation_news:
                                        index = 2;
                                        break;
                                case R.id.navigation_service:
                                        index = 1;
                                        break;
                                default:
                                        index = 0;
                                        break;
                        }
                        MaintenanceFragment maintenanceFragment = new MaintenanceFragment();
                        Bundle arguments = new Bundle();
                        arguments.putInt("tab_id", index);
                        maintenanceFragment.setArguments(arguments);
                        return maintenanceFragment;
                }
                int type = pageType;
                BaseMvvmFragment fragment;
                switch (tabId) {
                        case R.id.navigation_mine:
                                fragment = new MineFragment();
                                break;
                        case R.id.navigation_news:
                                fragment = new NewsFragment();
                                break;
                        case R.id.navigation_service:
                                fragment = new ServiceFragment();
                                break;
                        default:
                                fragment = new HomeFragment();
                                break;
                }
                Bundle arguments = new Bundle();
                arguments.putInt("pageType", type);
                fragment.setArguments(arguments);
                return fragment;
        }

        /**
         * Returns the fragment to show for a tab, reusing the cached one while it is still the
         * right kind. The tab's index is matched against the cached "under_maintenance" channel
         * list; an entry with that tab and type 1 marks the tab alternate. The returned fragment
         * may not yet be added to the FragmentManager.
         */
        public final Fragment getFragmentForTab(int tabId) {
                int index;
                switch (tabId) {
                        case R.id.navigation_mine:
                                index = 3;
                                break;
                        case R.id.navigation_news:
                                index = 2;
                                break;
                        case R.id.navigation_service:
                                index = 1;
                                break;
                        default:
                                index = 0;
                                break;
                }
                boolean isAlternate = false;
                UnderMaintenanceInfo maintenanceInfo = (UnderMaintenanceInfo) LaunchUtils.cache.get("under_maintenance");

                // The scan runs only when the info exists and PreferenceStore.isEmpty reports its
                // channel data non-empty. Null items are skipped, and the first match ends the
                // scan. Example: entries {tab 2, type 0} and {tab 2, type 1} make the news tab
                // alternate.
                if (maintenanceInfo != null && !PreferenceStore.isEmpty(maintenanceInfo.getChannelData())) {
                        for (ChannelMaintenanceInfo item : maintenanceInfo.getChannelData()) {
                                if (item != null && item.getTab() == index && 1 == item.getType()) {
                                        isAlternate = true;
                                        break;
                                }
                        }
                }
                Fragment f = fragmentsByTab.get(tabId);
                if (f == null) {
                        f = createFragment(tabId, isAlternate);
                        fragmentsByTab.put(tabId, f);
                        tabIsAlternate.put(tabId, isAlternate);
                } else {
                        // Example: news is cached as a NewsFragment while maintenance now flags
                        // tab 2. isAlternate is true and alternate is false, so a new
                        // MaintenanceFragment replaces it in the map. Once that entry disappears,
                        // the next lookup builds a new NewsFragment.
                        boolean alternate = f instanceof MaintenanceFragment;
                        if (isAlternate != alternate) {
                                f = createFragment(tabId, isAlternate);
                                fragmentsByTab.put(tabId, f);
                                tabIsAlternate.put(tabId, isAlternate);
                        } else {
                                // When the kind matches, the cached instance is kept, so it is
                                // reused across repeated switches.
                                tabIsAlternate.put(tabId, isAlternate);
                        }
                }
                return f;
        }

        /**
         * Only the home icon changes size and top margin with selection; the other tabs change
         * only their selected state. Every icon and label is updated, so exactly one pair ends up
         * selected when selectedTabId is one of the four navigation ids, and none otherwise.
         */
        public final void updateTabIcons(int selectedTabId) {
                View homeIcon = ((ActivityMainBinding) this.binding).ivHome;
                boolean homeSelected = R.id.navigation_home == (selectedTabId);

                // 根据是否选中，设置不同的宽高
                int widthPx =  (homeSelected ? getResources().getDimensionPixelSize(R.dimen.tab_home_icon_size_selected) :
                        (getResources().getDimensionPixelSize(R.dimen.tab_home_icon_size) ));
                // 根据是否选中，设置不同的顶部边距
                int marginTopPx =  homeSelected ? getResources().getDimensionPixelSize(R.dimen.tab_home_icon_margin_selected) :
                        (getResources().getDimensionPixelSize(R.dimen.tab_home_icon_margin));


                // 设置 width
                ViewGroup.LayoutParams layoutParams = homeIcon.getLayoutParams();
                layoutParams.width = widthPx;
                // Width and height take the same dimension, so the home icon stays square.
                layoutParams.height = widthPx;
                homeIcon.setLayoutParams(layoutParams);

                // 设置 margin
                if (homeIcon.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) homeIcon.getLayoutParams();
                        lp.topMargin = marginTopPx;
                        homeIcon.setLayoutParams(lp);
                }

                ((ActivityMainBinding) this.binding).ivHome.setSelected(R.id.navigation_home == (selectedTabId));
                ((ActivityMainBinding) this.binding).tvHome.setSelected(R.id.navigation_home == (selectedTabId));

                ((ActivityMainBinding) this.binding).tvService.setSelected(R.id.navigation_service == (selectedTabId));
                ((ActivityMainBinding) this.binding).ivService.setSelected(R.id.navigation_service == (selectedTabId));

                ((ActivityMainBinding) this.binding).tvNews.setSelected(R.id.navigation_news == (selectedTabId));
                ((ActivityMainBinding) this.binding).ivNews.setSelected(R.id.navigation_news == (selectedTabId));

                ((ActivityMainBinding) this.binding).tvMine.setSelected(R.id.navigation_mine == (selectedTabId));
                ((ActivityMainBinding) this.binding).ivMine.setSelected(R.id.navigation_mine == (selectedTabId));

        }

        /**
         * Hides the current fragment and shows or adds the selected one in a single transaction,
         * then makes it current. Selecting the current fragment again does nothing. A fragment not
         * yet added is tagged with its tab id as a string, unlike the initial home fragment's
         * "home" tag.
         */
        public final void switchFragment(int tabId) {
                Fragment selectedFragment = getFragmentForTab(tabId);

                if (currentFragment == selectedFragment) {
                        return;
                }

                if (selectedFragment.isAdded()) {
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.hide(currentFragment);
                        transaction.show(selectedFragment);
                        // commitAllowingStateLoss does not throw if called after the activity
                        // state was saved, but such a change may be lost when the state is
                        // restored.
                        transaction.commitAllowingStateLoss();
                } else {
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.hide(currentFragment);
                        transaction.add(R.id.fl_container, selectedFragment, String.valueOf(tabId));
                        transaction.commitAllowingStateLoss();
                }

                currentFragment = selectedFragment;
        }

        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Only this request code triggers an install. The APK path comes from the
                // "last_apk_path" preference, and the install runs only when that path is set and
                // the file still exists, using the app's file provider authority.
                if (requestCode == 10000086) {
                        // 安装上次下载的 apk
                        String apkPath = PreferenceStore.prefs.getString("last_apk_path", null);
                        if (apkPath != null) {
                                File apkFile = new File(apkPath);
                                if (apkFile.exists()) {
                                        DisplayUtils.installApk(this, apkFile, "com.talvaria.jingtong.fileprovider");
                                }
                        }
                }
        }

        @Override
        public final void onBackPressed() {
                // The first press sets exitPending, shows the hint and posts exitResetTask after
                // DOUBLE_CLICK_INTERVAL (2000 ms). Any press while exitPending is still true goes
                // to the default back handling. Example: presses at 0 ms and 1500 ms leave the
                // app, provided nothing cleared exitPending in between.
                if (!exitPending) {
                        // 第一次按下返回键
                        exitPending = true;
                        ToastUtils.show("再按一次退出应用");

                        // 延迟2秒后重置exitPending
                        handler.postDelayed(exitResetTask, DOUBLE_CLICK_INTERVAL);
                } else {
                        // 第二次在2秒内按下返回键，退出应用
                        super.onBackPressed();
                }
        }

        @Override
        public final void onResume() {
                super.onResume();

                // Checked on every resume, and the flag is not cleared here, so the switch to
                // "standard" repeats while version_code still holds some other non-empty value.
                if (ActivityGuard.resetVersion) {
                        String theme = PreferenceStore.prefs.getString("version_code", "");
                        boolean hasTheme = !TextUtils.isEmpty(theme);
                        if (hasTheme && !"standard".equals(theme) && !"enterprise".equals(theme)) {
                                // 版本既不是 standard 也不是 enterprise 时切换到 standard
                                AppLaunchHelper.switchVersion("standard");
                        }
                }

                ConcurrentHashMap cache = LaunchUtils.cache;
                //顶部警告弹窗
                final UnderMaintenanceInfo drawerTopMaintenance = (UnderMaintenanceInfo) cache.get("under_maintenance");
                // The warning bar is left as it is unless the cached maintenance info has warn
                // data. Warn type 1 not yet marked in "main_top_maintenance" shows the bar and
                // returns early. Any other case hides it. Example: warn type 2 hides the bar, and
                // so does type 1 once the cache holds TRUE.
                if (drawerTopMaintenance != null && drawerTopMaintenance.getWarnData() != null) {
                        final boolean isMainTopMaintenanceShown = Boolean.TRUE.equals(cache.get("main_top_maintenance"));
                        if (1 == drawerTopMaintenance.getWarnData().getType() && !isMainTopMaintenanceShown) {
                                ((ActivityMainBinding) this.binding).tvWarn.setText(drawerTopMaintenance.getWarnData().getContent());
                                ((ActivityMainBinding) this.binding).ivWarnClose.setOnClickListener(new WarnCloseListener(this));
                                LinearLayout warnBar = ((ActivityMainBinding) this.binding).llWarn;
                                // 为状态栏高度留出空间
                                Resources system = Resources.getSystem();
                                // Reads the platform status_bar_height dimension from system
                                // resources and passes it, with the bar, to
                                // PreferenceStore.setTopPadding.
                                PreferenceStore.setTopPadding(system.getDimensionPixelSize(system.getIdentifier("status_bar_height", "dimen", "android")), warnBar);
                                ((ActivityMainBinding) this.binding).llWarn.setVisibility(View.VISIBLE);
                                return;
                        }
                        ((ActivityMainBinding) this.binding).llWarn.setVisibility(View.GONE);
                }
        }

        @Override
        public final void onDestroy() {
                super.onDestroy();
                // Resets the "is_app_started" cache entry that initView sets to true, so readers
                // see false once this activity is destroyed.
                LaunchUtils.cache.put("is_app_started", Boolean.FALSE);
                // 防止内存泄漏
                if (appStateObserver != null) {
                        ((LiveData) AppSessionManager.getInstance().loginState).removeObserver(appStateObserver);
                        appStateObserver = null;
                }
                // 防止内存泄漏
                if (configObserver != null) {
                        ((LiveData) AppStateHolder.state.liveData).removeObserver(configObserver);
                        configObserver = null;
                }
                // The null token makes removeCallbacksAndMessages drop every pending post,
                // including the startup tasks and exitResetTask.
                if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                }

        }

        @Override
        public final void onSaveInstanceState(@NonNull Bundle outState) {
                super.onSaveInstanceState(outState);
                FragmentManager fm = getSupportFragmentManager();
                // Each added fragment is saved under the name key initView reads. An id outside
                // the four tabs would be saved under its numeric string, which initView never
                // reads.
                for (Map.Entry<Integer, Fragment> entry : fragmentsByTab.entrySet()) {
                        Fragment f = entry.getValue();
                        if (f != null && f.isAdded()) {
                                int tabId = entry.getKey();
                                String key;
                                switch (tabId) {
                                        case R.id.navigation_home:
                                                key = "home";
                                                break;
                                        case R.id.navigation_mine:
                                                key = "mine";
                                                break;
                                        case R.id.navigation_news:
                                                key = "news";
                                                break;
                                        case R.id.navigation_service:
                                                key = "service";
                                                break;
                                        default:
                                                key = String.valueOf(tabId);
                                                break;
                                }
                                fm.putFragment(outState, key, f);
                        }
                }
                // Stores the tab id of currentFragment, matched by identity. When no entry
                // matches, nothing is written and initView falls back to navigation_home.
                for (Map.Entry<Integer, Fragment> entry : fragmentsByTab.entrySet()) {
                        Fragment f = entry.getValue();
                        if (f == currentFragment) {
                                outState.putInt("current_fragment", entry.getKey());
                                break;
                        }
                }
        }

        @Override
        public final void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                handleIntent(intent); // 专门处理新 intent
        }

        /**
         * A null intent is ignored. A data URI with the "jingtong" scheme goes wholly to
         * AppLaunchHelper.handleDeepLink. Any other intent may switch tabs and then open a login
         * screen. In both cases the extras go to ExtrasHandler at the end.
         */
        public final void handleIntent(Intent intent) {
                if (intent == null) return;

                final Uri uri = intent.getData();
                if (uri != null && "jingtong".equals(uri.getScheme())) {
                        // 处理 jingtong 协议跳转
                        AppLaunchHelper.handleDeepLink(uri, this);
                } else {
                        if (intent.hasExtra("show_target_tab_key")) {
                                // The int extra, 0 when absent, is mapped through
                                // MainTabType.fromValue; any type other than SERVICE, NEWS or MINE
                                // selects home.
                                MainTabType targetTab = MainTabType.fromValue(intent.getIntExtra("show_target_tab_key", 0));
                                int targetTabId;
                                switch (targetTab) {
                                        case SERVICE:
                                                targetTabId = R.id.navigation_service;
                                                break;
                                        case NEWS:
                                                targetTabId = R.id.navigation_news;
                                                break;
                                        case MINE:
                                                targetTabId = R.id.navigation_mine;
                                                break;
                                        default:
                                                targetTabId = R.id.navigation_home;
                                                break;
                                }
                                updateTabIcons(targetTabId);
                                switchFragment(targetTabId);
                        }

                        // "go_to_login" takes precedence over "go_to_legal_login"; the login
                        // screen receives the "go_to_login_show_type" value, default 0, as
                        // "showType".
                        if (intent.getBooleanExtra("go_to_login", false)) {
                                int showType = intent.getIntExtra("go_to_login_show_type", 0);
                                Intent loginIntent = new Intent(AppHolder.context, LoginActivity.class);
                                loginIntent.putExtra("showType", showType);
                                // The intent is built on AppHolder.context rather than this
                                // activity and carries FLAG_ACTIVITY_NEW_TASK.
                                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(loginIntent);
                        } else if (intent.getBooleanExtra("go_to_legal_login", false)) {
                                LoginNavigator.toLegalLogin();
                        }
                }

                // getExtras returns null for an intent without extras, and ExtrasHandler receives
                // that value as is.
                Bundle extras = intent.getExtras();
                ExtrasHandler.handle(this, extras);
        }
}
