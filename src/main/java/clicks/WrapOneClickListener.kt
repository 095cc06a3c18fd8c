package clicks

import android.os.SystemClock
import android.view.View

/**
 * Runs the action on a click, once per burst: clicks within half a second of the last one are ignored.
 * The id names the call site.
 */
class WrapOneClickListener(val action: () -> Unit, val id: Int) : View.OnClickListener {
    private var lastClick = 0L

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < 500) return
        lastClick = now
        action()
    }
}
