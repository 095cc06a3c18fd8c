package com.talvaria.jingtong.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's plain dialogs: a notice with one button, and a confirmation with two. None shows over
 * a finishing activity; an empty title shows none.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static AlertDialog show(Activity activity, String title, String message, String button,
                                   DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return null;
        AlertDialog.Builder b = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, listener);
        if (!TextUtils.isEmpty(title)) b.setTitle(title);
        return b.show();
    }

    public static AlertDialog showConfirmDialog(Activity activity, String title, String message,
                                                String cancelText, String confirmText,
                                                DialogInterface.OnClickListener onCancel,
                                                DialogInterface.OnClickListener onConfirm) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return null;
        AlertDialog.Builder b = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(cancelText, onCancel)
                .setPositiveButton(confirmText, onConfirm);
        if (!TextUtils.isEmpty(title)) b.setTitle(title);
        return b.show();
    }
}
