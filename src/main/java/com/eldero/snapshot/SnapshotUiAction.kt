package com.eldero.snapshot

import android.view.View

/**
 * Screen changes posted to the UI thread: 0 shows the upload's loading overlay, 1 hides it.
 */
class SnapshotUiAction(val activity: SnapshotActivity, val id: Int) : Runnable {
    override fun run() {
        when (id) {
            0 -> activity.loadingOverlay.visibility = View.VISIBLE
            1 -> activity.loadingOverlay.visibility = View.GONE
        }
    }
}
