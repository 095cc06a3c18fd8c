package startpage

import android.view.View
import com.talvaria.jingtong.StartActivity

/** Skip: ends the splash ad now. */
class SkipClickListener(private val activity: StartActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.countDownTimer?.cancel()
        activity.adShowIsFinish = true
        activity.loadGuideUrls()
    }
}
