/*
 * Stand-in for androidx.camera.video.FileOutputOptions (CameraX, not served; the camera device can't be had on a JVM).
 */
package androidx.camera.video;

import java.io.File;

public final class FileOutputOptions {
    private final File mFile;

    private FileOutputOptions(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }

    public static final class Builder {
        private final File mFile;

        public Builder(File file) {
            mFile = file;
        }

        public FileOutputOptions build() {
            return new FileOutputOptions(mFile);
        }
    }
}
