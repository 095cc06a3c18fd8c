/*
 * Swaps in a new action tip once the old one has faded out. It sets the tip on the activity's
 * switcher and has the activity read it out. It then fades in both the tip and the countdown with
 * the activity's shared fade-in animation.
 */
package com.megvii.lv5;

import android.view.animation.Animation;

import com.evvemex.csg.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;

/**
 * When the old action tip has faded out, sets the new tip, reads it out and fades it in.
 */
public class AnnounceAnimationListener implements Animation.AnimationListener {
    private final ActionFlashLivenessActivity activity;
    private final String tip;

    public AnnounceAnimationListener(ActionFlashLivenessActivity activity, String tip) {
        this.activity = activity;
        this.tip = tip;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.tipsSwitcher.setText(tip);
        activity.announceText(activity.tipsSwitcher, tip);
        // Without a fade-in animation the new tip simply appears at once.
        if (activity.fadeInAnimation != null) {
            activity.tipsSwitcher.startAnimation(activity.fadeInAnimation);
            activity.countdownTips.startAnimation(activity.fadeInAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
