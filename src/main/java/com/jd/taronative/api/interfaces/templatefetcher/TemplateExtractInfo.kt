/*
 * Holds a template's identity for fetching, plus fetch options that can be changed after
 * construction.
 */
package com.jd.taronative.api.interfaces.templatefetcher

public data class TemplateExtractInfo(
    val templateId: String,
    var group: String,
    val coding: String,
    val name: String,
    val version: String,
    val miniCompatibleVersion: String
) {
    /**
     * Fields declared in the class body, like this one, are left out of the generated equals,
     * hashCode, copy and toString.
     */
    var source: Int = 0 // 模板获取的渠道
    var strategy: String? = null
    var traceId: String? = null
    var module = ""
    var soaTimeout = -1L
    var cdnTimeout = -1L
    var useCache = true
}
