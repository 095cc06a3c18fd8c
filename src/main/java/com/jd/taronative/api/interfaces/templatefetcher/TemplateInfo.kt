/*
 * Describes an unpacked template and where it came from. The asset and i18n paths are built from
 * unzipPath on each read and are never stored.
 */
package com.jd.taronative.api.interfaces.templatefetcher

import java.io.File

public data class TemplateInfo(
    /**
     * 业务包解压目录
     */
    val unzipPath: String,
    /**
     * templateId
     */
    val templateId: String,

    val group: String,
    /**
     * 模板编码
     */
    val coding: String,
    /**
     * 模板名称
     */
    val templateName: String,
    /**
     * 模板版本
     */
    val version: String,
    /**
     * 模板来源
     */
    val source: Source = Source.NONE
) {
    /**
     * assets 目录
     */
    val assetsPath: String
        get() = unzipPath + File.separator + "assets"

    /**
     * With unzipPath "/data/t" and a "/" separator, this gives "/data/t/assets/i18n".
     */
    val i18nPath: String
        get() = assetsPath + File.separator + "i18n"

    enum class Source {
        DOWNGRADE_CACHE,
        CACHE,
        NONE
    }
}
