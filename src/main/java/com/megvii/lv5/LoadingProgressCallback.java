/*
 * Forwards configuration progress to the static LoadingActivity.callback, and does nothing while
 * that field is null.
 */
package com.megvii.lv5;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

/**
 * Loading page: forwards the configuration request's progress to LoadingActivity.callback.
 */
public class LoadingProgressCallback implements DetectLauncher.ProgressListener {
    private final LoadingActivity activity;

    public LoadingProgressCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigStart() {
        // The static field is read once into a local, so a change to null between the check and
        // the call cannot cause a NullPointerException.
        DetectCallback callback = LoadingActivity.callback;
        if (callback != null) {
            callback.onConfigStart();
        }
    }

    @Override
    public void onConfigFinish(String bizToken, int code, String message) {
        DetectCallback callback = LoadingActivity.callback;
        if (callback != null) {
            callback.onConfigFinish(bizToken, code, message);
        }
    }
}
