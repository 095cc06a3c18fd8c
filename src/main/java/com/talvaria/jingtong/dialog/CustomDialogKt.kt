/*
 * Holds listener interfaces; only OnConfirmClickListener declares a callback.
 */
package com.talvaria.jingtong.dialog

class CustomDialogKt {
    interface OnConfirmClickListener {
        fun onConfirm()
    }

    interface OnCancelClickListener {
    }

    interface OnRichTextClickListener {
    }

}
