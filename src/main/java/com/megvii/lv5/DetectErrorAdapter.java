package com.megvii.lv5;

/**
 * Direct start: a failed configuration request ends the detection with its code.
 */
public class DetectErrorAdapter implements DetectLauncher.FailureListener {
    private final SdkCore core;

    public DetectErrorAdapter(SdkCore core) {
        this.core = core;
    }

    @Override
    public void onConfigFailed(int code, String message) {
        core.notifyError(code, message);
    }
}
