/*
 * Acts as the process-wide entry point of a native template SDK: it holds one TNController, built
 * through TNBuilder and installed by init, and most public calls first go through ensureInit,
 * which runs the registered ITNInitializer if init has not happened yet. Template checks ask
 * TNBridge's native status first and then fall back to the controller's template cache manager,
 * while preload and built-in template unzipping run on the controller's executor. It also keeps
 * shared LRU caches for drawables, bitmaps, spans and font sizes, plus per-activity environment
 * configs keyed by weak references with a default fallback, and a lazily created shared thread
 * pool. Methods that need the controller return null, false or NONE, or do nothing, until init has
 * stored a controller.
 */
package com.jd.taronative.api

import threadpool.ExecutorHolder
import threadpool.PoolThreadFactory
import threadpool.RejectedTaskHandler
import reporter.Analytics
import dispatch.BridgeDispatcher

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.util.LruCache

import com.facebook.soloader.SoLoader
import com.jd.silk.api.TNDataWrapper
import com.jd.silk.api.TNThreadQueueUtil
import com.jd.silk.base.manager.TNCustomViewManager
import com.jd.silk.base.manager.TNViewManagerRegistry
import com.jd.silk.view.image.TNImage
import com.jd.silk.view.rich.TNRichText
import com.jd.silk.view.text.TNTextView
import com.jd.silk.view.textinput.TNTextInput
import com.jd.silk.view.viewgroup.TNViewGroup
import com.jd.taronative.api.config.TNNormalEnvConfig
import com.jd.taronative.api.interfaces.AsyncTaskExecutor
import com.jd.taronative.api.interfaces.IBasicConfig
import com.jd.taronative.api.interfaces.IBridgeProcessor
import com.jd.taronative.api.interfaces.ICustomComponentCreator
import com.jd.taronative.api.interfaces.ICustomViewCreator
import com.jd.taronative.api.interfaces.IMtaReporter
import com.jd.taronative.api.interfaces.ITNEnvironment
import com.jd.taronative.api.interfaces.ITNImageLoaderFactory
import com.jd.taronative.api.interfaces.ITNNormalEnvironment
import com.jd.taronative.api.interfaces.TNUIConfig
import com.jd.taronative.api.interfaces.basics.ITNStorage
import com.jd.taronative.api.interfaces.template.preload.ITemplatePreLoadConfig
import com.jd.taronative.api.interfaces.template.preload.ITemplatePreloadManager
import com.jd.taronative.api.interfaces.templatefetcher.TNLoadInfo
import com.jd.taronative.api.interfaces.templatefetcher.TemplateStrategyHelper
import com.jd.taronative.base.IBridgeDispatcher
import com.jd.taronative.bridge.TNBridge
import com.jd.taronative.internal.bean.TNDraReportData
import com.jd.taronative.utils.DefaultTaskExecutor
import com.jd.taronative.utils.NativeLibLoader
import com.jd.taronative.utils.TNLogger
import com.jd.taronative.utils.TNUtils

import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONArray
import org.json.JSONObject

object TaroNative {

    /**
     * Registered through initialize. When the SDK is not initialized, ensureInit calls initSdk and
     * counts it as successful only if the init flag is set by the time initSdk returns.
     */
    interface  ITNInitializer{
        fun initSdk()
    }

    /**
     * Sdk版本
     */
    private const val SDK_VERSION = "1.37.0"

    /**
     * Set by initialize and read by ensureInit and getInitializer, with no synchronization.
     */
    private var initializer: ITNInitializer? = null

    //true说明taroSDK初始化执行完毕
    private val init = AtomicBoolean(false)

    /**
     * Once globalSetReady sets this flag, addGlobalViewCreator stops registering creators, and
     * nothing in this object resets it.
     */
    private val globalSet = AtomicBoolean(false)

    /**
     * Assigned once, inside init's synchronized block. Reading it before init throws
     * UninitializedPropertyAccessException, which is why the public methods check init or
     * ensureInit before touching it.
     */
    internal lateinit var controller: TNController

    private var isOpenLog: Boolean = false

    private var iTNStorage: ITNStorage? = null

    private var isCanPreView : Boolean = false

    private var isNewArchitecture: Boolean = false

    /**
     * Three states: null means no value was ever set, which is kept distinct from false and handed
     * back to callers unchanged.
     */
    private var isAddTag: Boolean? = null

    private var isAddForegroundBorder: Boolean? = null

    /**
     * Only matters while debug is on: setForceBackup drops writes otherwise, and isForceBackup
     * ANDs this flag with isDebug.
     */
    private var isForceBackup: Boolean = false

    /**
     * Guards normalConfigs in normalConfig, updateEnvConfig and removeNormalEvnConfig.
     */
    private val lockObj = Any()

    /**
     * Fallback returned when no live activity is given or no entry matches. updateEnvConfig merges
     * into it in place rather than replacing it.
     */
    private val defaultNormalConfig = TNNormalEnvConfig()

    /**
     * WeakReference uses identity equality, so lookups cannot use get with a new reference; they
     * walk every entry and compare referents with ==.
     */
    private val normalConfigs = HashMap<WeakReference<Activity>,TNNormalEnvConfig>()

    /**
     * 获取SDK版本号
     */
    fun getSdkVersion(): String {
        return SDK_VERSION
    }

    /**
     * 是否调试
     */
    fun isDebug(): Boolean {
        // Keeps the lateinit controller from being read before init. Unlike ensureInit, this never
        // triggers the initializer.
        if(!init.get()) {
            return false
        }

        return controller.debug
    }

    /**
     * 是否是备份模式
     */
    fun isForceBackup(): Boolean {
        // Example: with debug true and setForceBackup(true) this returns true; before init it
        // always returns false.
        return isDebug() && isForceBackup
    }

    /**
     * 设置备份模式，仅调试时生效
     */
    fun setForceBackup(isForceBackup: Boolean) {
        // A value passed before init or outside debug mode is discarded, not stored for later.
        if (isDebug()) {
            this.isForceBackup = isForceBackup
        }
    }

    /**
     * 是否初始化
     */
    fun isInit(): Boolean {
        return init.get()
    }

    /**
     * 是否打开log
     */
    fun getLogStatus(): Boolean {
        return isOpenLog
    }

    /**
     * 设置log
     */
    fun setLogStatus(logStatus: Boolean) {
        isOpenLog = logStatus
        // Also forwards the flag to TNBridge; the local copy only serves getLogStatus.
        TNBridge.setLogStatus(logStatus)
    }

    /**
     * 是否能预览
     */
    fun isCanPreView(): Boolean {
        return isCanPreView
    }

    fun setCanPreView(isCanPreView: Boolean) {
        this.isCanPreView = isCanPreView
    }

    fun isNewArchitecture(): Boolean {
        return isNewArchitecture
    }

    fun setNewArchitecture(isNewArchitecture: Boolean) {
        this.isNewArchitecture = isNewArchitecture
    }

    /**
     * 是否添加标记
     */
    fun isAddTag(): Boolean? {
        return isAddTag
    }

    fun setAddTag(isAddTag: Boolean?) {
        this.isAddTag = isAddTag
    }

    /**
     * 是否添加前景边框
     */
    fun isAddForegroundBorder(): Boolean? {
        return isAddForegroundBorder
    }

    fun setAddForegroundBorder(isAddForegroundBorder: Boolean?) {
        this.isAddForegroundBorder = isAddForegroundBorder
    }

    fun getInitializer(): ITNInitializer? {
        return initializer
    }

    fun initialize(initializer: ITNInitializer) {
        this.initializer = initializer
    }

    /**
     * sdk初始化
     * @param controller sdk总控
     */
    fun init(controller: TNController) {
        // Runs before the guard below, so the bridge load is attempted on every call, even after
        // init has completed.
        TNBridge.load()

        // The check-and-set under the lock lets only the first controller be installed; later
        // calls return here and their controller is never used.
        synchronized(this) {
            if (init.get()) {
                return
            }
            this.controller = controller
            init.set(true)
        }

        // Runs after the lock is released, at a point where isInit already reports true.
        this.controller.basicConfig?.onInit()

        // String?.toBoolean is true only for "true" in any letter case, so a null value or "1"
        // leaves the reporter unwrapped. getController succeeds here because the flag is already
        // set.
        if (getController()?.basicConfig?.abConfig?.getAbValue("report", "taskThreadReport", "1").toBoolean()
            &&
            controller.mtaReporter != null
        ) {
            // Replaces the controller's reporter with an Analytics wrapper built from the previous
            // reporter and the controller executor; the null check above guarantees the !! holds.
            controller.mtaReporter =
                Analytics(controller.mtaReporter !!,controller.executor)
        }
        // Seeds the default environment config, with no activity reference, from the controller's
        // normalEnv screen size, status bar height and orientation.
        updateEnvConfig(TNNormalEnvConfig.createBuilder().screenWidth(this.controller.normalEnv.getScreenWidth())
            .screenHeight(this.controller.normalEnv.getScreenHeight())
            .startBarHeight(this.controller.normalEnv.getStartBarHeight())
            .orientation(this.controller.normalEnv.getOrientation()).build())
        //异步预解压apk内置模板
        controller.executor.postRunnable {
            // Exceptions are caught and logged here, including JSON failures from apkInnerUnzip,
            // so they never escape into the executor.
            try {
                apkInnerUnzip()
            } catch (e: Exception) {
                TNLogger.logError(e)
            }
        }
    }

    fun preInitAsync() {
        // Does not check init or use the controller, so it can run before a controller exists.
        TNThreadQueueUtil.initQueue()
        //提前触发以下类的初始化
        TNImage.defaultValue
        TNTextView.DEFAULT_VALUE
        TNTextInput.NONE
        TNViewGroup.DEFAULT_VALUE
        TNRichText::class.java
        //预先构建字体
        TNUtils.getTypeface("JDBold")
        TNUtils.getTypeface("JDNormal")
        TNUtils.getTypeface("JDLight")
        TNUtils.getTypeface("JDHeavy")
        TNUtils.getTypeface("JD-ZH1Bold")
        TNUtils.getTypeface("JD-ZH1Normal")
        TNUtils.getTypeface("JD-ZH1Light")
    }

    private fun apkInnerUnzip() {
        // Expects a JSON object whose "sdkInit" array lists module names. If the value is not a
        // JSON object, or the key is missing, JSONObject or getJSONArray throws, and the try block
        // in init logs it.
        val apkInnerUnzip= controller.basicConfig?.abConfig?.getAbValue("templatePreload","apkInnerTemplatePreUnzip","0")
        if(apkInnerUnzip.isNullOrEmpty()){
            TNLogger.log("apkInnerUnzip 降级开关值为空")
            return
        }
        val unZipModuleArray= JSONObject(apkInnerUnzip).getJSONArray("sdkInit")
        if(unZipModuleArray.length()==0){
            TNLogger.log("apkInnerUnzip 对应sdkinit时机加载模板为空")
            return
        }
        // Example: {"sdkInit":["a","b"]} queues two separate preload tasks, one for module a and
        // one for module b. Non-string entries are passed as their JSON text.
        for(index in 0 until unZipModuleArray.length()){
            val unZipModule=unZipModuleArray.get(index).toString()
            TNLogger.log("apkInnerUnzip 加载" + unZipModule + " 模块对应的模板")
            preLoadTemplate(unZipModule)
        }
    }

    /**
     * Sends the elapsed preInit time, in milliseconds, as a "duration" string parameter.
     */
    private fun reportPreInitPerformanceData(duration: Long){
        val tnDraReportData= TNDraReportData.create(1)
        val dic=HashMap<String,String>()
        dic["duration"]= duration.toString()
        tnDraReportData.params=dic
        TNUtils.reportDraData(tnDraReportData)
    }

    fun preInit() {
        // Once init has completed, preInit does nothing at all, including the timing report.
        if (init.get()) {
            return
        }
        // The measured time covers ensureInit, which may run the whole initializer, and the
        // synchronous library loads; the async load is only queued, not timed.
        val startTime=System.currentTimeMillis()

        //0.尝试进行初始化
        if (ensureInit() == null) {
            return
        }
        //1.加载so库
        try {
            // Load failures are swallowed without logging. SoLoadRunnable then runs
            // NativeLibLoader on the executor regardless.
            System.loadLibrary("taro_native_bridge")
            SoLoader.loadLibrary("yoga")
        } catch (e: Throwable) {
        }

        //2.异步加载so
        controller.executor.postRunnable(SoLoadRunnable)
        val endTime=System.currentTimeMillis()
        reportPreInitPerformanceData(endTime-startTime)
    }

    fun getTNFactory(): TNContainerFactory? {
        return if (ensureInit() == null) {
            null
        } else controller.tnContainerFactory

    }

    /**
     * Returns true or null, never false, so callers test for null. Until init succeeds, every call
     * reloads the bridge and reruns initSdk.
     */
    private fun ensureInit(): Boolean? {
        if(!init.get()) {
            TNBridge.load()
            if(initializer !=null) {
                initializer !! .initSdk()
            }
        }
        return if(init.get()) true else null
    }

    fun getController(): TNController? {
        return if (ensureInit() == null) {
            null
        } else controller
    }

    /**
     * Null when the SDK is not initialized, when there is no basic config, or when no storage is
     * configured.
     */
    fun getTNStorage(): ITNStorage? {
        var res:ITNStorage?=null
        getController()?.let {
            res= it.basicConfig?.tnStorage
        }
        return res
    }

    fun registerBridge(
        moduleBridgeName: String,
        bridge: IBridgeProcessor
    ) {
        if (ensureInit() == null) {
            return
        }
        // Registers on the controller's own dispatcher instance, so bridges are tied to the
        // controller that won init.
        controller.dispatcher.register(moduleBridgeName, bridge)
    }

    fun addGlobalComponentCreator(
        name: String,
        creator: ICustomComponentCreator<*>
    ) {
        if (ensureInit() == null) {
            return
        }
        controller.registerComponentCreator(name, creator)
    }

    @Deprecated("以后用addGlobalComponentCreator来注册")
    fun addGlobalViewCreator(
        name: String,
        creator: ICustomViewCreator<*>
    ) {
        // After globalSetReady, deprecated view creators are silently ignored, while
        // addGlobalComponentCreator still accepts component creators.
        if (ensureInit() == null || globalSet.get()) {
            return
        }
        controller.registerCreator(name, creator)
    }

    fun registerCustomViewManager(viewManager: TNCustomViewManager<*, *>){
        if (ensureInit() == null) {
            return
        }
        // Goes to the global registry singleton rather than the controller; the init check only
        // gates when registration can happen.
        TNViewManagerRegistry.getInstance().putCustom(viewManager)
    }
    fun globalSetReady() {
        globalSet.set(true)
    }



    /**检查模版是否已加载并可用*/
    fun isTNAvailable(module: String, loadInfo: TNLoadInfo): Boolean {
        // Delegates with isFetch false; the three-argument overload repeats the init check.
        return if (ensureInit() == null) false else isTNAvailable(
            module, loadInfo, false
        )
    }

    /**
     * No init check here; the three-argument overload does it and returns NONE when it fails.
     */
    fun checkStatus(module: String, loadInfo: TNLoadInfo): TNTemplateStatus {
        return checkStatus(module, loadInfo, false)
    }

    fun isTNAvailable(
        module: String,
        loadInfo: TNLoadInfo,
        isFetch: Boolean
    ): Boolean {
        if (ensureInit() == null) {
            return false
        }
        // Writes the module into the caller's loadInfo before its templateId is read.
        loadInfo.module(module)
        // isFetch chooses the native check: checkNewTemplateStatus when true, checkTemplateStatus
        // otherwise. A hit means the template is already in native memory.
        if (if (isFetch) TNBridge.checkNewTemplateStatus(loadInfo.templateId) else TNBridge.checkTemplateStatus(
                loadInfo.templateId
            )
        ) {
            return true
        }
        // Falls back to the cache manager, using a strategy derived from loadInfo. Without a basic
        // config or a cache manager, the answer is false.
        controller.basicConfig?.templateCacheManager?.let {
            return it.check(loadInfo, TemplateStrategyHelper.getCheckStrategy(loadInfo))
        }
        return false
    }


    /**检查模版状态*/
    fun checkStatus(
        module: String,
        loadInfo: TNLoadInfo,
        isFetch: Boolean
    ): TNTemplateStatus {
        if (ensureInit() == null) {
            return TNTemplateStatus(TNTemplateStatus.Status.NONE)
        }
        // Uses the same native check as isTNAvailable; a hit is reported as MEMORY.
        if (if (isFetch) TNBridge.checkNewTemplateStatus(loadInfo.templateId) else TNBridge.checkTemplateStatus(
                loadInfo.templateId
            )
        ) {
            return TNTemplateStatus(TNTemplateStatus.Status.MEMORY)
        }
        controller.basicConfig?.templateCacheManager?.let {
            // A null status from the cache manager falls through to NONE; a non-null status is
            // returned as is.
            it.checkTemplateStatus(loadInfo)?.let { status -> return status }
        }
        return TNTemplateStatus(TNTemplateStatus.Status.NONE)
    }

    fun preload(
        module: String,
        infos: List<TNLoadInfo>
    ) {

    }

    fun preLoadTemplate(moduleName: String) {
        if(ensureInit() == null) {
            return
        }
        // Both steps run on the executor. The preload config is initialized with the application
        // context on every call, before the manager is asked to preload; both steps are skipped
        // when the config is null.
        controller.executor.postRunnable {
            controller.templatePreLoadConfig?.run {
                init(controller.context)
            }

            controller.templatePreLoadConfig?.let {
                controller.templatePreloadManager?.preLoadTemplate(moduleName,it)
            }
        }
    }

    @Deprecated("use checkStatus replace")
    fun hasCache(
        module: String,
        templateId: String,
        custom: String? = null
    ): Boolean {
        // The key is plain string concatenation. For example, module "m", templateId "t" and
        // custom "c" check "mtc". This path skips ensureInit entirely.
        return if(custom !=null) TNBridge.checkTemplateStatus(module+templateId+custom) else TNBridge.checkTemplateStatus(module+templateId)
    }

    /**
     * 批量更新数据
     * @param dataWrapper 要更新的数据
     * @param changeList 要更新的数据，必须是更新协议格式
     */
    fun batchUpdate(dataWrapper: TNDataWrapper, changeList: JSONArray) {
        if(changeList.length() == 0) {
            return
        }
        // Records whether any applyChange has returned true. Once it is true, later results are
        // ignored, but their changes are still applied.
        var handled = false
        var i = 0
        val size = changeList.length()
        while(i < size) {
            // Entries that are not JSON arrays come back as null from optJSONArray and are
            // skipped.
            val item = changeList.optJSONArray(i)
            if(item != null) {
                if(!handled) {
                    handled = TNUtils.applyChange(dataWrapper, item)
                } else {
                    TNUtils.applyChange(dataWrapper, item)
                }
            }
            i ++
        }
        // updateStr runs once per batch, and only if at least one change reported success.
        if(handled) {
            dataWrapper.updateStr()
        }
    }

    /**
     * Mutates origin in place and returns that same instance.
     */
    fun batchUpdate(origin: JSONObject, changeList: JSONArray): JSONObject {
        if(changeList.length() == 0) {
            return origin
        }
        var i = 0
        val size = changeList.length()
        while(i < size) {
            val item = changeList.optJSONArray(i)
            item?.let {
                // Items with fewer than two elements are skipped. When only type and path are
                // given, opt(2) yields null for value.
                if (item.length() >= 2) {
                    val type = item.opt(0)
                    val path = item.opt(1)
                    val value = item.opt(2)
                    // Type 3 replaces the whole object and ignores path. Example: origin {a:1}
                    // with item [3,"",{b:2}] becomes {b:2}. If the value is not a JSONObject, a
                    // type-3 item changes nothing.
                    if (type == 3) {
                        //整体替换
                        if (value is JSONObject) {
                            // The keys are copied into a list first, so removing them does not
                            // disturb the iteration.
                            for (key in origin.keys().asSequence().toList()) {
                                origin.remove(key)
                            }
                            val keys = value.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                origin.put(key, value.get(key))
                            }
                        }
                    } else {
                        // All other types, including non-numeric ones, are handed to
                        // TNUtils.applyJsonChange unchanged.
                        TNUtils.applyJsonChange(origin, type, path, value)
                    }
                }
            }
            i ++
        }
        return origin
    }



    fun getDrawableCache(): LruCache<String, Drawable> {
        return drawableCache
    }

    fun getBitmapCache(): LruCache<String, Bitmap> {
        return bitmapCache
    }

    /**
     * Because sizeOf returns 1, the capacity of 100 counts entries, not bytes; adding a 101st
     * entry evicts the least recently used one. The bitmap cache below works the same way.
     */
    private val drawableCache: LruCache<String, Drawable> = object : LruCache<String, Drawable>(100) {
        override fun sizeOf(key: String, value: Drawable): Int {
            return 1
        }
    }

    private val bitmapCache = object: LruCache<String, Bitmap>(100) {
        override fun sizeOf(key: String, value: Bitmap): Int {
            return 1
        }
    }

    /**
     * A dedicated lock for the span cache; getCacheSpan and putCacheSpan wrap every read and write
     * in it.
     */
    private val cacheSpanLock = Any()

    /**
     * Holds up to 200 entries, counted one per span.
     */
    private val sCacheSpan: LruCache<String, SpannableStringBuilder> = object : LruCache<String, SpannableStringBuilder>(200) {
        override fun sizeOf(key: String, value: SpannableStringBuilder): Int {
            return 1
        }
    }

    private val cacheSizeLock = Any()

    /**字体大小缓存*/
    private val sCacheDeFontSize = object :LruCache<String, Float>(200){
        override fun sizeOf(key: String, value: Float): Int {
            return 1
        }
    }

    /**
     * Returns null on a miss. A hit also marks the entry as most recently used, which delays its
     * eviction.
     */
    fun getCacheSpan(key: String): SpannableStringBuilder? {
        synchronized(cacheSpanLock) {
            return sCacheSpan[key]
        }
    }

    fun putCacheSpan(key: String, value: SpannableStringBuilder) {
        synchronized(cacheSpanLock) {
            sCacheSpan.put(key, value)
        }
    }

    fun getCacheSize(key: String): Float?{
        synchronized(cacheSizeLock){
            return sCacheDeFontSize[key]
        }
    }

    fun putCacheSize(key: String,value: Float){
        synchronized(cacheSizeLock){
            sCacheDeFontSize.put(key,value)
        }
    }

    fun normalConfig(reference: WeakReference<Activity>? = null): TNNormalEnvConfig {
        val activity = reference?.get()
        if (activity != null) {
            // Starts from the default, so an activity with no entry gets defaultNormalConfig. If
            // several keys refer to the same activity, the last match in iteration order wins.
            var config: TNNormalEnvConfig? = defaultNormalConfig
            synchronized(lockObj) {
                for ((key, value) in normalConfigs.entries) {
                    if (key.get() == activity) {
                        config = value
                    }
                }
            }
            // config cannot be null here: it starts non-null and is only ever assigned non-null
            // map values.
            return config !!
        } else {
            // A null reference or a cleared referent both yield the default config.
            return defaultNormalConfig
        }
    }


    fun updateEnvConfig(config: TNNormalEnvConfig, reference: WeakReference<Activity>? = null) {
        var envConfig: TNNormalEnvConfig? = null
        val activity = reference?.get()
        if (activity == null) {
            // Without a live activity, the new values are merged into the default config through
            // update.
            defaultNormalConfig.update(config)
        } else {
            synchronized(lockObj) {
                for ((key, value) in normalConfigs.entries) {
                    if (key.get() == activity) {
                        envConfig = value
                    }
                }
                // An existing entry for this activity is updated in place. Otherwise the passed
                // config object itself is stored, so later changes to it by the caller show
                // through, and it is also merged into the default.
                if (envConfig != null) {
                    envConfig !!.update(config)
                } else {
                    normalConfigs.put(reference, config)
                    defaultNormalConfig.update(config)
                }
            }
        }
    }

    fun removeNormalEvnConfig(reference: WeakReference<Activity>) {
        // If the referent is already cleared, the search is skipped and nothing is removed.
        val activity = reference.get()
        synchronized(lockObj) {
            var found: WeakReference<Activity>? = null
            if (activity != null) {
                for (entry in normalConfigs.entries) {
                    val tmp: Activity? = entry.key.get()
                    if (tmp == activity) {
                        found = entry.key
                    }
                }
            }
            if (found != null) {
                normalConfigs.remove(found)
            }
        }
    }

    fun executeAsyncTask(runnable: Runnable) {
        // Requires init even though the pool below is separate from controller.executor.
        if(ensureInit() == null) {
            return
        }
        //懒加载共享线程池
        if (ExecutorHolder.instance == null) {
            synchronized(ExecutorHolder::class.java) {
                if (ExecutorHolder.instance == null) {
                    val holder = ExecutorHolder(0, false)
                    holder.executor = null
                    // Core 3, max 6, 5-second idle timeout, queue of 500. Extra threads start only
                    // when the queue is full: with 3 busy threads and 500 queued tasks, task 504
                    // starts a fourth thread. Once 6 threads are busy and the queue is full,
                    // further tasks go to RejectedTaskHandler.
                    holder.executor = ThreadPoolExecutor(
                        3, 6, 5L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>(500),
                        PoolThreadFactory(), RejectedTaskHandler()
                    )
                    ExecutorHolder.instance = holder
                }
            }
        }
        (ExecutorHolder.instance.executor as ThreadPoolExecutor).execute(runnable)
    }


    /**
     * 通知更新备份模版加载状态
     */
    fun unzipBackUp() {
        if (ensureInit() == null) {
            return
        }
       // A no-op when there is no basic config or no cache manager.
       controller.basicConfig?.templateCacheManager?.unzipBackUp()
    }

    /**
     * appType, application, env, normalEnv, imageLoaderFactory and tnContainerFactory are lateinit
     * and must all be set before build, or build throws UninitializedPropertyAccessException.
     * Every other setting keeps its default.
     */
    class TNBuilder {
        private lateinit var appType: String
        private lateinit var application: Application
        private lateinit var env: ITNEnvironment
        private lateinit var normalEnv: ITNNormalEnvironment
        private var debug: Boolean = false
        private var taskExecutor: AsyncTaskExecutor? = null
        private lateinit var imageLoaderFactory: ITNImageLoaderFactory
        private lateinit var tnContainerFactory: TNContainerFactory
        private var uiConfig: TNUIConfig? = null
        private var basicConfig: IBasicConfig? = null
        private var backupAssetsPath: String? = null
        private var scale = 3.0f
        private var iMtaReporter: IMtaReporter? = null

        private var templatePreloadManager: ITemplatePreloadManager? = null
        private var templatePreLoadConfig: ITemplatePreLoadConfig? = null

        fun appType(appType: String):TNBuilder {
            this.appType = appType
            return this
        }
        fun application(context:Application):TNBuilder{
            this.application = context
            return this
        }
        fun env(env : ITNEnvironment):TNBuilder {
            this.env = env
            return this
        }

        fun taskExecutor(executor: AsyncTaskExecutor):TNBuilder {
            this.taskExecutor = executor
            return this
        }

        fun normalEnv(normalEnv : ITNNormalEnvironment):TNBuilder {
            this.normalEnv = normalEnv
            return this
        }
        fun debug(debug:Boolean):TNBuilder {
            this.debug = debug
            return this
        }

        fun imageLoaderFactory(imageLoaderFactory: ITNImageLoaderFactory):TNBuilder {
            this.imageLoaderFactory = imageLoaderFactory
            return this
        }

        fun tnContainerFactory(tnContainerFactory: TNContainerFactory):TNBuilder {
            this.tnContainerFactory = tnContainerFactory
            return this
        }

        fun uiConfig(uiConfig : TNUIConfig):TNBuilder {
            this.uiConfig = uiConfig
            return this
        }

        fun basicConfig(basicConfig: IBasicConfig?):TNBuilder {
            this.basicConfig = basicConfig
            return this
        }

        fun scale(scale: Float): TNBuilder {
            this.scale = scale
            return this
        }

        fun backupAssetsPath(backupAssetsPath: String): TNBuilder {
            this.backupAssetsPath = backupAssetsPath
            return this
        }

        fun mtaReporter(mtaReporter: IMtaReporter): TNBuilder {
            this.iMtaReporter = mtaReporter
            return this
        }

        fun templatePreloadManager(preloadManager: ITemplatePreloadManager): TNBuilder {
            this.templatePreloadManager = preloadManager
            return this
        }

        fun templatePreloadConfig(preLoadConfig : ITemplatePreLoadConfig): TNBuilder {
            this.templatePreLoadConfig = preLoadConfig
            return this
        }

        fun build(): TNController {
            // Each call creates a new controller; only the one passed first to init is used by the
            // SDK.
            val context=TNController(appType,application,imageLoaderFactory)
            context.tnContainerFactory = this.tnContainerFactory
            context.debug = this.debug
            context.env = this.env
            context.normalEnv = this.normalEnv
            context.scale = this.scale
            // The reporter set here may later be wrapped by init, depending on the "report" AB
            // value.
            context.mtaReporter = this.iMtaReporter
            context.uiConfig = this.uiConfig
            context.basicConfig = this.basicConfig
            context.backupAssetsPath = this.backupAssetsPath
            // Falls back to DefaultTaskExecutor, so the controller's lateinit executor is always
            // set after build.
            context.executor = if (taskExecutor == null) {
                DefaultTaskExecutor()
            } else {
                taskExecutor !!
            }
            context.templatePreloadManager = this.templatePreloadManager
            context.templatePreLoadConfig = this.templatePreLoadConfig
            return context
        }
    }

    /**
     * A single shared runnable. Any Throwable, including linkage Errors, is logged rather than
     * rethrown, so the executor thread keeps running.
     */
    object SoLoadRunnable : Runnable {
        override fun run() {
            try {
                NativeLibLoader.loadLibraries()
            } catch (t: Throwable) {
                TNLogger.logError(t)
            }
        }
    }

    fun createBuilder(): TNBuilder {
        return TNBuilder()
    }

    /**
     * Holds one SDK configuration. The constructor takes the three values that never change; build
     * assigns the rest, and the lateinit fields throw if read before they are assigned.
     */
    class TNController(val appType: String, val context: Application,val imageLoaderFactory: ITNImageLoaderFactory) {
        /**
         * Guards both creator maps.
         */
        private val lock: Any = Any()

        lateinit var tnContainerFactory: TNContainerFactory

        lateinit var env: ITNEnvironment
        lateinit var normalEnv: ITNNormalEnvironment
        var debug: Boolean = false
        var scale = 3.0f
        var uiConfig: TNUIConfig? = null
        var basicConfig: IBasicConfig? = null
        var backupAssetsPath: String? = null
        var templatePreLoadConfig: ITemplatePreLoadConfig?=null
        lateinit var executor: AsyncTaskExecutor
        /**
         * Created per controller; registerBridge adds to it.
         */
        val dispatcher: IBridgeDispatcher = BridgeDispatcher()
        private val viewCreators = HashMap<String, ICustomViewCreator<*>>()
        private val componentCreators = HashMap<String, ICustomComponentCreator<*>>()
        var mtaReporter: IMtaReporter? = null
        var templatePreloadManager: ITemplatePreloadManager? = null

        /**
         * Registering the same name again replaces the previous creator.
         */
        fun registerCreator(name: String, creator: ICustomViewCreator<*>) {
            synchronized(lock) {
                viewCreators [name] = creator
            }
        }

        fun registerComponentCreator(name: String, creator: ICustomComponentCreator<*>) {
            synchronized(lock) {
                componentCreators [name] = creator
            }
        }

        /**
         * Null when no creator is registered under that name; getComponentCreator behaves the same
         * way for component creators.
         */
        fun getCreator(name: String): ICustomViewCreator<*>? {
            synchronized(lock) {
                return viewCreators [name]
            }
        }


        fun getComponentCreator(name: String): ICustomComponentCreator<*>? {
            synchronized(lock) {
                return componentCreators [name]
            }
        }

    }
}
