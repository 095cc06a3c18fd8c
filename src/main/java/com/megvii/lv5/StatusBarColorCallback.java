package com.megvii.lv5;

/**
 * Told when the cover's background colour changes, so the status bar can follow it.
 */
public interface StatusBarColorCallback {
    void onBackgroundColorChanged(int color);
}
