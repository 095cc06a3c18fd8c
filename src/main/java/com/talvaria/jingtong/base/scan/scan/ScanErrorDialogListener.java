package com.talvaria.jingtong.base.scan.scan;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog answers by kind. Kind 1: the camera-error dialog of the scan screen - confirming or cancelling
 * it closes the screen.
 */
public final class ScanErrorDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    private final Activity activity;
    private final int kind;

    public ScanErrorDialogListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        run();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        run();
    }

    private void run() {
        if (kind == 1) {
            activity.finish();
        }
    }
}
