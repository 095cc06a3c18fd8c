package com.google.android.gms.internal.mlkit_vision_common;

/**
 * A layout size made fit for a MeasureSpec: negative sizes become 0.
 */
public final class V2 {
    private V2() {
    }

    public static int a(int size) {
        return Math.max(0, size);
    }
}
