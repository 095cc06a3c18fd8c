/*
 * Base dialog of the app; both constructors pass the context and optional theme straight to
 * Dialog.
 */
package com.talvaria.jingtong.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's base dialog.
 */
public class AppDialog extends Dialog {
    public AppDialog(Context context) {
        super(context);
    }

    public AppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
