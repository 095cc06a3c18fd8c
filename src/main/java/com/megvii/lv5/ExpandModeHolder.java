/*
 * Process-wide holder of the foldable screen mode, starting as Normal; volatile so every thread
 * sees the latest mode.
 */
package com.megvii.lv5;

public class ExpandModeHolder {
    private static final ExpandModeHolder INSTANCE = new ExpandModeHolder();
    public volatile ExpandMode mode = ExpandMode.Normal;

    public static ExpandModeHolder getInstance() {
        return INSTANCE;
    }
}
