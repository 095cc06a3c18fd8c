package com.jd.taronative.api.interfaces.templatefetcher

import com.jd.taronative.api.TNTemplateStatus
import java.util.concurrent.ExecutorService

/**
 * 模板缓存管理，对缓存模板的删除，更新等操作
 */

interface ITemplateCacheManager {

    /**
     * 获取到任务线程，可以在里面执行异步任务
     */
    val work: ExecutorService

    /**
     * 同步检查[info]对应的模板是否需要更新
     * <p>
     * 如果模板不存在首次下发或者需要更新，返回 false
     *
     * @param info 模板信息
     * @param strategy The template check strategy.
     *
     * @see [ITemplateCacheManager.checkTemplateStatus]
     * @see [ITemplateCacheManager.fetch]
     * @see [ITemplateCacheManager.getLocalCache]
     */
    fun check(info: TNLoadInfo, strategy: TemplateCheckStrategy? = null): Boolean

    /**
     * 同步检查模板的状态
     *
     * @param info 模板信息
     *
     * @see [ITemplateCacheManager.check]
     */
    fun checkTemplateStatus(info: TNLoadInfo): TNTemplateStatus

    /**
     * 尝试获取[info]对应的模板信息
     *
     * @param info 模板信息
     * @return 模板信息，下发失败时为null
     */
    fun fetch(info: TNLoadInfo, strategy: TemplateSyncStrategy? = null): TemplateInfo?

    /**
     * 尝试获取[info]对应的本地模板
     *
     * 内置模板：[ITemplateCacheManager.unzipBackUp] 等方法
     *
     * @param info 模板信息
     * @return 模板信息，获取失败时为null
     */
    fun getLocalCache(info: TNLoadInfo): TemplateInfo?

    /**
     * 获取指定模板文件的本地文件夹位置
     *
     * @return 本地文件夹位置
     */
    fun getLocalCachePath(info: TemplateExtractInfo): String?

    /**
     * 删除[templateInfo]对应的本地模板
     */
    fun delete(templateInfo: TemplateInfo)

    /**
     * 删除指定[templateId]模块[module]的模板文件
     */
    fun deleteLocalCache(templateId: String?, module: String)

    /**
     * 删除指定[templateId]的模板文件
     */
    fun deleteLocalCache(templateId: String?)

    /**
     * 获取模板备份id
     */
    fun getBackupTemplateId(templateId: String): String?

    /**
     * 获取与给定templateId最接近且不超过它的备份templateId。
     *
     * @param templateId 给定的模板ID
     * @return 最接近且不超过给定templateId的备份templateId，如果不存在则返回null
     */
    fun getBackupTemplateIdOfClosestLower(templateId: String): String?

    /**
     * 解压内置资源到指定目录
     */
    fun unzipBackup(templateId: String)

    /**
     * 解压所有内置资源到指定目录
     */
    fun unzipBackUp()

    /**
     * Can return null, so callers must handle a missing bundle for this templateId and version.
     */
    fun getBundleInfo(templateId: String, version: String): TemplateBundleInfo?
}
