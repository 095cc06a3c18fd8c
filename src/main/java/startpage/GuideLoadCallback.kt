package startpage

import android.content.Intent
import com.talvaria.jingtong.StartActivity
import com.talvaria.jingtong.ui.guide.GuideActivity
import com.talvaria.jingtong.utils.PreferenceStore

/**
 * The end of the start page's guide preload (the first commit names it org.bouncycastle.jcajce.util.b_2,
 * a package the served Bouncy Castle jar seals): with every guide image loaded the guide opens
 * (carrying the original action, data and extras for the main page), else the main page opens directly.
 */
class GuideLoadCallback(private val activity: StartActivity) {
    fun onGuideLoaded(allLoaded: Boolean) {
        if (activity.isLaunched || activity.isFinishing) return
        if (!allLoaded) {
            activity.openMainActivity()
            return
        }
        val source = activity.intent
        val intent = Intent(activity, GuideActivity::class.java)
        intent.putExtra("guid_data", activity.guideUrlList)
        intent.putExtra("extra_original_action", source.action ?: "")
        intent.putExtra("extra_original_data", source.dataString ?: "")
        source.extras?.let { intent.putExtra("extra_original_extras", it) }
        // the guide counts as seen once it opens
        activity.guideUrlList?.ts?.let { PreferenceStore.putString("guid_ts", it) }
        activity.isLaunched = true
        activity.startActivity(intent)
        activity.finish()
    }
}
