/*
 * Stand-in for androidx.camera.core.Camera (CameraX, not served; the camera device can't be had on a JVM).
 * Stand-in for androidx.camera.core.Camera (CameraX, not served): what binding use cases returns.
 */
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();
    boolean isFrontFacing();
}
