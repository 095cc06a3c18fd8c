package com.eldero.android.jmportal.bridge.rnbridge.snapshot

import android.view.View

/**
 * Clicks in the precautions dialog: 0 cancel and 1 close dismiss it; 2 ticks or unticks the agreement.
 */
class PrecautionDialogClickListener(val dialog: PrecautionDialog, val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (id) {
            0, 1 -> dialog.dismiss()
            2 -> dialog.agreementIv.isSelected = !dialog.agreementIv.isSelected
        }
    }
}
