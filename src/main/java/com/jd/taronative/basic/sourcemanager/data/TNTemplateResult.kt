package com.jd.taronative.basic.sourcemanager.data

import com.jd.taronative.api.interfaces.templatefetcher.TemplateExtractInfo

/*
 * unzipPath：zip包解压后的路径
 * isLowerVersionDowngrade：降级标识位
 */
data class TNTemplateResult(
    val unzipPath: String,
    val extractInfo: TemplateExtractInfo,
    var isLowerVersionDowngrade: Boolean,
    var isFromSOA: Boolean = false
)
