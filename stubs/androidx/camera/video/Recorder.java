/*
 * Stand-in for androidx.camera.video.Recorder (CameraX, not served; the camera device can't be had on a JVM).
 */
package androidx.camera.video;

import android.content.Context;

public final class Recorder implements VideoOutput {
    private final QualitySelector mQualitySelector;

    private Recorder(QualitySelector qualitySelector) {
        mQualitySelector = qualitySelector;
    }

    public QualitySelector getQualitySelector() {
        return mQualitySelector;
    }

    public PendingRecording prepareRecording(Context context, FileOutputOptions outputOptions) {
        return new PendingRecording(outputOptions);
    }

    public static final class Builder {
        private QualitySelector mQualitySelector;

        public Builder setQualitySelector(QualitySelector qualitySelector) {
            mQualitySelector = qualitySelector;
            return this;
        }

        public Recorder build() {
            return new Recorder(mQualitySelector);
        }
    }
}
