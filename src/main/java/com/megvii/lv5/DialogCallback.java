package com.megvii.lv5;

/**
 * The exit dialog's confirm button.
 */
public interface DialogCallback {
    void onDialogConfirm();
}
