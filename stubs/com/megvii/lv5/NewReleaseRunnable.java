package com.megvii.lv5;

// Stand-in for the GL release step of the SDK's second camera renderer (OpenGL on a device).

public class NewReleaseRunnable implements Runnable {
    private final NewCameraRenderer renderer;

    public NewReleaseRunnable(NewCameraRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.releaseGl();
    }
}
