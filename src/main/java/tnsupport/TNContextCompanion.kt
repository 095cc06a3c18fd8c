/*
 * Builds a TNContext for one template. createContext resolves the template id, fills the context
 * from the container config, then takes the template from the first source that has it and creates
 * the bridge from it. The sources, in order, are bytes or JSON in the config, a template the
 * bridge already holds, the cache manager's local copy, and then its fetch. finish records the
 * version and template info on the report bean, reporter and context, and ties the context to the
 * activity's lifecycle unless a page container owns it. buildEnvironment separately turns unit
 * proportions, screen and container sizes and skin into a JSON string.
 */
package tnsupport

import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.facebook.litho.ComponentContext
import com.jd.silk.api.TNPageContainer
import com.jd.taronative.api.TNContainerConfig
import com.jd.taronative.api.TaroNative
import com.jd.taronative.api.interfaces.templatefetcher.TNLoadInfo
import com.jd.taronative.api.interfaces.templatefetcher.TemplateInfo
import com.jd.taronative.base.TNContext
import com.jd.taronative.bridge.TNBridge
import com.jd.taronative.litho.beans.TNReportBean
import com.jd.taronative.litho.beans.TNTemplateInfo
import com.jd.taronative.utils.ErrorReporter
import com.jd.taronative.utils.FileUtil
import com.jd.taronative.utils.TNLogger
import org.json.JSONObject
import android.app.Activity
import java.lang.ref.WeakReference

/**
 * TNContext's factory: finds the template (direct bytes, the engine's memory, the local cache,
 * then the host's fetch), creates its bridge and the context around it; and builds the
 * environment every build request carries.
 */
open class TNContextCompanion {

    /**
     * isNewArch: the new bridge (Silk views) rather than Litho; fromPage: created by a page
     * container, whose lifecycle then drives it; isCard false for a page's own card.
     */
    fun createContext(
        config: TNContainerConfig,
        isNewArch: Boolean,
        fromPage: Boolean,
        pageHandle: Long = -1L,
        isCard: Boolean = true,
        nativeCall: WeakReference<out TNPageContainer?>? = null
    ): TNContext? {
        // A config without loadInfo gets one built from its module and templateId; either way the
        // module is then set from the config again.
        val loadInfo = config.loadInfo ?: TNLoadInfo.create().module(config.module).templateId(config.templateId)
        loadInfo.module(config.module)
        val templateId = loadInfo.templateId
        // An empty id stops here with error 1002 and no context; the last flag is true for a
        // page's own card, where isCard is false.
        if (templateId.isEmpty()) {
            TNLogger.reportError(config, 1002, "templateId is empty", isNewArch, !isCard)
            return null
        }
        // The config holds the activity weakly and it may already be gone. Then no FrameLayout or
        // ComponentContext is made below, and viewGroup stays null unless the config supplies one.
        val activity = config.activity.get()
        val context = TNContext(config.module, templateId, config, isCard)
        context.weak = config.activity
        context.skinModuleId = config.skinModuleId
        @Suppress("UNCHECKED_CAST")
        context.pageContainer = nativeCall as WeakReference<TNPageContainer>?
        context.isNewArchitecture = isNewArch
        context.isRealNewArch = isNewArch
        context.useJson = config.useJson
        context.viewGroup = config.viewGroup ?: activity?.let { FrameLayout(it) }
        // Only the Litho path gets a ComponentContext; the new architecture leaves it unset.
        if (!isNewArch && activity != null) {
            context.componentContext = ComponentContext(activity)
        }
        val reportBean = TNReportBean.create()
        reportBean.module = config.module
        reportBean.templateId = templateId
        context.reportBean = reportBean

        val bridge: TNBridge?
        var version = config.version ?: ""
        var unzipPath: String? = null
        // Direct content comes first: the msgpack bytes, else the JSON text as UTF-8 bytes. The
        // cache is not consulted, so unzipPath stays null and version is the config's, or empty.
        val direct = config.directMsgPack ?: config.directJSON?.toByteArray(Charsets.UTF_8)
        if (direct != null) {
            bridge = TNBridge.createBridge(templateId, direct, config.useJson, context, pageHandle)
        } else if (TNBridge.checkTemplateStatus(templateId)) {
            reportBean.isCreateUseCache = true
            bridge = TNBridge.createBridgeUseCache(templateId, config.useJson, context, pageHandle)
            unzipPath = TNBridge.getTemplatePath(templateId)
        } else {
            val manager = TaroNative.getController()?.basicConfig?.templateCacheManager
            // The local cache is tried first, and fetch only when it yields null; a missing
            // controller or cache manager also leaves info null.
            val info: TemplateInfo? = manager?.getLocalCache(loadInfo) ?: manager?.fetch(loadInfo)
            if (info == null) {
                TNLogger.reportError(config, 1003, "template not found: $templateId", isNewArch, !isCard)
                // The new architecture's card needs the bridge. The old architecture's context
                // tolerates none: its loads then fail with -101.
                return if (isNewArch) null else finish(context, config, version, null, templateId, fromPage, activity)
            }
            // Without index.mpk in the unpacked folder no context is returned, on either
            // architecture.
            val bytes = FileUtil.readFileBytes(info.unzipPath, "index.mpk")
            if (bytes == null) {
                TNLogger.reportError(config, 1004, "index.mpk missing: ${info.unzipPath}", isNewArch, !isCard)
                return null
            }
            version = info.version
            unzipPath = info.unzipPath
            // A downgrade-cache result can carry a different template id; the bridge and its path
            // are then registered under that id, while the context and report keep the requested
            // one.
            val bridgeKey = if (TemplateInfo.Source.DOWNGRADE_CACHE == info.source) info.templateId else templateId
            bridge = TNBridge.createBridge(bridgeKey, bytes, config.useJson, context, pageHandle)
            TNBridge.setTemplatePath(bridgeKey, info.unzipPath)
        }
        // Any of the three sources can yield a null bridge; that is reported through the context
        // as 1005 and no context is returned.
        if (bridge == null) {
            ErrorReporter.report(context, 1005, "createBridge", "createContextError", null)
            return null
        }
        context.bridge = bridge
        return finish(context, config, version, unzipPath, templateId, fromPage, activity)
    }

    /**
     * Shared end of every path that returns a context, including the old architecture's
     * missing-template path, where the bridge is unset and unzipPath is null.
     */
    private fun finish(
        context: TNContext, config: TNContainerConfig, version: String, unzipPath: String?,
        templateId: String, fromPage: Boolean, activity: Activity?
    ): TNContext {
        // createContext sets reportBean before any call to finish, so the !! holds.
        val reportBean = context.reportBean!!
        reportBean.setVersion(version)
        context.templateInfo = TNTemplateInfo.create(config.module, config.page, templateId, version, unzipPath)
        context.reporter.updateTemplateInfo(templateId, version)
        // A page container drives the lifecycle of contexts it creates; others observe the
        // activity themselves, and only when it is a LifecycleOwner.
        if (!fromPage && activity is LifecycleOwner) {
            activity.lifecycle.addObserver(context.observer)
        }
        return context
    }

    /**
     * The environment of one build: unit proportions, screen and container size, skin.
     */
    fun buildEnvironment(
        skinModuleId: String?,
        tpProportion: Float,
        fpProportion: Float,
        rpxProportion: Float,
        weak: WeakReference<Activity>?,
        containerWidth: Float = -1f,
        containerHeight: Float = -1f,
        type: Int = 0
    ): String {
        // Screen size comes from the engine's normal config for this activity. Container sizes
        // default to -1 when the caller passes none, and a null skin is written as an empty
        // string. Floats are widened for JSONObject, so a proportion of 0.5f is written as 0.5.
        val normal = TaroNative.normalConfig(weak)
        val env = JSONObject()
        env.put("tp", tpProportion.toDouble())
        env.put("fp", fpProportion.toDouble())
        env.put("rpx", rpxProportion.toDouble())
        env.put("skinModuleId", skinModuleId ?: "")
        env.put("screenWidth", normal.screenWidth.toDouble())
        env.put("screenHeight", normal.screenHeight.toDouble())
        env.put("containerWidth", containerWidth.toDouble())
        env.put("containerHeight", containerHeight.toDouble())
        env.put("type", type)
        return env.toString()
    }
}
