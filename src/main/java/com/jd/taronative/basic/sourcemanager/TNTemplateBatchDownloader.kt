/*
 * Queues batch template downloads on DownloadExecutor's executor, so both entry points return
 * before any download runs. Results arrive later through IFetchCallback as success and failure
 * lists. A request with an empty list or a non-positive timeout is dropped silently, and its
 * callback is never invoked.
 */
package com.jd.taronative.basic.sourcemanager

import download.BatchDownloadTask

import executor.DownloadExecutor

import com.jd.taronative.api.interfaces.templatefetcher.TNLoadInfo

import batch.BatchRequestInfo

object TNTemplateBatchDownloader {

    fun downloadTemplates(
        module: String, loadInfos: List<TNLoadInfo>,
        timeout: Long, callback: IFetchCallback
    ) {
        if (loadInfos.isNotEmpty() && timeout > 0) {
            DownloadExecutor.executor.execute {
                val batchDownloadTask = BatchDownloadTask(loadInfos, timeout, callback)
                batchDownloadTask.isMainThread = false
                batchDownloadTask.mModuleName = module
                batchDownloadTask.execute()
            }
        }
    }

    /**
     * Unlike the module overload, this passes the whole request and its traceId to the task and
     * sets isMainThread to true.
     */
    fun downloadTemplates(batchRequestInfo: BatchRequestInfo, callback: IFetchCallback) {
        val tasks = batchRequestInfo.loadInfoList
        val timeout = batchRequestInfo.timeout
        if (tasks.isNotEmpty() && timeout > 0) {
            DownloadExecutor.executor.execute {
                val batchDownloadTask = BatchDownloadTask(
                    batchRequestInfo.loadInfoList, batchRequestInfo.timeout, callback
                )
                batchDownloadTask.request = batchRequestInfo
                batchDownloadTask.traceId = batchRequestInfo.traceId
                batchDownloadTask.isMainThread = true
                batchDownloadTask.execute()
            }
        }
    }

    interface IFetchCallback {
        fun onResult(successList: List<TNLoadInfo>, failList: List<TNLoadInfo>)
    }
}
