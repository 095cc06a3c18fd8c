/*
 * Stand-in for androidx.camera.lifecycle.LifecycleCamera (CameraX, not served; the camera device can't be had on a JVM).
 */
package androidx.camera.lifecycle;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

/** A camera bound to a lifecycle owner; its control keeps the torch state. */
public final class LifecycleCamera implements Camera {
    private final LifecycleOwner mLifecycleOwner;
    private final CameraSelector mCameraSelector;
    private boolean mTorchOn;
    private final CameraControl mCameraControl = new CameraControl() {
        @Override
        public ListenableFuture<Void> enableTorch(boolean torch) {
            mTorchOn = torch;
            return Futures.immediateFuture(null);
        }
    };

    LifecycleCamera(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector) {
        mLifecycleOwner = lifecycleOwner;
        mCameraSelector = cameraSelector;
    }

    @Override
    public boolean isFrontFacing() {
        return mCameraSelector.getLensFacing() == CameraSelector.LENS_FACING_FRONT;
    }

    public CameraControl getCameraControl() {
        return mCameraControl;
    }

    public boolean isTorchOn() {
        return mTorchOn;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }
}
