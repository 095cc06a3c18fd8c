package com.jd.silk.view;

import android.util.Pair;

/**
 * Splits an ARGB color into (rgb, alpha): the color without its alpha byte, and the alpha byte
 * (0-255), the two parts ReactViewBackground.setBorderColor takes.
 */
public final class BorderColors {
    private BorderColors() {
    }

    public static Pair<Integer, Integer> split(int color) {
        return new Pair<>(color & 0x00FFFFFF, color >>> 24);
    }
}
