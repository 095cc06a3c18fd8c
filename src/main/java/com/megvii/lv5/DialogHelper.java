/*
 * Builds and shows the detection page's exit dialog from dialog_liveness_exit, routes both buttons
 * to one click listener, and sizes the window to four fifths of the width in portrait, or of the
 * height otherwise.
 */
package com.megvii.lv5;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evvemex.csg.lv5.sdk.R;

/**
 * The detection page's exit dialog: "cancel" (tv_face_dialog_left) goes on detecting, "quit"
 * (tv_face_dialog_right) ends it; both go to the page's click listener.
 */
public class DialogHelper {
    private final Activity activity;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog showExitDialog(boolean portrait, View.OnClickListener listener) {
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_liveness_exit, null);
        TextView left = content.findViewById(R.id.tv_face_dialog_left);
        TextView right = content.findViewById(R.id.tv_face_dialog_right);
        // The same listener serves both buttons, so it has to tell cancel from quit by the clicked
        // view.
        left.setOnClickListener(listener);
        right.setOnClickListener(listener);
        // Not cancelable: back or a touch outside does not dismiss it, so it closes only through
        // code such as the listener's.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(content).setCancelable(false).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            int side = portrait ? width : height;
            // Width is set after show(), once the dialog's window exists; e.g. a portrait screen
            // 1080 pixels wide gives 1080 * 4 / 5 = 864 pixels, with the height following the
            // content.
            window.setLayout(side * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
