package apm

import android.view.View

/**
 * Marks a container for the host's APM page-load detection: 0 valid (rendered), 1 invalid
 * (loading).
 */
class ViewPostTask(private val view: View, private val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> view.setTag(-1717986919, "apm_valid_view")
            1 -> view.setTag(-1717986919, "apm_invalid_view")
        }
    }
}
