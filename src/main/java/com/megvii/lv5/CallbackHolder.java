/*
 * Holds the caller's loading, configuration and detection callbacks in one process-wide instance,
 * which the holder class creates on first use. It overrides only the two configuration progress
 * methods. Each forwards to the configuration callback when one is set; every other DetectCallback
 * method keeps its empty default.
 */
package com.megvii.lv5;

import com.megvii.lv5.sdk.listener.GetConfigCallback;
import com.megvii.lv5.sdk.listener.MegLiveVerifyLoadingCallback;
import com.megvii.lv5.sdk.manager.MegLiveDetectPrivateListener;

/**
 * The caller's callbacks of the current detection; forwards the configuration request's progress
 * to the GetConfigCallback.
 */
public class CallbackHolder implements DetectCallback {
    public static final class InstanceHolder {
        public static final CallbackHolder INSTANCE = new CallbackHolder();
    }

    public volatile MegLiveVerifyLoadingCallback loadingCallback;
    public volatile GetConfigCallback configCallback;
    public volatile MegLiveDetectPrivateListener detectListener;

    @Override
    public void onConfigStart() {
        // The volatile field is read once into a local, so a concurrent reset to null between the
        // check and the call cannot throw.
        GetConfigCallback callback = configCallback;
        if (callback != null) {
            callback.onConfigStart();
        }
    }

    @Override
    public void onConfigFinish(String bizToken, int errorCode, String errorMessage) {
        GetConfigCallback callback = configCallback;
        if (callback != null) {
            callback.onConfigFinish(bizToken, errorCode, errorMessage);
        }
    }
}
