/*
 * Mutable holder for a template source description, filled either through its public fields or
 * through the nested Builder. Builder keeps private copies of the same nine settings with the same
 * defaults. The build method copies each setting into a new instance, so later Builder calls do
 * not change instances already built. Strings left unset stay empty. syncCheckApkInner and
 * supportClosestLowerVersionDowngrade default to true, and loadByBundleId defaults to false.
 */
package com.jd.taronative.basic.sourcemanager.data

class TnTemplateSourceInfo {
    /**
     * Fields are public vars, so any holder of an instance can change it after build.
     */
    var module = "" // 业务模块
    var templateFullName = "" // 模版名称
    var bundleId = ""
    var zipUrl = "" // zip连接地址
    var zipMd5 = "" // 模版md5 md5检查 jsbundle压缩包md5
    var syncCheckApkInner = true // 是否检查apk内置模版

    var supportClosestLowerVersionDowngrade = true // 是否支持符合apk能力的最近一个较低版本降级 默认有
    var miniCompatibleVersion = "" // 最小兼容版本号 默认为空
    var loadByBundleId = false // 是否按bundleId加载 默认false

    /**
     * Each setter returns this Builder so calls can be chained. None of them validates its
     * argument, so empty strings pass straight through.
     */
    class Builder {
        private var module = "" // 业务模块
        private var templateFullName = "" // 模版名称
        private var bundleId = ""
        private var zipUrl = "" // zip连接地址
        private var zipMd5 = "" // 模版md5 md5检查 jsbundle压缩包md5
        private var syncCheckApkInner = true // 是否检查apk内置模版

        private var supportClosestLowerVersionDowngrade =
            true // 是否支持符合apk能力的最近一个较低版本降级 默认有
        private var miniCompatibleVersion = "" // 最小兼容版本号 默认为空
        private var loadByBundleId = false // 是否按bundleId加载 默认false
        fun module(module: String): Builder {
            this.module = module
            return this
        }

        fun templateFullName(templateFullName: String): Builder {
            this.templateFullName = templateFullName
            return this
        }

        fun bundleId(bundleId: String): Builder {
            this.bundleId = bundleId
            return this
        }

        fun zipUrl(zipUrl: String): Builder {
            this.zipUrl = zipUrl
            return this
        }

        fun zipMd5(zipMd5: String): Builder {
            this.zipMd5 = zipMd5
            return this
        }

        fun syncCheckApkInner(syncCheckApkInner: Boolean): Builder {
            this.syncCheckApkInner = syncCheckApkInner
            return this
        }

        fun supportClosestLowerVersionDowngrade(supportClosestLowerVersionDowngrade: Boolean): Builder {
            this.supportClosestLowerVersionDowngrade = supportClosestLowerVersionDowngrade
            return this
        }

        fun miniCompatibleVersion(version: String): Builder {
            this.miniCompatibleVersion = version
            return this
        }

        fun loadByBundleId(loadByBundleId: Boolean): Builder {
            this.loadByBundleId = loadByBundleId
            return this
        }

        /**
         * The build method can be called more than once. Each call returns a separate instance
         * holding the values set so far.
         */
        fun build(): TnTemplateSourceInfo {
            val templateSourceInfo = TnTemplateSourceInfo()
            templateSourceInfo.module = module
            templateSourceInfo.templateFullName = templateFullName
            templateSourceInfo.zipUrl = zipUrl
            templateSourceInfo.zipMd5 = zipMd5
            templateSourceInfo.syncCheckApkInner = syncCheckApkInner
            templateSourceInfo.supportClosestLowerVersionDowngrade =
                supportClosestLowerVersionDowngrade
            templateSourceInfo.miniCompatibleVersion = miniCompatibleVersion
            templateSourceInfo.loadByBundleId = loadByBundleId
            templateSourceInfo.bundleId = bundleId
            return templateSourceInfo
        }
    }
}
