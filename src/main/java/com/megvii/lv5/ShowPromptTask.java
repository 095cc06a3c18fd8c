package com.megvii.lv5;

import com.evvemex.csg.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;

/**
 * Starts the scrolling of the top prompt once it is laid out and reads it out.
 */
public class ShowPromptTask implements Runnable {
    private final ActionFlashLivenessActivity activity;

    public ShowPromptTask(ActionFlashLivenessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.topTips.setSelected(true);
        activity.announceText(activity.topTips, String.valueOf(activity.topTips.getText()));
    }
}
