/*
 * Confirming quit on the loading page: logs the click, cancels the running configuration request,
 * drops any deferred start of detection, reports USER_CANCEL with the page's token and no data,
 * then closes the page.
 */
package com.megvii.lv5;

import android.content.DialogInterface;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

/**
 * Loading page quit dialog, "yes": drops the configuration request and ends the detection as a
 * user cancel.
 */
public class PositiveClickListener implements DialogInterface.OnClickListener {
    private final LoadingActivity activity;

    public PositiveClickListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Set before buildEvent, which prefers sdkName over moduleName for the event's module
        // field.
        LocationUtil.sdkName = "liveness-sdk";
        EventLogger.log(LocationUtil.Holder.INSTANCE.buildEvent("click_confirm_quit", activity.token, 4));
        DetectLauncher.Holder.INSTANCE.cancel();
        // Cleared so a deferred start cannot open the detection page after quitting;
        // NegativeClickListener resumes only while deferred still equals this activity.
        UiRunnable.deferred = null;
        // useAltConfig decides whether SdkCore or UnifyInfo reports the cancel.
        SdkGuard guard = LoadingActivity.useAltConfig ? SdkCore.Holder.INSTANCE : UnifyInfo.Holder.INSTANCE;
        guard.reportStatus(DetectResultCode.USER_CANCEL, activity.token, null, null, null);
        activity.finish();
    }
}
