/*
 * Writes a debug line to Logcat and to the SDK log, where it is prefixed "tag: ".
 */
package com.megvii.lv5;

import android.util.Log;

public class LogHelper {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
        SdkCore.Holder.INSTANCE.appendLog(tag + ": " + message);
    }
}
