package startpage

import android.net.Uri
import android.view.View
import com.talvaria.jingtong.StartActivity

/**
 * A tap on the splash ad opens it: its forward link becomes the start intent's data, which the
 * guide or the main page then handles, and the start page goes on at once.
 */
class LogoClickListener(private val activity: StartActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val link = activity.currentAdData?.forwardUrl
        if (link.isNullOrBlank() || activity.adShowIsFinish) return
        activity.countDownTimer?.cancel()
        activity.intent.data = Uri.parse(link)
        activity.adShowIsFinish = true
        activity.loadGuideUrls()
    }
}
