/*
 * Callback that receives a DialogAction through onDialogClick.
 */
package com.talvaria.jingtong.dialog;

public interface CustomDialog$OnDialogClickListener {
    void onDialogClick(DialogAction dialogAction);
}
