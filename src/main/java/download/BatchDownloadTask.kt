/*
 * Checks or fetches each template of a batch on a small thread pool. The caller's thread is
 * blocked until all finish or the shared deadline passes. Each item lands in either success or
 * fail, never both. Counts and elapsed time are reported before the callback gets the two lists.
 * Set isMainThread, mModuleName and traceId before execute, since they are read during it.
 */
package download

import android.os.Handler
import android.os.Looper
import batch.BatchRequestInfo
import com.jd.taronative.api.TaroNative
import com.jd.taronative.api.interfaces.templatefetcher.TNLoadInfo
import com.jd.taronative.basic.sourcemanager.TNTemplateBatchDownloader
import com.jd.taronative.internal.bean.TNDraReportData
import com.jd.taronative.utils.TNUtils
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * Fetches every template of a batch through the host's cache manager in parallel, within one
 * overall timeout; what is not fetched in time fails. The result goes to the callback (on the main
 * thread when isMainThread) and is reported.
 */
class BatchDownloadTask(
    private val loadInfos: List<TNLoadInfo>,
    private val timeout: Long,
    private val callback: TNTemplateBatchDownloader.IFetchCallback
) {
    var isMainThread = false
    var mModuleName: String? = null
    var request: BatchRequestInfo? = null
    var traceId: String? = null

    fun execute() {
        // Without a cache manager, every item fails without being attempted, but the report and
        // callback still happen.
        val manager = TaroNative.getController()?.basicConfig?.templateCacheManager
        val success = ArrayList<TNLoadInfo>()
        val fail = ArrayList<TNLoadInfo>()
        val start = System.currentTimeMillis()
        if (manager == null) {
            fail.addAll(loadInfos)
        } else {
            // At most four threads run, and fewer when the batch is smaller.
            val pool = Executors.newFixedThreadPool(minOf(4, loadInfos.size))
            val futures = ArrayList<Pair<TNLoadInfo, Future<Boolean>>>()
            for (info in loadInfos) {
                mModuleName?.let { info.module(it) }
                futures.add(info to pool.submit(Callable {
                    // A cached template counts as success without a fetch. Otherwise success means
                    // fetch returned non-null.
                    manager.check(info) || manager.fetch(info) != null
                }))
            }
            val deadline = start + timeout
            for ((info, future) in futures) {
                val ok = try {
                    // All waits share one deadline. For example, with a 3000 ms timeout and a
                    // first item taking 2000 ms, the second item may wait only about 1000 ms. Past
                    // the deadline, the wait is 0, so only already-finished items succeed.
                    future.get(maxOf(0L, deadline - System.currentTimeMillis()), TimeUnit.MILLISECONDS)
                } catch (e: Exception) {
                    // A timeout, interruption or exception inside the task marks the item failed
                    // and cancels it, interrupting it if it is running.
                    future.cancel(true)
                    false
                }
                if (ok) success.add(info) else fail.add(info)
            }
            // Interrupts any tasks still running and stops the pool's threads.
            pool.shutdownNow()
        }
        report(success.size, fail.size, System.currentTimeMillis() - start)
        if (isMainThread) {
            Handler(Looper.getMainLooper()).post { callback.onResult(success, fail) }
        } else {
            callback.onResult(success, fail)
        }
    }

    private fun report(successCount: Int, failCount: Int, duration: Long) {
        val data = TNDraReportData.create(TNDraReportData.TYPE_TN_BATCH_DOWNLOAD)
        val params = HashMap<String, String>()
        // A missing module name or traceId is reported as an empty string, so every key is always
        // present.
        params["module"] = mModuleName ?: ""
        params["success"] = successCount.toString()
        params["fail"] = failCount.toString()
        params["duration"] = duration.toString()
        params["traceId"] = traceId ?: ""
        data.params = params
        TNUtils.reportDraData(data)
    }
}
