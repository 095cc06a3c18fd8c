/*
 * Holds the runtime state for one rendered card or page and connects a template's TNBridge to a
 * Litho ComponentTree hosted inside the container ViewGroup. Each load entry point stores the
 * source data, runs setup() to report entry, compute unit proportions and create the translation
 * source, and then calls processJSON. The first such pass creates the tree and a TNLithoView, and
 * later passes, once a data listener is set, call request() so the bridge builds a JSON array for
 * the DataListenerWrapper. Script-side calls come back through call(), which routes them by module
 * name to result callbacks, the reporter, data updates, the bridge dispatcher, the data operator
 * or host callbacks. The release and notified flags gate this traffic, so after destroy() the
 * guarded entry points return early and each load reports success or failure at most once.
 */
package com.jd.taronative.base

import asyncview.AsyncViewComponentBuilder
import asyncview.AsyncViewProvider
import V6.TraceWrapper
import uidispatch.UiQueueType
import uidispatch.UiTaskQueue
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.Pair
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.facebook.litho.ComponentTree
import com.facebook.litho.LithoLifecycleProvider
import com.facebook.litho.LithoLifecycleProviderDelegate
import com.facebook.litho.config.ComponentsConfiguration
import com.jd.silk.api.ITNExecuteJSResult
import com.jd.silk.api.TNDataWrapper
import com.jd.silk.api.TNPageContainer
import com.jd.silk.base.attribute.BaseViewStyles
import com.jd.silk.view.TNRootView
import com.jd.taronative.R
import com.jd.taronative.api.ILoadCallback
import com.jd.taronative.api.TNContainer
import com.jd.taronative.api.TNContainerConfig
import com.jd.taronative.api.TNMutableConfig
import com.jd.taronative.api.TNValue
import com.jd.taronative.api.TaroNative
import com.jd.taronative.api.interfaces.BaseBridgeProcessor
import com.jd.taronative.api.interfaces.IBridgeProcessor
import com.jd.taronative.api.interfaces.ICustomComponentCreator
import com.jd.taronative.api.interfaces.ICustomViewCreator
import com.jd.taronative.api.interfaces.LoadCallback
import com.jd.taronative.api.interfaces.templatefetcher.TNLoadInfo
import com.jd.taronative.api.interfaces.tnmultilanguage.ITNMultiLanguageTranslate
import com.jd.taronative.api.interfaces.tnmultilanguage.ITNTransSource
import com.jd.taronative.api.interfaces.view.ITNReleaseListener
import com.jd.taronative.api.interfaces.view.TNExternalApi
import com.jd.taronative.bridge.INativeCall
import com.jd.taronative.bridge.TNBridge
import com.jd.taronative.bridge.TNReporter
import com.jd.taronative.utils.LiveAssets
import com.jd.taronative.internal.bean.ScreenInfo
import com.jd.taronative.internal.bean.TNDraReportData
import com.jd.taronative.litho.beans.TNReportBean
import com.jd.taronative.litho.beans.TNTemplateInfo
import com.jd.taronative.litho.beans.TNTrackingLogBean
import com.jd.taronative.utils.ColorParser
import com.jd.taronative.utils.ErrorReporter
import com.jd.taronative.utils.PreViewStore
import com.jd.taronative.utils.ResolveThreadHandler
import com.jd.taronative.utils.TNLogger
import com.jd.taronative.utils.TNUtils
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.BitSet
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject
import apm.ViewPostTask
import rootview.RootComponentFactory
import tnsupport.DataListenerWrapper
import tnsupport.MeasureListener
import tnsupport.TNContextCompanion

/**
 * The constructor is internal, so instances are created only inside this module. module is used
 * only to build the reporter, isCard selects "card" or "page" in snapshots and drives isPage, and
 * templateId stays mutable for later comparisons in checkTemplateMatch.
 */
class TNContext internal constructor(
    private val module: String,
    var templateId: String,
    val config: TNContainerConfig,
    val isCard: Boolean = true
) : TNExternalApi(),
    INativeCall,
    ITNMultiLanguageTranslate {

    /**
     * The inherited companion supplies buildEnvironment, which every build path calls as
     * Companion.buildEnvironment with the current proportions and activity reference.
     */
    companion object : TNContextCompanion()

    /**
     * On ON_DESTROY the tree's Litho lifecycle is moved to DESTROYED first, and destroy() then
     * releases the tree and the bridge, so the tree still exists when it receives the lifecycle
     * change.
     */
    @JvmField
    var observer: LifecycleEventObserver = LifecycleEventObserver { _, event ->
        if (Lifecycle.Event.ON_DESTROY == event) {
            tree?.lifecycleProvider?.moveToLifecycle(LithoLifecycleProvider.LithoLifecycle.DESTROYED)
            destroy()
        }
    }

    var rootView: TNRootView? = null
    /**
     * The host activity reference. checkContextIllegal treats a null or cleared reference as an
     * illegal context, and screen info, scale factors and the global environment all read through
     * it.
     */
    @JvmField
    var weak: WeakReference<Activity>? = null
    /**
     * The JSON form of the source data. safeGetDataStr serializes it only when dataString is null,
     * and request() always hands it to the pre-build handler, even when a string source was given.
     */
    private var cusData: JSONObject? = null
    /**
     * The last built array. saveData keeps it only while a translation source exists, and
     * translate() feeds a copy of it back to the data listener.
     */
    private var cacheJsonData: JSONArray? = null
    @JvmField
    var instanceStr: String? = null
    /**
     * Held weakly, so getDataWrapper() can return null once the caller drops the wrapper. The
     * preview paths then fall back to "{}".
     */
    private var dataWrapper: WeakReference<TNDataWrapper?> = WeakReference(null)
    /**
     * When true, loadAsync goes on to processJSONAsync. The useJson parameter of loadPreView and
     * refreshPreView shadows this field and is passed to processJSON as useCacheTemplate.
     */
    @JvmField
    var useJson = false
    /**
     * When set, initTranslate returns without creating a translation source.
     */
    @JvmField
    var isNewArchitecture = false
    /**
     * Both getIsNew() and the isNewArchitecture() override return this field, not
     * isNewArchitecture.
     */
    @JvmField
    var isRealNewArch = false
    var isFirstCard = false
    @JvmField
    var isAsyncBuildFinish = false
    var isConnectedPreView = false
    /**
     * The preview paths take their data and dataStr from this container when preview data is
     * switched off.
     */
    var tnContainer: TNContainer? = null
    /**
     * Gets at most one onSuccess or onFail per load, because notified is set first and only
     * setup() clears it again.
     */
    private var loadCallback: LoadCallback? = null
    var newArchCallback: LoadCallback? = null
    private var latestNewArchCallback: LoadCallback? = null
    /**
     * Set only by loadAsync. The "updateJSONStr" data update reports its outcome here.
     */
    private var callback: ILoadCallback? = null
    private var msgListener: IMSGDataListener? = null
    /**
     * Invoked by notifyLoadData when one is registered. Registering again replaces the previous
     * listener.
     */
    private var loadDataListener: ILoadDataListener? = null
    /**
     * Read only when debugging or live reloading. Its keys scaleFactor, AndroidBaseSize,
     * fontScaleFactor, enableScaleAdapt and enableFontScaleAdapt override the container config.
     */
    private var debugData: JSONObject? = null
    /**
     * Supplies the ids for setNativeCallback and nativeCallbacks. execCallbacks uses currentId
     * instead, so the same number can live in both maps; the module name in call() decides which
     * map is consulted.
     */
    private val currentCallbackId = AtomicInteger(0)
    /**
     * Results arrive through the "jsResultModule" route and are matched here by id. Entries stay
     * until destroy() clears the map.
     */
    private val execCallbacks = ConcurrentHashMap<Int, ITNExecuteJSResult>()
    private val currentId = AtomicInteger(0)
    /**
     * generateDomTree stores load callbacks here under the same id string it writes into the build
     * map as "callbackId". No method in this class removes them.
     */
    val callbackMap = ConcurrentHashMap<String, LoadCallback>()
    private val idGenerator = AtomicInteger(0)

    /**
     * Becomes true in translate() and false again in viewTreeBuildFinish(), so it marks a rebuild
     * triggered by translation.
     */
    var isTSUpdate = false
        private set
    /**
     * Any value from it takes precedence. The getters below fall back to config when it, or the
     * value it holds, is null.
     */
    private var mutableConfig: TNMutableConfig? = null

    /**
     * These snapshot fields are written by updateStage, updateApi, updateTask, updateTaskTime and
     * the event methods, and are read only by getSnapshotInfo.
     */
    private var currentStage: String? = "unknown"
    private var currentStageTime: Long? = -1
    private var currentApi: String? = null
    private var currentTask: String? = null
    private var taskStartTime: Long = -1
    private var taskEndTime: Long = -1
    private var lastExecutedEvent: String? = "unknown"

    /**
     * JANK builds a JSON summary of the current stage, api, task duration, last event, trace id,
     * page and type. CRASH returns a compact "--stage--millis" string, and every other type goes
     * to the superclass.
     */
    override fun getSnapshotInfo(type: TNExternalApi.BusinessType): String? {
        if (type == TNExternalApi.BusinessType.JANK) {
            val info = JSONObject()
            try {
                info.put("tid", templateId)
                info.put("stage", "$currentStage--$currentStageTime")
                info.put("api", currentApi)
                // The duration is the last end time minus the last start time. After updateTask at
                // 1000 with the previous end still at 900, it reads -100 until updateTaskTime
                // runs.
                info.put("task", "$currentTask--${taskEndTime - taskStartTime}")
                info.put("event", lastExecutedEvent)
                info.put("cid", reportBean?.traceId)
                info.put("page", config.page)
                info.put("type", if (isCard) "card" else "page")
                info.put(
                    "core",
                    traceWrapper?.let {
                        // Without a traceWrapper the value is null, and org.json's put with a null
                        // value removes the key, so "core" is then absent.
                        TraceWrapper.tracer.getLastStage(
                            it.traceId,
                            it.traceType.ordinal
                        )
                    }
                )
            } catch (e: Exception) {
            }
            return info.toString()
        } else if (type == TNExternalApi.BusinessType.CRASH) {
            // For example, after destroy() this reads "--destroy--" followed by the millisecond
            // time of that call.
            return "--${currentStage}--${currentStageTime}"
        }
        return super.getSnapshotInfo(type)
    }

    /**
     * Records the stage together with the wall-clock time at which it was entered. This class
     * itself sets "loadData" and "destroy".
     */
    fun updateStage(stage: String) {
        currentStage = stage
        currentStageTime = System.currentTimeMillis()
    }

    fun updateApi(api: String) {
        currentApi = api
    }

    /**
     * Starts the task timer, which updateTaskTime closes. executeJS brackets cardExecute with this
     * pair.
     */
    fun updateTask(task: String) {
        currentTask = task
        taskStartTime = System.currentTimeMillis()
    }

    fun updateTaskTime() {
        taskEndTime = System.currentTimeMillis()
    }

    override fun getLastExecutedEvent(): String? {
        return lastExecutedEvent
    }

    /**
     * Looks the id up in three places, in order: a view tagged with it in the Litho view, the
     * extRef map filled by addExtRef, then the bridge's node registry. It returns null when all
     * three miss.
     */
    override fun getRefObj(id: Any): View? {
        var view = lithoView?.findViewWithTag<View>(id)
        if (view == null) {
            view = getExtRef(id)
        }
        if (view == null) {
            // 通过节点注册表按 tag 查找节点 id，再取对应的 View
            val registry = bridge?.uiManager?.nodeRegistry ?: return null
            val nodeId = (registry.tagToNodeId as HashMap<*, *>)[id] as Int? ?: return null
            return (registry.nodeViews as SparseArray<*>).get(nodeId) as View?
        }
        return view
    }

    private val atomicId = AtomicInteger(0)

    /**
     * Every read increments the counter, so two reads give two different ids, such as "1" and then
     * "2".
     */
    val registerEventId: String
        get() = atomicId.incrementAndGet().toString()

    /**
     * Returns null, without touching the bridge, once the context is released or the activity is
     * gone.
     */
    fun callBack(id: Int, vararg params: TNValue): Any? {
        if (checkContextIllegal()) {
            return null
        }
        return bridge?.call(id, *params)
    }

    /**
     * Unlike callBack, it also passes this context into the bridge's callNew.
     */
    fun bridgeCallBack(id: Int, vararg params: Any): Any? {
        if (checkContextIllegal()) {
            return null
        }
        return bridge?.callNew(id, this, *params)
    }

    /**
     * Kept so that destroy() can detach the same instance from the tree.
     */
    private var measureListener: MeasureListener? = null
    @JvmField
    var componentContext: ComponentContext? = null
    /**
     * Null until processJSON, processJSONAsync or createView builds it. Together with
     * dataListenerWrapper, it decides whether a load creates a tree or feeds data.
     */
    private var tree: ComponentTree? = null
    @JvmField
    var bridge: TNBridge? = null
    /**
     * The container that receives the Litho view. destroy() nulls it, and the posted UI runnables
     * read it when they run, not when they are posted.
     */
    @JvmField
    var viewGroup: ViewGroup? = null

    fun getTNBridge(): TNBridge? {
        return bridge
    }

    fun getViewGroup(): ViewGroup? {
        return viewGroup
    }

    var lithoView: TNLithoView? = null
        private set
    var popView: PopupWindow? = null

    var popupWindow: PopupWindow? = null
    private var traceWrapper: TraceWrapper? = null
    /**
     * The payload map used by the live-reload branch of setLanguage. Entries are looked up as
     * "<language>.json" or "default.json" and hold base64 content.
     */
    var liveAssets: LiveAssets? = null
    @JvmField
    var reportBean: TNReportBean? = null
    /**
     * Passed as the first argument of every buildEnvironment call.
     */
    @JvmField
    var skinModuleId: String? = null
    var pageContainer: WeakReference<TNPageContainer>? = null
    @JvmField
    var templateInfo: TNTemplateInfo? = null

    /**
     * When non-null, request() builds through dealWithTrack instead of build. None of the load
     * methods clears it, so it applies to later loads too.
     */
    private var trackingInfo: JSONObject? = null

    override fun getDataWrapper(): TNDataWrapper? {
        return dataWrapper.get()
    }

    fun getReportBean(): TNReportBean? {
        return reportBean
    }

    fun templateInfo(): TNTemplateInfo? {
        return templateInfo
    }

    fun setMutableConfig(mutableConfig: TNMutableConfig?) {
        this.mutableConfig = mutableConfig
    }

    fun setTraceWrapper(traceWrapper: TraceWrapper) {
        this.traceWrapper = traceWrapper
    }

    val isPrePlaceHolder: Boolean
        get() = config.isPrePlaceHolder
    /**
     * These A/B switches are read once, when the object is constructed. Each is true only when the
     * stored value equals "1", and false when the controller or the A/B config is missing.
     */
    val isRefreshImagePlaceHolder: Boolean =
        "1" == TaroNative.getController()?.basicConfig?.abConfig
            ?.getAbValue("isRefreshImagePlaceHolder", "open", "1")
    val isPreloadImage = "1" == TaroNative.getController()?.basicConfig?.abConfig
        ?.getAbValue("isPreloadImageUrl", "open", "1")
    val isSupportFilter: Boolean =
        "1" == TaroNative.getController()?.basicConfig?.abConfig
            ?.getAbValue("isSupportFilter", "open", "1")

    val isRelease: Boolean
        get() = release.get()

    /**
     * Only a weak reference is kept, so the caller must hold the wrapper for as long as it should
     * stay readable.
     */
    fun updateDataWrapper(data: TNDataWrapper) {
        this.dataWrapper = WeakReference(data)
    }

    private fun getFontScaleFactor(): Float {
        return mutableConfig?.fontScaleFactor ?: config.fontScaleFactor
    }

    private fun getScaleFactor(): Float {
        return mutableConfig?.scaleFactor ?: config.scaleFactor
    }

    private fun isEnableScaleAdapt(): Boolean {
        return mutableConfig?.enableScaleAdapt ?: config.enableScaleAdapt
    }

    private fun isEnableFontScaleAdapt(): Boolean {
        return mutableConfig?.enableFontScaleAdapt ?: config.enableFontScaleAdapt
    }

    /**
     * The extra JSON from mutableConfig replaces config.extra entirely rather than merging with
     * it. When neither exists, the bridge keeps whatever it was given before.
     */
    private fun setExtraJson() {
        val mutableJson = mutableConfig?.extra
        if (mutableJson != null) {
            this.bridge?.setExtraJson(mutableJson.toString())
        } else {
            val configJson = config.extra
            if (configJson != null) {
                this.bridge?.setExtraJson(configJson.toString())
            }
        }
    }

    val transformViewList: LinkedList<Pair<View, BaseViewStyles>> = LinkedList()
    /**
     * Built from the constructor's module and templateId at construction time, so a later change
     * to templateId does not reach it.
     */
    @JvmField
    var reporter: TNReporter = TNReporter(module, templateId)
    private val release = AtomicBoolean(false)  //页面销毁后不再回调给上层
    private val notified = AtomicBoolean(false) //避免多次回调
    var fromReuse: AtomicBoolean = AtomicBoolean(false)
    /**
     * Guards releaseListeners in add, lookup and notify.
     */
    private val loadingLock = Any() //释放的时候锁一下

    /**
     * Created by setDataListener. It receives every built JSON array, and its presence switches
     * processJSON from creating the tree to requesting data.
     */
    private var dataListenerWrapper: DataListenerWrapper? = null

    /**
     * A LinkedHashSet keeps the order in which onLoad event ids were saved and keeps only one copy
     * of a repeated id. Access is guarded by loadLock.
     */
    private var onLoadArray: LinkedHashSet<Int> = LinkedHashSet()
    /**
     * Once an onCreate event has run, parseOnCreateAndExec does nothing for the rest of this
     * context's life, because no method resets the flag.
     */
    private val isCreated: AtomicBoolean = AtomicBoolean(false)
    private val needSaveLoadEvent: AtomicBoolean = AtomicBoolean(false) //是否需要保存onLoad事件的标识位，默认不需要
    val isFirstLoad: AtomicBoolean = AtomicBoolean(false) //是否是第一次加载的标识，默认false

    /**
     * Normalizes the incoming id before comparing it; the local variable named module shadows the
     * field of that name.
     */
    fun checkTemplateMatch(templateId: String): Boolean {
        val module = TNLogger.normalizeTemplateId(templateId)
        return module == this.templateId
    }

    private val loadLock = Any()
    /**
     * Stores the event id for snapshots and runs the event through runEvent. postEvent hands it to
     * the bridge's postEvent instead and takes a Long id.
     */
    fun evalEvent(eventId: Int) {
        if (checkContextIllegal()) return
        lastExecutedEvent = eventId.toString()
        bridge?.runEvent(eventId, null, this)
    }

    fun evalEventWithParam(eventId: Int, json: Any) {
        if (checkContextIllegal()) return
        lastExecutedEvent = eventId.toString()
        bridge?.runEvent(eventId, json, this)
    }

    fun postEvent(eventId: Long) {
        if (checkContextIllegal()) return
        lastExecutedEvent = eventId.toString()
        bridge?.postEvent(eventId, null, this)
    }

    fun postEventWithParam(eventId: Long, json: Any) {
        if (checkContextIllegal()) return
        lastExecutedEvent = eventId.toString()
        bridge?.postEvent(eventId, json, this)
    }

    /**
     * Queued ids wait until viewTreeBuildFinish dispatches them. Saving the same id twice before
     * dispatch runs it once.
     */
    fun saveOnLoadEvent(eventId: Int) {
        synchronized(loadLock) {
            onLoadArray.add(eventId)
        }
    }

    /**
     * Expects the built array to hold, at index 3, a list of [opType, eventId] pairs. Entries that
     * are not two-element arrays are skipped, and only the first onCreate pair runs. For example,
     * [[12,3],[45,7]] evaluates event 7.
     */
    fun parseOnCreateAndExec(json: JSONArray) {
        if (isCreated.get()) {
            return
        }
        if (json.length() <= 0) return
        val ptyConfig = json.optJSONArray(3)
        if (ptyConfig == null || ptyConfig.length() <= 0) {
            return
        }
        val length = ptyConfig.length()
        for (i in 0 until length) {
            val ptyOp = ptyConfig.optJSONArray(i)
            if (ptyOp == null || ptyOp.length() != 2) continue
            val opType = ptyOp.optInt(0)
            // 45 为 onCreate 事件类型
            if (opType == 45) {
                evalEvent(ptyOp.optInt(1))
                isCreated.set(true)
                return
            }
        }
    }

    /**
     * Clears the translation flag and, while the load switch is open, dispatches the saved onLoad
     * events. When TNUtils.resetLoadEventOnDispatch() is false, the switch closes here after every
     * attempt, even with an empty queue; otherwise dispatchOnLoadEvent closes it only once
     * something was actually dispatched.
     */
    fun viewTreeBuildFinish() {
        isTSUpdate = false
        if (needSaveLoadEvent.get()) {
            dispatchOnLoadEvent()
            if (!TNUtils.resetLoadEventOnDispatch()) {
                needSaveLoadEvent.set(false)
            }
        }
    }

    /**
     * Runs the queued events in insertion order while holding loadLock, so saveOnLoadEvent calls
     * from other threads wait until the queue has been cleared.
     */
    private fun dispatchOnLoadEvent() {
        synchronized(loadLock) {
            if (onLoadArray.isNotEmpty()) {
                for (item in onLoadArray) {
                    evalEvent(item);
                }
                onLoadArray.clear();
                if (TNUtils.resetLoadEventOnDispatch()) {
                    needSaveLoadEvent.set(false);
                }
            }
        }
    }

    /**
     * Returns 0 x 0 when the controller environment or the activity reference is missing, without
     * calling the environment.
     */
    val screenInfo: ScreenInfo
        get() {
            val environment = TaroNative.getController()?.env ?: return ScreenInfo(0.0, 0.0)
            val weak = weak ?: return ScreenInfo(0.0, 0.0)
            val width = environment.getScreenInfo("screenWidth", weak)
            val height = environment.getScreenInfo("screenHeight", weak)
            return ScreenInfo(width, height)
        }

    /**
     * All three proportions start at 1 and are recomputed by calculateUnit in every setup(). They
     * are passed into every buildEnvironment call.
     */
    var fpProportion: Float = 1.0F
        private set
    var tpProportion: Float = 1.0F
        private set
    var rpxProportion: Float = 1.0F
        private set

    /**
     * Priority order: a positive debug scaleFactor, then a positive configured scale factor, then
     * the environment's factor. When none qualifies, tpProportion keeps its previous value.
     * Float.MIN_VALUE is positive, so it needs its own check to be excluded.
     */
    private fun calculateScaleTp() {
        if (TaroNative.isDebug() || config.liveReload) {
            val debugData = debugData
            if (debugData != null && debugData.has("scaleFactor")) {
                val value = debugData.optDouble("scaleFactor", 0.0).toFloat()
                if (value > 0) {
                    tpProportion = value
                    return
                }
            }
        }
        val scaleFactor = getScaleFactor()
        if (scaleFactor != Float.MIN_VALUE && scaleFactor > 0) {
            tpProportion = scaleFactor
        } else {
            if (weak != null) {
                val environment = TaroNative.getController()?.normalEnv
                val scaleFactorForTp = environment?.getScaleFactor(weak!!)
                if (scaleFactorForTp != null && scaleFactorForTp > 0) {
                    tpProportion = scaleFactorForTp
                }
            }
        }
    }

    /**
     * With scale adaptation on, the scale path decides. Otherwise tp is the screen width divided
     * by the base size; for example, 1080 / 375 gives 2.88, and a base size of 0 or less gives 1.
     */
    private fun calculateTpProportion() {
        if (enableScaleAdapt()) {
            calculateScaleTp()
            return
        }
        if (TaroNative.isDebug() || config.liveReload) {
            val debugData = debugData
            if (debugData != null && debugData.has("AndroidBaseSize")) {
                val size = debugData.optInt("AndroidBaseSize", 0).toFloat()
                if (size != 0f) {
                    // This writes into the shared config, so the debug base size stays in effect
                    // for later loads even if debugData changes.
                    config.baseSize = size
                }
            }
        }
        if (config.baseSize <= 0) {
            tpProportion = 1f
        } else {
            val screenWidth =
                TaroNative.normalConfig(weak).screenWidth
            tpProportion = screenWidth / config.baseSize
        }
    }

    /**
     * Font adaptation off forces 1. When it is on, the priority is a positive debug
     * fontScaleFactor, then a positive configured factor, then the environment's font factor.
     */
    private fun calculateScaleFp() {
        if (!enableFontScaleAdapt()) {
            fpProportion = 1f
            return
        }
        if (TaroNative.isDebug() || config.liveReload) {
            val debugData = debugData
            if (debugData != null && debugData.has("fontScaleFactor")) {
                val value = debugData.optDouble("fontScaleFactor", 0.0).toFloat()
                if (value > 0) {
                    fpProportion = value
                    return
                }
            }
        }

        val fontScaleFactor = getFontScaleFactor();
        if (fontScaleFactor != Float.MIN_VALUE && fontScaleFactor > 0) {
            // 配置的 fontScaleFactor 大于0时直接使用
            fpProportion = fontScaleFactor
        } else if (weak != null) {
            // 否则在 weak 不为空时尝试从环境中获取
            val fpProportion =
                TaroNative.getController()?.normalEnv?.getScaleFactorForFont(weak!!)
            if (fpProportion != null && fpProportion > 0) {
                // 能取到就更新，取不到则保持原值
                this.fpProportion = fpProportion
            }
        }
    }

    /**
     * Maps a 750-unit design width onto the screen; a 1080-pixel-wide screen gives 1080 / 750 =
     * 1.44.
     */
    private fun calculateRpxProportion() {
        val screenWidth =
            TaroNative.normalConfig(weak).screenWidth
        val specifiedWidth = 750f
        rpxProportion = screenWidth / specifiedWidth
    }

    /**
     * The three calculations are independent of one another. Each reads the current config,
     * mutableConfig and debugData, so updateDebugData takes effect on the next setup().
     */
    private fun calculateUnit() {
        calculateTpProportion()
        calculateScaleFp()
        calculateRpxProportion()
    }

    /**
     * Runs when live reloading or when the template's i18n directory is not flagged illegal, a
     * null flag included. It returns early only when the system language equals the language
     * already applied.
     */
    private fun setLanguage() {
        if (config.liveReload || this.templateInfo?.isI18NDirIllegal != true) {
            val env = TaroNative.getController()?.env
            if (env == null || currentLanguage != null && env.systemLanguage == currentLanguage) {
                return
            }
            if (config.liveReload) {
                val bridge = bridge ?: return
                val system = env.systemLanguage
                var content: String? = null
                val assets = liveAssets
                // Prefers the payload for the system language and falls back to default.json when
                // that decodes to nothing. Without any assets, null content is sent to the bridge.
                if (assets != null && !assets.payloads.isNullOrEmpty()) {
                    val payload = assets.payloads["$system.json"]
                    var languageContent: String? = null
                    if (payload != null) {
                        try {
                            // Flag 0 is Base64.DEFAULT. A decoding failure leaves languageContent
                            // null, which then leads to the default payload.
                            languageContent = String(Base64.decode(payload.base64Content, 0))
                        } catch (ignore: Exception) {
                        }
                    }
                    if (TextUtils.isEmpty(languageContent)) {
                        val defaultPayload = assets.payloads["default.json"]
                        if (defaultPayload != null) {
                            try {
                                content = String(Base64.decode(defaultPayload.base64Content, 0))
                            } catch (ignore: Exception) {
                            }
                        } else {
                            content = languageContent
                        }
                    } else {
                        content = languageContent
                    }
                }
                bridge.setLanguageJson(content)
            } else {
                // Recorded before the file is read, so later calls skip this language even if
                // nothing could be read for it. The live-reload branch never records it and
                // therefore resends on every call.
                currentLanguage = env.systemLanguage
                // The variable holds the text read from the language file, with the default i18n
                // file as the fallback when it is empty.
                var imageUrl = TNUtils.readFile(templateInfo?.getI18NFilePath(currentLanguage))
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = TNUtils.readFile(templateInfo?.i18NDefaultPath)
                }
                bridge?.setLanguageJson(imageUrl)
            }
        }
    }

    private var currentLanguage: String? = null

    /**
     * Kept only while a translation source exists, because translate() is the only method here
     * that reads the cache.
     */
    fun saveData(cacheJsonData: JSONArray?) {
        if (tnTransSource == null) {
            return
        }
        this.cacheJsonData = cacheJsonData
    }

    /**
     * A context is illegal once released, or, unless needCheckWeak is false, when the activity
     * reference is null or cleared. call() passes false for the reporter module so that reports
     * still get through.
     */
    private fun checkContextIllegal(needCheckWeak: Boolean = true): Boolean {
        if (release.get()) {
            return true
        }
        if (needCheckWeak && weak?.get() == null) {
            return true
        }
        return false
    }

    /**
     * Sends device and screen details once per process, since it skips whenever
     * TNBridge.isSetGlobal is already true. It returns quietly without an environment or an
     * activity reference, and any exception is reported with code 104.
     */
    private fun checkAndSetGlobalEnv() {
        val environment = TaroNative.getController()?.env ?: return
        if (TNBridge.isSetGlobal.get()) {
            return
        }
        try {
            val weak = weak ?: return
            val envJson = JSONObject()
            envJson.put("brand", environment.brand)
            envJson.put("model", environment.model)
            envJson.put("language", environment.systemLanguage)
            envJson.put("version", environment.appVersion)
            envJson.put("system", environment.systemVersion)
            envJson.put("platform", "android")
            // pixelRatio and lengthScale both carry the screen density.
            envJson.put("pixelRatio", environment.getScreenInfo("density", weak))
            envJson.put("lengthScale", environment.getScreenInfo("density", weak))
            envJson.put("screenRatio", environment.getScreenInfo("screenRatio", weak))
            envJson.put("isPad", 0)
            //add pixel-styles
            val styles = JSONArray()
            // The style ids listed under "pixel-styles" and the attribute ids under
            // "pixel-attributes" are sent to the bridge as they stand.
            val unitStyle = arrayOf<Any>(
                0,
                1,
                2,
                3,
                4,
                5,
                6,
                7,
                8,
                9,
                10,
                11,
                12,
                13,
                17,
                18,
                19,
                20,
                35,
                36,
                37,
                38,
                43,
                45,
                46,
                47,
                48,
                49,
                55,
                59,
                66,
                67
            )
            for (style in unitStyle) {
                styles.put(style)
            }
            envJson.put("pixel-styles", styles)
            //add pixel-attributes
            val attributes = JSONArray()
            val unitAttributes = arrayOf<Any>(35, 39, 40, 41, 42, 54, 97, 98)
            for (attribute in unitAttributes) {
                attributes.put(attribute)
            }
            envJson.put("pixel-attributes", attributes)
            TNBridge.setEnv(
                envJson,
                environment.getScreenInfo("density", weak)
            )
        } catch (e: Exception) {
            ErrorReporter.handleError(
                this,
                104,
                "parseJson",
                "envSetError",
                e
            )
        }
    }

    fun connect() {
        bridge?.liveConnect()
    }

    fun disconnect() {
        bridge?.liveDisconnect()
    }

    fun sendErrMsg(errMsg: String) {
        bridge?.liveError(errMsg)
    }

    /**
     * Refreshes the language and extra JSON and reopens the load switch before forwarding the
     * message, so onLoad events from the resulting build are queued rather than lost.
     */
    fun sendMessage(msg: String) {
        setLanguage()
        setExtraJson()
        openLoadSwitch()
        bridge?.liveMessage(msg)
    }

    /**
     * Both flags are set together. needSaveLoadEvent makes viewTreeBuildFinish dispatch the saved
     * onLoad events.
     */
    private fun openLoadSwitch() {
        needSaveLoadEvent.set(true)
        isFirstLoad.set(true)
    }

    /**
     * Posts ViewPostTask with 1 to the configured container (notifySuccess posts it with 0),
     * resets the source data and stores the callback, then runs setup(). It builds only when
     * useJson is set, and afterLoad runs in either case.
     */
    fun loadAsync(data: JSONObject, callback: ILoadCallback) {
        config.viewGroup?.let {
            try {
                // A failing post is only logged, so the load goes on.
                it.post(
                    ViewPostTask(
                        it,
                        1
                    )
                )
            } catch (e: Throwable) {
                TNLogger.logError(
                    "ApmLabel",
                    "markInValidLabel:$e"
                )
            }
        }
        updateSourceData(data)
        this.callback = callback
        setup()
        if (useJson) {
            processJSONAsync()
        }
        TNUtils.afterLoad(this, viewGroup, this.templateInfo,  this.templateId)
    }


    /**
     * Same sequence as the callback variants, but without setting a callback, so any loadCallback
     * from an earlier load still gets this load's result.
     */
    fun load(data: JSONObject, useCacheTemplate: Boolean = false) {
        config.viewGroup?.let {
            try {
                it.post(
                    ViewPostTask(
                        it,
                        1
                    )
                )
            } catch (e: Throwable) {
                TNLogger.logError(
                    "ApmLabel",
                    "markInValidLabel:$e"
                )
            }
        }
        updateSourceData(data)
        setup()
        processJSON(useCacheTemplate)
        TNUtils.afterLoad(this, viewGroup,this.templateInfo, this.templateId)
    }

    /**
     * Stores the tracking info before setup, so the request made in this pass already builds
     * through dealWithTrack.
     */
    fun loadWithTrackInfo(
        data: JSONObject,
        trackingInfo: JSONObject, callback: LoadCallback,
        useCacheTemplate: Boolean = false
    ) {
        config.viewGroup?.let {
            try {
                it.post(
                    ViewPostTask(
                        it,
                        1
                    )
                )
            } catch (e: Throwable) {
                TNLogger.logError(
                    "ApmLabel",
                    "markInValidLabel:$e"
                )
            }
        }
        updateSourceData(data)
        this.trackingInfo = trackingInfo
        this.loadCallback = callback
        setup()
        processJSON(useCacheTemplate)
        TNUtils.afterLoad(this, viewGroup, this.templateInfo,  this.templateId)
    }

    /**
     * updateSourceDataStr leaves cusData in place. The string wins in safeGetDataStr, while the
     * pre-build handler still sees the old JSON object.
     */
    fun loadWithTrackInfoStr(
        data: String,
        trackingInfo: JSONObject, callback: LoadCallback,
        useCacheTemplate: Boolean = false
    ) {
        config.viewGroup?.let {
            try {
                it.post(
                    ViewPostTask(
                        it,
                        1
                    )
                )
            } catch (e: Throwable) {
                TNLogger.logError(
                    "ApmLabel",
                    "markInValidLabel:$e"
                )
            }
        }
        updateSourceDataStr(data)
        this.trackingInfo = trackingInfo
        this.loadCallback = callback
        setup()
        processJSON(useCacheTemplate)
        TNUtils.afterLoad(this, viewGroup,this.templateInfo, this.templateId)
    }

    /**
     * The callback set here replaces any earlier one before setup() resets the notified flag.
     */
    fun loadWithCallback(
        data: JSONObject,
        callback: LoadCallback,
        useCacheTemplate: Boolean = false
    ) {
        config.viewGroup?.let {
            try {
                it.post(
                    ViewPostTask(
                        it,
                        1
                    )
                )
            } catch (e: Throwable) {
                TNLogger.logError(
                    "ApmLabel",
                    "markInValidLabel:$e"
                )
            }
        }
        updateSourceData(data)
        this.loadCallback = callback
        setup()
        processJSON(useCacheTemplate)
        TNUtils.afterLoad(this, viewGroup, this.templateInfo,   this.templateId)
    }

    /**
     * A null callback keeps the previous one instead of clearing it.
     */
    fun loadWithCallback(
        dataString: String,
        loadCallback: LoadCallback? = null,
        useCacheTemplate: Boolean = false
    ) {
        config.viewGroup?.let {
            try {
                it.post(
                    ViewPostTask(
                        it,
                        1
                    )
                )
            } catch (e: Throwable) {
                TNLogger.logError(
                    "ApmLabel",
                    "markInValidLabel:$e"
                )
            }
        }
        updateSourceDataStr(dataString)
        loadCallback?.let { this.loadCallback = it }
        setup()
        processJSON(useCacheTemplate)
        TNUtils.afterLoad(this, viewGroup, this.templateInfo,  this.templateId)
    }

    /**
     * Clears dataString so that the new JSON object is what gets serialized, and drops the
     * translation cache built from older data.
     */
    private fun updateSourceData(data: JSONObject?) {
        cusData = data
        dataString = null
        cacheJsonData = null
    }

    private fun updateSourceDataStr(data: String?) {
        dataString = data
        cacheJsonData = null
    }

    private var dataString: String? = null

    /**
     * The string source takes precedence, then the serialized JSON object; with neither it returns
     * null. A failure while serializing is reported with code 103 and yields null.
     */
    private fun safeGetDataStr(): String? {
        return try {
            dataString
                ?: return cusData?.toString()
        } catch (e: Exception) {
            ErrorReporter.handleError(
                this,
                103,
                "parseJson",
                "tnJsonError",
                e
            )

            null
        }
    }


    /**
     * Null is ignored. The list is created lazily under loadingLock, and adding the same listener
     * twice stores it twice.
     */
    override fun addReleaseListener(releaseListener: ITNReleaseListener?) {
        if (releaseListener == null) {
            return
        }
        synchronized(loadingLock) {
            if (releaseListeners == null) {
                releaseListeners = ArrayList<ITNReleaseListener>()
            }
            releaseListeners?.add(releaseListener)
        }
    }

    private var releaseListeners: MutableList<ITNReleaseListener>? = null

    /**
     * Finds the first listener with a matching id and also removes it, so a second call with the
     * same id returns the next match or null.
     */
    fun getReleaseListener(id: String): ITNReleaseListener? {
        var result: ITNReleaseListener? = null
        synchronized(loadingLock) {
            if (releaseListeners != null) {
                for (listener in releaseListeners!!) {
                    if (listener.id == id) {
                        result = listener
                        break
                    }
                }
            }
            result?.let { releaseListeners?.remove(it) }
        }
        return result
    }

    /**
     * A listener that throws is logged and the loop moves on. The list itself is left in place.
     */
    private fun notifyReleaseListeners() {
        synchronized(loadingLock) {
            if (releaseListeners == null) {
                return
            }
            for (listener in releaseListeners!!) {
                try {
                    listener.release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 是否是页面
     */
    val isPage: Boolean
        get() = !isCard

    fun getContext(): Context? {
        return config.activity.get()
    }

    /**
     * Fires at most once per load. The container marker is posted before loadCallback.onSuccess,
     * and setup() clears notified for the next load.
     */
    fun notifySuccess() {
        if (!notified.get()) {
            notified.set(true)
            viewGroup?.let {
                try {
                    it.post(
                        ViewPostTask(
                            it,
                            0
                        )
                    )
                } catch (e: Throwable) {
                    TNLogger.logError(
                        "ApmLabel",
                        "markValidLabel:$e"
                    )
                }
            }
            loadCallback?.onSuccess()
        }
    }

    fun notifyLoadFinish() {}

    fun updateTsReady() {
        tnTransSource?.updateTsReady()
    }

    /**
     * The generator receives this context and the activity reference. When it yields null, setup()
     * tries again on the next load.
     */
    fun initTranslate() {
        if (isNewArchitecture) {
            return
        }
        tnTransSource = TaroNative.getController()?.basicConfig?.getTNTransSourceGenerator()?.generateTNTransSource(
            this, config.activity
        )
    }

    private var tnTransSource: ITNTransSource? = null

    val isTsBeanNotNull: Boolean
        get() = tnTransSource != null

    fun getTSText(id: String): String? {
        return tnTransSource?.getTSText(id)
    }

    fun setTSText(id: String, text: String) {
        tnTransSource?.setTSText(id, text)
    }

    /**
     * Sets the translation flag, then, when a tree, a listener and cached data are all present,
     * re-parses the cache through toString to get a fresh array. It feeds that array back without
     * the cache template, and parse errors are ignored.
     */
    override fun translate() {
        if (checkContextIllegal()) {
            return
        }
        isTSUpdate = true
        if (tree != null && dataListenerWrapper != null && cacheJsonData != null) {
            try {
                val json = JSONArray(cacheJsonData.toString())
                cacheJsonData = json
                dataListenerWrapper?.onJsonData(json, false)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The container's own registry takes precedence, then the global controller; getCreator below
     * follows the same order for view creators.
     */
    fun getComponentCreator(name: String): ICustomComponentCreator<*>? {
        val componentCreator: ICustomComponentCreator<*>? =
            config.viewRegister?.getComponentCreator(name)
        return if (componentCreator != null) {
            componentCreator
        } else TaroNative.getController()
            ?.getComponentCreator(name)
    }

    fun getCreator(name: String): ICustomViewCreator<*>? {
        val creator: ICustomViewCreator<*>? =
            config.viewRegister?.getCreator(name)
        return if (creator != null) {
            creator
        } else TaroNative.getController()
            ?.getCreator(name)
    }

    fun getPageName(): String {
        return config.page
    }

    fun registerLoadDataListener(listener: ILoadDataListener) {
        loadDataListener = listener
    }

    /**
     * Runs at most once per load. It stores the error in the report bean, reports a failed load,
     * then sends a detailed event before calling onFail. For example, code -101 with no message
     * gives errorMsg "-101:null".
     */
    fun notifyFail(failCode: Int, failMsg: String? = null) {
        if (!notified.get()) {
            notified.set(true)
            reportBean?.putExtParams("errorCode", failCode.toString())
            reportBean?.putExtParams("errorMsg", "" + failMsg)
            TNUtils.reportLoadResult(
                reportBean,
                false
            )
            reportBean?.let {
                val data: TNDraReportData = TNDraReportData.create(11)
                val params = HashMap<String, String?>()
                params["module"] = it.module
                params["templateId"] = it.templateId
                params["version"] = it.version
                params["type"] = "loadData"
                params["errorCode"] = failCode.toString()
                params["errorMsg"] = "$failCode:$failMsg"
                params["traceId"] = it.traceId
                val extParamsStr = it.getExtParamsStr()
                if (!TextUtils.isEmpty(extParamsStr)) {
                    params["extra"] = extParamsStr
                }
                data.params = params
                TNUtils.reportDraData(data)
            }
            loadCallback?.onFail(LoadCallback.ErrorInfo.create(failCode, failMsg))
        }
    }

    /**
     * Calls onLoadFinished when a listener is registered.
     */
    fun notifyLoadData(result: Int) {
        if (loadDataListener != null) {
            loadDataListener!!.onLoadFinished()
        }
    }

    /**
     * Only processors that extend BaseBridgeProcessor are destroyed; others in the map are left
     * alone.
     */
    private fun destroyProcessor() {
        val processorMap = config.processor
        if (processorMap.isNullOrEmpty()) {
            return
        }
        for (processor in processorMap.values) {
            if (processor is BaseBridgeProcessor) {
                processor.destroy()
            }
        }
    }

    /**
     * Wraps the listener together with this context. From then on, processJSON feeds data through
     * the wrapper instead of creating a new tree.
     */
    fun setDataListener(listener: IJSONDataListener) {
        dataListenerWrapper = DataListenerWrapper(listener, this)
    }


    /**
     * Runs before every build. With a report bean, it marks the enter state and reports entry
     * (plus a tracking log when enabled). It then reopens the load switch, clears the notified
     * state, recomputes the proportions and creates the translation source if there is none yet.
     */
    private fun setup() {
        val reportBean = reportBean
        if (reportBean != null) {
            reportBean.currentState = "TaroNativeEnter"
            val data: TNDraReportData = TNDraReportData.create(3)
            data.module = reportBean.module
            val map = HashMap<String, String>()
            map["module"] = reportBean.module
            map["templateId"] = reportBean.templateId
            map["version"] = reportBean.version
            data.params = map
            data.params["success"] = "1"
            data.params["traceId"] = reportBean.traceId
            data.params["analysisFlag"] = "taro_native_tacking_info"
            TNUtils.reportDraData(data)
            if (TNUtils.isTrackingLogEnabled()) {
                val log =
                    TNTrackingLogBean.create(templateInfo()).state("render")
                        .subState("enter")
                TNUtils.trackingLog(log)
            }
        }
        openLoadSwitch()
        resetReportState()
        calculateUnit()
        if (tnTransSource == null) {
            initTranslate()
        }
    }

    /**
     * Clearing notified lets this load's notifySuccess or notifyFail fire; the timestamps and
     * extra params from the previous load are reset too.
     */
    private fun resetReportState() {
        notified.set(false)
        reportBean?.buildStartTime = 0
        reportBean?.buildTimestamp = 0

        reportBean?.resetOldTraceId()
        reportBean?.resetExtParams()
    }

    /**
     * Once the tree and the listener exist, it asks the bridge for an asynchronous build.
     * Otherwise it creates a tree whose root component carries this context, and attaches a new
     * TNLithoView to the container on the UI thread, so lithoView stays null until that runnable
     * runs.
     */
    private fun processJSONAsync() {
        if (checkContextIllegal()) {
            return
        }
        checkAndSetGlobalEnv()
        if (tree != null && dataListenerWrapper != null) {
            requestAsync()
            return
        }
        val componentContext = componentContext
        val builder = AsyncViewComponentBuilder(componentContext, AsyncViewProvider("TNViewProviderAsync"))
        builder.component.tnContext = this
        // Bit 0 marks the builder's single required prop, tnContext, as supplied, so
        // checkRequiredArgs with a count of 1 accepts the builder.
        val required: BitSet = builder.required
        required.set(0)
        AsyncViewComponentBuilder.checkRequiredArgs(1, required, builder.requiredPropNames)
        tree = ComponentTree.create(componentContext, builder.component)
            .withLithoLifecycleProvider(LithoLifecycleProviderDelegate())
            .incrementalMount(false)
            .build()
        measureListener = MeasureListener(this, false)
        tree?.addMeasureListener(measureListener!!)
        // 在主线程把 LithoView 挂到容器上
        TNUtils.runOnUiThread(Runnable {
            val viewGroup = viewGroup
            if (viewGroup != null) {
                val view = TNLithoView(ComponentContext(viewGroup.context))
                view.setComponentTree(tree)
                lithoView = view
                view.mTNContext = WeakReference(this)
                viewGroup.addView(lithoView)
            }
        })

    }

    /**
     * A released or activity-less context fails with -100. The reuse scene always goes to
     * buildComponentForReuse. Otherwise a missing tree or listener leads to a new tree and view
     * without any data request, and only once both exist does request() run and feed its array to
     * the listener.
     */
    private fun processJSON(useCacheTemplate: Boolean = false) {
        if (checkContextIllegal()) {
            notifyFail(-100)
            return
        }
        checkAndSetGlobalEnv()
        if (config.scene == TNContainerConfig.Scene.REUSE) {
            buildComponentForReuse()
        } else {
            // While dataListenerWrapper is still null, every call creates a new tree here and
            // replaces the previous one.
            if (tree == null || dataListenerWrapper == null) {
                val componentContext = componentContext
                // These are process-wide Litho settings, so they affect every ComponentTree
                // created afterwards, not only this one.
                // Litho 0.41.2 has no useSeparateThreadHandlersForResolveAndLayout switch
                // nor isResolveAndLayoutFuturesSplitEnabled; the layout thread handler below does that work
                val resolveThreadHandler = ResolveThreadHandler(
                    ResolveThreadHandler.defaultLooper(),
                    this
                )
                tree = ComponentTree.create(componentContext)
                    .withLithoLifecycleProvider(LithoLifecycleProviderDelegate())
                    .incrementalMount(false)
                    .layoutThreadHandler(resolveThreadHandler)
                    .build()
                measureListener = MeasureListener(this, true)
                tree?.addMeasureListener(measureListener!!)
                // The root is created with reuse set to false, whereas buildComponentForReuse
                // passes true.
                tree?.setRoot(RootComponentFactory.create(componentContext, this, false))
                // 在主线程替换容器中的 LithoView
                TNUtils.runOnUiThread(Runnable {
                    // The runnable can run after destroy(), so it checks the release flag again
                    // when it executes.
                    if (release.get()) {
                        return@Runnable
                    }
                    // Removing the view that carries the root id keeps repeated builds from
                    // stacking several Litho views in the container.
                    val oldView = viewGroup?.findViewById<View>(R.id.tn_litho_root)
                    if (oldView != null) {
                        viewGroup?.removeView(oldView)
                    }
                    val view = TNLithoView(ComponentContext(viewGroup?.context))
                    view.setComponentTree(tree)
                    lithoView = view
                    view.mTNContext = WeakReference(this)
                    lithoView?.setId(R.id.tn_litho_root)
                    viewGroup?.addView(lithoView)
                })
            } else {
                val json = request()
                if (json != null) {
                    dataListenerWrapper?.onJsonData(json, useCacheTemplate)
                }
            }
        }
    }

    /**
     * A pre-parsed result from the pre-build handler skips the bridge entirely and reports a zero
     * data-handling time. Otherwise it pushes language and extra JSON, builds through the bridge,
     * requires a String result and parses it, and runs any onCreate event. A non-String result
     * fails with -101 and a parse error with -103.
     */
    fun request(): JSONArray? {
        val json: JSONArray? = config.preBuildHandler?.getPreParseResult(cusData)
        if (null != json) {
            reportBean?.dealDataTimestamp = 0
            TNUtils.reportDealDataResult(this, reportBean, true)
            parseOnCreateAndExec(json)
            return json
        }
        if (TNUtils.isTrackingLogEnabled()) {
            val log =
                TNTrackingLogBean.create(templateInfo).state("render").subState("preBuild")
            TNUtils.trackingLog(log)
        }
        setLanguage()
        setExtraJson()
        val start = System.nanoTime()
        val dataStr = safeGetDataStr()
        val build: Any?
        build = if (trackingInfo != null) {
            bridge?.dealWithTrack(
                dataStr,
                Companion.buildEnvironment(skinModuleId, tpProportion, fpProportion, rpxProportion, weak),
                trackingInfo?.toString()
            )
        } else {
            bridge?.build(
                dataStr,
                Companion.buildEnvironment(skinModuleId, tpProportion, fpProportion, rpxProportion, weak)
            )
        }
        // Measured in nanoseconds; a 3.5 ms build is stored as 3500000.
        reportBean?.dealDataTimestamp = System.nanoTime() - start
        try {
            if (build is String) {
                TNUtils.reportDealDataResult(this, reportBean, true)
                val array = JSONArray(build)
                parseOnCreateAndExec(array)
                if (TNUtils.isTrackingLogEnabled()) {
                    val log = TNTrackingLogBean.create(templateInfo)
                        .state("render").message("parse string to json success.")
                        .subState("parseJson")
                    TNUtils.trackingLog(log)
                }
                return array
            }
            TNUtils.reportDealDataResult(this, reportBean, false)
            notifyFail(-101)
            return null
        } catch (e: Exception) {
            TNUtils.reportDealDataResult(this, reportBean, false)
            notifyFail(-103)
            ErrorReporter.handleError(
                this,
                102,
                "parseJson",
                "tnJsonError",
                e
            )
        }
        return null
    }

    /**
     * Ids start at 1 and are returned to the caller to pass to the script. The script then calls
     * the "hostModule" route with the id as the method name, and entries remain until destroy().
     */
    fun setNativeCallback(callback: IBridgeProcessor.IBridgeCallback): Int {
        val callId = currentCallbackId.addAndGet(1)
        nativeCallbacks[callId] = callback
        return callId
    }

    /**
     * Dispatches by module name. Reporter calls are checked only for release, not for the
     * activity, and unknown modules or failed checks return null. The "bridge" route requires all
     * params to be TNValue instances.
     */
    override fun call(module: String, method: String, vararg params: Any): Any? {
        if (checkContextIllegal(module != "reporter")) {
            return null
        }
        when (module) {
            "jsResultModule" -> {
                dealResultCallback(method, *params)
                return null
            }
            "reporter" -> {
                dealReporter(method, *params)
                return null
            }
            "data" -> {
                dealDataUpdate(method, *params)
                return null
            }
            "bridge" -> {
                val dispatcher = TaroNative.getController()?.dispatcher ?: return null
                return dispatcher.call(
                    config.processor,
                    config.activity,
                    method,
                    this,
                    *(params as Array<TNValue>)
                )
            }
            "dataSource" -> {
                if (config.dataOperator == null) {
                    return null
                }
                // Only a first parameter that is a TNValue flagged as a JSON array reaches the
                // data operator; parse errors are reported with code 100.
                val data = params[0]
                if (data is TNValue && data.isJsonArray) {
                    try {
                        config.dataOperator?.dataChange(JSONArray(data.stringValue))
                    } catch (e: Exception) {
                        ErrorReporter.handleError(
                            this,
                            100,
                            "parseJson",
                            "tnJsonError",
                            e
                        )
                    }
                }
            }
            "hostModule" -> return dealCallback(method, *params)
        }
        return null
    }

    private val nativeCallbacks = ConcurrentHashMap<Int, IBridgeProcessor.IBridgeCallback>()

    private fun getNativeCallback(callbackId: Int): IBridgeProcessor.IBridgeCallback? {
        return nativeCallbacks[callbackId]
    }

    /**
     * "updateJSONStr" needs a String first value, which it parses and feeds to the listener before
     * reporting success to the async load callback; failures report onFail. "updateBuffer" only
     * checks that the first value is a ByteBuffer and then notifies the message listener without
     * it.
     */
    private fun dealDataUpdate(name: String, vararg value: Any?) {
        if (name == "updateJSONStr") {
            val valueData = value[0]
            if (valueData !is String) {
                callback?.onFail()
                return
            }
            val json: JSONArray
            try {
                json = JSONArray(valueData)
                dataListenerWrapper?.onJsonData(json, false)
                callback?.onSuccess()
            } catch (e: Exception) {
                callback?.onFail()
                ErrorReporter.handleError(
                    this,
                    101,
                    "parseJson",
                    "tnJsonError",
                    e
                )
            }
        } else if (name == "updateBuffer") {
            if (value[0] !is ByteBuffer) {
                return
            }
            msgListener?.onMessage()
        }
    }

    /**
     * The name is the numeric id from executeJS, and at least two values are required. For "5"
     * with ["0", ""] the callback gets onSuccess, and with ["-2", "timeout"] it gets onError(-2,
     * "timeout"). A non-numeric name throws NumberFormatException.
     */
    private fun dealResultCallback(name: String, vararg value: Any?) {
        if (value.isNullOrEmpty()) {
            return
        }
        if (value.size < 2) {
            return
        }
        val callId = name.toInt()
        val callback = execCallbacks[callId]
        if (callback != null) {
            if ("0" == value[0]) {
                callback.onSuccess()
            } else {
                val errorCode = (value[0] as String).toInt()
                val errorMsg = value[1] as String
                callback.onError(errorCode, errorMsg)
            }
        }
    }

    /**
     * The callback is registered before cardExecute runs, so a result that comes back during that
     * call already finds it.
     */
    fun executeJS(
        methodName: String,
        jsCallback: ITNExecuteJSResult,
        offsetY: Int,
        currentPosition: Int,
        vararg params: Any?
    ) {
        updateTask("executeJS")
        val callbackId: Int = currentId.addAndGet(1)
        execCallbacks[callbackId] = jsCallback
        bridge?.cardExecute(methodName, callbackId, offsetY, currentPosition, this, *params)
        updateTaskTime()
    }

    /**
     * The name is an id from setNativeCallback. Without parameters the callback's result is
     * returned as is; otherwise TNValue parameters are converted by ColorParser and the result
     * converted back to a script value. An unknown id returns null.
     */
    private fun dealCallback(name: String, vararg value: Any?): Any? {
        val callbackId = name.toInt()
        val callback = getNativeCallback(callbackId)
        if (callback != null) {
            if (value.isNullOrEmpty()) {
                return callback.call()
            }
            val res: Any?
            val params = ColorParser.toCallParams(this, value as Array<TNValue>)
            res = callback.call(*params)
            return ColorParser.toJsValue(res, this)
        }
        return null
    }

    /**
     * Only "exception" and "traceLog" still run after the activity is gone. "mta" and "exception"
     * need three string values. When debugging or live reloading, exceptions and logs are also
     * sent over the socket as a "Log" command with a type and detail payload.
     */
    private fun dealReporter(name: String, vararg value: Any?) {
        if (checkContextIllegal(name != "exception" && name != "traceLog")) {
            return
        }
        if (name == "mta") {
            if (value.size < 3) {
                return
            }
            val key = value[0] as String
            val module = value[1] as String
            val msg = value[2] as String
            reporter.mta(this, key, module, msg)
        } else if (name == "exception") {
            if (value.size < 3) {
                return
            }
            val key = value[0] as String
            val module = value[1] as String
            val msg = value[2] as String
            reporter.exception(this, key, module, msg)
            if (TaroNative.isDebug() || config.liveReload) {
                val exceptionJson = JSONObject()
                val payload = JSONObject()
                payload.put("type", "exception")
                payload.put("detail", "$module $key: $msg")
                exceptionJson.put("payload", payload)
                exceptionJson.put("command", "Log")
                webSocketSend(exceptionJson.toString())
            }
        } else if (name == "traceLog") {
            var msg: String? = null
            if (value.isNotEmpty()) {
                if (value[0] is String) {
                    msg = value[0] as String
                }
                val info = templateInfo
                // Returning here leaves dealReporter entirely. Otherwise template and thread
                // fields are spliced in after the first character, so {"a":1} becomes
                // {"sdkVersion":"…","currentTime":"…","upperThread":"main","a":1} when no template
                // info exists.
                msg = if (msg == null || msg.length < 2) {
                    return
                } else {
                    if (info != null) msg.substring(0, 1) + "\"module\":\"" + info.module + "\"," +
                            "\"templateId\":\"" + info.templateId + "\"," +
                            "\"sdkVersion\":\"" + TaroNative.getSdkVersion() + "\"," +
                            "\"currentTime\":" + "\"" + System.currentTimeMillis() + "\"," +
                            "\"version\":\"" + info.version + "\"," +
                            "\"upperThread\":\"" + Thread.currentThread().name + "\"," +
                            msg.substring(1) else
                        msg.substring(0, 1) + "\"sdkVersion\":\"" + TaroNative.getSdkVersion() + "\"," +
                                "\"currentTime\":" + "\"" + System.currentTimeMillis() + "\"," +
                                "\"upperThread\":\"" + Thread.currentThread().name + "\"," +
                                msg.substring(1)
                }
                TaroNative.getController()?.basicConfig?.getTrackingLogger()
                    ?.log("tn_positive", msg)
            }
        } else if (name == "log") {
            if (value.size < 2) {
                return
            }
            try {
                // Level "1" maps to debug, "2" to info, "3" to warning and "4" to error; any other
                // value gives an empty type. Cast or JSON errors are ignored.
                val type = when (value[0] as? String) {
                    "1" -> "debug"
                    "2" -> "info"
                    "3" -> "warning"
                    "4" -> "error"
                    else -> ""
                }
                if (TaroNative.isDebug() || config.liveReload) {
                    val logJson = JSONObject()
                    val payload = JSONObject()
                    payload.put("type", type)
                    payload.put("detail", value[1] as? String)
                    logJson.put("payload", payload)
                    logJson.put("command", "Log")
                    webSocketSend(logJson.toString())
                }
            } catch (ignore: Exception) {
            }
        }
    }

    val traceId: String?
        get() = reportBean?.getAsyncEventTraceId()

    /**
     * Returns false when no socket is configured, otherwise whatever the socket's send returns.
     */
    fun webSocketSend(message: String): Boolean {
        return if (config.socket != null) {
            config.socket!!.send(message)
        } else false
    }

    fun fetchRecyclerItems(start: Int, end: Int) {
        if (checkContextIllegal()) {
            return
        }
        if (bridge != null) {
            bridge!!.fetchRecyclerItems(start, end)
        }
    }

    /**
     * Gives "unknown" when no page container was set or it has been collected; getPageVersion
     * below does the same.
     */
    fun getPageTemplateId(): String {
        return pageContainer?.get()?.getTemplateId() ?: "unknown"
    }

    fun getPageVersion(): String {
        return pageContainer?.get()?.getVersion() ?: "unknown"
    }

    /**
     * Stops UI dispatch only if it is running. It removes the pending dispatch task from the
     * DISPATCH_UI queue under the queue lock, decrementing the pending count only when the task
     * was actually there, and then lets the state react to the pause.
     */
    fun pause() {
        if (bridge != null) {
            val uiDispatcher = bridge!!.uiManager
            if (uiDispatcher != null) {
                val state = uiDispatcher.dispatchState
                if (state.isRunning) {
                    state.isRunning = false
                    val queue: UiTaskQueue = UiTaskQueue.instance
                    val type = UiQueueType.DISPATCH_UI
                    val task = state.dispatchTask
                    synchronized(queue.lock) {
                        if (queue.queues[type.order]!!.removeFirstOccurrence(task)) {
                            queue.pendingCount--
                            queue.onQueueChanged()
                        }
                    }
                    state.onPause()
                }
            }
        }
    }

    /**
     * Enqueues the dispatch task again only when dispatch was stopped, so a resume after a resume
     * does not queue the task twice.
     */
    fun resume() {
        if (bridge != null) {
            val uiDispatcher = bridge!!.uiManager
            if (uiDispatcher != null) {
                val state = uiDispatcher.dispatchState
                if (!state.isRunning) {
                    state.isRunning = true
                    UiTaskQueue.instance.enqueue(
                        UiQueueType.DISPATCH_UI,
                        state.dispatchTask
                    )
                }
            }
        }
    }

    /**
     * Recomputes units and pushes environment, language, extra JSON and an environment that
     * includes the container size. It then asks the bridge to refresh without building new data.
     */
    fun refreshWithoutBuild() {
        setup()
        checkAndSetGlobalEnv()
        setLanguage()
        setExtraJson()
        bridge?.setEnvironment(
            Companion.buildEnvironment(
                skinModuleId,
                tpProportion,
                fpProportion,
                rpxProportion,
                weak,
                config.containerWidth,
                config.containerHeight,
                1
            )
        )
        bridge?.refreshWithoutBuild()
    }

    /**
     * A second call returns at once. The release flag is set before the processors, view, tree and
     * bridge are torn down, so posted runnables and guarded entry points see the context as
     * released. References and callback maps are cleared, and the release listeners are notified
     * last.
     */
    fun destroy() {
        if (release.get()) {
            return
        }
        updateStage("destroy")
        extRef.clear()

        tnTransSource?.reset()
        tnTransSource?.destroy()
        tnTransSource = null
        config.preBuildHandler?.clearPreParseResult()
        release.set(true)
        destroyProcessor()
        lithoView?.unbind()
        // Breaking the view's weak back-reference means a view that outlives this context no
        // longer reaches it.
        lithoView?.let {
            it.mTNContext?.clear()
            it.mTNContext = null
        }
        if (measureListener != null) {
            tree?.clearMeasureListener(measureListener!!)
        }
        tree?.release()
        bridge?.destroy()
        traceWrapper = null

        viewGroup = null

        rootView = null
        componentContext = null
        dataListenerWrapper?.listener = null
        dataListenerWrapper = null
        cusData = null
        cacheJsonData = null
        nativeCallbacks.clear()
        execCallbacks.clear()
        notifyReleaseListeners()

        popView = null

        popupWindow = null

        pageContainer = null
    }

    /**
     * Starts an asynchronous build with the current data string and proportions. The built data
     * does not return through this method.
     */
    fun requestAsync() {
        bridge?.buildAsync(
            safeGetDataStr(),
            Companion.buildEnvironment(skinModuleId, tpProportion, fpProportion, rpxProportion, weak)
        )
    }

    val isNeedSaveLoadEvent: Boolean
        get() = needSaveLoadEvent.get()

    fun getIsNew(): Boolean {
        return isRealNewArch
    }

    override fun isNewArchitecture(): Boolean {
        return isRealNewArch
    }

    override fun getTNLoadInfo(): TNLoadInfo? {
        return config.loadInfo
    }

    /**
     * The tree and view are created only once; each later call just sets a fresh root with reuse
     * set to true.
     */
    private fun buildComponentForReuse() {
        if (tree == null) {
            createView()
        }
        tree?.setRoot(RootComponentFactory.create(componentContext, this, true))
    }

    /**
     * Builds the tree and, unlike processJSON, removes the old root view and adds the new one
     * directly on the calling thread, with no runOnUiThread.
     */
    private fun createView() {
        val componentContext = componentContext
        // Litho 0.41.2 has no useSeparateThreadHandlersForResolveAndLayout switch
        // nor isResolveAndLayoutFuturesSplitEnabled; the layout thread handler below does that work
        val resolveThreadHandler: ResolveThreadHandler = ResolveThreadHandler(
            ResolveThreadHandler.defaultLooper(),
            this
        )
        tree = ComponentTree.create(componentContext)
            .incrementalMount(false)
            .layoutThreadHandler(resolveThreadHandler)
            .withLithoLifecycleProvider(LithoLifecycleProviderDelegate())
            .build()
        measureListener = MeasureListener(this, true)
        tree?.addMeasureListener(measureListener!!)
        val viewId = R.id.tn_litho_root
        viewGroup?.findViewById<View?>(viewId)?.let {
            viewGroup?.removeView(it)
        }
        val view = TNLithoView(viewGroup?.context)
        lithoView = view
        view.mTNContext = WeakReference(this)
        lithoView?.setId(viewId)
        lithoView?.setComponentTree(tree)
        viewGroup?.addView(lithoView)
    }

    /**
     * Views added here are found by getRefObj after the Litho tag lookup; destroy() clears the
     * map. ConcurrentHashMap rejects null keys.
     */
    fun addExtRef(refId: Any, view: View) {
        extRef[refId] = view
    }

    private fun getExtRef(id: Any): View? {
        return extRef[id]
    }

    private val extRef: ConcurrentHashMap<Any, View> = ConcurrentHashMap()

    /**
     * A debug or live-reload value wins when present; otherwise the mutable or container config
     * decides. enableScaleAdapt below follows the same rule.
     */
    fun enableFontScaleAdapt(): Boolean {
        if (TaroNative.isDebug() || config.liveReload) {
            val debugData = debugData
            if (debugData != null && debugData.has("enableFontScaleAdapt")) {
                return debugData.optBoolean("enableFontScaleAdapt")
            }
        }
        return isEnableFontScaleAdapt()
    }

    fun enableScaleAdapt(): Boolean {
        if (TaroNative.isDebug() || config.liveReload) {
            val debugData = debugData
            if (debugData != null && debugData.has("enableScaleAdapt")) {
                return debugData.optBoolean("enableScaleAdapt")
            }
        }
        return isEnableScaleAdapt()
    }

    /**
     * With useTemplate, it needs a stored preview template and id, loads assets and debug data,
     * and either rebuilds the DOM or pushes template, script and data to the bridge. Without it, a
     * stored preview picks its data source and creates a bridge from the unpacked bytecode or a
     * live template. With no preview, it loads container data with a normal bridge.
     */
    fun loadPreView(useTemplate: Boolean = false, useJson: Boolean = false) {
        val previewTemplateId = PreViewStore.get(templateId, "preViewTemplateId")
        val templateValue = PreViewStore.get(templateId, "preViewTemplate")
        if (useTemplate) {
            if (previewTemplateId != null && templateValue != null) {
                config.liveReload = true
                val isUsePreViewTemplate = PreViewStore.get(templateId, "isUsePreViewTemplate")
                val isUsePreViewData = PreViewStore.get(templateId, "isUsePreViewData")
                val jsCode = PreViewStore.get(templateId, "preViewJSCode") ?: ""
                val sourceMap = PreViewStore.get(templateId, "preViewSourceMap") ?: ""
                val cardData = PreViewStore.get(templateId, "preViewMockData")?.toString()
                val assets = PreViewStore.get(templateId, "preViewAssets")
                val debugData = PreViewStore.get(templateId, "preViewDebugData")
                if (assets != null) {
                    liveAssets = PreViewStore.converterToAssets(assets as JSONObject)
                }
                if (debugData != null) {
                    updateDebugData(debugData as JSONObject)
                }
                setup()
                checkAndSetGlobalEnv()
                setExtraJson()
                setLanguage()
                val environment = Companion.buildEnvironment(
                    skinModuleId, tpProportion, fpProportion, rpxProportion, weak,
                    config.containerWidth, config.containerHeight, 1
                )
                // A flag counts as off only when present and not true. For example, template off
                // and data missing rebuilds from the mock data when there is any; template on and
                // data off pushes the template with the wrapper's data.
                if (isUsePreViewTemplate != null && isUsePreViewTemplate != true
                    || isUsePreViewData != null && isUsePreViewData != true
                ) {
                    if (isUsePreViewTemplate != null && isUsePreViewTemplate != true) {
                        if (isUsePreViewData != null && isUsePreViewData != true) {
                            generateDomTree(getDataWrapper()?.stringData ?: "{}", HashMap())
                            return
                        }
                        if (cardData != null) {
                            generateDomTree(cardData, HashMap())
                        }
                        return
                    }
                    bridge?.updateBridgeWithData(
                        previewTemplateId as String,
                        templateValue as String,
                        (jsCode as String).toByteArray(Charsets.UTF_8),
                        environment,
                        getDataWrapper()?.stringData ?: "{}",
                        sourceMap as String
                    )
                } else {
                    bridge?.updateBridgeWithData(
                        previewTemplateId as String,
                        templateValue as String,
                        (jsCode as String).toByteArray(Charsets.UTF_8),
                        environment,
                        cardData,
                        sourceMap as String
                    )
                }
            }
            return
        }
        if (previewTemplateId != null && templateValue != null) {
            config.liveReload = true
            val isUsePreViewData = PreViewStore.get(templateId, "isUsePreViewData")
            if (isUsePreViewData != null && isUsePreViewData != true) {
                tnContainer?.data?.let { updateSourceData(it) }
                tnContainer?.dataStr?.let { dataString = it }
            } else {
                val cardData = PreViewStore.get(templateId, "preViewMockData")
                if (cardData != null) {
                    updateSourceData(cardData as JSONObject)
                }
                val assets = PreViewStore.get(templateId, "preViewAssets")
                val debugData = PreViewStore.get(templateId, "preViewDebugData")
                if (assets != null) {
                    liveAssets = PreViewStore.converterToAssets(assets as JSONObject)
                }
                if (debugData != null) {
                    updateDebugData(debugData as JSONObject)
                }
            }
            val isUsePreViewTemplate = PreViewStore.get(templateId, "isUsePreViewTemplate")
            if (isUsePreViewTemplate != null && isUsePreViewTemplate != true) {
                val info = templateInfo
                if (info != null) {
                    // When the bytecode cannot be read, the existing bridge stays in place.
                    val bytecode = ColorParser.readBytes(info.unZipPath, "index.mpk")
                    if (bytecode != null) {
                        bridge = TNBridge.createBridge(
                            info.templateId,
                            bytecode,
                            config.useJson,
                            this,
                            -1
                        )
                    }
                }
            } else {
                // The live bridge gets the current millisecond time, as a string, for its id.
                bridge = TNBridge.createLiveBridge(
                    System.currentTimeMillis().toString(),
                    templateValue as String,
                    this,
                    -1
                )
            }
            setup()
            processJSON(useJson)
            TNUtils.afterLoad(this, viewGroup, this.templateInfo,   this.templateId)
            return
        }
        tnContainer?.data?.let { updateSourceData(it) }
        tnContainer?.dataStr?.let { dataString = it }
        val info = templateInfo
        if (info != null) {
            val bytecode = ColorParser.readBytes(info.unZipPath, "index.mpk")
            if (bytecode != null) {
                bridge = TNBridge.createBridge(
                    info.templateId,
                    bytecode,
                    config.useJson,
                    this,
                    -1
                )
            }
        }
        setup()
        processJSON(useJson)
        TNUtils.afterLoad(this, viewGroup, this.templateInfo,   this.templateId)
    }

    /**
     * Takes effect on the next setup() and on the next enableScaleAdapt or enableFontScaleAdapt
     * call.
     */
    fun updateDebugData(data: JSONObject) {
        debugData = data
    }

    /**
     * With useTemplate, it only rebuilds the DOM from wrapper data when preview data is switched
     * off, or from the mock data (or "{}") otherwise. Without it, it refreshes the data source and
     * assets and runs a normal build pass.
     */
    fun refreshPreView(useTemplate: Boolean = false, useJson: Boolean = false) {
        config.liveReload = true
        val viewMockData = PreViewStore.get(templateId, "isUsePreViewData")
        if (useTemplate) {
            val isUsePreviewData = PreViewStore.get(templateId, "isUsePreViewData")
            val cardData = PreViewStore.get(templateId, "preViewMockData")?.toString()
            if (isUsePreviewData != null && isUsePreviewData != true) {
                generateDomTree(getDataWrapper()?.stringData ?: "{}", HashMap<String, String>())
            } else {
                generateDomTree(cardData ?: "{}", HashMap<String, String>())
            }
            return
        }
        if (viewMockData != null && viewMockData != true) {
            tnContainer?.data?.let { updateSourceData(it) }
            tnContainer?.dataStr?.let { dataString = it }
        } else {
            val cardData = PreViewStore.get(templateId, "preViewMockData")
            if (cardData != null) {
                updateSourceData(cardData as JSONObject)
            }
            val assets = PreViewStore.get(templateId, "preViewAssets")
            val debugData = PreViewStore.get(templateId, "preViewDebugData")
            if (assets != null) {
                liveAssets = PreViewStore.converterToAssets(assets as JSONObject)
            }
            if (debugData != null) {
                updateDebugData(debugData as JSONObject)
            }
        }
        setup()
        processJSON(useJson)
        TNUtils.afterLoad(this, viewGroup, this.templateInfo,   this.templateId)
    }

    /**
     * Consumes a new id on every call but registers the callback, the id in the map and the stage
     * only when a callback is given. The caller's map is changed in place. After setup and
     * environment, language and extra updates, it posts the build with the container size and
     * trace id.
     */
    fun generateDomTree(
        data: String,
        map: HashMap<String, String>,
        traceWrapper: TraceWrapper? = null,
        loadCallback: LoadCallback? = null
    ) {
        val callbackId = idGenerator.incrementAndGet()
        loadCallback?.let { callback: LoadCallback ->
            callbackMap[callbackId.toString()] = callback
            map.put("callbackId", callbackId.toString())
            updateStage("loadData")
        }
        setup()
        checkAndSetGlobalEnv()
        setLanguage()
        setExtraJson()
        traceWrapper?.markTime("start_load_stage.end_time")
        bridge?.postBuild(
            data, Companion.buildEnvironment(
                skinModuleId, tpProportion, fpProportion, rpxProportion, weak,
                config.containerWidth, config.containerHeight, 1
            ), traceWrapper?.traceId, map
        )
    }

}
