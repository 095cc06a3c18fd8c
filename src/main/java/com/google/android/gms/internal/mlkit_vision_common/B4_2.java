package com.google.android.gms.internal.mlkit_vision_common;

import android.util.Pair;

/**
 * Splits an ARGB color into (rgb, alpha): the color without its alpha byte, and the alpha byte
 * (0-255), the two parts ReactViewBackground.setBorderColor takes.
 */
public final class B4_2 {
    private B4_2() {
    }

    public static Pair<Integer, Integer> a(int color) {
        return new Pair<>(color & 0x00FFFFFF, color >>> 24);
    }
}
