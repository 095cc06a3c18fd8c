/*
 * Relays the two progress events of a configuration request to the caller's CallbackHolder,
 * writing each one into the SDK log through SdkCore.appendLog first; onConfigFinish passes
 * bizToken, code and message on unchanged.
 */
package com.megvii.lv5;

/**
 * Direct start: forwards the configuration request's progress to the caller's callbacks.
 */
public class DetectResultAdapter implements DetectLauncher.ProgressListener {
    private final SdkCore core;
    private final CallbackHolder holder;

    public DetectResultAdapter(SdkCore core, CallbackHolder holder) {
        this.core = core;
        this.holder = holder;
    }

    @Override
    public void onConfigStart() {
        core.appendLog("config start");
        holder.onConfigStart();
    }

    @Override
    public void onConfigFinish(String bizToken, int code, String message) {
        core.appendLog("config finish " + code);
        holder.onConfigFinish(bizToken, code, message);
    }
}
