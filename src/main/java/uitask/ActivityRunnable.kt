package uitask

import android.view.View
import com.talvaria.jingtong.StartActivity
import databinding.ActivityStartBinding

/** Start page UI work; kind 7: a skippable ad shows its skip button. */
class ActivityRunnable(private val activity: StartActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 7 && !activity.isFinishing) {
            (activity.binding as ActivityStartBinding).tvSkip.visibility = View.VISIBLE
        }
    }
}
