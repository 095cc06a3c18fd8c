/*
 * Prepares a pre-build container for a template. createPreBuildContainer takes the template id
 * from a TNPreBuildConfig. It gets a bridge either from the TNBridge cache or from template bytes
 * loaded from local cache or a fetch, and yields a PreBuildContainer only when a bridge was made.
 * The public pre-parse methods are synchronized on the handler and first check the constant
 * CAN_USE.
 */
package com.jd.taronative.prebuild

import android.text.TextUtils
import com.jd.taronative.api.TaroNative
import com.jd.taronative.api.interfaces.templatefetcher.TemplateInfo
import com.jd.taronative.bridge.TNBridge
import com.jd.taronative.utils.FileUtil
import com.jd.taronative.utils.TNLogger
import container.PreBuildContainer
import container.PreBuildContext
import org.json.JSONArray
import org.json.JSONObject

open class TNPreBuildHandler {
    private val mPreParseResult = HashMap<String, JSONArray>()

    /**
     * 执行上下文信息构建，并创建对应的bridge。
     */
    private fun createPreBuildContainer(preConfig: TNPreBuildConfig): PreBuildContainer? {
        //创建上下文信息
        val context = PreBuildContext()
        //从缓存或者下载的流程获取模版
        val loadInfo = preConfig.loadInfo
        // 结果未使用
        TNLogger.getTemplateExtractInfo(loadInfo)?.let { TNLogger.getTemplateKey(it, false) } ?: loadInfo.templateId
        // An empty templateId yields no context and so no container.
        val key = loadInfo.templateId
        var tnContext: PreBuildContext?
        tnContext = if (TextUtils.isEmpty(key)) {
            TNLogger.info("createTNContext fail, key isEmpty")
            null
        } else if (TNBridge.checkTemplateStatus(key)) {
            TNLogger.info(" this key has cache : ", key)
            // A cached template is reused; a null bridge still ends the build with no container.
            val bridge = TNBridge.createBridgeUseCache(key, true, context, -1)
            if (bridge == null) {
                null
            } else {
                context
            }
        } else {
            // Local cache is tried before a fetch; a null controller, basicConfig or cache manager
            // gives null, the same as a miss.
            var templateInfo =
                TaroNative.getController()?.basicConfig?.templateCacheManager?.getLocalCache(
                    loadInfo
                )
            if (templateInfo == null) {
                TNLogger.debug("before fetch time is ")
                templateInfo = TaroNative.getController()?.basicConfig?.templateCacheManager?.fetch(loadInfo)
                TNLogger.debug("after fetch time is ")
            }
            if (null == templateInfo) {
                TNLogger.info("createTNContext fail, templateInfo null")
                null
            } else {
                // The bridge is built from index.mpk in the unzipped template folder; if no bytes
                // come back, no context is made.
                val bridgeByte = FileUtil.readFileBytes(templateInfo.unzipPath, "index.mpk")
                bridgeByte?.let {
                    // Downgrade cache results register the bridge under the served template's own
                    // id instead of the requested key.
                    val bridgeKey = if (TemplateInfo.Source.DOWNGRADE_CACHE == templateInfo.source) {
                        templateInfo.templateId
                    } else {
                        key
                    }
                    val bridge = TNBridge.createBridge(bridgeKey, it, true, context, -1)
                    TNLogger.info(
                        "first create bridge , key is : ",
                        bridgeKey,
                        " bridge: ",
                        bridge
                    )
                    if (bridge == null) {
                        null
                    } else {
                        context
                    }
                } ?: run {
                    null
                }
            }
        }
        TNLogger.info(" create context is : ", tnContext)
        if (null == tnContext) {
            return null
        }
        //构建容器
        val container = PreBuildContainer()
        TNLogger.info(" create container is : ", container)
        return container
    }

    @Synchronized
    fun preParseWithConfig(
        preConfig: TNPreBuildConfig,
        preParseDatas: List<JSONObject>
    ) {
        // CAN_USE is the constant false, so each public method returns at this check, and
        // getPreParseResult returns null.
        if (!com.jd.taronative.prebuild.TNPreBuildHandler.CAN_USE) {
            return
        }
    }

    @Synchronized
    fun getPreParseResult(moduleResult: JSONObject?) : JSONArray? {
        if (!com.jd.taronative.prebuild.TNPreBuildHandler.CAN_USE) {
            return null
        }
        return null
    }

    @Synchronized fun clearPreParseResult() {
        if (!com.jd.taronative.prebuild.TNPreBuildHandler.CAN_USE) {
            return
        }
    }

    private companion object {
        private const val CAN_USE = false
    }
}
