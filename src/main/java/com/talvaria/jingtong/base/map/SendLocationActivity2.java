/*
 * Offers the same location picker as SendLocationActivity, with all setup done in onCreate. It
 * reads intent extras, binds views, picks the map service by coordinate type and wires listeners.
 * A Material BottomSheetBehavior on send_location_sheet, sized from the screen height, replaces
 * the hand-run margin animation. POIs show in a RecyclerView whose PoiAdapter shares poiList with
 * the activity. Once permission is held, startLocating begins continuous locating. expandList and
 * collapseList flip listExpanded and move the sheet between expanded and collapsed. searchPoi
 * empties the list for a new search before querying the map service.
 */
package com.talvaria.jingtong.base.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.location.ILocationManager;
import com.talvaria.jingtong.utils.DisplayUtils;
import com.talvaria.jingtong.utils.UiTask;
import com.talvaria.jingtong.base.location.LocationManagers;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import locationcallback.LocationResultCallback2;
import appcore.AppHolder;
import touch.RecyclerTouchListener;
import adapters.PoiAdapter;
import adapters.TextWatcherAdapter;
import toast.ToastUtils;
import locationconfig.LocationMode;
import locationconfig.LocationOptions;
import logging.AppLog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 位置选择Activity2
 */
public class SendLocationActivity2 extends AppCompatActivity {
    
    private static final String TAG = "SendLocationActivity";
    public static final int INITIAL_STATE = 0;
    
    public TextView titleView;
    // 底部弹出相关
    public UiTask mapState;
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * True while the sheet is expanded. expandList and collapseList test and flip it, so a
     * repeated call in the same state does nothing.
     */
    public boolean listExpanded = false;
    /**
     * 70% of the screen height in pixels, used as the height of both the sheet and sheetContainer;
     * 1400 on a 2000 px screen.
     */
    public int collapsedHeight;
    /**
     * The remaining 30%, used as the sheet's expanded offset from the top; 600 on a 2000 px
     * screen.
     */
    public int sheetOffset;
    
    // UI组件
    public ViewGroup sheetContainer;
    public ViewGroup mapContainer;
    public TextView backButton;
    public TextView sendButton;
    public RecyclerView poiRecyclerView;
    public ImageView locateButton;
    public SmartRefreshLayout refreshLayout;
    public EditText searchEditText;
    public TextView searchButton;
    public ProgressBar progressBar;
    
    // 地图相关
    public IMapService mapService;
    
    // 数据
    public PoiAdapter poiAdapter;
    /**
     * The same list object the adapter reads, because onCreate assigns it to poiAdapter.items.
     */
    public final ArrayList poiList = new ArrayList<>();
    
    // 搜索与定位参数
    public int searchType = 0; // 默认百度搜索
    public String titleText;
    public String coordinateType;
    public int mapType = 0;
    public double locationLongitude;
    public double locationLatitude;
    public String selectedAddress;
    public double longitude;
    public double latitude;
    
    public float touchDownY;
    public float touchDownX;
    public boolean isDragging;
    
    // Handler
    public Handler handler = new Handler();
    
    public String keywordText = "";
    
    public float dragStartOffset = 0;
    public boolean dragMoved = false;
    public boolean scrolled = false;

    public ILocationManager locationManager;
    
    /**
     * Order matters: setContentView must come before any findViewById, and mapService must exist
     * before its listener and onCreate calls. Permission checking comes last, so startLocating
     * finds progressBar and mapService already bound.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_location2);
        
        // 获取传入的参数
        if (getIntent() != null) {
            titleText = getIntent().getStringExtra("title");
            if (TextUtils.isEmpty(titleText)) {
                titleText = "选择位置";
            }

            // 获取位置类型
            coordinateType = getIntent().getStringExtra("type");
            if (TextUtils.isEmpty(coordinateType)) {
                coordinateType = "bd09ll"; // 默认百度地图
            }

            // Longitude and latitude parse on their own, so "39.9" becomes 39.9. A bad value is
            // logged and leaves its field at 0.0, while longitude keeps its value if only latitude
            // fails.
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
        
        mapContainer = findViewById(R.id.send_location_map_area);
        titleView = findViewById(R.id.tv_title);
        sheetContainer = findViewById(R.id.send_location_map_holder);
        sendButton = findViewById(R.id.send_location_send);
        backButton = findViewById(R.id.send_location_back);
        searchEditText = findViewById(R.id.send_location_search_input);
        searchButton = findViewById(R.id.send_location_search_action);
        refreshLayout = findViewById(R.id.send_location_refresh);
        poiRecyclerView = findViewById(R.id.send_location_poi_list);
        poiRecyclerView.setOnTouchListener(new RecyclerTouchListener(this, 1));
        progressBar = findViewById(R.id.send_location_progress);
        locateButton = findViewById(R.id.send_location_locate);

        // Case-insensitive match: "bd09ll" or "BD09LL" gives the Baidu map, with mapType and
        // searchType 0. Every other type gives DeviceModuleCompanion, with both set to 1.
        if ("bd09ll".equalsIgnoreCase(coordinateType)) { // 百度地图
            mapType = 0;
            searchType = 0;
            mapService = new BaiduMapService(SendLocationActivity2.this);
        }else{
            mapType = 1;
            searchType = 1;
            mapService = new DeviceModuleCompanion(SendLocationActivity2.this);
        }
        mapService.addMapView(sheetContainer);
        
        // Click codes match SendLocationActivity's (0 locate through 4 search button). The focus
        // listener and text watcher get 1 and 3 here instead of 0 and 2.
        locateButton.setOnClickListener(new SendLocation2ClickListener(this,0));
        sendButton.setOnClickListener(new SendLocation2ClickListener(this,1));
        backButton.setOnClickListener(new SendLocation2ClickListener(this,2));
        searchEditText.setOnClickListener(new SendLocation2ClickListener(this, 3));
        searchEditText.setOnFocusChangeListener(new TextInputFocusListener(this, 1));
        searchEditText.addTextChangedListener(new TextWatcherAdapter(this,3));
        searchButton.setOnClickListener(new SendLocation2ClickListener(this,4));
        mapService.setOnMapTouchListener(new SendListener2(this));

        // 刷新控件配置
        refreshLayout.setEnableRefresh(false);
        // No pull-down refresh; load-more at the end of the list goes to a SendListener2. The same
        // class also takes map touches and row clicks.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnLoadMoreListener(new SendListener2(this));
        
        // 初始化地图
        mapService.onCreate(savedInstanceState);

        titleView.setText(titleText);
        View bottomSheet = findViewById(R.id.send_location_sheet);

        // 获取屏幕高度
        DisplayMetrics dm = DisplayUtils.getDisplayMetrics(this);
        int screenHeight = dm.heightPixels;

        // 设置原本的高度
        float collapsedHeightRatio = 0.7F; // 可以调整这个比例
        // With a 2000 px screen, 2000 * 0.7F truncates to 1400, and sheetOffset is 600.
        collapsedHeight = (int) (screenHeight * collapsedHeightRatio);
        sheetOffset = screenHeight - collapsedHeight;
        // The cast requires the sheet's parent to be a CoordinatorLayout, which
        // BottomSheetBehavior.from also requires.
        ViewGroup.MarginLayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();

        params.height = collapsedHeight;
        bottomSheet.setLayoutParams(params);
        // 获取 BottomSheetBehavior
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // 底部面板行为参数
        bottomSheetBehavior.setExpandedOffset(sheetOffset);
        // With fitToContents off, the expanded state keeps sheetOffset pixels above the sheet, so
        // expanding shows the full 1400 px sheet under a 600 px gap.
        bottomSheetBehavior.setFitToContents(false);
        bottomSheetBehavior.setSkipCollapsed(true);

        // 设置为折叠状态
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // 设置sheetContainer的初始高度
        ViewGroup.LayoutParams layoutParams = sheetContainer.getLayoutParams();
        layoutParams.height = collapsedHeight;
        sheetContainer.setLayoutParams(layoutParams);
        // 添加状态改变监听器
        final BottomSheetBehavior finalBottomSheetBehavior = bottomSheetBehavior;
        // SheetStateCallback, created with 0, receives the sheet's state changes, including those
        // caused by user drags.
        SheetStateCallback bottomSheetCallback = new SheetStateCallback(this, 0);
        finalBottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);

        // 设置列表布局管理器
        poiRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置数据和点击事件
        poiAdapter = new PoiAdapter(1);
        // Assigns the list object itself, so the clear and notifyDataSetChanged in searchPoi empty
        // what the adapter shows.
        poiAdapter.items = poiList;
        poiAdapter.listener = new SendListener2(this);

        // 设置适配器到RecyclerView
        poiRecyclerView.setAdapter(poiAdapter);

        // 请求位置权限
        // 检查定位权限
        ArrayList<String> permissions = new ArrayList<>();
        // Same flow as SendLocationActivity: any missing fine or coarse location permission is
        // requested with code 128. Nothing happens if AppHolder.getContext() is null, and if both
        // are granted, locating starts at once.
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
     * 折叠列表
     */
    public final void collapseList() {
        // Jumps the list back to the first row without animation, then collapses the sheet.
        if (listExpanded) {
            AppLog.logInfo(TAG, "collapsedList");
            listExpanded = false;
            LinearLayoutManager layoutManager = (LinearLayoutManager) poiRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * 展开列表
     */
    public final void expandList() {
        // Stops any running fling before jumping to the first row, since a moving scroll would
        // carry the list past it, then expands the sheet.
        if (!listExpanded) {
            AppLog.logInfo(TAG, "expandedList");
            listExpanded = true;
            // 停止原有的滚动
            if (poiRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                poiRecyclerView.stopScroll();
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) poiRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Queued on the view, not on handler, so the handler clearing in onDestroy does not
            // cancel it.
            poiRecyclerView.postDelayed(new ExpandRunnable(this, 0), 300);
        }
    }

    /**
     * 隐藏键盘
     */
    public final void hideKeyboard(View view) {
        // Uses the window token of the passed view, so the keyboard hides only if that view is
        // attached to a window.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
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
        // A new search resets searchType, empties the list and shows progress. Unlike
        // SendLocationActivity, it does not reset the no-more-data flag, and the callback receives
        // no new-search flag.
        if(searchPoi){
            searchType = mapType;

            poiList.clear();
            poiAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.VISIBLE);
        }

        // Null or empty keyword and city become "", so the map service never receives null for
        // either.
        if(TextUtils.isEmpty(keyword)){
            keyword = "";
        }
        if(TextUtils.isEmpty(city)){
            city = "";
        }
        // 调用地图服务的搜索POI方法
        mapService.searchPoi(keyword, city, latitude, longitude, searchType, new PoiSearchResultCallback2(this));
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
     * Leaves handler and locationManager null afterwards, so any code that runs later must check
     * them before use.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(locationManager!=null){
            locationManager.stop();
            locationManager = null;
        }
        if (mapService != null) {
            mapService.onDestroy();
        }
    }

    /**
     * 需要定位权限，通过权限回调获取到权限才能定位
     */
    public final void startLocating() {
        // Each call builds a new location manager: bd09ll when mapService reports BD09, gcj02
        // otherwise. It is set for uncached, high-accuracy, continuous 3000 ms updates with
        // addresses, and results go to LocationResultCallback2.
        progressBar.setVisibility(View.VISIBLE);
        locationManager = LocationManagers.create(1, mapService.isBd09Coordinate()?"bd09ll":"gcj02", this);
        // 设置定位参数
        LocationOptions options = new LocationOptions();
        options.useCache = false;
        options.mode = LocationMode.HIGH_ACCURACY;               // 高精度GPS定位
        options.interval = 3000L;            // 3秒间隔
        options.needAddress = true;            // 需要地址信息
        options.onceLocation = false;          // 持续定位
        locationManager.setOptions(options);

        // 设置定位监听
        locationManager.setCallback(new LocationResultCallback2(this));

        locationManager.start();
    }

    /**
     * A denial returns RESULT_OK with statusCode -1 and msg, so callers must read statusCode. Only
     * the toast text differs from SendLocationActivity's handler.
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
                ToastUtils.show("需要定位权限才能使用该功能");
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
}
