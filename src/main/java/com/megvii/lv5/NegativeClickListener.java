package com.megvii.lv5;

import android.content.DialogInterface;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

/**
 * Loading page quit dialog, "no": keeps loading, or goes on to detection when the configuration
 * arrived meanwhile.
 */
public class NegativeClickListener implements DialogInterface.OnClickListener {
    private final LoadingActivity activity;

    public NegativeClickListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LocationUtil.sdkName = "liveness-sdk";
        EventLogger.log(LocationUtil.Holder.INSTANCE.buildEvent("click_cancel_quit", activity.token, 4));
        dialog.dismiss();
        if (UiRunnable.deferred == activity) {
            UiRunnable.deferred = null;
            LoadingActivity.runOnUi(activity);
        }
    }
}
