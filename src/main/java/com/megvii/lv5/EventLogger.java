package com.megvii.lv5;

/**
 * Writes tracking events into the SDK log (see MegLivePrivateManager.getSDKLog).
 */
public class EventLogger {
    public static void log(String event) {
        if (SdkLogSwitch.enabled && event != null) {
            SdkCore.Holder.INSTANCE.appendLog(event);
        }
    }
}
