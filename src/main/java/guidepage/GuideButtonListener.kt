package guidepage

import android.view.View
import com.talvaria.jingtong.ui.guide.GuideActivity

/** The guide's button (kind 0) opens the main page. */
class GuideButtonListener(private val activity: GuideActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.openMainActivity()
    }
}
