/*
 * Runs off the main thread over the first count items. For each item it reads the file name and
 * length, then the width, height and type, taken from video metadata or from a bounds-only bitmap
 * decode. Finally it posts gallery.sendImages to the main thread with the same list it has filled
 * in.
 */
package galleryui;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.talvaria.jingtong.base.gallery.ui.ActivityPictureGallery;

import java.io.File;
import java.util.ArrayList;

import appcore.ActivityGuard;
import logging.AppLog;
import selection.SelectedImage;

/**
 * Kind 3 (run on its own thread): fills in what the picked items' files tell (name, size, type,
 * width and height), then sends them from the main thread.
 */
public class ImagePathTask implements Runnable {
    private final ActivityPictureGallery gallery;
    private final int count;
    private final ArrayList<SelectedImage> images;
    private final int kind;

    public ImagePathTask(ActivityPictureGallery gallery, int count, ArrayList<SelectedImage> images, int kind) {
        this.gallery = gallery;
        this.count = count;
        this.images = images;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 3) {
            return;
        }
        // Both bounds are checked, so a count larger than the list stops at the list's end.
        for (int i = 0; i < count && i < images.size(); i++) {
            SelectedImage image = images.get(i);
            // Items with no path are skipped and keep whatever fields they already had.
            if (TextUtils.isEmpty(image.getPath())) {
                continue;
            }
            File file = new File(image.getPath());
            image.setName(file.getName());
            image.setSize((int) file.length());
            if (image.isVideo()) {
                // Every video is labelled video/mp4, whatever its actual container is.
                image.setMimeType("video/mp4");
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(image.getPath());
                    image.setWidth(parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                    image.setHeight(parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
                } catch (RuntimeException e) {
                    AppLog.error("ActivityPictureGallery", "video size: " + e.getMessage());
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode reads the header without allocating pixels. For an
                // unreadable file, outWidth and outHeight come back as -1 and outMimeType as null,
                // and those values are stored as they are.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(image.getPath(), options);
                image.setWidth(options.outWidth);
                image.setHeight(options.outHeight);
                image.setMimeType(options.outMimeType);
            }
        }
        ActivityGuard.runOnMain(() -> gallery.sendImages(images));
    }

    /**
     * Missing or non-numeric metadata gives 0. For example, null gives 0, "1920" gives 1920, and
     * "abc" gives 0.
     */
    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
