/*
 * Stand-in for androidx.camera.core.CameraControl (CameraX, not served; the camera device can't be had on a JVM).
 */
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    ListenableFuture<Void> enableTorch(boolean torch);
}
