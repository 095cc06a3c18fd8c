package com.eldero.snapshot

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLog
import java.io.File
import kotlin.coroutines.Continuation

/**
 * Uploads the screen's files one after another off the main thread, then hands the URLs to onComplete in
 * the caller's scope. Any failure hands an empty list. The continuation argument is that of the compiled
 * suspend lambda and carries nothing.
 */
class UploadFilesTask(
    val files: List<File?>,
    val onComplete: (List<String>) -> Unit,
    val fileUtils: SnapshotFileUtils,
    val uploadUrl: String?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val urls = withContext(Dispatchers.IO) {
            try {
                files.filterNotNull().map { fileUtils.uploadFile(uploadUrl, it) }
            } catch (e: Exception) {
                AppLog.error("UploadFilesTask", e)
                emptyList()
            }
        }
        onComplete(urls)
    }
}
