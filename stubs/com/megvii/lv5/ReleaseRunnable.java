package com.megvii.lv5;

// Stand-in for the GL release step of the SDK's camera renderer (OpenGL on a device).

public class ReleaseRunnable implements Runnable {
    private final CameraRenderer renderer;

    public ReleaseRunnable(CameraRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.releaseGl();
    }
}
