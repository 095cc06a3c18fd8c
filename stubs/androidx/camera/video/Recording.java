/*
 * Stand-in for androidx.camera.video.Recording (CameraX, not served; the camera device can't be had on a JVM).
 */
package androidx.camera.video;

import android.net.Uri;

import androidx.core.util.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * A running recording. No frames come from a camera here, so the file it finalizes holds nothing.
 */
public final class Recording implements AutoCloseable {
    private final FileOutputOptions mOutputOptions;
    private final Executor mExecutor;
    private final Consumer<VideoRecordEvent> mListener;
    private boolean mStopped;

    Recording(FileOutputOptions outputOptions, Executor executor, Consumer<VideoRecordEvent> listener) {
        mOutputOptions = outputOptions;
        mExecutor = executor;
        mListener = listener;
    }

    public void stop() {
        if (mStopped) return;
        mStopped = true;
        File file = mOutputOptions.getFile();
        int error = VideoRecordEvent.Finalize.ERROR_NONE;
        try {
            if (!file.exists() && !file.createNewFile()) error = VideoRecordEvent.Finalize.ERROR_FILE_SIZE_LIMIT_REACHED;
        } catch (IOException e) {
            error = VideoRecordEvent.Finalize.ERROR_UNKNOWN;
        }
        VideoRecordEvent.Finalize event = new VideoRecordEvent.Finalize(Uri.fromFile(file), error);
        mExecutor.execute(() -> mListener.accept(event));
 * Stand-in for androidx.camera.video.Recording (CameraX, not served): a running recording. stop()
 * ends it: the recorder writes the file and sends Finalize.
 */
package androidx.camera.video;

public final class Recording implements AutoCloseable {
    private final Runnable onStop;
    private boolean stopped;

    Recording(Runnable onStop) {
        this.onStop = onStop;
    }

    public void stop() {
        if (!stopped) {
            stopped = true;
            onStop.run();
        }
    }

    @Override
    public void close() {
        stop();
    }
}
