/*
 * Builds load-performance reports for the containers and hands each one to TNUtils.reportDraData.
 * Every public method starts from base, which creates a report of the given type and a map of
 * common fields taken from the context and its report bean. The method then adds its own fields to
 * that map and reports it. Boolean flags are written as "1" or "0", so isFirstCard true with isNew
 * false gives isFirstCard "1" and newArch "0".
 */
package X6

import com.jd.taronative.base.TNContext
import com.jd.taronative.internal.bean.TNDraReportData
import com.jd.taronative.utils.TNUtils

/**
 * Load-performance records of the new-architecture containers: stages, the first frame's result,
 * and the page card's load start and end.
 */
object LocationSettingsListener {

    /**
     * A null report bean leaves module, version and traceId as empty strings. The type field is
     * "page" or "card" by ctx.isPage, whatever isPage argument a caller passes.
     */
    private fun base(ctx: TNContext, type: Int, isFirstCard: Boolean, isNew: Boolean): Pair<TNDraReportData, HashMap<String, String>> {
        val data = TNDraReportData.create(type)
        val params = HashMap<String, String>()
        val bean = ctx.reportBean
        params["module"] = bean?.module ?: ""
        params["templateId"] = ctx.templateId
        params["version"] = bean?.version ?: ""
        params["traceId"] = bean?.traceId ?: ""
        params["isFirstCard"] = if (isFirstCard) "1" else "0"
        params["newArch"] = if (isNew) "1" else "0"
        params["type"] = if (ctx.isPage) "page" else "card"
        // The returned map is the one assigned here; callers add to it after this point and before
        // reporting.
        data.params = params
        return Pair(data, params)
    }

    /**
     * isFirstFrame: the first getRootView; otherwise a reload.
     */
    @JvmStatic
    fun reportStage(ctx: TNContext, isFirstCard: Boolean, isFirstFrame: Boolean, isNew: Boolean) {
        val (data, params) = base(ctx, TNDraReportData.TYPE_STAGE_NEW_ARCHITECTURE, isFirstCard, isNew)
        params["stage"] = if (isFirstFrame) "getRootView" else "reload"
        TNUtils.reportDraData(data)
    }

    /**
     * Durations are in microseconds; "5000000" marks a failed first frame.
     */
    @JvmStatic
    fun reportLoadResult(
        ctx: TNContext, duration: String, blockingDuration: String, isFirstCard: Boolean,
        success: Boolean, isNew: Boolean
    ) {
        val (data, params) = base(ctx, TNDraReportData.TYPE_RENDER_RESULT_NEW_ARCHITECTURE, isFirstCard, isNew)
        params["duration"] = duration
        params["blockingDuration"] = blockingDuration
        params["success"] = if (success) "1" else "0"
        TNUtils.reportDraData(data)
    }

    @JvmStatic
    fun onLoadStart(ctx: TNContext, isPage: Boolean, isNew: Boolean, isReload: Boolean) {
        val (data, params) = base(ctx, TNDraReportData.TYPE_ENTER, false, isNew)
        params["isPage"] = if (isPage) "1" else "0"
        params["isReload"] = if (isReload) "1" else "0"
        TNUtils.reportDraData(data)
    }

    @JvmStatic
    fun onLoadEnd(
        ctx: TNContext, cost: String, blockingDuration: String, isPage: Boolean, success: Boolean,
        isReload: Boolean
    ) {
        // Reports isFirstCard "0" and newArch "1" whatever the context, unlike onLoadStart, which
        // takes isNew from its caller.
        val (data, params) = base(ctx, TNDraReportData.TYPE_RENDER_RESULT_NEW_ARCHITECTURE, false, true)
        params["duration"] = cost
        params["blockingDuration"] = blockingDuration
        params["isPage"] = if (isPage) "1" else "0"
        params["success"] = if (success) "1" else "0"
        params["isReload"] = if (isReload) "1" else "0"
        TNUtils.reportDraData(data)
    }
}
