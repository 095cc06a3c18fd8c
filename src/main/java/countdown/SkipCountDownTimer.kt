package countdown

import android.os.CountDownTimer
import com.talvaria.jingtong.StartActivity
import databinding.ActivityStartBinding

/**
 * The splash ad's countdown (kind 1): the skip label counts the seconds down, and at the end the
 * start page goes on.
 */
class SkipCountDownTimer(private val activity: StartActivity, millis: Long, private val kind: Int) : CountDownTimer(millis, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        (activity.binding as ActivityStartBinding).tvSkip.text = "${millisUntilFinished / 1000} 跳过"
    }

    override fun onFinish() {
        activity.adShowIsFinish = true
        activity.loadGuideUrls()
    }
}
