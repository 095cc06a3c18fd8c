/*
 * Holds the two process-wide task queues for element and render work. Both stay null until
 * initQueue() runs, and every later call replaces them with new queues.
 */
package com.jd.silk.api

import com.jd.silk.base.queue.TNConcurrentTaskQueue
import com.jd.silk.base.queue.TNConcurrentTaskQueueImpl

/**
 * @description Thread queue Util
 */
object TNThreadQueueUtil {
    var elementQueue: TNConcurrentTaskQueue? = null
    var renderQueue: TNConcurrentTaskQueue? = null

    fun initQueue() {
        elementQueue = TNConcurrentTaskQueueImpl("TNElementThread")
        renderQueue = TNConcurrentTaskQueueImpl("TNRenderThread")
    }
}
