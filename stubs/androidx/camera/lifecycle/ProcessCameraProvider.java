/*
 * Stand-in for androidx.camera.lifecycle.ProcessCameraProvider (CameraX, not served) and for the
 * camera device behind it. Binding use cases to a lifecycle opens the device the selector names:
 * a 640x480 sensor that hands each bound use case frames turned to its target rotation (portrait
 * 480x640 at ROTATION_0/180, landscape 640x480 at ROTATION_90/270), filled with the lens's colour.
 * The use cases are unbound when the lifecycle is destroyed or on unbindAll().
 */
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {
    public static final int BACK_LENS_COLOR = 0xFF35597A;
    public static final int FRONT_LENS_COLOR = 0xFF7A5935;
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    public boolean hasCamera(CameraSelector selector) {
        return true;
    }

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to create use case mediator with destroyed lifecycle.");
        }
        boolean front = selector.getLensFacing() == CameraSelector.LENS_FACING_FRONT;
        Device device = new Device(front);
        for (UseCase useCase : useCases) {
            if (bound.contains(useCase)) {
                throw new IllegalStateException("Use case already bound");
            }
            bound.add(useCase);
            useCase.attachDevice(device);
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                unbind(useCases);
            }
        });
        return new LifecycleCamera(owner, selector);
    }

    public void unbind(UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (bound.remove(useCase)) {
                useCase.attachDevice(null);
            }
        }
    }

    public void unbindAll() {
        unbind(bound.toArray(new UseCase[0]));
    }

    public boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }

    private static final class Device implements UseCase.Device {
        private final boolean front;

        Device(boolean front) {
            this.front = front;
        }

        @Override
        public Bitmap frame(int targetRotation) {
            boolean portrait = targetRotation == Surface.ROTATION_0 || targetRotation == Surface.ROTATION_180;
            Bitmap frame = Bitmap.createBitmap(portrait ? 480 : 640, portrait ? 640 : 480, Bitmap.Config.ARGB_8888);
            frame.eraseColor(front ? FRONT_LENS_COLOR : BACK_LENS_COLOR);
            return frame;
        }

        @Override
        public boolean isFrontFacing() {
            return front;
        }
    }
}
