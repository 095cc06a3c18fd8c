/*
 * Holds two listener interfaces; only OnCancelListener declares a callback.
 */
package com.talvaria.jingtong.dialog

class SelectRoleDialogKt {
    interface OnConfirmClickListener {
    }

    interface OnCancelListener {
        fun onCancel()
    }

}
