package com.google.android.gms.internal.mlkit_vision_common;

import android.util.Log;

/**
 * Logging of the mobile-config switches.
 */
public final class G_2 {
    private G_2() {
    }

    /** The gateway's switch update was skipped because the switch flag turns it off. */
    public static void b() {
        Log.d("SwitchFetcher", "gateway switch update off");
    }
}
