package com.megvii.lv5;

import android.content.Intent;

import com.evvemex.csg.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;
import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

/**
 * Replaces the loading page by the detection page, handing over the selected config. Waits while
 * the quit dialog is open.
 */
public class UiRunnable implements Runnable {
    /** A loading page whose configuration arrived while its quit dialog was open. */
    static volatile LoadingActivity deferred;

    private final LoadingActivity activity;

    public UiRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (activity.quitDialog != null && activity.quitDialog.isShowing()) {
            // the user is deciding whether to quit; "no" goes on from here
            deferred = activity;
            return;
        }
        Intent intent = new Intent(activity, ActionFlashLivenessActivity.class);
        if (LoadingActivity.useAltConfig) {
            intent.putExtra("configP", LoadingActivity.detectConfig);
        } else {
            intent.putExtra("config", LoadingActivity.loadingState);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
