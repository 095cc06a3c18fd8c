package com.megvii.lv5;

/**
 * Direct start (no loading page): opens the detection page once the configuration is there.
 */
public class DetectCallbackAdapter implements DetectLauncher.SuccessListener {
    private final SdkCore core;

    public DetectCallbackAdapter(SdkCore core) {
        this.core = core;
    }

    @Override
    public void onConfigReady(DetectParams params) {
        core.launchDetection(params);
    }
}
