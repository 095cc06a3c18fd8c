/*
 * Holds one listener interface, OnConfirmClickListener, which declares no methods.
 */
package com.talvaria.jingtong.dialog

class CustomVersionDialogKt {
    interface OnConfirmClickListener {
    }

}
