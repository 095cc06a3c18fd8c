/*
 * Abstract view API for outside callers. Subclasses must supply the load info, the last executed
 * event and the object-to-view lookup, while the other members default to null, false or doing
 * nothing.
 */
package com.jd.taronative.api.interfaces.view

import android.view.View
import com.jd.silk.api.TNDataWrapper
import com.jd.taronative.api.interfaces.templatefetcher.TNLoadInfo

abstract class TNExternalApi {

    /**
     * 模板加载信息
     */
    abstract fun getTNLoadInfo(): TNLoadInfo?

    /**
     * 数据包装对象
     */
    open fun getDataWrapper(): TNDataWrapper? = null

    abstract fun getLastExecutedEvent(): String?

    abstract fun getRefObj(obj: Any): View?

    open fun isNewArchitecture(): Boolean = false

    /**
     * Passed to getSnapshotInfo, whose default returns null for every type.
     */
    public enum class BusinessType {
        CRASH, JANK
    }

    /**
     * 获取模板的快照信息
     */
    open fun getSnapshotInfo(type: BusinessType): String? = null

    /**
     * 添加释放监听器
     */
    open fun addReleaseListener(listener: ITNReleaseListener?) {

    }
}
