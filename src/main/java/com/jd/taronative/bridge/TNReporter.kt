/*
 * Turns template errors and tracking events into reports for the host. exception and reportDragon
 * build an ExceptionData from module, template, version, trace id and extendData, then pass it to
 * the controller's exceptionHandler. mta parses a JSON parameter string and routes events to the
 * controller's mtaReporter. updateTemplateInfo changes the template and version that later reports
 * use.
 */
package com.jd.taronative.bridge

import android.text.TextUtils
import com.jd.taronative.api.TaroNative
import com.jd.taronative.base.TNContext
import com.jd.taronative.internal.bean.ExceptionData
import com.jd.taronative.utils.TNLogger
import org.json.JSONObject

class TNReporter(
    private val module: String, private var template: String, private var version: String? = ""
) {

    /**
     * Filled once in init and handed to every report this instance builds.
     */
    private val extendData = HashMap<String, String>()
    /**
     * When true, exception and reportDragon return at once, but mta still forwards click, exposure
     * and page-view types.
     */
    var isPreBuild = false

    init {
        extendData["sdkVersion"] = TaroNative.getSdkVersion()
        extendData["version"] = version ?: ""
        // Thread name and time are taken at construction, so each report carries where and when
        // the reporter was created, not when the report was sent.
        val threadName = Thread.currentThread().name
        extendData["currentThread"] = threadName
        extendData["currentTime"] = "${System.currentTimeMillis()}"
    }


    /**
     * The report is dropped when isPreBuild is set or module is "Preview". Otherwise it is
     * delivered only if the controller, its basicConfig and an exceptionHandler all exist, and it
     * is lost without notice if any of them is missing.
     */
    fun exception(tnContext: TNContext?, code: String, type: String, reason: String) {
        if (isPreBuild) {
            return
        }
        if (module == "Preview") {
            return
        }
        TNLogger.info(
            " tn reporter code is : $code, type is : $type, reason is : $reason"
        )
        val hasException = ExceptionData.Builder()
            .setModule(module)
            .setTemplateId(template)
            .setType(type)
            .setTraceId(tnContext?.traceId)
            .setExtendData(extendData)
            .setVersion(version)
            .newArchitectureFlag(if (tnContext?.getIsNew() == true) "1" else "0")
            .setErrorMsg(reason).apply {
                // The code is set only when it parses as an Int: "404" gives 404, while "E12" or
                // "" skip setCode.
                code.toIntOrNull()?.let { setCode(it) }
            }
            .build()
        hasException.pageName = tnContext?.getPageName()
        // A null context counts as not a page, so it is reported as "card".
        hasException.containerType = if (tnContext?.isPage == true) "page" else "card"
        TaroNative.getController()?.basicConfig?.exceptionHandler?.handle(hasException)
    }

    /**
     * Routes by type: an empty type is ignored and "5" becomes an error report through
     * reportDragon. "0", "1" and "2" go to mtaReporter as click, exposure and page view, but only
     * once params parse as a JSON object; unparsable params drop the event.
     */
    fun mta(tnContext: TNContext?, type: String, event: String, params: String) {
        TNLogger.info(" tn reporter type is : $type, event is : $event, params is : $params")
        if (TextUtils.isEmpty(type)) {
            TNLogger.debug("reporter type is null.")
            return
        }
        if ("5" == type) {
            reportDragon(tnContext, event, params)
            return
        }
        val mtaReporter = TaroNative.getController()?.mtaReporter ?: return
        val paramsJson: JSONObject
        try {
            paramsJson = JSONObject(params)
        } catch (e: Exception) {
            return
        }
        // optString yields "" for absent keys, so missing fields reach mtaReporter as empty
        // strings rather than null.
        val pageId = paramsJson.optString("pageId")
        val pageName = paramsJson.optString("pageName")
        val pageParam = paramsJson.optString("pageParam")
        val jsonParam = paramsJson.optString("jsonParam")
        val p = paramsJson.optString("eventParam")
        val nextPageName = paramsJson.optString("nextPageName")
        var reportParams: JSONObject? = null
        val spm = paramsJson.optString("spm")
        val bizType = paramsJson.optString("bizType")
        // reportParams starts from the nested "params" JSON string, then gains bizType, spm, skuId
        // and skuTag when spm or bizType is non-empty. A parse failure skips the rest of the
        // block: with params "{bad" and spm "a", reportParams stays null.
        try {
            val strParams = paramsJson.optString("params")
            if (!TextUtils.isEmpty(strParams)) {
                reportParams = JSONObject(strParams)
            }
            if (!TextUtils.isEmpty(spm) || !TextUtils.isEmpty(bizType)) {
                if (reportParams == null) {
                    reportParams = JSONObject()
                }
                reportParams.put("bizType", bizType)
                reportParams.put("spm", spm)
                reportParams.put("skuId", paramsJson.optString("skuId"))
                reportParams.put("skuTag", paramsJson.optString("skuTag"))
            }
        } catch (ignored: Exception) {
        }
        when (type) {
            "0" -> mtaReporter.click(
                event, p, pageId, pageName, pageParam, nextPageName, jsonParam, reportParams
            )

            "1" -> mtaReporter.exposure(
                event, p, pageId, pageName, pageParam, nextPageName, jsonParam, reportParams
            )

            "2" -> mtaReporter.pv(pageName, pageParam, pageId, reportParams)
            else -> TNLogger.debug("Unknown type: $type")
        }
    }

    /**
     * Reports a type "5" event as an error of type coreTNMtaReporterError, taking errorMsg and
     * errorCode from params; optInt gives 0 when errorCode is absent or not numeric.
     */
    private fun reportDragon(hostEntity: TNContext?, event: String, params: String) {
        if (isPreBuild) {
            return
        }
        if (module == "Preview") {
            return
        }
        val jsonParams: JSONObject
        try {
            jsonParams = JSONObject(params)
        } catch (e: Exception) {
            return
        }
        val isNew = hostEntity?.getIsNew() ?: false
        val isPageStyle = hostEntity?.isPage ?: false
        val data = ExceptionData.Builder()
            .setModule(module)
            .setType("coreTNMtaReporterError")
            .setEventName(event)
            .setTraceId(hostEntity?.traceId)
            .setTemplateId(template)
            .setExtendData(extendData)
            .setVersion(version)
            .newArchitectureFlag(if (isNew == true) "1" else "0")
            .setErrorMsg(jsonParams.optString("errorMsg"))
            .setCode(jsonParams.optInt("errorCode"))
            .build()
        data.pageName = hostEntity?.getPageName()
        data.containerType = if (isPageStyle) "page" else "card"
        TaroNative.getController()?.basicConfig?.exceptionHandler?.handle(data)

    }

    /**
     * JvmName keeps the name updateTemplateInfo for Java callers; reports built afterwards use the
     * new template and version.
     */
    @JvmName("updateTemplateInfo")
    fun updateTemplateInfo(template: String, version: String?) {
        this.template = template
        this.version = version
    }

}
