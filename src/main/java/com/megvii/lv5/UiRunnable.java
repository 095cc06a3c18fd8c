package com.megvii.lv5;

import android.content.Intent;

import com.evvemex.csg.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;
import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

/**
 * Replaces the loading page by the detection page, handing over the selected config.
 */
public class UiRunnable implements Runnable {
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
            activity.quitDialog.dismiss();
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
