/*
 * The kind picks the job, and the three untyped arguments are cast per kind. Only kind 3 acts, and
 * it needs a PreviewOfficeActivity, a Bundle and an ITbsReaderCallback, in that order.
 */
package task

import android.os.Bundle
import com.talvaria.jingtong.base.document.PreviewOfficeActivity
import com.tencent.tbs.reader.ITbsReaderCallback
import com.tencent.tbs.reader.TbsFileInterfaceImpl

/** 3: the Office screen opens the file of the bundle in the reader, inside its frame. */
class ChangeAttributesRunnable(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val activity = first as PreviewOfficeActivity
                // The job is skipped when the screen closed before it ran, so the reader is never
                // attached to a dead activity.
                if (activity.isFinishing || activity.isDestroyed) return
                val result = TbsFileInterfaceImpl.getInstance()
                    .openFileReader(activity, second as Bundle, third as ITbsReaderCallback, activity.flRoot)
                // Zero means the reader opened, so the loading view is hidden. Any other code is
                // shown in the failure message.
                if (result == 0) {
                    activity.setLoadingVisible(false)
                } else {
                    PreviewOfficeActivity.showMessage(activity, "文件打开失败: $result")
                }
            }
        }
    }
}
