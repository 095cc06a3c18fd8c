/*
 * Routes two unrelated callbacks by kind. For kind 11, the file reader's actions are logged; for
 * kind 12, a successful result goes to SettingSecurityView. Every other kind is ignored by both
 * methods.
 */
package observer

import com.talvaria.jingtong.base.document.PreviewOfficeActivity
import com.talvaria.jingtong.base.mvvm.`BaseMVVMActivity$ResourceObserver`
import com.tencent.tbs.reader.ITbsReaderCallback
import logging.AppLog
import setting.SettingSecurityView

/**
 * 11: the Office screen hears the file reader's actions (logged).
 * 12: the data-protection screen shows the switch its request read.
 */
class SecurityObserver(private val owner: Any, private val kind: Int) : ITbsReaderCallback, `BaseMVVMActivity$ResourceObserver`<Any> {
    override fun onCallBackAction(actionType: Int?, args: Any?, result: Any?) {
        when (kind) {
            // The owner cast holds only when kind 11 is built with a PreviewOfficeActivity.
            11 -> AppLog.info(
                "PreviewOfficeActivity",
                "reader action $actionType: $args -> $result (${(owner as PreviewOfficeActivity).fileExt})"
            )
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            12 -> SettingSecurityView.show(owner as com.talvaria.jingtong.ui.setting.SettingSecurityActivity, result)
        }
    }
}
