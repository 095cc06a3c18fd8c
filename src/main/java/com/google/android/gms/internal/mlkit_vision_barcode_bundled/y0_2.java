package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import logging.AppLog;

/** Log helpers: v(prefix, value, tag) logs prefix followed by value. */
public final class y0_2 {
    private y0_2() {
    }

    public static void v(String prefix, String value, String tag) {
        AppLog.info(tag, prefix + value);
    }
}
