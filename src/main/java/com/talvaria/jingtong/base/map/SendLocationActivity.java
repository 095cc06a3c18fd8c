/*
 * Lets the user pick a location from an embedded map and a list of POIs. initPage reads the title,
 * coordinate type and optional coordinates from the intent, picks BaiduMapService for bd09ll or
 * DeviceModuleCompanion otherwise, and embeds the map in sheetContainer. It then wires listeners,
 * sizes both areas from the screen height and requests location permission. Once permission is
 * granted, startLocating runs continuous high-accuracy locating in the map's coordinate system.
 * searchPoi sends POI searches to the map service, paged by the refresh layout's load-more.
 * expandSheet and collapseSheet share listExpanded, collapsedHeight and expandedOffset to animate
 * mapContainer's top margin.
 */
package com.talvaria.jingtong.base.map;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.location.ILocationManager;
import com.talvaria.jingtong.utils.DisplayUtils;
import com.talvaria.jingtong.utils.UiTask;
import com.talvaria.jingtong.base.location.LocationManagers;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import interpolator.EaseInterpolator;
import baseui.BaseActivity;
import appcore.AppHolder;
import animlistener.MarginUpdateListener;
import locationcallback.LocationResultCallback;
import adapters.TextWatcherAdapter;
import toast.ToastUtils;
import locationconfig.LocationMode;
import locationconfig.LocationOptions;
import logging.AppLog;

/**
 * 位置选择Activity
 */
public class SendLocationActivity extends BaseActivity {
    
    private static final String TAG = "SendLocationActivity";
    public static final int INITIAL_STATE = 0;
    
    public TextView titleView;
    // 底部弹出相关
    public UiTask bottomSheet;
    /**
     * True while the list is expanded. expandSheet and collapseSheet test and flip it before
     * animating, so a repeated call in the same state does nothing.
     */
    public boolean listExpanded = false;
    /**
     * Height in pixels of the map area while the list is collapsed, 70% of the screen height.
     */
    public int collapsedHeight;
    /**
     * Top margin that mapContainer animates to on expand: the screen height minus collapsedHeight.
     */
    public int expandedOffset;
    
    // UI组件
    public LinearLayout toolbar;
    public ViewGroup sheetContainer;
    public ViewGroup mapContainer;
    public View backButton;
    public TextView sendButton;
    public ListView poiListView;
    public ImageView locateButton;
    public SmartRefreshLayout refreshLayout;
    public EditText searchEditText;
    public TextView searchButton;
    public ProgressBar progressBar;
    
    // 地图相关
    public IMapService mapService;
    
    // 数据
    public LocationPriority poiAdapter;
    public final ArrayList poiList = new ArrayList<>();
    
    // 搜索与定位参数
    public int searchType = 0; // 默认bd搜索
    public String title;
    public String locationType;
    public String defaultCity = "北京市"; // 默认城市
    public double defaultLatitude = 39.915077;
    public double defaultLongitude = 116.403838;
    /**
     * Filled from the intent's string extras; it stays 0.0 when an extra is absent or fails to
     * parse.
     */
    public double latitude;
    public double longitude;
    public int mapType = 0;
    
    // Handler
    public final Handler handler = new Handler();
    
    public String keyword = "";

    /**
     * Null until startLocating runs, so onDestroy stops it only if locating began.
     */
    public ILocationManager locationManager;
    
    @Override
    public final int getLayoutId() {
        return R.layout.activity_send_location;
    }
    
    /**
     * Runs the whole setup in order: intent extras, views, map service, listeners,
     * mapService.onCreate, sheet sizing, adapter, then permission. mapService must be assigned
     * before setOnMapTouchListener and onCreate. progressBar must be bound before
     * fetchLocationPermission can call startLocating.
     */
    @Override
    public final void initPage(Bundle savedInstanceState) {
        // 获取传入的参数
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            if (TextUtils.isEmpty(title)) {
                title = "选择位置";
            }

            // 获取位置类型
            locationType = getIntent().getStringExtra("type");
            // An empty or missing type falls back to bd09ll, which selects the Baidu map below.
            if (TextUtils.isEmpty(locationType)) {
                locationType = "bd09ll"; // 默认百度地图
            }

            // Each value parses on its own, in order, so "116.40" becomes 116.4. If longitude
            // parses but latitude is "abc", longitude keeps 116.4, the exception is logged and
            // latitude stays 0.0.
            try {
                if (getIntent().hasExtra("longitude")) {
                    longitude = Double.parseDouble(getIntent().getStringExtra("longitude"));
                }
                if (getIntent().hasExtra("latitude")) {
                    latitude = Double.parseDouble(getIntent().getStringExtra("latitude"));
                }
            } catch (NumberFormatException e) {
                AppLog.logError(TAG, "经纬度格式错误", e);
            }
        }

        // 初始化UI组件
        toolbar = findViewById(R.id.send_location_toolbar);
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.send_location_back);
        sendButton = findViewById(R.id.send_location_send);
        
        titleView.setText(title);
        
        // 设置标题栏高度
        adjustToolbarMargin(toolbar);

        sheetContainer = findViewById(R.id.send_location_map_holder);
        searchEditText = findViewById(R.id.send_location_search_input);
        searchButton = findViewById(R.id.send_location_search);
        refreshLayout = findViewById(R.id.send_location_refresh);
        poiListView = findViewById(R.id.send_location_poi_list);
        mapContainer = findViewById(R.id.widget_search_bar);
        progressBar = findViewById(R.id.send_location_progress);
        locateButton = findViewById(R.id.send_location_locate);

        // Compared case-insensitively, so "BD09LL" also picks Baidu, with mapType and searchType
        // 0. Any other value, such as gcj02, picks DeviceModuleCompanion with both set to 1.
        if ("bd09ll".equalsIgnoreCase(locationType)) { // 百度地图
            mapType = 0;
            searchType = 0;
            mapService = new BaiduMapService(SendLocationActivity.this);
        }else{
            mapType = 1;
            searchType = 1;
            mapService = new DeviceModuleCompanion(SendLocationActivity.this);
        }
        // The map view goes into sheetContainer before any map listener is set and before
        // mapService.onCreate runs.
        mapService.addMapView(sheetContainer);
        
        // One listener class serves five views, told apart by the integer: 0 locate, 1 send, 2
        // back, 3 search input click, 4 search button.
        locateButton.setOnClickListener(new SendLocationClickListener(this,0));
        sendButton.setOnClickListener(new SendLocationClickListener(this,1));
        backButton.setOnClickListener(new SendLocationClickListener(this,2));
        searchEditText.setOnClickListener(new SendLocationClickListener(this, 3));
        searchEditText.setOnFocusChangeListener(new TextInputFocusListener(this,INITIAL_STATE));
        searchEditText.addTextChangedListener(new TextWatcherAdapter(this,2));
        searchButton.setOnClickListener(new SendLocationClickListener(this,4));
        mapService.setOnMapTouchListener(new SendListener(this));
        // 20 dp converted to pixels for ListTouchListener; at density 3.0 this is 60 px.
        final float touchThreshold = getResources().getDisplayMetrics().density * 20.0F;
        poiListView.setOnTouchListener(new ListTouchListener(this,touchThreshold));

        // 刷新控件配置
        refreshLayout.setEnableRefresh(false);
        // Pull-down refresh is off, and reaching the end of the list triggers load-more. A
        // SendListener handles load-more, and the same class also receives map touches.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnLoadMoreListener(new SendListener(this));

        // 初始化地图
        mapService.onCreate(savedInstanceState);
        
        // 初始化底部弹出
        initBottomSheet();
        // 初始化列表
        initAdapter();
        // 请求位置权限
        fetchLocationPermission();
    }

    public final void onPostCreate() {

    }
    
    /**
     * Collects whichever of fine and coarse location is not yet granted and requests them with
     * code 128, the code onRequestPermissionsResult checks. If both are already granted, it starts
     * locating at once. If AppHolder.getContext() is null, neither the request nor locating
     * happens.
     */
    private void fetchLocationPermission() {
        // 检查定位权限
        ArrayList<String> permissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (permissions.size() > 0) {
            if (AppHolder.getContext() != null) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 128);
            }
        } else {
            startLocating();
        }
    }

    /**
     * 初始化底部弹出
     */
    private void initBottomSheet() {
        // 获取屏幕高度
        DisplayMetrics dm = DisplayUtils.getDisplayMetrics(this);
        // Splits the screen by height. mapContainer's top margin is set to collapsedHeight only
        // when its params carry margins, and sheetContainer gets height collapsedHeight.
        int screenHeight = dm.heightPixels;
        
        // 计算折叠时的可见高度（手机屏幕的70%）
        double collapsedHeightRatio = 0.7; // 可以调整这个比例
        // With a 2000 px screen, 2000 * 0.7 gives collapsedHeight 1400 and expandedOffset 600.
        collapsedHeight = (int) (screenHeight * collapsedHeightRatio);
        
        // 完全展开时的可见高度
        expandedOffset = screenHeight - collapsedHeight;
        
        // 设置地图容器的初始位置（完全显示时）
        ViewGroup.LayoutParams mapLayoutParams = mapContainer.getLayoutParams();
        if (mapLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) mapLayoutParams).setMargins(0, collapsedHeight,0, 0);
        }
        mapContainer.setLayoutParams(mapLayoutParams);
        
        // 设置sheetContainer的初始高度
        ViewGroup.LayoutParams sheetLayoutParams = sheetContainer.getLayoutParams();
        sheetLayoutParams.height = collapsedHeight;
        sheetContainer.setLayoutParams(sheetLayoutParams);
    }
    
    /**
     * 初始化POI列表
     */
    private void initAdapter() {
        // Builds the LocationPriority adapter over poiList with a back-reference to this activity.
        // Its selectedPosition starts at -1, outside any row index, and PoiItemClickListener
        // handles row taps.
        poiAdapter = new LocationPriority(this,0,poiList);
        poiAdapter.selectedPosition = -1;
        poiAdapter.activity = this;
        poiListView.setAdapter(poiAdapter);

        // 设置点击事件
        poiListView.setOnItemClickListener(new PoiItemClickListener(this));
    }
    /**
     * 需要权限定位,通过权限回调获取到权限才能定位
     */
    public final void startLocating() {
        // Each call builds a new location manager whose coordinate type follows the map: bd09ll
        // when mapService reports BD09, gcj02 otherwise. It is set for uncached, high-accuracy,
        // continuous updates every 3000 ms with addresses, and results go to
        // LocationResultCallback.
        progressBar.setVisibility(View.VISIBLE);
        locationManager = LocationManagers.create(1, mapService.isBd09Coordinate()?"bd09ll":"gcj02", this);
        // 设置定位参数
        LocationOptions options = new LocationOptions();
        options.useCache = false;
        options.mode = LocationMode.HIGH_ACCURACY;               // 高精度GPS定位
        options.interval = 3000L;            // 3秒间隔
        options.needAddress = true;            // 需要地址信息
        options.onceLocation = false;           // 持续定位

        locationManager.setOptions(options);

        // 设置定位监听
        locationManager.setCallback(new LocationResultCallback(this));

        locationManager.start();
    }

    /**
     * Removes every pending callback and message from handler, stops locating only if it was
     * started, and ends the map view's lifecycle.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if(locationManager!=null){
            locationManager.stop();
        }
        mapService.onDestroy();
    }
    
    // 在Activity的生命周期方法中调用地图的生命周期方法
    @Override
    public final void onResume() {
        super.onResume();
        mapService.onResume();
    }
    
    @Override
    public final void onPause() {
        super.onPause();
        mapService.onPause();
    }

    /**
     * Callback that startHeightAnimation hands to HeightAnimatorListener.
     */
    public interface HeightAnimationCallback {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /**
     * Animates the view's top margin from its current value to i over 300 ms with an
     * EaseInterpolator; collapsing from 600 to 1400 slides the view down 800 px.
     * MarginUpdateListener writes each value into the same params object, and the view is put on a
     * hardware layer first. A view without margin params is left alone, and the callback is never
     * handed on.
     */
    public static void startHeightAnimation(ViewGroup view, int i, HeightAnimationCallback heightAnimationCallback) {
        if ((view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin, i});
            valueAnimator.setDuration(300L);
            valueAnimator.setInterpolator(new EaseInterpolator(1));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            //获取当前对象的参数
            ViewGroup.MarginLayoutParams finalMlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            valueAnimator.addUpdateListener(new MarginUpdateListener(2, finalMlp, view));
            valueAnimator.addListener(new HeightAnimatorListener(heightAnimationCallback, view));
            valueAnimator.start();
        }
    }

    /**
     * 折叠列表，收起底部弹出
     */
    public final void collapseSheet() {
        // Sets sheetContainer back to collapsedHeight at once, then animates mapContainer's top
        // margin down to collapsedHeight. The flag is cleared first, so a second collapse during
        // the animation is ignored.
        if (listExpanded) {
            listExpanded = false;
            ViewGroup.LayoutParams layoutParams = sheetContainer.getLayoutParams();
            layoutParams.height = collapsedHeight;
            sheetContainer.setLayoutParams(layoutParams);
            startHeightAnimation(mapContainer, collapsedHeight, new SheetCollapseCallback(this));
        }
    }

    /**
     * 展开列表，展开底部弹出
     * @param enableExpand true 允许展开
     */
    public final void expandSheet(boolean enableExpand) {
        // Animates mapContainer's top margin up to expandedOffset. sheetContainer's height is not
        // changed here, and enableExpand goes only to SheetExpandCallback.
        if (!listExpanded) {
            listExpanded = true;
            startHeightAnimation(mapContainer, expandedOffset, new SheetExpandCallback(this, enableExpand));
        }
    }

    /**
     * A denial ends the activity with RESULT_OK, so callers must read statusCode -1 and msg from
     * the data rather than rely on the result code.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 128) {
            boolean hasPermission = grantResults.length > 0;
            // An empty grantResults counts as not granted, so locating does not start.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
            if (!hasPermission) {
                ToastUtils.show("没有定位权限，请开启定位权限后重试");
                Intent intent = new Intent();
                intent.putExtra("statusCode", -1);
                intent.putExtra("msg", "定位权限被拒绝");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }else{
                //初始化地图定位
                startLocating();
            }
        }
    }

    /**
     * 搜索POI信息
     * @param keyword 关键词
     * @param city 城市
     * @param latitude 纬度
     * @param longitude 经度
     * @param searchPoi 是否为新的搜索
     */
    public final void searchPoi(String keyword, String city, double latitude, double longitude, boolean searchPoi) {
        // A new search (searchPoi true) resets searchType to mapType, shows the progress bar and
        // clears the no-more-data flag so load-more can fire again. A paging call keeps the
        // current searchType. The flag is also passed to PoiSearchResultCallback.
        if(searchPoi){
            searchType = mapType;
            progressBar.setVisibility(View.VISIBLE);
            refreshLayout.setNoMoreData(false);
        }
        // 调用地图服务的搜索POI方法
        mapService.searchPoi(keyword, city, latitude, longitude, searchType, new PoiSearchResultCallback(this, searchPoi));
    }
}
