/*
 * Stand-in for androidx.camera.video.Recorder (CameraX, not served): records from the device bound
 * to its VideoCapture. The file it writes holds the JPEG frames taken when the recording starts and
 * when it stops, one after the other (a device's recorder writes an MP4); a recorder whose
 * VideoCapture is not bound finalizes with ERROR_NO_VALID_DATA and writes nothing.
 */
package androidx.camera.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.camera.core.UseCase;
import androidx.core.util.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class Recorder {
    VideoCapture<Recorder> videoCapture;

    public static final class Builder {
        private QualitySelector qualitySelector;

        public Builder setQualitySelector(QualitySelector qualitySelector) {
            this.qualitySelector = qualitySelector;
            return this;
        }

        public Recorder build() {
            Recorder recorder = new Recorder();
            // The quality selector is only kept for getQualitySelector; frame sizes come from the
            // device and the target rotation alone.
            recorder.qualitySelector = qualitySelector;
            return recorder;
        }
    }

    private QualitySelector qualitySelector;

    public QualitySelector getQualitySelector() {
        return qualitySelector;
    }

    private Recorder() {
    }

    public PendingRecording prepareRecording(Context context, FileOutputOptions options) {
        return new PendingRecording(this, options);
    }

    /**
     * A second start while a recording is still running is not refused here, whereas CameraX's
     * PendingRecording.start throws IllegalStateException while the recorder has an unfinished
     * recording.
     */
    Recording start(FileOutputOptions options, Executor executor, Consumer<VideoRecordEvent> listener) {
        UseCase.Device device = videoCapture == null ? null : videoCapture.getAttachedDevice();
        Bitmap first = device == null ? null : device.frame(videoCapture.getTargetRotation());
        executor.execute(() -> listener.accept(new VideoRecordEvent.Start()));
        return new Recording(() -> {
            UseCase.Device now = videoCapture == null ? null : videoCapture.getAttachedDevice();
            if (first == null || now == null) {
                executor.execute(() -> listener.accept(new VideoRecordEvent.Finalize(
                        new OutputResults(Uri.EMPTY), VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA, null)));
                return;
            }
            Bitmap last = now.frame(videoCapture.getTargetRotation());
            File file = options.getFile();
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                first.compress(Bitmap.CompressFormat.JPEG, 80, out);
                last.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (IOException e) {
                executor.execute(() -> listener.accept(new VideoRecordEvent.Finalize(
                        new OutputResults(Uri.EMPTY), VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA, e)));
                return;
            }
            executor.execute(() -> listener.accept(new VideoRecordEvent.Finalize(
                    new OutputResults(Uri.fromFile(file)), VideoRecordEvent.Finalize.ERROR_NONE, null)));
        });
    }
}
