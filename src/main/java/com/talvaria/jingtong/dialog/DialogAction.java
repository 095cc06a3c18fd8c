package com.talvaria.jingtong.dialog;

/**
 * The button a user chose in a two-button dialog.
 */
public enum DialogAction {
    CONFIRM,
    CANCEL
}
