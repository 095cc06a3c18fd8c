/*
 * Stand-in for androidx.camera.video.VideoRecordEvent (CameraX, not served): the start and the
 * finalize event of a recording.
 */
package androidx.camera.video;

/**
 * Unlike CameraX, whose events also give getRecordingStats() and getOutputOptions(), these stub
 * events carry neither.
 */
public abstract class VideoRecordEvent {
    VideoRecordEvent() {
    }

    public static final class Start extends VideoRecordEvent {
        Start() {
        }
    }

    public static final class Finalize extends VideoRecordEvent {
        public static final int ERROR_NONE = 0;
        public static final int ERROR_NO_VALID_DATA = 8;

        private final OutputResults outputResults;
        private final int error;
        private final Throwable cause;

        Finalize(OutputResults outputResults, int error, Throwable cause) {
            this.outputResults = outputResults;
            this.error = error;
            this.cause = cause;
        }

        public OutputResults getOutputResults() {
            return outputResults;
        }

        public boolean hasError() {
            return error != ERROR_NONE;
        }

        public int getError() {
            return error;
        }

        public Throwable getCause() {
            return cause;
        }
    }
}
