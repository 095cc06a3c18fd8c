/*
 * Stand-in for androidx.camera.core.Preview (CameraX, not served): the preview use case. Once bound
 * and given a surface provider, each frame the stand-in device produces reaches the provider.
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

public final class Preview extends UseCase {
    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }

    private SurfaceRequest request;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        request = null;
        if (provider != null) {
            request = new SurfaceRequest(new Size(480, 640));
            provider.onSurfaceRequested(request);
            pushFrame();
        }
    }

    @Override
    public void attachDevice(Device device) {
        super.attachDevice(device);
        pushFrame();
    }

    /** The device draws one more frame into the preview (the stand-in camera calls this). */
    public void pushFrame() {
        if (device != null && request != null) {
            Bitmap frame = device.frame(targetRotation);
            request.deliver(frame);
        }
    }
}
