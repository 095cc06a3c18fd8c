package com.eldero.android.jmportal.bridge.rnbridge.snapshot

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The precautions dialog of the snapshot screens. Its views come from dialog_notes and are set by the
 * screen that fills it; the agreement tick is the selected state of agreementIv.
 */
class PrecautionDialog(context: Context) : Dialog(context) {
    lateinit var titleTv: TextView
    lateinit var confirmBtn: Button
    lateinit var cancelBtn: Button
    lateinit var agreementLl: LinearLayout
    lateinit var agreementIv: ImageView
    lateinit var agreementTv: TextView

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
}
