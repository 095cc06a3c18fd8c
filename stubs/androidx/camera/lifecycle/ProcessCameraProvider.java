/*
 * Stand-in for androidx.camera.lifecycle.ProcessCameraProvider (CameraX, not served; the camera device can't be had on a JVM).
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/** The process's camera provider: binds use cases to one (virtual) camera per lifecycle owner. */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<UseCase> mBound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to create use case group with destroyed lifecycle.");
        }
        LifecycleCamera camera = new LifecycleCamera(lifecycleOwner, cameraSelector);
        for (UseCase useCase : useCases) {
            if (useCase == null) continue;
            useCase.setCamera(camera);
            mBound.add(useCase);
        }
        return camera;
    }

    public boolean isBound(UseCase useCase) {
        return mBound.contains(useCase);
    }

    public void unbindAll() {
        for (UseCase useCase : mBound) {
            useCase.setCamera(null);
        }
        mBound.clear();
    }
}
