/*
 * Stand-in for androidx.camera.video.PendingRecording (CameraX, not served; the camera device can't be had on a JVM).
 * Stand-in for androidx.camera.video.PendingRecording (CameraX, not served): a recording set up and
 * not yet started.
 */
package androidx.camera.video;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class PendingRecording {
    private final FileOutputOptions mOutputOptions;

    PendingRecording(FileOutputOptions outputOptions) {
        mOutputOptions = outputOptions;
    }

    /** Starts the recording: the listener gets a Start event now and a Finalize event when it stops. */
    public Recording start(Executor listenerExecutor, Consumer<VideoRecordEvent> listener) {
        Recording recording = new Recording(mOutputOptions, listenerExecutor, listener);
        listenerExecutor.execute(() -> listener.accept(new VideoRecordEvent.Start()));
        return recording;
    private final Recorder recorder;
    private final FileOutputOptions options;
    private boolean audioEnabled;

    PendingRecording(Recorder recorder, FileOutputOptions options) {
        this.recorder = recorder;
        this.options = options;
    }

    public PendingRecording withAudioEnabled() {
        audioEnabled = true;
        return this;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public Recording start(Executor listenerExecutor, Consumer<VideoRecordEvent> listener) {
        return recorder.start(options, listenerExecutor, listener);
    }
}
