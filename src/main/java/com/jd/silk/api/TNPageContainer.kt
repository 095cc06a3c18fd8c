/*
 * Hosts one page-level bridge plus the card containers created under it, all sharing an element
 * queue, a render queue and a per-page main-thread queue. The private constructor picks the
 * element and render queues, in this order: a queue handed over once through TNThreadQueueUtil,
 * then the queue already mapped to the same activity (unless an AB switch asks for separate
 * queues), then a new numbered queue. It then hooks the container to a lifecycle.
 * createPageContainer attaches a TNPageBridge over those queues and, when load info is given,
 * builds and loads the page card. Messages leave through publishMessage and subscribe and come
 * back through call, which hands them to the stored subscription callbacks.
 */
package com.jd.silk.api

import X6.LocationSettingsListener
import android.app.Activity
import android.text.TextUtils
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jd.silk.base.queue.TNConcurrentTaskQueue
import com.jd.silk.base.queue.TNConcurrentTaskQueueImpl
import com.jd.silk.base.queue.TNMainThreadQueue
import com.jd.silk.base.queue.TNMainThreadQueueImpl
import com.jd.silk.utils.VSyncMonitor
import com.jd.taronative.api.TNContainer
import com.jd.taronative.api.TNContainerConfig
import com.jd.taronative.api.TNValue
import com.jd.taronative.api.TaroNative
import com.jd.taronative.api.interfaces.IBridgeProcessor
import com.jd.taronative.api.interfaces.LoadCallback
import com.jd.taronative.api.interfaces.templatefetcher.TNLoadInfo
import com.jd.taronative.base.TNContext
import com.jd.taronative.bridge.INativeCall
import com.jd.taronative.bridge.TNPageBridge
import com.jd.taronative.bridge.TNReporter
import com.jd.taronative.utils.ColorParser
import com.jd.taronative.utils.TNLogger
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.LinkedHashMap
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray

/**
 * Instances come only from createPageContainer, which sets pageBridge and pageName right after the
 * constructor returns.
 */
class TNPageContainer private constructor(val config: TNPageContainerConfig) :
    ITNPageContainer, INativeCall {

    private val activity: WeakReference<Activity>

    /**
     * Holds the cards made by createCardContainer, not the page card. Loops over a copy-on-write
     * list walk a snapshot, so adding a card during pause, resume or destroy does not throw.
     */
    private val cards = CopyOnWriteArrayList<ITNCardContainer>()

    /**
     * Set only when createPageContainer had load info and the page card was built; until then
     * executeJSMethod fails with code 1200.
     */
    private var pageCardContainer: ITNCardContainer? = null
    private var pageBridge: TNPageBridge? = null
    private var reporter: TNReporter? = null

    /**
     * Context of the page card; template id, version and template matching report null or false
     * while it is unset.
     */
    private var tnCtx: TNContext? = null

    /**
     * One entry per message name. Subscribing again under the same name swaps the callback and
     * keeps the bridge subscription id.
     */
    private var subInfoMap: MutableMap<String, SubscribeInfo> = LinkedHashMap<String, SubscribeInfo>()
    /**
     * Replaced by the page config's name in createPageContainer and stamped onto every card
     * config.
     */
    private var pageName = "unknown"

    /**
     * Never shared between containers, so destroy always quits it.
     */
    private val mainQueue : TNMainThreadQueue = TNMainThreadQueueImpl()

    private lateinit var  elementQueue: TNConcurrentTaskQueue

    private lateinit var  renderQueue: TNConcurrentTaskQueue


    init {
        activity = config.activityRef

        // The companion lock makes the queue maps, the one-shot handoff, nameSuffix and
        // liveContainers change together with the shared-queue check in destroy.
        synchronized(lock) {
            val isSupportLogger: String? =
                TaroNative.controller?.basicConfig?.abConfig?.getAbValue("isSupportLogger", "open", "2")
            // Separate queues only when the AB value is exactly "1". With the default "2" this is
            // false, and containers on the same activity share queues.
            val isOpenSeparateTaskQueue: Boolean = "1" == isSupportLogger

            VSyncMonitor.init()


            // One-shot handoff: the queue is taken and the field is cleared, so only the next
            // container built gets it.
            if (TNThreadQueueUtil.elementQueue != null) {
                elementQueue = TNThreadQueueUtil.elementQueue!!
                TNThreadQueueUtil.elementQueue = null
            } else {
                var activity: Activity? = null
                // apply stores the activity in the local and returns the same value, so the null
                // test and the map lookup see the same activity.
                if (config.activityRef.get().apply { activity = this } != null) {
                    if (elementQueueMap[activity] != null && !isOpenSeparateTaskQueue) {
                        elementQueue = elementQueueMap[activity]!!
                    } else {
                        // The suffix makes thread names unique. The first container builds
                        // "TNElementThread:0", the next one "…:1".
                        elementQueue = TNConcurrentTaskQueueImpl("TNElementThread:" + nameSuffix)
                    }
                } else {
                    elementQueue = TNConcurrentTaskQueueImpl("TNElementThread:" + nameSuffix)
                }
            }

            if (TNThreadQueueUtil.renderQueue != null) {
                renderQueue = TNThreadQueueUtil.renderQueue!!
                TNThreadQueueUtil.renderQueue = null
            } else {
                var activity: Activity? = null
                if (config.activityRef.get().apply { activity = this } != null) {
                    if (renderQueueMap[activity] != null && !isOpenSeparateTaskQueue) {
                        renderQueue = renderQueueMap[activity]!!
                    } else {
                        renderQueue = TNConcurrentTaskQueueImpl("TNRenderThread:" + nameSuffix)
                    }
                } else {
                    renderQueue = TNConcurrentTaskQueueImpl("TNRenderThread:" + nameSuffix)
                }
            }
            // Even a handed-off or newly built queue is recorded for the activity, replacing any
            // earlier entry, so later containers on that activity reuse it.
            if (config.activityRef.get() != null && !isOpenSeparateTaskQueue) {
                elementQueueMap[config.activityRef.get()!!] = elementQueue
                renderQueueMap[config.activityRef.get()!!] = renderQueue
            }
            // Goes up once per constructed container, whether or not new queues were built.
            nameSuffix += 1
            // Registering here lets another container's destroy see that this one still uses a
            // shared queue.
            liveContainers.add(this)
        }

        // The observer keeps a reference to this container and sends events to onLifecycleEvent.
        // An explicit lifecycleOwner wins over the activity. If neither applies, nothing calls
        // destroy automatically.
        var observer: LifecycleEventObserver = LifecycleEventObserver { owner, event ->
            onLifecycleEvent(this, owner, event)
        }
        if (config.lifecycleOwner != null) {
            val lifecycle = config.lifecycleOwner!!.lifecycle
            lifecycle.addObserver(observer)
        } else if ((config.activityRef.get() != null) && (config.activityRef.get() is LifecycleOwner?)) {
            val activity = config.activityRef.get() as LifecycleOwner?
            activity!!.lifecycle.addObserver(
                observer
            )
        }
    }

    /**
     * Builds the page-level card. It is always a TNCardContainer on the shared queues and is never
     * added to cards. Returns null when context creation fails.
     */
    private fun createCard(
        cfg: TNPageContainerConfig,
        containerConfig: TNContainerConfig,
        pageHandle: Long
    ): Pair<TNContext?, ITNCardContainer?>? {
        val startTime: Long = System.currentTimeMillis()
        containerConfig.page = cfg.pageName
        //添加页面配置中的处理器
        val processors: Map<String, IBridgeProcessor>? = cfg.processors
        if (processors != null) {
            for (entry in processors.entries) {
                val k = entry.key
                val processor = entry.value
                TNContainerConfig.addProcessor(containerConfig, k, processor)
            }
        }
        // The context gets a weak reference back to this container, so calls coming back through
        // INativeCall do not keep the page alive.
        val context: TNContext? =
            TNContext.createContext(
                containerConfig,
                true,
                true,
                pageHandle,
                false,
                WeakReference<TNPageContainer>(this)
            )

        val cost: Long = System.currentTimeMillis() - startTime
        // The cost is reported before the null check, so failed context creation is recorded too.
        ContextCreationRecord.report(containerConfig, context, cost, false, true)
        if (context == null) {
            return null
        }
        val container = TNCardContainer(
            WeakReference<TNPageContainer>(this), containerConfig, context, this.elementQueue, this.renderQueue, mainQueue
        )
        TNLogger.log(" create container is : ", container);

        TaroNative.controller?.basicConfig?.templateRecorder?.recordTemplate(WeakReference(context));
        return Pair(context, container)
    }


    /**
     * Arguments go into the JSONArray in call order. Without a bridge the broadcast is dropped
     * silently.
     */
    override fun broadcastJSMethod(methodName: String, vararg params: Any?) {
        if (pageBridge != null) {
            val jsonArray = JSONArray()
            for (`object` in params) {
                jsonArray.put(`object`)
            }
            pageBridge?.pageBroadcast(methodName, jsonArray)
        }
    }

    private fun checkJSParams(methodName: String?, vararg params: Any?) {
    }

    /**
     * Answers false until the page card's context exists.
     */
    override fun checkTemplateMatch(templateId: String): Boolean {
        if (tnCtx != null) {
            return tnCtx!!.checkTemplateMatch(templateId)
        }
        return false
    }

    fun getTNCtx(): TNContext? {
        return tnCtx
    }

    /**
     * New-architecture cards need a live page handle. A missing bridge or a handle of -1 is
     * reported as error 1001 and yields null.
     */
    override fun createCardContainer(containerConfig: TNContainerConfig): ITNCardContainer? {
        containerConfig.page = this.pageName
        config.processors?.forEach { (k, processor) -> TNContainerConfig.addProcessor(containerConfig, k, processor) }
        val reuse: Boolean
        if (containerConfig.useNewArch) {
            if (pageBridge == null || -1L == pageBridge!!.pageHandle) {
                TNLogger.reportError(containerConfig, 1001, "页面容器为空，page bridge null", true, false)
                return null
            }
        }
        // Outside the new architecture, the new bridge is chosen when templateId is listed in the
        // module's "needUpgrade" AB value. For example, module "m" with value ["t1","t2"] and
        // templateId "t2" gives true. The match is exact, and unparsable JSON leaves it false.
        reuse = if (containerConfig.useNewArch) {
            true
        } else {
            //模板命中 needUpgrade 配置时走新桥
            var needUpgrade = false
            val templateId: String? = containerConfig.templateId
            if (templateId != null) {
                val module: String? = containerConfig.module
                if (module != null) {
                    val abValue: String? =
                        TaroNative.controller?.basicConfig?.abConfig?.getAbValue("needUpgrade", module, "")
                    if (!TextUtils.isEmpty(abValue) && abValue != null) {
                        try {
                            val moduleArray = JSONArray(abValue)
                            for (i in 0 until moduleArray.length()) {
                                if (templateId.equals(moduleArray.optString(i), false)) {
                                    needUpgrade = true
                                    break
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            needUpgrade
        }
        // Each branch below creates the card context against this page handle.
        val pageHandle: Long = pageBridge!!.pageHandle

        val startTime: Long = System.currentTimeMillis()
        val context: TNContext?
        if (containerConfig.useNewArch) {
            // The new-architecture and upgrade branches make the same call. Only the old-bridge
            // branch passes false as the second argument and reports false as the last flag.
            context = TNContext.createContext(
                containerConfig,
                true,
                true,
                pageHandle,
                nativeCall = WeakReference<TNPageContainer>(this)
            )

            val cost: Long = System.currentTimeMillis() - startTime
            ContextCreationRecord.report(containerConfig, context, cost, true, true)
        } else if (reuse) {
            //新建上下文
            context = TNContext.createContext(
                containerConfig,
                true,
                true,
                pageHandle,
                nativeCall = WeakReference<TNPageContainer>(this)
            )

            val cost: Long = System.currentTimeMillis() - startTime
            ContextCreationRecord.report(containerConfig, context, cost, true, true)
        } else {
            //老桥
            context = TNContext.createContext(
                containerConfig,
                false,
                true,
                pageHandle,
                nativeCall = WeakReference<TNPageContainer>(this)
            )

            val cost: Long = System.currentTimeMillis() - startTime
            ContextCreationRecord.report(containerConfig, context, cost, true, false)
        }
        if (context == null) {
            return null
        }
        val container: ITNCardContainer
        //新架构、命中升级或新上下文用新容器，其余用老容器
        if (containerConfig.useNewArch || reuse || context.getIsNew()) {
            container = TNCardContainer(
                WeakReference<TNPageContainer>(this),
                containerConfig,
                context,
                elementQueue, renderQueue, mainQueue
            )
        } else {
            container = TNContainer(containerConfig, context)
        }
        TNLogger.log(" create container is : ", container);

        TaroNative.controller?.basicConfig?.templateRecorder?.recordTemplate(WeakReference(context));
        // Tracked so that lifecycle pause, resume and destroy reach the card.
        cards.add(container)
        return container
    }

    /**
     * Cards, the page card and the bridge are torn down before any queue is quit, and the
     * references are cleared last.
     */
    fun destroy() {
        for (card in cards) {
            card.destroy()
        }
        if (pageCardContainer != null) {
            pageCardContainer!!.destroy()
        }
        if (pageBridge != null) {
            pageBridge!!.pageDestroy()
        }
        cards.clear()
        // A shared queue is quit, and leaves the activity's map, only with the last container on it.
        synchronized(lock) {
            liveContainers.remove(this)
            // Identity comparison. If containers A and B share queue Q, destroying A leaves Q
            // running. Destroying B then quits Q and removes it from the activity map.
            if (liveContainers.none { it.elementQueue === elementQueue }) {
                elementQueue.quitSynchronous()
                elementQueueMap.values.remove(elementQueue)
            }
            if (liveContainers.none { it.renderQueue === renderQueue }) {
                renderQueue.quitSynchronous()
                renderQueueMap.values.remove(renderQueue)
            }
        }
        // The main queue belongs to this container alone, so it is quit unconditionally.
        mainQueue.quitSynchronous()
        reporter = null
        pageCardContainer = null
        pageBridge = null
        subInfoMap.clear()
    }

    private fun invokePause() {
        for (card in cards) {
            card.pause()
        }
    }

    private fun invokeResume() {
        for (card in cards) {
            card.resume()
        }
    }


    /**
     * Runs only on the page card, never on the tracked cards.
     */
    override fun executeJSMethod(
        methodName: String,
        jsCallback: ITNExecuteJSResult,
        timeout: Int,
        retryCount: Int,
        vararg params: Any?
    ) {
        if (pageCardContainer == null) {
            jsCallback.onError(1200, "page card container is null")
            return
        }
        checkJSParams(methodName, *params)
        pageCardContainer!!.executeJSMethod(methodName, jsCallback, timeout, retryCount, *params)
    }

    /**
     * Null when there is no page context or no template info; same for the version below.
     */
    override fun getTemplateId(): String? {
        return if (null != tnCtx) if (null != tnCtx!!.templateInfo()) tnCtx!!.templateInfo()!!
            .templateId else null else null
    }

    override fun getVersion(): String? {
        return if (null != tnCtx) if (null != tnCtx!!.templateInfo()) tnCtx!!.templateInfo()!!
            .version else null else null
    }

    /**
     * The payload is converted to a TNValue with the page context. Without a bridge the message is
     * dropped.
     */
    override fun publishMessage(msgName: String, params: Any?) {
        if (pageBridge != null) {
            pageBridge!!.pubMsg(msgName, ColorParser.toTNValue(params, tnCtx))
        }
    }

    /**
     * The interface's reset runs first, then the bridge resets the page.
     */
    override fun reset() {
        super.reset()
        if (pageBridge != null) {
            pageBridge!!.pageReset()
        }
    }

    /**
     * For example, subscribe("a", cb1) makes a bridge subscription, say id 7. A later
     * subscribe("a", cb2) replaces cb1 and returns id 7 again without subscribing on the bridge
     * twice.
     */
    override fun subscribe(msgName: String, callback: ITNPageContainer.IMessageCallback): ITNPageContainer.SubscriptionInfo? {
        if (pageBridge == null) {
            return null
        }
        val info = subInfoMap[msgName]
        if (info != null) {
            info.callback=(callback)
            return ITNPageContainer.SubscriptionInfo(msgName, info.id)
        } else if (pageBridge != null) {
            val subId: Long = pageBridge!!.pageSub(msgName)
            val subInfo = SubscribeInfo(subId, callback)
            subInfoMap[msgName] = subInfo
            return ITNPageContainer.SubscriptionInfo(msgName, subId)
        }
        return null
    }

    /**
     * The local entry is removed first, so later messages for that name find no callback.
     */
    override fun unsubscribe(subInfo: ITNPageContainer.SubscriptionInfo) {
        subInfoMap.remove(subInfo.eventName)
        if (pageBridge != null) {
            pageBridge!!.pageUnSub(subInfo.eventName, subInfo.subscriptionId)
        }
    }

    /**
     * The enum ordinal is sent as the event code, so the order of LifecycleEvent constants is part
     * of the bridge contract.
     */
    override fun triggerLifecycle(lifecycleEvent: ITNPageContainer.LifecycleEvent) {
        pageBridge?.triggerLifecycle(lifecycleEvent.ordinal,null)
    }

    /**
     * 桥接调用，目前只处理 message 模块：
     * params[0] 为订阅的消息名，params[1] 为消息内容，分发给对应的订阅回调
     * @param module 模块
     * @param methodName 方法
     */
    override fun call(module: String, methodName: String, vararg params: Any): Any? {
        // params[0] is used as the key into subInfoMap, which is keyed by message name, so only a
        // key equal to a stored name delivers. params[1] must be a TNValue. The result is always
        // null.
        if (module == "message" && params.size >= 2) {
            val subId = params[0]
            val value = ColorParser.fromTNValue(
                tnCtx,
                params[1] as TNValue
            )
            val msg = ITNPageContainer.Message(subId.toString(), value)
            val info = subInfoMap[subId]
            // Keys without a stored callback are ignored.
            if (info?.callback!=null) {
                info.callback?.onMessage(msg)
            }
        }
        return null
    }




    override fun reloadPage(loadInfo: TNLoadInfo, callback: LoadCallback?) {
    }

    override fun callback(callback: LoadCallback) {

    }

    companion object {
        /**
         * Weak keys let an activity's entry disappear once the activity is collected, so queue
         * sharing is per live activity.
         */
        val elementQueueMap: MutableMap<Activity?, TNConcurrentTaskQueue> = WeakHashMap()
        val renderQueueMap: MutableMap<Activity?, TNConcurrentTaskQueue> = WeakHashMap()
        /** Containers not yet destroyed; a shared queue stays up while one of them is on it. */
        private val liveContainers: MutableSet<TNPageContainer> = Collections.newSetFromMap(WeakHashMap())
        /**
         * Guards both maps, liveContainers, nameSuffix and the TNThreadQueueUtil handoff.
         */
        val lock = Any()
        var nameSuffix = 0
        /**
         * Only destroy, resume and pause are handled, and other events are ignored. Pause and
         * resume reach the tracked cards but not the page card.
         */
        private fun onLifecycleEvent(
            cardContainer: TNPageContainer,
            owner: LifecycleOwner?,
            event: Lifecycle.Event
        ) {
            if (Lifecycle.Event.ON_DESTROY == event) {
                cardContainer.destroy()
            } else if (Lifecycle.Event.ON_RESUME == event) {
                cardContainer.invokeResume()
            } else if (Lifecycle.Event.ON_PAUSE == event) {
                cardContainer.invokePause()
            }
        }

        private fun checkPageConfig(pageCfg: TNPageContainerConfig) {
            val pageName: String = pageCfg.pageName
            val module: String = pageCfg.module
            if ("unknown" == pageName) {
            }
            if ("unknown" == module) {
            }
        }

        /**
         * Builds the container, attaches the bridge over its three queues, and then loads the page
         * card when load info exists. The container is returned even if that card fails; the
         * failure goes to loadCallback with code 1200.
         */
        @UiThread
        fun createPageContainer(pageCfg: TNPageContainerConfig): TNPageContainer? {
            checkPageConfig(pageCfg)
            val loadInfo: TNLoadInfo? = pageCfg.loadInfo
            val pageContainer = TNPageContainer(pageCfg)
            val pageBridge: TNPageBridge =
                TNPageBridge.createPageInstance(pageContainer, pageContainer.renderQueue, pageContainer.elementQueue, pageContainer.mainQueue)
            pageContainer.pageBridge = pageBridge
            pageContainer.pageName = pageCfg.pageName
            if (loadInfo != null) {
                pageContainer.reporter = TNReporter(pageCfg.module, loadInfo.templateId)
                val pageCardCfg: TNContainerConfig =
                    TNContainerConfig.createPureBuilder(pageCfg.module, pageCfg.activityRef)
                        .loadInfo(loadInfo).useNewArch(true).build()
                val resultPair = pageContainer.createCard(
                    pageCfg,
                    pageCardCfg,
                    pageBridge.pageHandle
                )

                if (resultPair?.first != null && resultPair.second != null) {
                    // The page card first loads an empty JSON object.
                    val wrapper = TNDataUtils.generateDataWrapper("{}")
                    pageContainer.tnCtx = resultPair.first
                    pageContainer.pageCardContainer = resultPair.second
                    val start: Long = System.currentTimeMillis()
                    // onLoadStart and onLoadEnd bracket the load, with the elapsed milliseconds as
                    // a string. The success and failure paths differ only in the fifth argument.
                    LocationSettingsListener.onLoadStart(pageContainer.tnCtx!!, true, true, false)
                    pageContainer.pageCardContainer?.loadData(
                        wrapper,
                        object : LoadCallback {
                            override fun onSuccess() {
                                if (pageCfg.loadCallback != null) {
                                    pageCfg.loadCallback!!.onSuccess()
                                }
                                val cost: Long = System.currentTimeMillis() - start
                                LocationSettingsListener.onLoadEnd(
                                    pageContainer.tnCtx!!,
                                    cost.toString(),
                                    "0",
                                    true,
                                    true,
                                    false
                                )
                            }

                            override fun onFail(errorInfo: LoadCallback.ErrorInfo) {
                                if (pageCfg.loadCallback != null) {
                                    pageCfg.loadCallback!!.onFail(errorInfo)
                                }
                                val cost: Long = System.currentTimeMillis() - start
                                LocationSettingsListener.onLoadEnd(
                                    pageContainer.tnCtx!!,
                                    cost.toString(),
                                    "0",
                                    true,
                                    false,
                                    false
                                )
                            }
                        }
                    )
                    // "closeGetRoot" defaults to "1", which skips the call. Any other value
                    // fetches the root view right after loadData.
                    val needGetRoot: String?  =
                        TaroNative.controller?.basicConfig?.abConfig?.getAbValue("closeGetRoot","open","1")
                    if (!"1".equals(needGetRoot)) {
                        pageContainer.pageCardContainer?.getRootView()
                    }
                } else {
                    if (pageCfg.loadCallback != null) {
                        pageCfg.loadCallback!!.onFail(
                            LoadCallback.ErrorInfo.create(
                                1200,
                                "page card container create error"
                            )
                        )
                    }
                }
            }

            // Never null on this path, even though the return type allows null.
            return pageContainer
        }
    }
}
