/*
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
