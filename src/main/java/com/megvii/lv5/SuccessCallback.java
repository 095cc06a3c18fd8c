package com.megvii.lv5;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

/**
 * Loading page: the configuration is there, the detection page takes over (on the UI thread).
 */
public class SuccessCallback implements DetectLauncher.SuccessListener {
    private final LoadingActivity activity;

    public SuccessCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigReady(DetectParams params) {
        LoadingActivity.runOnUi(activity);
    }
}
