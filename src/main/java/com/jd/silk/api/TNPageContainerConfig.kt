/*
 * Carries page-level context for a page container: a weakly held Activity, an optional
 * LifecycleOwner, page name, module, load info, load callback and bridge processors. Instances
 * come only from Builder, through createBuilder. The attach methods record values and return the
 * builder for chaining. build() then copies each value that was set into the config's privately
 * settable properties. Values never attached keep the defaults: "unknown" for pageName and module,
 * and null for the rest.
 */
package com.jd.silk.api

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.jd.taronative.api.interfaces.IBridgeProcessor
import com.jd.taronative.api.interfaces.LoadCallback
import com.jd.taronative.api.interfaces.templatefetcher.TNLoadInfo
import java.lang.ref.WeakReference

/**
 *
 * 页面容器配置
 * 用来承载页面级别的上下文信息，如LifecycleOwner、pageName
 *
 */
class TNPageContainerConfig private constructor(val activityRef: WeakReference<Activity>, val lifecycleOwner: LifecycleOwner? = null) {
    companion object {
        /**
         * The activity is held through a WeakReference, so the config does not keep it from being
         * collected, and activityRef.get() can return null later.
         */
        fun createBuilder(activity: Activity)= Builder(WeakReference(activity))
    }
    class Builder(private val activity: WeakReference<Activity>) {
        private var lifecycleOwner: LifecycleOwner? = null

        /**
         * 页面名称
         */
        private var pageName: String? = null

        /**
         * 数据加载
         */
        private var loadInfo: TNLoadInfo? = null

        /**
         * 业务Module名字
         */
        private var module: String? = null

        /**
         * 业务依赖
         */
        private var processors: MutableMap<String, IBridgeProcessor>? = null

        /**
         * 页面加载回调
         */
        private var loadCallback: LoadCallback? = null

        public fun attachLifecycleOwner(lifecycleOwner: LifecycleOwner): Builder {
            this.lifecycleOwner = lifecycleOwner
            return this
        }

        public fun attachLoadCallback(callback: LoadCallback): Builder {
            this.loadCallback = callback
            return this
        }

        public fun attachLoadInfo(loadInfo: TNLoadInfo): Builder {
            this.loadInfo = loadInfo
            return this
        }

        public fun attachModule(module: String): Builder {
            this.module = module
            return this
        }

        public fun attachPageName(pageName: String): Builder {
            this.pageName = pageName
            return this
        }

        /**
         * The map is created on the first processor. Attaching another processor under the same
         * name replaces the earlier one.
         */
        public fun attachProcessor(name: String, processor: IBridgeProcessor): Builder {
            if (this.processors == null) {
                this.processors = mutableMapOf()
            }
            this.processors?.put(name, processor)
            return this
        }

        /**
         * Each call yields a new config. The processors map is passed by reference, though, so
         * processors attached to this builder after build() also appear in configs already built.
         * The two constructor arguments are set directly; the other fields are assigned only when
         * non-null, so config defaults survive.
         */
        public fun build(): TNPageContainerConfig {
            val config = TNPageContainerConfig(activity, lifecycleOwner)
            this.loadInfo?.let {
                config.loadInfo = it
            }
            this.pageName?.let {
                config.pageName = it
            }
            this.processors?.let {
                config.processors = it
            }
            this.loadCallback?.let {
                config.loadCallback = it
            }
            this.module?.let {
                config.module = it
            }
            return config
        }
    }

    /**
     *
     * 本页面依赖的Processor映射表
     * 外部传入
     */
    var processors: MutableMap<String, IBridgeProcessor>? = null
        private set

    /**
     * 业务Module Name
     * 外部传入
     */
    var module: String = "unknown"
        private set

    /**
     * 页面加载Callback
     * 外部传入
     */
    var loadCallback: LoadCallback? = null
        private set

    /**
     * 页面资源加载信息
     * 外部传入
     */
    var loadInfo: TNLoadInfo? = null
        private set

    /**
     * 页面名称
     * 外部传入
     */
    var pageName: String = "unknown"
        private set
}
