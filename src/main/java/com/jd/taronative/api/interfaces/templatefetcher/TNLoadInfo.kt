/*
 * Collects the parameters for loading one template on a single mutable instance, through chained
 * setters. Instances come only from create(), and every property has a private setter, so these
 * methods are the only way to change state. Most setters ignore null or blank input and keep the
 * earlier value or default. templateId normalizes the id and, when TaroNative reports forced
 * backup, swaps in a backup id from the configured template cache manager.
 */
package com.jd.taronative.api.interfaces.templatefetcher

import com.jd.taronative.api.TaroNative
import com.jd.taronative.utils.TNLogger

class TNLoadInfo private constructor(){

    var context: Map<String, Any>? = null
        private set
    var isLowerVersion: Boolean = false
        private set
    /**
     * JvmName lets Java callers see isLoadByBundleId() instead of getLoadByBundleId(); the other
     * renamed getters work the same way.
     */
    @get:JvmName("isLoadByBundleId")
    var loadByBundleId: Boolean = false
        private set

    @get:JvmName("isRetrySupport")
    var supportRetry: Boolean = false //是否使用兼容性版本
        private set
    var module: String = "" //模板业务线标识
        private set

    var templateId: String = "" //模板Id
        private set

    var fileUrl: String = "" //使用在线模板地址下发
        private set
    var fileMd5: String = "" //使用在线模板md5下发
        private set
    @get:JvmName("supportBackup")
    var backup: Boolean = true //支持兜底下发
        private set

    @get:JvmName("supportLowerVersion")
    var supportLowerVersion: Boolean = true
        private set
    var miniCompatibleVersion: String = ""
        private set

    var retryVersion: String = ""
        private set

    var bundleId: String = ""
        private set

    fun context(context: Map<String, Any>?) = apply {
        this.context = context
    }

    /**
     * Unlike the other setters this returns Unit, so it cannot sit inside a call chain.
     */
    fun lowerVersion(isLowerVersion: Boolean) {
        this.isLowerVersion = isLowerVersion
    }

    fun loadByBundleId(loadByBundleId: Boolean) = apply {
        this.loadByBundleId = loadByBundleId
    }

    fun bundleId(bundleId: String) = apply {
        this.bundleId = bundleId
    }

    /**
     * A null flag changes nothing. A blank retryVersion still sets the flag but keeps whatever
     * version was stored before.
     */
    fun supportRetry(bool: Boolean?, retryVersion: String = ""): TNLoadInfo = apply {
        if(bool == null) return@apply
        this.supportRetry = bool
        if (retryVersion.isBlank()){
            return@apply
        }
        this.retryVersion = retryVersion
    }

    fun module(module: String?): TNLoadInfo = apply {
        if(module.isNullOrBlank()) return@apply
        this.module = module
    }



    fun templateId(templateId: String?): TNLoadInfo = apply {
        if(templateId.isNullOrBlank()) return@apply
        var id = TNLogger.normalizeId(templateId)
        this.templateId = id
        // Without forced backup the normalized id stays. Otherwise a backup id replaces it, and a
        // missing controller, config, manager or backup id leaves the normalized id.
        if(!TaroNative.isForceBackup()) return@apply
        val backupId = TaroNative.controller?.basicConfig?.templateCacheManager?.getBackupTemplateId(id)
        if(backupId != null ){
            id = backupId
        }
        this.templateId = id


    }

    fun fileUrl(fileUrl: String?): TNLoadInfo = apply {
        if(fileUrl.isNullOrBlank()) return@apply
        this.fileUrl = fileUrl
    }

    fun fileMd5(fileMd5: String?): TNLoadInfo = apply {
        if(fileMd5.isNullOrBlank()) return@apply
        this.fileMd5 = fileMd5
    }

    /**
     * 是否支持备份下发
     */
    fun supportBackup(supportBackup: Boolean?): TNLoadInfo = apply {
        if(supportBackup == null) return@apply
        this.backup = supportBackup
    }

    /**
     * 是否允许低版本替换
     */
    fun supportLowerVersion(boolean: Boolean?) = apply {
        if(boolean == null) return@apply
        this.supportLowerVersion = boolean
    }

    fun miniCompatibleVersion(version: String) = apply {
        if(version.isBlank()) return@apply
        this.miniCompatibleVersion = version
    }

    companion object {
        fun create(): TNLoadInfo = TNLoadInfo()
    }
}
