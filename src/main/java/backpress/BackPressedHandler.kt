package backpress

import android.view.View
import androidx.activity.OnBackPressedCallback
import com.eldero.snapshot.SnapshotActivity
import com.eldero.snapshot.SnapshotClickListener

/**
 * Back on the snapshot screen (case 3): a recording is dropped first, then an open preview is closed as a
 * retake; only then does back leave the screen.
 */
class BackPressedHandler(val activity: SnapshotActivity, val id: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val a = activity
        when {
            a.isRecording -> a.resetRecordUi()
            a.previewRl.visibility == View.VISIBLE -> SnapshotClickListener(a, 0).onClick(null)
            else -> a.finish()
        }
    }
}
