package com.megvii.lv5;

/**
 * The running detection session: started by startDetect, active while the engine runs.
 */
public class SdkSession {
    private static final SdkSession INSTANCE = new SdkSession();
    public volatile boolean started;
    public volatile boolean active;
    public volatile String traceId;

    public static SdkSession getInstance() {
        return INSTANCE;
    }

    public void reset() {
        started = false;
        active = false;
        traceId = null;
    }
}
