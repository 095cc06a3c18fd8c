package com.jd.silk.api

import com.jd.taronative.api.TNContainerConfig
import com.jd.taronative.base.TNContext
import com.jd.taronative.internal.bean.TNDraReportData
import com.jd.taronative.utils.TNUtils

/**
 * The template runtime's context-creation record: how long creating the context took and whether
 * it succeeded, for cards of a page container.
 */
object ContextCreationRecord {

    @JvmStatic
    fun report(config: TNContainerConfig, context: TNContext?, cost: Long, isNew: Boolean, isCard: Boolean) {
        val data = TNDraReportData.create(
            if (isNew) TNDraReportData.TYPE_CREATE_RESULT_NEW_ARCHITECTURE else TNDraReportData.TYPE_CREATE
        )
        val params = HashMap<String, String>()
        params["module"] = config.module
        params["templateId"] = context?.templateId ?: config.loadInfo?.templateId ?: ""
        params["page"] = config.page
        params["duration"] = cost.toString()
        params["success"] = if (context != null) "1" else "0"
        params["type"] = if (isCard) "card" else "page"
        data.params = params
        TNUtils.reportDraData(data)
    }
}
