package com.megvii.lv5;

// Stand-in for the SDK's camera session (device camera): previewing is true between startPreview and
// stopCamera; the engine stand-in only runs while it is.

import android.graphics.SurfaceTexture;

public class CameraSession {
    public CameraHolder cameraHolder;
    public volatile boolean previewing;

    public void startPreview(SurfaceTexture texture) {
        try {
            if (cameraHolder != null && cameraHolder.camera != null) {
                cameraHolder.camera.setPreviewTexture(texture);
                cameraHolder.camera.startPreview();
            }
        } catch (Exception ignore) {
        }
        previewing = true;
    }

    public void stopCamera() {
        previewing = false;
    }
}
