package com.megvii.lv5;

/**
 * Event builder of the detection page; events carry {@link #module}.
 */
public class ActionLog {
    public static volatile String module = "";
    /** Set when the page was left for the background during a detection. */
    public static volatile boolean backgrounded;

    public static final class Builder {
        public static final Builder instance = new Builder();

        public String build(String event, String token, int mode) {
            return LocationUtil.build(module, event, token, mode);
        }
    }
}
