/*
 * Stand-in for androidx.camera.core.Preview (CameraX, not served; the camera device can't be had on a JVM).
 */
package androidx.camera.core;

public final class Preview extends UseCase {
    private SurfaceProvider mSurfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        mSurfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return mSurfaceProvider;
    }

    /** Where the preview frames go (a PreviewView's surface). */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
