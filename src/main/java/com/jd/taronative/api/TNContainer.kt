/*
 * Gives the host and the processors one handle on a TNContext: nearly every call passes straight
 * to the context, and the size setters write into the config instead. Each load remembers its
 * input in data or dataStr, and refresh replays whichever one is set. The init block links the
 * context back to this container before any load can run. The container holds no render state of
 * its own beyond those two fields.
 */
package com.jd.taronative.api

import android.view.View
import android.view.ViewGroup
import com.jd.silk.api.ITNCardContainer
import com.jd.silk.api.ITNExecuteJSResult
import com.jd.silk.api.TNDataWrapper
import com.jd.taronative.api.interfaces.LoadCallback
import com.jd.taronative.api.interfaces.templatefetcher.TNLoadInfo
import com.jd.taronative.api.interfaces.view.TNExternalApi
import com.jd.taronative.base.TNContext
import org.json.JSONObject

/**
 * The old-architecture card: the context renders through Litho into the config's view group (or
 * a group of its own), and this is the host's and the processors' handle on it.
 */
class TNContainer(val config: TNContainerConfig, val context: TNContext) : TNExternalApi(), ITNCardContainer {

    /**
     * The last data loaded, as an object or as a string; a preview reload uses it.
     */
    var data: JSONObject? = null
        private set
    /**
     * After any load, at most one of data and dataStr is non-null, because each load path sets one
     * and clears the other; both are null before the first load.
     */
    var dataStr: String? = null
        private set

    init {
        // Runs at construction, so the context already points at this container when the first
        // load or bridge call arrives.
        context.tnContainer = this
    }

    override fun getTNLoadInfo(): TNLoadInfo? = context.getTNLoadInfo()

    override fun getLastExecutedEvent(): String? = context.getLastExecutedEvent()

    override fun getRefObj(obj: Any): View? = context.getRefObj(obj)

    override fun getDataWrapper(): TNDataWrapper? = context.getDataWrapper()

    override fun getSnapshotInfo(type: BusinessType): String? = context.getSnapshotInfo(type)

    /**
     * Without a callback it uses context.load rather than loadWithCallback; either way the object
     * is kept for refresh.
     */
    fun load(data: JSONObject, callback: LoadCallback?) {
        this.data = data
        this.dataStr = null
        if (callback != null) {
            context.loadWithCallback(data, callback)
        } else {
            context.load(data)
        }
    }

    override fun loadData(data: String?) {
        loadData(data, null)
    }

    override fun loadData(data: String?, callback: LoadCallback?) {
        this.dataStr = data
        this.data = null
        // A null string is sent to the context as "{}", but dataStr keeps the null, so a later
        // refresh finds nothing to replay.
        context.loadWithCallback(data ?: "{}", callback)
    }

    override fun loadData(data: TNDataWrapper, callback: LoadCallback?) {
        // The wrapper reaches the context before its string is loaded, so the load already sees
        // the new wrapper.
        context.updateDataWrapper(data)
        loadData(data.stringData, callback)
    }

    override fun getRootView(): View {
        // Falls back from the context's view group to its Litho view, and then to a new blank View
        // on the config's activity, so the return value is never null.
        return context.getViewGroup() ?: context.lithoView ?: View(config.activity.get())
    }

    override fun setContainerWidth(value: Float) {
        config.containerWidth = value
    }

    override fun setContainerHeight(value: Float) {
        config.containerHeight = value
    }

    override fun setBaseSize(value: Float) {
        config.baseSize = value
    }

    override fun destroy() {
        context.destroy()
    }

    override fun refresh() {
        // The fields are copied into locals so they can be smart-cast; the object takes priority
        // over the string, and neither replay passes a callback.
        val d = data
        val s = dataStr
        if (d != null) {
            context.load(d)
        } else if (s != null) {
            context.loadWithCallback(s)
        }
    }

    override fun refreshWithoutBuild() {
        context.refreshWithoutBuild()
    }

    override fun checkTemplateMatch(templateId: String): Boolean = context.checkTemplateMatch(templateId)

    override fun findViewByRefId(nodeId: Any): View? = context.getRefObj(nodeId)

    override fun setMutableConfig(config: TNMutableConfig?) {
        context.setMutableConfig(config)
    }

    override fun executeJSMethod(
        methodName: String, jsCallback: ITNExecuteJSResult, timeout: Int, interval: Int, vararg params: Any?
    ) {
        context.executeJS(methodName, jsCallback, timeout, interval, *params)
    }

    override fun setDebugData(data: JSONObject?) {
        // Null debug data is dropped rather than passed on.
        if (data != null) context.updateDebugData(data)
    }

    override fun pause() {
        context.pause()
    }

    override fun resume() {
        context.resume()
    }

    /**
     * The view group the Litho view is attached to, when the config gave none.
     */
    fun viewGroup(): ViewGroup? = context.getViewGroup()
}
