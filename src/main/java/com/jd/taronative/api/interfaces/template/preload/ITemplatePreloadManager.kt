package com.jd.taronative.api.interfaces.template.preload

/**
 * Fetches and unzips the templates a preload config names for a module.
 */
interface ITemplatePreloadManager {
    fun preLoadTemplate(module: String, config: ITemplatePreLoadConfig)
}
