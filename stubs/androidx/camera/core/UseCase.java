/*
 * Stand-in for androidx.camera.core.UseCase (CameraX, not served by Maven Central): the base of the
 * use cases a camera is bound with. The stand-in camera (ProcessCameraProvider) attaches its device
 * here; a use case that is not bound has no device and produces nothing.
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.view.Surface;

public abstract class UseCase {
    /** The bound stand-in device: hands out a frame at the use case's rotation; null while unbound. */
    public interface Device {
        Bitmap frame(int targetRotation);

        boolean isFrontFacing();
    }

    Device device;
    int targetRotation = Surface.ROTATION_0;

    /** Called by the stand-in camera provider on bind (a device) and unbind (null). */
    public void attachDevice(Device device) {
        this.device = device;
    }

    public Device getAttachedDevice() {
        return device;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }
}
