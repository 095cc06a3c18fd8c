/*
 * Stand-in for androidx.camera.core.SurfaceRequest (CameraX, not served): a preview's request for a
 * surface to draw into. The stand-in hands the consumer whole frames instead of a Surface.
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

import androidx.core.util.Consumer;

public final class SurfaceRequest {
    private final Size resolution;
    private Consumer<Bitmap> frameConsumer;

    SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public Size getResolution() {
        return resolution;
    }

    /** Where the stand-in device delivers preview frames (a real request takes a Surface). */
    public void provideFrameConsumer(Consumer<Bitmap> consumer) {
        frameConsumer = consumer;
    }

    void deliver(Bitmap frame) {
        if (frameConsumer != null) {
            frameConsumer.accept(frame);
        }
    }
}
