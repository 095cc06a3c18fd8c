/*
 * Collects the settings for creating a container and builds them through the nested Builder. A
 * caller gets a Builder, usually from a companion factory method, and chains setters. Many setters
 * ignore a null argument, so an earlier value stays. build then copies every staged value onto a
 * new config and decides from the supplied payloads whether the data is JSON or MsgPack. The
 * config's fields stay mutable after build. addProcessor is the one path here that writes them
 * under a lock on the config.
 */
package com.jd.taronative.api

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.jd.taronative.api.interfaces.CustomViewRegister
import com.jd.taronative.api.interfaces.IBridgeProcessor
import com.jd.taronative.api.interfaces.ITNDataOperator
import com.jd.taronative.api.interfaces.ITNWebSocket
import com.jd.taronative.api.interfaces.bridge.RefProcessor
import com.jd.taronative.api.interfaces.templatefetcher.TNLoadInfo
import com.jd.taronative.prebuild.TNPreBuildHandler
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * The constructor is private, so instances come only from Builder.build. module, templateId,
 * viewGroup and activity are fixed at construction, and every other field is assigned after it.
 */
class TNContainerConfig private constructor(
    val module: String,
    val templateId: String? = null,
    val viewGroup: ViewGroup?,
    val activity: WeakReference<Activity>
) {
    //配置的页面Id
    var page: String = ""

    //使用JSON还是MsgPack
    var useJson = true

    //自动重构建
    var autoRebuild = true

    //JSON string数据
    var directJSON: String? = null

    /**
     * Binary payload for the MsgPack path; when it reaches the config through build, useJson is
     * false.
     */
    var directMsgPack: ByteArray? = null

    var version: String? = null

    //原生数据接口实现类
    var dataOperator: ITNDataOperator? = null

    //外部动态下载模板地址
    var tempUrl: String? = null

    //用户自定义View
    var viewRegister: CustomViewRegister? = null

    /**
     * build never sets sourceMap or jsBytes, so they stay null unless assigned on the config
     * directly.
     */
    var sourceMap: String? = null
    var jsBytes: ByteArray? = null

    //    热加载开关
    var liveReload: Boolean = false

    //  皮肤Id
    var skinModuleId: String? = null

    //    创建场景类型
    var scene: Scene = Scene.NORMAL

    //    用户自定义Processor
    var processor: MutableMap<String, IBridgeProcessor>? = null

    //   加载信息透传
    var loadInfo: TNLoadInfo? = null

    //   TNWebSocket注册
    var socket: ITNWebSocket? = null

    //   页面生命周期监听器
    var lifecycleOwner: LifecycleOwner? = null

    //  构建器
    var preBuildHandler: TNPreBuildHandler? = null

    //  自适应因子
    var baseSize: Float = -1f
    var extra: JSONObject? = null
    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative number, so these defaults
     * differ from the -1f used by baseSize and the container sizes.
     */
    var fontScaleFactor: Float = Float.MIN_VALUE
    var scaleFactor: Float = Float.MIN_VALUE
    var containerWidth: Float = -1f
    var containerHeight: Float = -1f

    //  自适应配置
    var enableScaleAdapt: Boolean = false
    var enableFontScaleAdapt: Boolean = false

    //  强制开启新架构
    var useNewArch: Boolean = false

    // 是否采用分块加载模式
    var useBlockLoad: Boolean = false

    // 是否采用数据包装模式
    var useDataWrapperMode: Boolean = true

    // 是否开启预渲染占位图
    var isPrePlaceHolder: Boolean = true

    /**
     * Only the activity reference and module are required; templateId and viewGroup may stay null,
     * as createPureBuilder leaves them.
     */
    class Builder(
        private val activity: WeakReference<Activity>,
        val module: String,
        private val templateId: String? = null,
        private val viewGroup: ViewGroup? = null
    ) {

        /**
         * build always copies this, so a built config carries "unknown" rather than the config's
         * empty-string default unless page() was called.
         */
        private var page: String = "unknown"

        //自动重构建
        private var autoRebuild = true

        //JSON string数据
        private var directJSON: String? = null
        private var directMsgPack: ByteArray?=null

        private var version: String? = null

        //原生数据接口实现类
        private var dataOperator: ITNDataOperator? = null

        //外部动态下载模板地址
        private var tempUrl: String? = null

        //用户自定义View
        private var viewRegister: CustomViewRegister? = null

        //    热加载开关
        private var liveReload: Boolean = false

        //  皮肤模块Id
        private var skinModuleId: String? = null

        /**
         * Starts with a RefProcessor under "refFunc". A later bridgeProcessor call with that key
         * replaces it. build hands this same map to the config rather than a copy, so configs
         * built twice from one Builder share it.
         */
        private var processors = HashMap<String, IBridgeProcessor>().apply {
            put("refFunc", RefProcessor())
        }

        //   加载信息透传
        private var loadInfo: TNLoadInfo? = null

        //    创建场景类型
        private var scene: Scene = Scene.NORMAL

        //   TNWebSocket注册
        private var socket: ITNWebSocket? = null

        //   页面生命周期监听器
        private var lifecycleOwner: LifecycleOwner? = null


        // 外部的构建处理器
        var preBuildHandler: TNPreBuildHandler? = null

        // 基准尺寸
        private var baseSize: Float = -1f

        // 外部透传参数
        private var extra: JSONObject? = null

        // 缩放因子与容器的尺寸
        private var fontScaleFactor: Float = Float.MIN_VALUE
        private var scaleFactor: Float = Float.MIN_VALUE
        private var containerWidth: Float = -1f
        private var containerHeight: Float = -1f

        // 是否支持大小字适配
        private var enableScaleAdapt: Boolean = false
        private var enableFontScaleAdapt: Boolean = false

        private var useNewArch: Boolean = false

        var useBlockLoad: Boolean = false

        var useDataWrapperMode: Boolean = true

        var isPrePlaceHolder: Boolean = true

        /**
         * A null socket leaves any earlier one in place instead of clearing it.
         */
        fun webSocketRegister(socket: ITNWebSocket?): Builder {
            if (socket != null) {
                this.socket = socket
            }
            return this
        }

        /**
         * Unlike most setters here, this takes a non-null operator, and it always overwrites.
         */
        fun dataOperator(dataOperator: ITNDataOperator): Builder {
            this.dataOperator = dataOperator
            return this
        }

        fun viewRegister(viewRegister: CustomViewRegister?): Builder {
            if (viewRegister != null) {
                this.viewRegister = viewRegister
            }
            return this
        }

        fun directJSON(directJSON: String?): Builder {
            if (directJSON != null) {
                this.directJSON = directJSON
            }
            return this
        }

        /**
         * A null array returns early and keeps a previously set payload.
         */
        fun directMsgPack(directMsgPack: ByteArray?):Builder{
            if (directMsgPack == null) {
                return this
            }
            this.directMsgPack=directMsgPack
            return this
        }

        fun page(page: String): Builder {
            this.page = page
            return this
        }

        fun loadInfo(loadInfo: TNLoadInfo?): Builder {
            if (loadInfo != null) {
                this.loadInfo = loadInfo
            }
            return this
        }

        fun version(version: String): Builder {
            this.version = version
            return this
        }

        fun lifecycleOwner(lifecycleOwner: LifecycleOwner?): Builder {
            if (lifecycleOwner == null) {
                return this
            }
            this.lifecycleOwner = lifecycleOwner
            return this
        }

        fun autoRebuild(autoRebuild: Boolean): Builder {
            this.autoRebuild = autoRebuild
            return this
        }

        fun liveReload(liveReload: Boolean): Builder {
            this.liveReload = liveReload
            return this
        }

        fun skinModuleId(skinModuleId: String?): Builder {
            if (skinModuleId != null) {
                this.skinModuleId = skinModuleId
            }
            return this
        }

        fun scene(scene: Scene): Builder {
            this.scene = scene
            return this
        }

        /**
         * The key is the module string; registering a second processor under the same key replaces
         * the first, and a null processor changes nothing.
         */
        fun bridgeProcessor(module: String, processor: IBridgeProcessor?): Builder {
            if (processor != null) {
                this.processors[module] = processor
            }
            return this
        }

        fun tempUrl(tempUrl: String?): Builder {
            if (tempUrl != null) {
                this.tempUrl = tempUrl
            }
            return this
        }

        /**
         * This accepts null and assigns it, so passing null clears an earlier handler; extra
         * behaves the same way.
         */
        fun preBuildHandler(preBuildHandler: TNPreBuildHandler?): Builder {
            this.preBuildHandler = preBuildHandler
            return this
        }

        fun baseSize(baseSize: Float): Builder {
            this.baseSize = baseSize
            return this
        }

        fun extra(extra: JSONObject?): Builder {
            this.extra = extra
            return this
        }

        fun scaleFactor(scaleFactor: Float): Builder {
            this.scaleFactor = scaleFactor
            return this
        }

        fun containerWidth(containerWidth: Float): Builder {
            this.containerWidth = containerWidth
            return this
        }

        fun containerHeight(containerHeight: Float): Builder {
            this.containerHeight = containerHeight
            return this
        }

        fun enableScaleAdapt(enableScaleAdapt: Boolean): Builder {
            this.enableScaleAdapt = enableScaleAdapt
            return this
        }

        fun enableFontScaleAdapt(enableFontScaleAdapt: Boolean): Builder {
            this.enableFontScaleAdapt = enableFontScaleAdapt
            return this
        }

        fun fontScaleFactor(fontScaleFactor: Float): Builder {
            this.fontScaleFactor = fontScaleFactor
            return this
        }

        fun useNewArch(useNewArch: Boolean): Builder {
            this.useNewArch = useNewArch
            return this
        }

        fun useBlockLoad(useBlockLoad: Boolean): Builder {
            this.useBlockLoad = useBlockLoad
            return this
        }

        fun useDataWrapperMode(useDataWrapperMode: Boolean): Builder {
            this.useDataWrapperMode = useDataWrapperMode
            return this
        }

        fun isPrePlaceHolder(isPrePlaceHolder: Boolean): Builder {
            this.isPrePlaceHolder = isPrePlaceHolder
            return this
        }

        /**
         * The order of the two payload checks matters for useJson. The remaining fields are copied
         * unconditionally, so unset ones carry the Builder defaults onto the config.
         */
        fun build(): TNContainerConfig {
            val config = TNContainerConfig(module, templateId, viewGroup, activity)
            if (directJSON != null) {
                config.directJSON = directJSON
                config.useJson = true
            }
            // Runs after the JSON check, so when both payloads are given the config keeps both but
            // useJson ends false. For example, directJSON("{}") plus directMsgPack(bytes) gives
            // useJson == false.
            if (directMsgPack != null) {
                config.directMsgPack = directMsgPack
                config.useJson = false
            }
            // The config field defaults to null, so skipping a null owner gives the same result as
            // copying it.
            if (lifecycleOwner != null) {
                config.lifecycleOwner = lifecycleOwner
            }
            config.page = page
            config.version = version
            config.autoRebuild = autoRebuild
            config.dataOperator = dataOperator
            config.tempUrl = tempUrl
            config.viewRegister = viewRegister
            config.liveReload = liveReload
            config.skinModuleId = skinModuleId
            config.processor = processors
            config.loadInfo = loadInfo
            config.socket = socket
            config.scene = scene
            config.preBuildHandler = preBuildHandler
            config.baseSize = baseSize
            config.extra = extra
            config.containerWidth = containerWidth
            config.containerHeight = containerHeight
            config.scaleFactor = scaleFactor
            config.fontScaleFactor = fontScaleFactor
            config.enableScaleAdapt = enableScaleAdapt
            config.enableFontScaleAdapt = enableFontScaleAdapt
            config.useNewArch = useNewArch
            config.useBlockLoad = useBlockLoad
            config.useDataWrapperMode = useDataWrapperMode
            config.isPrePlaceHolder = isPrePlaceHolder
            return config
        }
    }

    /**
     * The chosen value is copied to the config's scene field, which defaults to NORMAL.
     */
    enum class Scene {
        NORMAL,

        //标记是否复用Context
        REUSE
    }

    companion object {
        /**
         * Same as the V2 variant, except that it also passes a templateId into the Builder.
         */
        @Deprecated("Deprecated")
        fun createBuilder(
            module: String,
            templateId: String,
            viewGroup: ViewGroup,
            activity: WeakReference<Activity>
        ): Builder {
            return Builder(activity, module, templateId, viewGroup)
        }


        /**
         * templateId stays null here, so the config's templateId is null.
         */
        fun createBuilderV2(
            module: String,
            viewGroup: ViewGroup,
            activityRef: WeakReference<Activity>
        ): Builder {
            return Builder(activityRef, module, null, viewGroup)
        }

        /**
         * A null module becomes "unknown", and no viewGroup is attached.
         */
        fun createPureBuilder(module: String?, activityRef: WeakReference<Activity>): Builder {
            return Builder(activityRef, module ?: "unknown", null, null)
        }

        /**
         * Adds or replaces one processor on an already built config. A missing map is created
         * first, and the write itself happens inside synchronized(config).
         */
        fun addProcessor(config: TNContainerConfig, module: String, processor: IBridgeProcessor) {
            if (config.processor == null) {
                config.processor = HashMap()
            }
            synchronized(config) {
                config.processor?.set(module, processor)
            }
        }
    }
}
