package com.jd.taronative.api.interfaces.templatefetcher

import com.jd.taronative.basic.sourcemanager.data.TnTemplateSourceInfo

/**
 * Turns a load request into the source description the cache manager checks against.
 */
object TemplateStrategyHelper {

    fun toSourceInfo(loadInfo: TNLoadInfo): TnTemplateSourceInfo {
        return TnTemplateSourceInfo.Builder()
            .module(loadInfo.module)
            .templateFullName(loadInfo.templateId)
            .bundleId(loadInfo.bundleId)
            .zipUrl(loadInfo.fileUrl)
            .zipMd5(loadInfo.fileMd5)
            .supportClosestLowerVersionDowngrade(loadInfo.supportLowerVersion)
            .miniCompatibleVersion(loadInfo.miniCompatibleVersion)
            .loadByBundleId(loadInfo.loadByBundleId)
            .build()
    }

    /**
     * A cached template passes when it is the requested one (by bundle id when loading by bundle)
     * and, when the request names an md5, its zip has that md5.
     */
    fun getCheckStrategy(loadInfo: TNLoadInfo): TemplateCheckStrategy {
        val wanted = toSourceInfo(loadInfo)
        return object : TemplateCheckStrategy {
            override fun check(tnTemplateSourceInfo: TnTemplateSourceInfo): Boolean {
                val sameTemplate = if (wanted.loadByBundleId) {
                    wanted.bundleId == tnTemplateSourceInfo.bundleId
                } else {
                    wanted.templateFullName == tnTemplateSourceInfo.templateFullName
                }
                if (!sameTemplate) {
                    return false
                }
                return wanted.zipMd5.isEmpty() || wanted.zipMd5.equals(tnTemplateSourceInfo.zipMd5, true)
            }
        }
    }
}
