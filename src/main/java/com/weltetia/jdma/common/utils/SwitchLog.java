package com.weltetia.jdma.common.utils;

import android.util.Log;

/**
 * Logging of the mobile-config switches.
 */
public final class SwitchLog {
    private SwitchLog() {
    }

    /** The gateway's switch update was skipped because the switch flag turns it off. */
    public static void updateOff() {
        Log.d("SwitchFetcher", "gateway switch update off");
    }
}
