package uidispatch

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.util.LinkedList

/**
 * One main-thread queue shared by all containers: tasks wait per kind and are drained in kind
 * order, one posted drain at a time (the looper's queue tells whether one is pending, so a drain
 * it dropped is posted again). Callers that edit a queue directly hold [lock] and call
 * [onQueueChanged].
 */
class UiTaskQueue private constructor() {

    companion object {
        @JvmStatic
        val instance: UiTaskQueue by lazy { UiTaskQueue() }

        private const val DRAIN = 1
    }

    val lock = Any()
    val queues = HashMap<Int, LinkedList<Runnable>>().apply {
        for (type in UiQueueType.values()) {
            put(type.order, LinkedList())
        }
    }
    var pendingCount = 0

    private val handler = Handler(Looper.getMainLooper())
    private val drain = Runnable { drainAll() }

    fun enqueue(type: UiQueueType, task: Runnable) {
        synchronized(lock) {
            queues[type.order]!!.add(task)
            pendingCount++
            onQueueChanged()
        }
    }

    /**
     * Called with [lock] held: posts one drain while work is pending.
     */
    fun onQueueChanged() {
        if (pendingCount > 0 && !handler.hasMessages(DRAIN)) {
            handler.sendMessage(Message.obtain(handler, drain).apply { what = DRAIN })
        }
    }

    private fun drainAll() {
        while (true) {
            val task: Runnable = synchronized(lock) {
                var next: Runnable? = null
                for (type in UiQueueType.values()) {
                    val q = queues[type.order]!!
                    if (q.isNotEmpty()) {
                        next = q.removeFirst()
                        pendingCount--
                        break
                    }
                }
                if (next == null) return
                next
            }
            task.run()
        }
    }
}
