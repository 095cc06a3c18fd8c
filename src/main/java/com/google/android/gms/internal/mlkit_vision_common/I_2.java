package com.google.android.gms.internal.mlkit_vision_common;

/**
 * Process facts cached by the JDMA SDK.
 */
public final class I_2 {
    /** The current process's name, read once; empty until then. */
    public static volatile String a = "";

    private I_2() {
    }
}
