package com.megvii.lv5;

/**
 * Progress of the current phase, as a fraction from 0 to 1.
 */
public interface ProgressCallback {
    void onProgress(float step);
}
