package com.megvii.lv5;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

/**
 * Loading page, unify entry: the configuration is there, the detection page takes over.
 */
public class ModeSuccessCallback implements DetectLauncher.SuccessListener {
    private final LoadingActivity activity;

    public ModeSuccessCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigReady(DetectParams params) {
        LoadingActivity.runOnUi(activity);
    }
}
