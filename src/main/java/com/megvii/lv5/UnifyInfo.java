/*
 * Single entry state whose reportResult ends a run. It clears the detecting flag and the session
 * first, then passes code, message, token and data to the engine when one is set.
 */
package com.megvii.lv5;

import java.util.HashMap;

/**
 * Entry state of detections started through the unify entry (LoadingState based).
 */
public class UnifyInfo extends SdkGuard {
    public static final class Holder {
        public static final UnifyInfo INSTANCE = new UnifyInfo();
    }

    public LivenessEngine engine;

    public UnifyInfo() {
        // Starting with a config means SdkLogSwitch.getConfig finds one ready for this entry.
        config = new DetectConfig();
    }

    @Override
    public void reportResult(int code, String message, String token, LivenessDetector detector, byte[] data, HashMap<String, byte[]> extData) {
        SdkGuard.detecting = false;
        SdkSession.getInstance().reset();
        if (engine != null) {
            engine.onResult(code, message, token, data);
        }
    }
}
