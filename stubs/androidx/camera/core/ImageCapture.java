/*
 * Stand-in for androidx.camera.core.ImageCapture (CameraX, not served; the camera device can't be had on a JVM).
 * Stand-in for androidx.camera.core.ImageCapture (CameraX, not served): takes a still from the bound
 * stand-in device at the use case's target rotation and writes it as a JPEG to the requested file.
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.camera.core.impl.MutableConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/**
 * Takes a picture while bound to a camera. The sensor can't be had here: the frame saved is a blank
 * (black) one of the target aspect ratio, written as JPEG to the output file.
 */
public final class ImageCapture extends UseCase {
    private final int mTargetAspectRatio;
    private final int mTargetRotation;
    private final MutableConfig mConfig;

    private ImageCapture(Builder builder) {
        mTargetAspectRatio = builder.mTargetAspectRatio;
        mTargetRotation = builder.mTargetRotation;
        mConfig = builder.mConfig;
    }

    public int getTargetRotation() {
        return mTargetRotation;
    }

    public void takePicture(OutputFileOptions outputFileOptions, Executor executor, OnImageSavedCallback callback) {
        if (getCamera() == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException(
                    ImageCaptureException.ERROR_CAMERA_CLOSED, "Not bound to a valid Camera", null)));
            return;
        }
        int width = 640;
        int height = mTargetAspectRatio == AspectRatio.RATIO_16_9 ? 360 : 480;
        File file = outputFileOptions.mFile;
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(
                    ImageCaptureException.ERROR_FILE_IO, "Failed to write " + file, e)));
            return;
        }
        OutputFileResults results = new OutputFileResults(Uri.fromFile(file));
        executor.execute(() -> callback.onImageSaved(results));
    }
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileOptions {
        final File mFile;

        OutputFileOptions(File file) {
            mFile = file;
        }

        public static final class Builder {
            private final File mFile;

            public Builder(File file) {
                mFile = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(mFile);
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class OutputFileResults {
        private final Uri mSavedUri;

        OutputFileResults(Uri savedUri) {
            mSavedUri = savedUri;
        }

        public Uri getSavedUri() {
            return mSavedUri;
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Builder {
        private int mTargetAspectRatio = AspectRatio.RATIO_4_3;
        private int mTargetRotation;
        private final MutableConfig mConfig = new MutableConfig.Bundle();

        public Builder setTargetAspectRatio(int aspectRatio) {
            mTargetAspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            mTargetRotation = rotation;
            return this;
        }

        public MutableConfig getMutableConfig() {
            return mConfig;
        }

        public ImageCapture build() {
            return new ImageCapture(this);
        }
        private int captureMode = CAPTURE_MODE_MINIMIZE_LATENCY;

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture();
        }
    }

    private ImageCapture() {
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        Device bound = device;
        int rotation = targetRotation;
        executor.execute(() -> {
            if (bound == null) {
                callback.onError(new ImageCaptureException(ImageCaptureException.ERROR_CAMERA_CLOSED,
                        "Not bound to a valid Camera", null));
                return;
            }
            Bitmap frame = bound.frame(rotation);
            File parent = options.file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(options.file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                callback.onError(new ImageCaptureException(ImageCaptureException.ERROR_FILE_IO,
                        "Failed to write " + options.file, e));
                return;
            }
            callback.onImageSaved(new OutputFileResults(Uri.fromFile(options.file)));
        });
    }
}
