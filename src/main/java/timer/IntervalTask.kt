package timer

import android.os.Handler
import com.jd.taronative.bridge.TNTimerBridge
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One setInterval: runs the template callback, then reposts itself after the period until it is
 * cancelled or the engine no longer knows the id.
 */
class IntervalTask(
    val id: Long,
    val period: Long,
    val handler: Handler,
    private val deleter: TimerWorker
) : Runnable {

    val cancelled = AtomicBoolean(false)

    override fun run() {
        if (cancelled.get()) return
        val alive = TNTimerBridge.execInterval(id)
        if (!alive) {
            deleter.removeRepeatingTimer(id)
            return
        }
        if (!cancelled.get()) {
            handler.postDelayed(this, period)
        }
    }
}
