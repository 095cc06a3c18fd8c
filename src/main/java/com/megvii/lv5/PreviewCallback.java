package com.megvii.lv5;

/**
 * Camera preview frames (NV21) handed to the preview view.
 */
public interface PreviewCallback {
    void onPreviewFrame(byte[] data, int width, int height);
}
