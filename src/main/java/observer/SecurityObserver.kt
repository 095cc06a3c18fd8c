package observer

import com.talvaria.jingtong.base.document.PreviewOfficeActivity
import com.tencent.tbs.reader.ITbsReaderCallback
import logging.AppLog

/** 11: the Office screen hears the file reader's actions (logged). */
class SecurityObserver(private val owner: Any, private val kind: Int) : ITbsReaderCallback {
    override fun onCallBackAction(actionType: Int?, args: Any?, result: Any?) {
        when (kind) {
            11 -> AppLog.info(
                "PreviewOfficeActivity",
                "reader action $actionType: $args -> $result (${(owner as PreviewOfficeActivity).fileExt})"
            )
        }
    }
}
