package runnable

import android.view.View
import com.talvaria.jingtong.base.document.PreviewOfficeActivity
import com.talvaria.jingtong.base.document.PreviewPdfActivity
import toast.ToastUtils

/**
 * Messages the document screens show on the main thread: 6 the Office screen's message (a toast),
 * 7 the PDF screen's error (in place of the loading placeholder and as a toast).
 */
class BatchRequestRunnable(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            6 -> {
                (first as PreviewOfficeActivity).setLoadingVisible(false)
                ToastUtils.show(second as String)
            }
            7 -> {
                val activity = first as PreviewPdfActivity
                activity.loadingPlaceholder.visibility = View.GONE
                activity.pageText.text = second as String
                ToastUtils.show(second)
            }
        }
    }
}
