package com.megvii.lv5;

import com.evvemex.csg.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;

/**
 * Accessibility: reads the current prompt out once the page has settled.
 */
public class DelayedHintTask implements Runnable {
    private final ActionFlashLivenessActivity activity;

    public DelayedHintTask(ActionFlashLivenessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.finished) {
            activity.announceText(activity.flashTips, String.valueOf(activity.flashTips.getText()));
        }
    }
}
