/*
 * Stand-in for androidx.camera.core.UseCase (CameraX, not served; the camera device can't be had on a JVM).
 */
package androidx.camera.core;

/** A use case runs only while bound to a camera. */
public abstract class UseCase {
    private Camera mCamera;

    public Camera getCamera() {
        return mCamera;
    }

    /** Called by the camera provider when it binds or unbinds the use case. */
    public void setCamera(Camera camera) {
        mCamera = camera;
    }
}
