package com.megvii.lv5;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

/**
 * Loading page: the configuration request failed; the caller gets the code and the page closes.
 */
public class FailureCallback implements DetectLauncher.FailureListener {
    private final LoadingActivity activity;

    public FailureCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigFailed(int code, String message) {
        SdkCore.Holder.INSTANCE.notifyError(code, message);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
