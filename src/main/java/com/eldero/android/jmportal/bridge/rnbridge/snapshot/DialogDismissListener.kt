package com.eldero.android.jmportal.bridge.rnbridge.snapshot

import android.app.Dialog
import android.view.View

/**
 * Closes the dialog on a click (case 1: the full-screen picture).
 */
class DialogDismissListener(val dialog: Dialog, val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
