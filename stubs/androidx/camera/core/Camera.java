/*
 * Stand-in for androidx.camera.core.Camera (CameraX, not served; the camera device can't be had on a JVM).
 */
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();
}
