package timer

import com.jd.taronative.bridge.TNTimerBridge
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One setTimeout: unless cancelled, runs the template callback once and forgets its id (a newer
 * task under the same id is left alone).
 */
class TimeoutTask(val id: Long, private val worker: TimerWorker) : Runnable {

    val cancelled = AtomicBoolean(false)

    override fun run() {
        if (cancelled.get()) return
        synchronized(worker.lock) {
            if (worker.timeoutTasks[id] === this) {
                worker.timeoutTasks.remove(id)
            }
        }
        TNTimerBridge.execTimeout(id)
    }
}
