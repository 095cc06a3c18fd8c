/*
 * Stand-in for androidx.camera.video.VideoRecordEvent (CameraX, not served; the camera device can't be had on a JVM).
 */
package androidx.camera.video;

import android.net.Uri;

public abstract class VideoRecordEvent {
    public static final class Start extends VideoRecordEvent {
    }

    public static final class Finalize extends VideoRecordEvent {
        public static final int ERROR_NONE = 0;
        public static final int ERROR_UNKNOWN = 1;
        public static final int ERROR_FILE_SIZE_LIMIT_REACHED = 2;
        private final OutputResults mOutputResults;
        private final int mError;

        Finalize(Uri outputUri, int error) {
            mOutputResults = new OutputResults(outputUri);
            mError = error;
        }

        public OutputResults getOutputResults() {
            return mOutputResults;
        }

        public boolean hasError() {
            return mError != ERROR_NONE;
        }

        public int getError() {
            return mError;
        }
    }

    public static final class OutputResults {
        private final Uri mOutputUri;

        OutputResults(Uri outputUri) {
            mOutputUri = outputUri;
        }

        public Uri getOutputUri() {
            return mOutputUri;
        }
    }
}
