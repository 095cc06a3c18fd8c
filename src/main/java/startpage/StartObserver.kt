package startpage

import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talvaria.jingtong.StartActivity
import com.talvaria.jingtong.base.mvvm.`BaseMVVMActivity$ResourceObserver`
import com.talvaria.jingtong.business.AppLaunchHelper
import com.talvaria.jingtong.data.AdvertiseGuidData
import com.talvaria.jingtong.data.GuideUrlList
import com.talvaria.jingtong.data.PrivacyPolicyData
import com.talvaria.jingtong.data.SystemConfigResponse
import com.talvaria.jingtong.utils.PreferenceStore
import sysconfig.SystemConfigManager

/**
 * The start page's observers, one per kind: 0 start-up work, 1 privacy policy, 2 splash ad, 3 guide
 * list, 4 system config white list.
 */
class StartObserver(private val activity: StartActivity, private val kind: Int) : `BaseMVVMActivity$ResourceObserver`<Any?> {

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> StartActivity.requestStartupData(activity)
            1 -> onPrivacyPolicy(result as PrivacyPolicyData?)
            2 -> {
                val ad = result as AdvertiseGuidData?
                // an ad the server says not to show counts as none
                activity.currentAdData = if (ad != null && ad.show != false) ad else null
                if (ad != null && ad.userFlag.isNotBlank()) PreferenceStore.putString("promotion_user_flag", ad.userFlag)
                activity.getAdIsFinish = true
                activity.loadAdThenGuide()
            }
            3 -> {
                val guide = result as GuideUrlList?
                // an empty reply means the stored guide is current: nothing to show
                activity.guideUrlList = guide
                activity.getGuideListIsFinish = true
                activity.loadGuideUrls()
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                SystemConfigManager.save(result as Map<String, SystemConfigResponse?>?)
            }
        }
    }

    override fun onError(code: Int, message: String?, raw: Any?) {
        when (kind) {
            // without the policy the app may go on only if the user agreed to it before
            1 -> if (AppLaunchHelper.isAllowLaunch()) finishPrivacyWork()
            2 -> {
                activity.getAdIsFinish = true
                activity.loadAdThenGuide()
            }
            3 -> {
                activity.getGuideListIsFinish = true
                activity.loadGuideUrls()
            }
        }
    }

    /** A new policy (or none agreed yet) is shown once; agreeing stores its ts and lets the start go on. */
    private fun onPrivacyPolicy(policy: PrivacyPolicyData?) {
        if (policy == null || policy.isEmpty()) {
            if (AppLaunchHelper.isAllowLaunch()) finishPrivacyWork()
            return
        }
        if (activity.isFinishing) return
        val text = SpannableStringBuilder(policy.text)
        policy.highLightList?.forEach { highLight ->
            val start = text.indexOf(highLight.text)
            if (highLight.text.isEmpty() || start < 0) return@forEach
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(highLight.url)))
                }
            }, start, start + highLight.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val dialog = AlertDialog.Builder(activity)
            .setTitle(policy.title)
            .setMessage(text)
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ ->
                AppLaunchHelper.setAllowLaunch(true)
                PreferenceStore.putString("private_ts", policy.ts)
                // the reply's links, in order: the user agreement, the privacy policy
                AppLaunchHelper.setAgreementUrls(policy.highLightList?.getOrNull(0)?.url ?: "", policy.highLightList?.getOrNull(1)?.url ?: "")
                finishPrivacyWork()
            }
            .setNegativeButton("不同意") { _, _ -> activity.finish() }
            .show()
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun finishPrivacyWork() {
        activity.privacyPolicyWorkIsFinish = true
        activity.loadAdThenGuide()
    }
}
