/*
 * A fixed pool of two daemon threads named TNDownload runs downloads; further tasks wait in its
 * queue.
 */
package executor

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The template downloads' thread pool.
 */
object DownloadExecutor {
    @JvmStatic
    val executor: ExecutorService = Executors.newFixedThreadPool(2) { r ->
        Thread(r, "TNDownload").apply { isDaemon = true }
    }
}
