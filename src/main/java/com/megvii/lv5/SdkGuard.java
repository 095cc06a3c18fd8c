package com.megvii.lv5;

import java.util.HashMap;

/**
 * Base of the SDK's entry states: the running flag, the shared state and config, and the result
 * reporting of the detection pages.
 */
public abstract class SdkGuard {
    /** 防止重复启动检测: true from startDetect until its result is reported. */
    public static volatile boolean detecting;

    public DetectState state = new DetectState();
    public DetectConfig config;

    /** Reports a failure the page detected itself; the message defaults to the code's name. */
    public void reportStatus(DetectResultCode code, String traceId, String message, byte[] data, HashMap<String, byte[]> extData) {
        reportResult(code.code, message == null ? code.name() : message, traceId, null, data, extData);
    }

    /**
     * Reports the end of a detection.
     *
     * @param token the page's tracking token
     */
    public abstract void reportResult(int code, String message, String token, LivenessDetector detector, byte[] data, HashMap<String, byte[]> extData);
}
