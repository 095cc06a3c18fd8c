package org.bouncycastle.jcajce.util

import android.content.Intent
import com.talvaria.jingtong.StartActivity
import com.talvaria.jingtong.ui.guide.GuideActivity

/**
 * A helper several screens keep under this name, told apart by its owner. The start page
 * (StartActivity): d(allLoaded) ends the guide preload; with every guide image loaded the guide opens
 * (carrying the original action, data and extras for the main page), else the main page opens directly.
 */
class b_2(private val owner: Any) {
    fun d(allLoaded: Boolean) {
        val activity = owner as StartActivity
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
        activity.isLaunched = true
        activity.startActivity(intent)
        activity.finish()
    }
}
