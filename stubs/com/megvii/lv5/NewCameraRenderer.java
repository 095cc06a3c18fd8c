package com.megvii.lv5;

// Stand-in for the SDK's second GL camera renderer (OpenGL on a device); only its state is kept.

import android.graphics.SurfaceTexture;

public class NewCameraRenderer {
    public interface NewRenderCallback {
        void onSurfaceReady(SurfaceTexture surfaceTexture);
    }

    public volatile float focusX;
    public volatile float focusY;
    public volatile int viewWidth;
    public volatile int viewHeight;
    public volatile SurfaceTexture surfaceTexture;
    public volatile boolean released;

    public void releaseGl() {
        released = true;
    }
}
