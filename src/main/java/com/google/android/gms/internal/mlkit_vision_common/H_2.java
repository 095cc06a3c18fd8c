package com.google.android.gms.internal.mlkit_vision_common;

import java.io.Closeable;

/**
 * Stream helpers of the JDMA HTTP client.
 */
public final class H_2 {
    private H_2() {
    }

    /** Closes c, ignoring null and any failure. */
    public static void a(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable ignored) {
        }
    }
}
