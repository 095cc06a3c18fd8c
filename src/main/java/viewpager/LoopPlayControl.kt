/*
 * Advances a pager on a timer through main-thread Handler messages, writing each new position into
 * the shared bean before scrolling. pause clears queued moves. resume requeues one move only while
 * isPlaying is set and autoplay is on. Each handled message queues the next one in the same
 * direction.
 */
package viewpager

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.recyclerview.widget.RecyclerView
import com.jd.taronative.litho.beans.TNViewPagerBean
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Autoplay of an old-architecture pager: message 100 moves forward, 101 backward, each rescheduled
 * after bean.interval while autoplay is on and not paused.
 */
class LoopPlayControl(val bean: TNViewPagerBean, pager: RecyclerView?) {

    /**
     * Held weakly; once the pager is gone, a message returns and nothing is requeued.
     */
    private val pagerRef = WeakReference(pager)
    val isPlaying = AtomicBoolean(false)
    private var paused = false

    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val pager = pagerRef.get() ?: return
            if (!bean.autoplay || paused || bean.size <= 0) return
            val step = if (msg.what == 101) -1 else 1
            var target = bean.virtualSelectedPosition + step
            if (bean.circular) {
                // Wraps around: with size 5, moving forward from 4 gives 5 % 5 = 0, and moving
                // backward from 0 gives (-1 + 5) % 5 = 4.
                target = (target + bean.size) % bean.size
            } else if (target < 0 || target >= bean.size) {
                // Without circular play the loop stops at either end, since nothing is requeued.
                return
            }
            bean.virtualSelectedPosition = target
            bean.selectedPosition = target
            pager.smoothScrollToPosition(target)
            sendMessageDelayed(Message.obtain(this, msg.what), bean.interval.toLong())
        }
    }

    fun clearMessages() {
        handler.removeMessages(100)
        handler.removeMessages(101)
    }

    fun pause() {
        paused = true
        clearMessages()
    }

    fun resume() {
        paused = false
        if (bean.autoplay && isPlaying.get()) {
            clearMessages()
            handler.sendEmptyMessageDelayed(if (bean.loopEndDirection == 2) 101 else 100, bean.interval.toLong())
        }
    }
}
