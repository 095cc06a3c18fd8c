package timer

import android.os.Handler
import android.os.HandlerThread
import com.jd.taronative.base.timer.ITNTimerDeleter

/**
 * The engine's timers (setInterval / setTimeout) run on one handler thread; tasks are kept by the
 * template's timer id so a restart or stop can find them.
 */
class TimerWorker : ITNTimerDeleter {

    val lock = Any()
    val intervalTasks = HashMap<Long, IntervalTask>()
    val timeoutTasks = HashMap<Long, TimeoutTask>()
    val handler: Handler

    init {
        val thread = HandlerThread("TNTimer")
        thread.start()
        handler = Handler(thread.looper)
    }

    override fun removeTimer(timerId: Long) {
        synchronized(lock) {
            timeoutTasks.remove(timerId)
        }
    }

    override fun removeRepeatingTimer(timerId: Long) {
        synchronized(lock) {
            intervalTasks.remove(timerId)?.let { task ->
                if (task.cancelled.compareAndSet(false, true)) {
                    handler.removeCallbacks(task)
                }
            }
        }
    }
}
