/*
 * Stand-in for androidx.camera.video.VideoCapture (CameraX, not served): the video use case around
 * a Recorder.
 */
package androidx.camera.video;

import androidx.camera.core.UseCase;

public final class VideoCapture<T> extends UseCase {
    private final T output;

    private VideoCapture(T output) {
        this.output = output;
    }

    public static VideoCapture<Recorder> withOutput(Recorder recorder) {
        VideoCapture<Recorder> capture = new VideoCapture<>(recorder);
        recorder.videoCapture = capture;
        return capture;
    }

    public T getOutput() {
        return output;
    }
}
