/*
 * Stand-in for androidx.camera.video.VideoCapture (CameraX, not served; the camera device can't be had on a JVM).
 */
package androidx.camera.video;

import androidx.camera.core.UseCase;

public final class VideoCapture<T extends VideoOutput> extends UseCase {
    private final T mOutput;

    private VideoCapture(T output) {
        mOutput = output;
    }

    public static <T extends VideoOutput> VideoCapture<T> withOutput(T videoOutput) {
        return new VideoCapture<>(videoOutput);
    }

    public T getOutput() {
        return mOutput;
    }
}
