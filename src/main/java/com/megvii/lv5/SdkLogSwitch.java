package com.megvii.lv5;

import android.content.Context;

import java.util.UUID;

/**
 * The SDK log switch and the current detection's config and tracking ids.
 */
public class SdkLogSwitch {
    public static volatile boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** The config of the running detection, from the entry the pages use. */
    public static DetectConfig getConfig(Context context) {
        SdkGuard guard = LocationSettingsListener.useSdkCore ? SdkCore.Holder.INSTANCE : UnifyInfo.Holder.INSTANCE;
        DetectConfig config = guard.config;
        if (config == null) {
            config = new DetectConfig();
            guard.config = config;
        }
        return config;
    }

    /** The tracking id of the running session, made on first use. */
    public static String getTraceId(Context context) {
        SdkSession session = SdkSession.getInstance();
        synchronized (session) {
            if (session.traceId == null) {
                session.traceId = UUID.randomUUID().toString();
            }
            return session.traceId;
        }
    }

    /** A new id for one detection page. */
    public static String generateSessionId(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
