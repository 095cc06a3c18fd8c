/*
 * Hosts one card: it builds a root view, hands a UIManager and three task queues to the context's
 * bridge, and forwards lifecycle, JS, config and debug calls to the context. Each load records a
 * trace and asks the context to generate a DOM tree from the data string or data wrapper. UI
 * commands produced before the first frame land in a bounded blocking queue that is given to the
 * UIManager. getRootView drains that queue on the calling thread, attaches the registry's root
 * view under the root, and tells the load callback stored under key "1" whether it worked. A load
 * must come before getRootView, otherwise an empty root is returned; destroy runs at most once and
 * tears down the registered views.
 */
package com.jd.silk.api

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.jd.silk.base.queue.TNConcurrentTaskQueue
import com.jd.silk.base.queue.TNMainThreadQueue
import com.jd.silk.view.TNRootView
import com.jd.silk.view.image.TNImage
import com.jd.silk.view.viewgroup.TNViewGroup
import com.jd.taronative.api.TNContainerConfig
import com.jd.taronative.api.TNMutableConfig
import com.jd.taronative.api.TaroNative
import com.jd.taronative.api.interfaces.LoadCallback
import com.jd.taronative.base.TNContext
import com.jd.taronative.bridge.TNBridge
import com.jd.taronative.utils.LiveAssets
import com.jd.taronative.utils.ColorParser
import com.jd.taronative.utils.ErrorReporter
import com.jd.taronative.utils.TNLogger
import com.jd.taronative.utils.TNUtils
import V6.TraceType
import V6.TraceWrapper
import W6.UIManager
import X6.LocationSettingsListener
import pool.ImageViewPool
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

/**
 * The page container is held through a weak reference, so this card does not keep it reachable.
 */
class TNCardContainer(private val pageContainer: WeakReference<TNPageContainer>, val config: TNContainerConfig, private val tnCtx :TNContext, private val elementQueue: TNConcurrentTaskQueue, private val renderQueue: TNConcurrentTaskQueue, private val mainQueue: TNMainThreadQueue) : ITNCardContainer {
    private val root: TNRootView
    private var uiManager: UIManager?
    private val commandsBeforeBDC = ArrayBlockingQueue<Runnable>(20)
    /**
     * Set once by destroy; every later destroy call returns at once.
     */
    private val release = AtomicBoolean(false)
    private var bridge: TNBridge
    private var data:String? = null
    /**
     * Only the first realLoadData keeps its trace as firstWrapper; each later load reports a stage
     * instead.
     */
    private var isFirstTransition = true
    /**
     * Cleared at the end of getRootView, so the first-frame trace is reported at most once.
     */
    private var firstWrapper:TraceWrapper? = null
    @Volatile
    private var isUIReady = false
    @Volatile
    private var isLoad = false
    companion object {
        /**
         * Keyed by data wrapper id; loadData stores a wrapper only when its id has no entry yet,
         * and the weak reference does not keep the wrapper alive.
         */
        val heightCache = ConcurrentHashMap<String, WeakReference<TNDataWrapper>>()
        /**
         * Process-wide flag: the first container whose getRootView runs after a load claims it and
         * marks itself and its context as the first card.
         */
        var sIsFirstCard = true
    }

    init {
        // The !! makes construction throw if the context has no Android context or no bridge.
        root = TNRootView(tnCtx.getContext()!!)
        bridge = tnCtx.getTNBridge()!!
        uiManager = UIManager(tnCtx, commandsBeforeBDC)
        TNLogger.info("TNRender", "TNCardContainer create ")
        // The bridge gets the same UIManager and queues that this container uses.
        bridge.uiManager = uiManager
        bridge.renderQueue = renderQueue
        bridge.elementQueue = elementQueue
        bridge.mainQueue = mainQueue
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tnCtx.rootView = root
        // The root is tagged as not valid until getRootView attaches content and swaps in
        // "apm_valid_view".
        root.setTag(-1717986919, "apm_invalid_view")
        bridge.templateId = config.templateId
    }

    override fun checkTemplateMatch(templateId: String): Boolean {
        return tnCtx.checkTemplateMatch(templateId)
    }

    override fun destroy() {
        if (release.get()) return
        dataWrapper = null
        release.set(true)

        // The context is destroyed before the views.
        tnCtx.destroy()

        if(uiManager != null){
            val currentUIManager = uiManager!!
            // Marked inactive before its views are destroyed.
            currentUIManager.isActive = false
            val registry = currentUIManager.registry
            val currentViews = registry.views
            val len: Int = currentViews.size()

            // Each registered view is destroyed by its own handler and then given back to the
            // image view pool; both maps are cleared afterwards.
            for (ii in 0 until len) {
                val key = currentViews.keyAt(ii)
                val view = registry.viewAt(key)
                val handler = registry.handlerAt(key)
                handler.destroy(view)
                ImageViewPool.getInstance().release(view, false)
            }
            registry.views.clear()
            registry.handlers.clear()

        }
        // With the manager gone, findViewByRefId returns null and getRootView cannot attach a root
        // view.
        uiManager = null

    }

    override fun executeJSMethod(
        methodName: String,
        jsCallback: ITNExecuteJSResult,
        argCount: Int,
        timeout: Int,
        vararg params: Any?
    ) {
        tnCtx.executeJS(methodName, jsCallback, argCount, timeout, *params)
    }

    /**
     * Resolves a ref tag to a registry id and then to a view; gives null after destroy or for an
     * unknown tag.
     */
    override fun findViewByRefId(tag: Any): View? {
        val currentUIManager = uiManager
        if(currentUIManager != null) {
            val registry = currentUIManager.registry
            val id = registry.tagToId[tag]
            if (id != null) {
                return registry.views[id]
            }
        }
        return null
    }

    override fun refresh() {
        // Rebuilds the DOM from the last loaded data on the element queue, without a trace or
        // callback; in wrapper mode the wrapper id goes along as "data_uuid". Does nothing if
        // nothing was loaded.
        if(config.useDataWrapperMode){
            val wrapper = dataWrapper
            if(wrapper != null){
                val param = HashMap<String, String>()
                param["data_uuid"] = wrapper.id
                elementQueue.postTask {
                    tnCtx.generateDomTree(wrapper.stringData, param)
                }
            }
        }else{
            val lastData = data
            if (lastData != null) {
                val param = HashMap<String, String>()
                elementQueue.postTask {
                    tnCtx.generateDomTree(lastData, param)
                }
            }
        }
    }

    override fun refreshWithoutBuild() {
        if(isLoad){
            tnCtx.refreshWithoutBuild()
        }
    }

    override fun setMutableConfig(config: TNMutableConfig?) {
        tnCtx.setMutableConfig(config)
    }

    override fun setDebugData(data: JSONObject?) {
        if (data != null) {
            tnCtx.updateDebugData(data)
        }
    }

    @Throws(JSONException::class)
    override fun setLiveAssetsContent(payLoad: JSONObject) {
        // Ignored unless live reload is enabled in the config.
        if (!config.liveReload) return
        val assets = LiveAssets()
        val payloads = HashMap<String, LiveAssets.Payload>()
        val keys = payLoad.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val content = LiveAssets.Payload()
            val value = payLoad[key]
            // A value that is not a JSON object leaves content and mime null.
            val file = if (value is JSONObject) value else null
            content.filePath = key
            content.base64Content = file?.optString("content")
            content.fileType = file?.optString("mime")
            // The key is the file path, and payloads are keyed by the text after its last slash:
            // "img/a/logo.png" gives "logo.png", and a key with no slash gives lastIndexOf -1 + 1
            // = 0, so the whole key. Two paths with the same file name keep only one entry.
            if (!TextUtils.isEmpty(content.filePath)) {
                val fileName =
                    content.filePath.substring(content.filePath.lastIndexOf("/") + 1)
                content.fileName = fileName
                payloads[fileName] = content
            }
        }
        assets.payloads = payloads
        // Replaces the whole asset set held by the context.
        tnCtx.liveAssets = assets
    }

    // deprecate
    @Deprecated("deprecate")
    override fun loadData(data:String?) {
        this@TNCardContainer.loadData(data, null)
    }

    // deprecate
    @Deprecated("deprecate")
    override fun loadData(data:String?, loadCallback: LoadCallback?) {
        realLoadData(data, loadCallback)
    }

    private fun realLoadData(data:String?, loadCallback: LoadCallback?){
        isLoad = true
        // When the card is already on screen, a relayout is requested for the new data.
        if(isUIReady) tnCtx.getTNBridge()?.requestLayout()
        val type = TraceType.BuildAnalysisTrace
        // Every load gets a fresh trace id and trace package.
        val traceId = UUID.randomUUID().toString()
        val traceWrapper = TraceWrapper(traceId, type)
        TraceWrapper.generateTracePackage(traceId, type.ordinal)
        tnCtx.setTraceWrapper(traceWrapper)
        if (isFirstTransition) {
            if (firstWrapper == null) {
                firstWrapper = traceWrapper
                tnCtx.getTNBridge()?.setFirstFrameWrapper(firstWrapper)
            }
            isFirstTransition = false
        } else {
            // Reloads report a stage with the current first-card flag rather than starting a
            // first-frame trace.
            LocationSettingsListener.reportStage(tnCtx, isFirstCard, false, true)

        }
        traceWrapper.mark("start_load_stage.start_time")
        traceWrapper.record(Thread.currentThread().name, "start_load_stage.thread_name")

        // Kept for refresh in plain-string mode.
        this.data = data
        val params = HashMap<String, String>()
        if(config.useDataWrapperMode){
            if(dataWrapper != null){
                // In wrapper mode the DOM build is tagged with the wrapper id; loadData assigns
                // dataWrapper before calling here.
                params["data_uuid"] = dataWrapper!!.id
            }
        }
        tnCtx.getTNBridge()?.setBlockStrategy(config.useBlockLoad)
        // Null data is built as an empty JSON object "{}".
        tnCtx.generateDomTree(data ?: "{}", params, traceWrapper, loadCallback)
    }


    override fun getRootView(): View {
        tnCtx.updateStage("getView")
        // Before any load this reports error 15 and returns the empty root, leaving every flag
        // unchanged.
        if(!isLoad){  //未load data 直接返回空的root
            ErrorReporter.report(tnCtx, 15, "getRootNotLoad", "getRootViewError", null)
            return root
        }
        TNLogger.info("TNRender", "TNCardContainer getRootView ")
        if (sIsFirstCard) {
            isFirstCard = true
            tnCtx.isFirstCard = true
            sIsFirstCard = false
        }
        // Stage reporting and the get-root mark only happen while the UI is not ready yet.
        if(!isUIReady){
            LocationSettingsListener.reportStage(tnCtx, isFirstCard, true, true)
            firstWrapper?.mark("get_root_stage.start_time")
        }
        val start = System.nanoTime()
        // After a successful attach the root is returned at once, so the timing logged here is
        // close to zero.
        if(isUIReady) {
            TNLogger.info("TNRender", "getRootView time is" + (System.nanoTime() - start))
            return root
        }
        try {
            val bridge = tnCtx.getTNBridge()
            bridge?.notifyGetRootView()
            bridge?.notifyGetFirstFrameStart()
            val bdcStart = System.nanoTime()


            var end3 = 0L
            // Each poll waits up to 5000 ms. Only the first poll's wait is recorded, in
            // microseconds: a 1.2 ms wait is 1,200,000 ns / 1000 = 1200.
            loop@ while (true) {
                val runnable = commandsBeforeBDC.poll(5000, TimeUnit.MILLISECONDS)
                if(end3 == 0L){
                    end3 = System.nanoTime()
                    val bdcBlockingTime = (end3 - bdcStart) / 1000
                    firstWrapper?.record(bdcBlockingTime, "get_root_stage.bdc_blocking_duration")
                }
                // On timeout the load callback fails, error 15 is reported and the bare root is
                // returned; isUIReady stays false, so a later call tries again.
                if (runnable == null) {
                    val loadCallbackM = tnCtx.callbackMap
                    val loadCallback = loadCallbackM.remove("1") as LoadCallback?
                    if (loadCallback != null) {
                        loadCallback.onFail(LoadCallback.ErrorInfo.create(15, "get root view timeout"))
                    }
                    ErrorReporter.reportMessage(tnCtx, 15, "getRootViewError", "get root view timeout")
                    return root
                } else {
                    // Queued commands run on the thread that called getRootView.
                    Log.e("TNRender","getRootView poll command before run")
                    runnable.run()
                    // Once the queue is empty, the registry's root view is attached and the loop
                    // ends; while commands remain, polling continues.
                    if (commandsBeforeBDC.isEmpty()) {
                        val manager: UIManager? = uiManager
                        if (manager != null) {
                            val registry = manager.registry
                            val node =
                                registry.views[registry.rootId] as View?
                            if (node != null) {
                                elementRoot = node
                                root.addView(node)
                                tnCtx.getTNBridge()?.notifyGetFirstFrameFinish()
                                break@loop
                            }
                        }
                        // No manager or no root view yet: the root is returned without being
                        // marked ready, so a later call retries.
                        return root
                    }
                }
            }
            // Both reported durations are in microseconds: the total since start and the first
            // poll's wait.
            val end1 = System.nanoTime()
            val reportBean = tnCtx.reportBean
            if(!isUIReady){
                LocationSettingsListener.reportLoadResult(
                    tnCtx,
                    ((end1 - start) / 1000).toString(),
                    ((end3 - bdcStart) / 1000).toString(),
                    isFirstCard,
                    true,
                    true
                )
            }

            TNUtils.post(
                FirstFrameStep(
                    root, tnCtx,
                    tnCtx.templateInfo(),
                    tnCtx.templateId, true
                )
            )
            // From here on, getRootView returns the root without draining commands.
            isUIReady = true
            val loadCallbackM = tnCtx.callbackMap
            // Removing key "1" means the callback is notified only once.
            val loadCallback = loadCallbackM.remove("1") as LoadCallback?
            if (loadCallback != null) {
                loadCallback.onSuccess()
            }
            // Same tag key as in init, now marking the root as valid.
            root.setTag(-1717986919, "apm_valid_view")
            // 此处已经更新视图，报告trace
            TNUtils.reportTrace(tnCtx, tnCtx.reportBean)
            // The report map is built only when the context has a report bean;
            // getTracePackageAndClean also drops the stored trace package.
            if (firstWrapper != null) {
                firstWrapper?.apply {
                    val currentWrapper = this
                    currentWrapper.mark("get_root_stage.end_time")
                    val extract = TraceWrapper.getTracePackageAndClean(currentWrapper.traceId, currentWrapper.type.ordinal)
                    val reportMap = HashMap<String, String>()
                    if (reportBean != null) {
                        reportMap["module"] = reportBean.module
                        reportMap["template_id"] = reportBean.templateId
                        reportMap["container_type"] = "card"
                        reportMap["trace_id"] = currentWrapper.traceId
                        reportMap["is_app_first_card"] = if (isFirstCard) "1" else "0"
                        reportMap["is_reload"] = "0"
                        reportMap["extra"] = extract
                        reportMap["page_name"] = config.page
                        TNUtils.appendReport(reportMap, reportBean)
                    }
                }
            }
            // In wrapper mode the Yoga width and height measured on the attached view group are
            // written back to the wrapper; loadData later reads the wrapper's size to preset the
            // root's layout params.
            if (config.useDataWrapperMode) {
                if (dataWrapper != null) {
                    if(elementRoot != null && elementRoot is TNViewGroup){
                        val tnViewGroup = elementRoot as TNViewGroup
                        dataWrapper?.updateSize( tnViewGroup.getYogaWidth(), tnViewGroup.getYogaHeight())
                    }
                }
            }
        }catch (e: Exception){
            // On an exception before the UI is ready, fixed duration strings and a failed result
            // are reported, along with the first-frame trace if there is one.
            if(!isUIReady){
                LocationSettingsListener.reportLoadResult(
                    tnCtx,
                    "5000000",
                    "5000000",
                    isFirstCard,
                    false,
                    true
                )
                val reportBean = tnCtx.reportBean
                firstWrapper?.apply {
                    val currentWrapper = this
                    currentWrapper.mark("get_root_stage.end_time")
                    val extract = TraceWrapper.getTracePackageAndClean(currentWrapper.traceId, currentWrapper.type.ordinal)
                    val reportMap = HashMap<String, String>()
                    if (reportBean != null) {
                        reportMap["module"] = reportBean.module
                        reportMap["template_id"] = reportBean.templateId
                        reportMap["container_type"] = "card"
                        reportMap["trace_id"] = currentWrapper.traceId
                        reportMap["is_app_first_card"] = if (isFirstCard) "1" else "0"
                        reportMap["is_reload"] = "0"
                        reportMap["page_name"] = config.page
                        reportMap["extra"] = extract
                        TNUtils.appendReport(reportMap, reportBean)
                    }
                }
            }
            val callbackMap = tnCtx.callbackMap
            val callback = callbackMap.remove("1") as LoadCallback?
            if (callback != null) {
                callback.onFail(LoadCallback.ErrorInfo.create(15, e.message));
            }
            // In debug builds the exception is rethrown after the callback fails, which skips
            // clearing firstWrapper; otherwise it is reported as error 15.
            if (TaroNative.isDebug()) {
                throw e
            } else {
                ErrorReporter.report(tnCtx, 15, "", "getRootViewError",e)
            }
        }

        // Reached after success or a non-debug exception, not after the early returns above.
        firstWrapper = null
        return root
    }

    /**
     * resume应用激活时调用
     */
    override fun resume() {
        tnCtx.resume()
    }

    /**
     * pause应用暂停时调用
     */
    override fun pause() {
        tnCtx.pause()
    }

    override fun setContainerWidth(width: Float) {
        // These setters write into the config object passed to the constructor.
        config.containerWidth = width
    }

    override fun setContainerHeight(height: Float) {
        config.containerHeight = height
    }

    override fun setBaseSize(baseSize: Float) {
        config.baseSize = baseSize
    }

    override fun isNewArch(): Boolean {
        return true
    }



    private var isFirstCard = false
    private var elementRoot : View? = null
    // dataWrapper接口
    private var dataWrapper:TNDataWrapper? = null


    override fun loadData(data: TNDataWrapper, callback: LoadCallback?) {
        config.useDataWrapperMode
        // 重新加载数据前为图片恢复缓存图或占位图
        if(isUIReady && TNUtils.canPreload()){
            val currentUIManager = bridge.uiManager
            if(currentUIManager != null) {
                val prePlaceHolder = config.isPrePlaceHolder
                val currentViews = currentUIManager.registry.imageViews
                // Only runs when placeholders are enabled in the config and images are registered.
                if(prePlaceHolder && currentViews.size() > 0) {
                    var i = 0
                    while (i < currentViews.size()) {
                        val key = currentViews.keyAt(i)
                        val v = currentViews[key]
                        if (v is TNImage) {
                            val image = v
                            if(TextUtils.isEmpty(image.attrs.url)){
                                image.reloadNeeded = false
                            }else{
                                if(image.attrs.url.startsWith("app://")){
                                    val currentLoaderMap = ColorParser.getImageLoader(image.attrs.url)
                                    if(currentLoaderMap != null){
                                        val inputBitmap = currentLoaderMap.getBitmapFromCache(image.attrs.url)
                                        if(inputBitmap != null){
                                            image.setImageBitmap(inputBitmap)
                                            image.reloadNeeded = true
                                            // The index is advanced here because continue skips
                                            // the increment at the bottom of the loop.
                                            i++
                                            continue
                                        }
                                    }
                                }
                                if(TaroNative.getController()?.uiConfig != null){
                                    image.placeholder = TaroNative.getController()!!.uiConfig!!.placeholder()
                                    image.setImageDrawable(image.placeholder)
                                    image.reloadNeeded = true
                                }else{
                                    image.reloadNeeded = false
                                }
                            }
                        }
                        i++
                    }
                }
            }
        }


        // Assigned before realLoadData so the DOM build receives the wrapper id.
        dataWrapper = data
        tnCtx.updateDataWrapper(data)
        if(dataWrapper != null){
            val size = dataWrapper!!.size
            // A stored size presets the root's layout params; a size of (300, 200) makes width 300
            // and height 200.
            if(size != null){
                if(root.layoutParams == null){
                    root.layoutParams = ViewGroup.LayoutParams(size.first, size.second)
                }else {
                    root.layoutParams!!.width = size.first
                    root.layoutParams!!.height = size.second
                }
            }
        }
        val cache = heightCache
        // Only the first wrapper seen for an id is cached.
        if (cache[data.id] == null) {
            cache[data.id] = WeakReference(data)
        }

        // The wrapper's string data goes through the same load path as the string overloads.
        realLoadData(data.stringData, callback)
    }
}
