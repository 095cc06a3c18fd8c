/*
 * Wraps the TNLoadInfo a pre-build reads; the private constructor leaves createPreConfig as the
 * only way to build one.
 */
package com.jd.taronative.prebuild

import com.jd.taronative.api.interfaces.templatefetcher.TNLoadInfo

class TNPreBuildConfig private constructor(val loadInfo: TNLoadInfo) {

    companion object {
        fun createPreConfig(
            loadInfo: TNLoadInfo
        ): TNPreBuildConfig {
            return TNPreBuildConfig(loadInfo)
        }
    }
}
