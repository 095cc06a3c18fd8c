/*
 * For the unify entry, reports a failed configuration request to UnifyInfo with the page's token
 * and no result data, then closes the loading page.
 */
package com.megvii.lv5;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

/**
 * Loading page, unify entry: the configuration request failed.
 */
public class ModeFailureCallback implements DetectLauncher.FailureListener {
    private final LoadingActivity activity;

    public ModeFailureCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigFailed(final int code, final String message) {
        // Both steps run on the UI thread, so the result is reported before finish() is called.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnifyInfo.Holder.INSTANCE.reportResult(code, message, activity.token, null, null, null);
                activity.finish();
            }
        });
    }
}
