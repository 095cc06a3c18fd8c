package com.megvii.lv5;

import android.view.View;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

/**
 * First UI step of the loading page: shows the text and the close control once the views exist.
 */
public class InitRunnable implements Runnable {
    private final LoadingActivity activity;

    public InitRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadingText != null) {
            activity.loadingText.setVisibility(View.VISIBLE);
        }
        if (activity.closeLayout != null) {
            activity.closeLayout.setVisibility(View.VISIBLE);
        }
    }
}
