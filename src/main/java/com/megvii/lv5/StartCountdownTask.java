/*
 * Runnable that makes the page's countdown text visible again when run.
 */
package com.megvii.lv5;

import android.view.View;

import com.evvemex.csg.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;

/**
 * Shows the countdown again after the switch to the next action.
 */
public class StartCountdownTask implements Runnable {
    private final ActionFlashLivenessActivity activity;

    public StartCountdownTask(ActionFlashLivenessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // It skips a finished page and a page with no countdown timer, so a late run shows nothing
        // stale.
        if (!activity.finished && activity.countDown != null) {
            activity.countdownTips.setVisibility(View.VISIBLE);
        }
    }
}
