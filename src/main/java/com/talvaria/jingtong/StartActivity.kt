/*
 * Runs the launch screen, which gates the hand-off to MainActivity behind a chain of boolean
 * flags. requestStartupData fires the privacy, advert, guide and config-whitelist requests, and
 * initData routes each LiveData result to a StartObserver tagged 0 to 4. loadAdThenGuide waits for
 * privacy and advert results, then either loads the advert image or goes straight to
 * loadGuideUrls. That method waits for the advert and guide-list flags, then preloads guide images
 * or opens MainActivity. initView first drops duplicate launcher starts, records network state and
 * diverts scheme links before wiring the click listeners.
 */
package com.talvaria.jingtong

import startpage.LogoClickListener
import startpage.PlayerViewClickListener
import startpage.SkipClickListener
import startpage.StartNetworkCallback
import startpage.StartObserver
import startpage.StartViewModel

import appcontext.AppGlobals

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding

import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity
import com.talvaria.jingtong.business.AppLaunchHelper
import com.talvaria.jingtong.business.GuideDownloadCallback
import com.talvaria.jingtong.data.AdvertiseGuidData
import com.talvaria.jingtong.data.GuideUrlList
import com.talvaria.jingtong.data.SystemConfigRequestParams
import com.talvaria.jingtong.ui.main.MainActivity
import com.talvaria.jingtong.utils.PreferenceStore
import com.talvaria.jingtong.utils.LaunchUtils
import com.talvaria.jingtong.utils.DisplayUtils
import com.bumptech.glide.Glide
import androidx.viewbinding.ViewBindings

import adload.AdImageCallback

import countdown.SkipCountDownTimer

import imagetarget.ImageLoadTarget

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import logging.AppLog

import org.json.JSONObject

import databinding.ActivityStartBinding

import sysconfig.SystemConfigManager

import uitask.ActivityRunnable

/**
 * 启动页
 */
class StartActivity : BaseMvvmActivity<ViewBinding, StartViewModel>() {
    /**
     * Released and nulled in onDestroy; while non-null, onStart reattaches it to the PlayerView
     * after the activity returns to the foreground.
     */
    var player: ExoPlayer? = null
    private val TAG = "StartActivity"
    /**
     * Only one skip countdown runs at a time: startSkipCountdown cancels the old timer before
     * storing a new one, and onDestroy cancels it.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Read by loadAdThenGuide, which decides between the advert and guide paths, and by
     * postAdFlagUpdate, which acts only when its flag equals 1.
     */
    var currentAdData: AdvertiseGuidData? = null
    var guideUrlList: GuideUrlList? = null
    var networkCallback: StartNetworkCallback? = null
    /**
     * One-shot request consumed by onResume, which clears it before calling loadGuideUrls, so each
     * resume retries the guide step at most once.
     */
    var resumeRefreshGuide: Boolean = false
    /**
     * These four flags are gates. loadAdThenGuide needs the first two, and loadGuideUrls needs
     * adShowIsFinish and getGuideListIsFinish. Each method returns early while a gate is closed,
     * so whatever sets the last missing flag must call the method again for the flow to continue.
     */
    var privacyPolicyWorkIsFinish: Boolean = false
    var getAdIsFinish: Boolean = false
    var adShowIsFinish: Boolean = false
    var getGuideListIsFinish: Boolean = false
    
    /**
     * Defaults to true and is overwritten only in initView when AppLaunchHelper.isAllowLaunch()
     * holds.
     */
    var networkAvailable: Boolean = true
    /**
     * Set right before the hand-off in openMainActivity, so any later loadGuideUrls call, from a
     * callback or onResume, returns at once instead of loading again.
     */
    var isLaunched: Boolean = false

    /**
     * Stops silently, logging which gate blocked, until the privacy step and the advert fetch are
     * both done; the order in which the two finish does not matter.
     */
    fun loadAdThenGuide() {
        if (!privacyPolicyWorkIsFinish) {
            AppLog.debug(TAG, "privacyPolicyWorkIsFinish = false")
            return
        }

        AppLog.debug(TAG, "privacyPolicyWorkIsFinish = true")
        if (!getAdIsFinish) {
            AppLog.debug(TAG, "getAdIsFinish = false")
            return
        }

        AppLog.debug(TAG, "getAdIsFinish = true")

        // An advert with a non-empty url is fetched through Glide into an ImageLoadTarget that
        // reports to AdImageCallback. This branch leaves adShowIsFinish unchanged, so the guide
        // step stays blocked until that flag is set.
        if (currentAdData != null && !TextUtils.isEmpty(currentAdData!!.url)) {
            AppLog.debug(TAG, "currentAdData != null")
            val url = currentAdData!!.url
            val callback = AdImageCallback(this)
            val appContext = applicationContext
            val request = Glide.with(appContext).load(url)
            request.into(ImageLoadTarget(1, callback, appContext))
        } else { // 如果没有广告，直接处理 GuideList
            AppLog.debug(TAG, "currentAdData = null")
            // With no advert to show, the advert gate opens immediately and the guide step is
            // attempted in the same call.
            adShowIsFinish = true
            loadGuideUrls()
        }
    }

    /**
     * Requires both the advert-shown and guide-list gates. A null or empty guide list skips
     * straight to MainActivity; otherwise every guide image is preloaded before the
     * GuideLoadCallback is told the outcome.
     */
    fun loadGuideUrls() {
        if (isLaunched) return
        if (!adShowIsFinish || !getGuideListIsFinish) return

        if (guideUrlList != null && guideUrlList!!.urlList != null && !guideUrlList!!.urlList!!.isEmpty()) {
            val urlList = guideUrlList!!.urlList
            val loadCallback = startpage.GuideLoadCallback(this)
            val collection: Collection<String>? = urlList
            if (collection == null || collection.isEmpty()) {
                loadCallback.onGuideLoaded(true)
                return
            }
            // The same counter, success flag and list go to every per-URL callback, so the
            // downloads can be judged as one batch. For three URLs, all three callbacks share one
            // finishedCount starting at 0 and one allLoaded starting at true.
            val finishedCount = AtomicInteger(0)
            val allLoaded = AtomicBoolean(true)
            for (url in urlList!!) {
                val callback = GuideDownloadCallback(allLoaded, finishedCount, urlList, loadCallback, 12)
                val appContext = applicationContext
                val request = Glide.with(appContext).load(url)
                request.into(ImageLoadTarget(1, callback, appContext))
            }
        } else {
            // No guide images to show, so the launch ends here.
            openMainActivity()
        }
    }

    /**
     * 处理通过 scheme 直接进入的情况
     * 如果检测到 scheme，将 URI 转交主页面处理
     * @return true 如果处理了 scheme，false 如果是正常启动
     */
    fun handleSchemeIntent(): Boolean {
        // Only intents whose data uses the "jingtong" scheme are diverted; anything else returns
        // false and initView continues the normal start.
        val intent = this.intent
        val data = intent.data
        if (data != null && "jingtong" == data.scheme) {
            // App 通过 scheme 进入，将数据传递给主页面处理
            AppLog.info(TAG, "通过 scheme 进入 app - 完整 URI: $data")
            // JD's login hand-back goes straight to the open login screen, which stays in the task
            if ("jddispatch" == data.host) {
                // For this host the link goes to AppLaunchHelper.handleDeepLink and the launch
                // screen closes without starting MainActivity.
                AppLaunchHelper.handleDeepLink(data, this)
                finish()
                return true
            }

            // 创建新的 Intent，启动主页面
            val mainIntent = Intent(this, MainActivity::class.java)
            // 传递原始 Intent 的完整信息
            val action = intent.action
            if (action != null) {
                mainIntent.action = action
            }
            // 设置 data（scheme Uri）
            if (data != null) {
                mainIntent.setData(data)
            }
            // 使用 FLAG_ACTIVITY_NO_ANIMATION 禁用主页面的启动动画
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(mainIntent)
            // 关闭 StartActivity，避免留在栈顶
            finish()
            // 禁用 StartActivity 的关闭动画，避免过渡动画
            overridePendingTransition(0, 0)

            return true
        }
        return false
    }

    /**
     * 打开主页面 把当前启动页的Intent参数再透传出去到MainActivity
     */
    fun openMainActivity() {
        // Forwards the launch intent's action, data and extras so MainActivity sees the same entry
        // point, for example a push payload or a scheme link that was not diverted earlier.
        val intent = Intent(this, MainActivity::class.java)

        // 复制当前 Intent 的所有信息（包括 data scheme 数据和 extras 参数）
        val currentIntent = this.intent
        var extras = currentIntent.extras

        // 透传原始 Intent 的基本信息
        val action = currentIntent.action
        if (action != null) {
            intent.action = action
        }

        val data = currentIntent.data
        if (data != null) {
            intent.data = data
        }
        if (extras != null) {
            intent.putExtras(extras)
        }

        // 解析并记录 extras 参数
        if (extras != null) {
            // The JSON is used only for the log line. Each key is converted inside its own try, so
            // one value that cannot be converted is logged as an error and the remaining keys are
            // still recorded.
            val params = JSONObject()
            for (key in extras.keySet()) {
                try {
                    val value = extras.get(key)
                    if (value == null) {
                        params.put(key, JSONObject.NULL)
                    } else {
                        when (value) {
                            is String -> params.put(key, value)
                            is Int -> params.put(key, value)
                            is Long -> params.put(key, value)
                            is Float -> params.put(key, value)
                            is Double -> params.put(key, value)
                            is Boolean -> params.put(key, value)
                            else -> params.put(key, PreferenceStore.toJson(value))
                        }
                    }
                } catch (e: Exception) {
                    AppLog.error(TAG, "解析 extras 失败, key=$key", e)
                }
            }
            if (params.length() > 0) {
                AppLog.info(TAG, "通过推送或其他入口进入 app - Extras: ${params.toString()}")
            }
        }

        // Set before starting MainActivity so that guide callbacks still in flight cannot trigger
        // a second hand-off.
        isLaunched = true
        startActivity(intent)
        finish()
    }

    /**
     * Posts ActivityRunnable with code 7 to the UI thread, but only when an advert is loaded and
     * its flag is 1; with no advert or another flag it does nothing.
     */
    fun postAdFlagUpdate() {
        val ad = currentAdData
        if (ad != null && ad.flag != null && ad.flag!!.toInt() == 1) {
            runOnUiThread(ActivityRunnable(this, 7))
        }
    }

    /**
     * The launch screen refuses back navigation, so the user cannot leave it mid-flow.
     */
    override fun allowsBackNavigation(): Boolean = false

    /**
     * Binds the layout by hand. missingId always holds the id currently being looked up, so the
     * exception names the first view that is absent. For example, if tv_skip exists but iv_logo
     * does not, the message names iv_logo.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_start, null, false)
        var missingId = R.id.tv_skip
        val tvSkip = ViewBindings.findChildViewById(view, R.id.tv_skip) as TextView?
        if (tvSkip != null) {
            missingId = R.id.iv_logo
            val ivLogo = ViewBindings.findChildViewById(view, R.id.iv_logo) as AppCompatImageView?
            if (ivLogo != null) {
                missingId = R.id.iv_bottom_logo
                val imageView = ViewBindings.findChildViewById(view, R.id.iv_bottom_logo) as AppCompatImageView?
                if (imageView != null) {
                    missingId = R.id.player_view
                    val playerView = ViewBindings.findChildViewById(view, R.id.player_view) as PlayerView?
                    if (playerView != null) {
                        // The layout root must be a ConstraintLayout; any other root type fails
                        // this cast.
                        return ActivityStartBinding(view as ConstraintLayout, tvSkip, ivLogo, imageView, playerView)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getViewModelClass() = StartViewModel::class.java

    /**
     * Each StartObserver receives a distinct index from 0 to 4 matching the LiveData it watches.
     * Only the privacy and advert observers pass true as the second flag.
     */
    override fun initData() {
        observe(
            viewModel.initDataLiveData,
            StartObserver(this, 0),
            false,
            false,
            false
        )
        // privacy policy
        observe(
            viewModel.privacyPolicyLiveData,
            StartObserver(this, 1),
            false,
            true,
            false
        )

        // ad
        observe(
            viewModel.advertiseLiveData,
            StartObserver(this, 2),
            false,
            true,
            false
        )

        // app guide
        observe(
            viewModel.appGuideLiveData,
            StartObserver(this, 3),
            false,
            false,
            false
        )

        // system config white list
        observe(
            viewModel.whiteListLiveData,
            StartObserver(this, 4),
            false,
            false,
            false
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The advert flag check is repeated after a configuration change.
        postAdFlagUpdate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 注销网络回调
        if (networkCallback != null) {
            val connectivityManager =
                this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(networkCallback!!)
        }
        if (player != null) {
            player!!.release()
            // Nulling the player keeps onStart from reattaching a released instance.
            player = null
        }
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The intent is replaced before the launcher check, so later getIntent() calls, including
        // those in openMainActivity, forward this new intent.
        setIntent(intent) // 更新当前 Intent，确保 getIntent() 返回新的 Intent

        // 检查是否是从桌面图标点击启动
        if (LaunchUtils.isAppRunning() && isLauncherIntent(intent)) {
            // App 已在运行，桌面图标点击，直接返回已有任务，不重新启动
            AppLog.info(TAG, "App已在运行(onNewIntent)，桌面图标点击，直接返回已有任务")
            finish()
            return
        }
    }

    /**
     * Gives the guide step another try when a flag asked for it, for instance after returning from
     * another screen.
     */
    override fun onResume() {
        super.onResume()
        if (resumeRefreshGuide) {
            resumeRefreshGuide = false
            loadGuideUrls()
        }
    }

    override fun onStart() {
        super.onStart()
        // 重新绑定播放器到 PlayerView
        val player = this.player
        if (player != null) {
            (binding as ActivityStartBinding).playerView.player = player
        }
    }

    /**
     * The finish paths return before viewModel.initData, so no startup requests are made when the
     * activity closes early.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 检查是否是从桌面图标点击启动，如果是且App已在运行，直接返回
        if (LaunchUtils.isAppRunning() && isLauncherIntent(intent)) {
            AppLog.info(TAG, "App已在运行，桌面图标点击，直接返回已有任务")
            finish()
            return
        }
        
        // 初始化网络状态检测（仅在isAllowLaunch时执行）
        if (AppLaunchHelper.isAllowLaunch()) {
            // 首先检查当前网络状态
            var initialNetworkAvailable = false
            // Each system call is wrapped so that an exception counts as no network instead of
            // crashing the launch.
            val connectivityManager = try {
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (connectivityManager != null) {
                val activeNetworkInfo = try {
                    connectivityManager.activeNetworkInfo
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                // A network that is still connecting already counts as available.
                val firstCheckAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting

                // 如果第一次检查失败，等待一小段时间后再次检查
                if (!firstCheckAvailable) {
                    try {
                        // Blocks the calling thread for 100 ms before one retry; a second failure
                        // leaves initialNetworkAvailable false.
                        Thread.sleep(100) // 等待100ms
                    } catch (e: Exception) {
                        // 忽略Thread.sleep的异常
                    }
                    val retryConnectivityManager = try {
                        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    if (retryConnectivityManager != null) {
                        val retryNetworkInfo = try {
                            retryConnectivityManager.activeNetworkInfo
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                        if (retryNetworkInfo != null && retryNetworkInfo.isConnectedOrConnecting) {
                            initialNetworkAvailable = true
                        }
                    }
                } else {
                    initialNetworkAvailable = firstCheckAvailable
                }
            }
            
            // 保存初始网络状态
            networkAvailable = initialNetworkAvailable
            
            // 注册网络状态监听（用于后续网络状态变化）
            networkCallback = StartNetworkCallback(this)
            val defaultConnectivityManager =
                this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            defaultConnectivityManager.registerDefaultNetworkCallback(networkCallback!!)
            
            // 处理 scheme intent（如果有）
            if (LaunchUtils.isAppRunning()) {
                if (handleSchemeIntent()) {
                    // 如果成功处理了 scheme，直接返回，不继续执行后续逻辑
                    return
                }
            }
        }

        // Reached both when launch is disallowed and when no scheme was handled, so the click
        // listeners are always wired before data loading starts.
        val startBinding = binding as ActivityStartBinding

        // 点击跳过按钮
        startBinding.tvSkip.setOnClickListener(SkipClickListener(this))
        
        // 点击开机动画
        startBinding.ivLogo.setOnClickListener(LogoClickListener(this))

        // 点击视频区域
        startBinding.playerView.setOnClickListener(PlayerViewClickListener(this))
        
        viewModel.initData()
    }

    companion object {

        /**
         * 请求隐私政策（1秒内不重复请求）、广告、引导页和系统配置白名单
         */
        @JvmStatic
        fun requestStartupData(activity: StartActivity) {
            // Sends the four startup requests at once; each result arrives through the LiveData
            // observed in initData.
            val viewModel = activity.viewModel
            val repository = viewModel.repository

            val currentTimeMillis = System.currentTimeMillis()
            // Throttles only the privacy request. If the last one was sent at 4500 ms, a call at
            // 5000 ms is skipped and one at 5600 ms is sent; the timestamp is updated only when a
            // request goes out.
            if (currentTimeMillis - viewModel.lastPrivacyRequestTime > 1000L) {
                val privacyTs = PreferenceStore.prefs.getString("private_ts", "0")!!
                // A blank stored timestamp is sent as "0", the same as the default when nothing is
                // stored.
                val ts = if (privacyTs.isBlank()) "0" else privacyTs
                repository.request(
                    repository.service.getPrivacyPolicyData(mapOf("ts" to ts)),
                    null,
                    viewModel.privacyPolicyLiveData
                )
                viewModel.lastPrivacyRequestTime = currentTimeMillis
            }

            val promotionUserFlag = PreferenceStore.prefs.getString("promotion_user_flag", "")
            // Any non-blank stored promotion flag marks the user as "old"; a missing or blank one
            // sends "new".
            val userFlag = if (promotionUserFlag != null && !promotionUserFlag.isBlank()) "old" else "new"
            repository.request(
                repository.service.getAdvertiseData(mapOf("userFlag" to userFlag)),
                null,
                viewModel.advertiseLiveData
            )

            val guideTs = PreferenceStore.prefs.getString("guid_ts", "0")!!
            val guideTsParam = if (guideTs.isBlank()) "0" else guideTs
            // The guide check sends the stored guide timestamp together with the app's version
            // code.
            val versionCode = DisplayUtils.getVersionCode(AppGlobals.appContext)
            repository.request(
                repository.service.checkAppGuide(
                    mapOf("ts" to guideTsParam, "appInternalVersion" to versionCode)
                ),
                null,
                viewModel.appGuideLiveData
            )

            // Default keys come first, followed by every other known key that is not a default, so
            // no key is sent twice. Each key carries its cached version, or "0" when no config is
            // stored.
            val configList = SystemConfigManager.defaultKeys.map { key ->
                SystemConfigRequestParams(key, SystemConfigManager.getConfig(key)?.version ?: "0")
            }.toMutableList()
            for (key in SystemConfigManager.allKeys()) {
                if (!SystemConfigManager.defaultKeys.contains(key)) {
                    configList.add(
                        SystemConfigRequestParams(key, SystemConfigManager.getConfig(key)?.version ?: "0")
                    )
                }
            }
            repository.request(
                repository.service.getWhiteList(mutableMapOf<String, Any>("configList" to configList)),
                null,
                viewModel.whiteListLiveData
            )
        }

        /**
         * 显示跳过按钮并按秒倒计时
         */
        @JvmStatic
        fun startSkipCountdown(activity: StartActivity, seconds: Int) {
            (activity.binding as ActivityStartBinding).tvSkip.visibility = View.VISIBLE
            // The previous timer is cancelled before anything else, so a zero or negative value
            // stops an old countdown and shows a static label.
            activity.countDownTimer?.cancel()
            if (seconds <= 0) {
                (activity.binding as ActivityStartBinding).tvSkip.text = "跳过"
                return
            }
            (activity.binding as ActivityStartBinding).tvSkip.text = "$seconds 跳过"
            // The duration adds 100 ms to the whole seconds; for example, 5 seconds gives a 5100
            // ms timer.
            activity.countDownTimer = SkipCountDownTimer(activity, seconds * 1000L + 100L, 1).start()
        }

        /**
         * 是否是从桌面图标点击启动的 Intent
         */
        @JvmStatic
        fun isLauncherIntent(intent: Intent?): Boolean {
            // A launcher intent has ACTION_MAIN, the LAUNCHER category and no data, so any intent
            // carrying a scheme Uri never counts as one.
            return intent != null && Intent.ACTION_MAIN == intent.action
                    && intent.categories != null && intent.categories.contains(Intent.CATEGORY_LAUNCHER)
                    && intent.data == null
        }
    }

}
