package com.evvemex.csg.lv5.sdk.detect.actionflash;

import android.view.View;

import callback.ResultCallback;

/**
 * Click hook of the detection page; hands each click to the app's click hook.
 */
public final class ClickTracker {
    private ClickTracker() {
    }

    public static final class Tracker {
        private Tracker() {
        }

        public static void track(View view) {
            ResultCallback.onViewClicked(view);
        }
    }
}
