package com.jd.taronative.api.interfaces.template.preload

import android.content.Context

/**
 * Which templates of a module to preload; init runs before each preload.
 */
interface ITemplatePreLoadConfig {
    fun init(context: Context)

    fun getTemplateIds(module: String): List<String>
}
