/*
 * Stand-in for androidx.camera.video.PendingRecording (CameraX, not served): a recording set up and
 * not yet started.
 */
package androidx.camera.video;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class PendingRecording {
    private final Recorder recorder;
    private final FileOutputOptions options;
    private boolean audioEnabled;

    PendingRecording(Recorder recorder, FileOutputOptions options) {
        this.recorder = recorder;
        this.options = options;
    }

    /**
     * Sets the flag without any permission check; CameraX's throws SecurityException when
     * RECORD_AUDIO has not been granted.
     */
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
