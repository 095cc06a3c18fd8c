package com.megvii.lv5;

import android.graphics.SurfaceTexture;

import java.util.HashMap;

/**
 * Callbacks of one detection: the configuration request, the engine's reports and the preview
 * surface. Every method has an empty default, so each receiver overrides only what it handles.
 */
public interface DetectCallback extends CameraRenderer.RenderCallback, PreviewCallback {
    default void onConfigStart() {
    }

    default void onConfigFinish(String bizToken, int errorCode, String errorMessage) {
    }

    default void onPrepared() {
    }

    /** A face quality hint (the hint ids of DetectBaseActivity.getPromptText). */
    default void onQualityResult(int qualityFeedback) {
    }

    default void onDetectionResult(int errorCode, String errorMessage, DetectionResult result, byte[] delta, byte[] extraData) {
    }

    default void onFlashColor(String color) {
    }

    default void onCaughtError(Throwable throwable) {
    }

    default void onImageData(HashMap<String, byte[]> images) {
    }

    default void onFlashModeChanged(boolean enabled) {
    }

    default void setDetectionStatus(DetectStatus status, String token) {
    }

    @Override
    default void onSurfaceReady(SurfaceTexture surfaceTexture) {
    }

    @Override
    default void onPreviewFrame(byte[] data, int width, int height) {
    }
}
