/*
 * Stand-in for androidx.camera.core.Camera (CameraX, not served): what binding use cases returns.
 */
package androidx.camera.core;

public interface Camera {
    boolean isFrontFacing();
}
