/*
 * Holds one shared GalleryRepository that builds the gallery's folder list from the media store.
 * load queries pictures, then videos, into one list and sorts it newest first by modification
 * date. It then groups the list into an all folder, followed by one folder per bucket in the order
 * the buckets first appear. The folder list is kept between calls and rebuilt only on reload.
 * Callers get a copy of the list, while the folders and items inside it are shared.
 */
package media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import logging.AppLog;

/**
 * The gallery's media, read once from the media store and kept for the next gallery screen:
 * folder 0 ("all") then one folder per bucket, newest first.
 */
public final class GalleryRepositoryProvider {
    public static final GalleryRepository repository = new GalleryRepository();

    private GalleryRepositoryProvider() {
    }

    public static final class GalleryRepository {
        /**
         * Volatile, so other threads can see that a load is running without taking the
         * repository's lock.
         */
        public volatile boolean isLoading;
        public final ArrayList<ImageFolder> imageFolders = new ArrayList<>();
        public String allFolderName = "All";

        /**
         * Reads pictures and videos from the media store into the folders. A load already running
         * is waited for; with reload false and folders present nothing is read again.
         */
        public synchronized ArrayList<ImageFolder> load(ContentResolver resolver, boolean reload) {
            // Because load is synchronized, a second caller waits for a running load and then
            // takes this cached path unless it asked for a reload.
            if (!reload && !imageFolders.isEmpty()) {
                return new ArrayList<>(imageFolders);
            }
            isLoading = true;
            try {
                ArrayList<MediaItem> all = new ArrayList<>();
                query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, all);
                query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, all);
                // Collections.sort is stable, so on equal dates pictures stay ahead of videos,
                // since they were queried first.
                Collections.sort(all, (a, b) -> Long.compare(b.dateModified, a.dateModified));
                LinkedHashMap<String, ImageFolder> buckets = new LinkedHashMap<>();
                ImageFolder allFolder = new ImageFolder(allFolderName);
                for (MediaItem item : all) {
                    allFolder.items.add(item);
                    // Items with no bucket name share one folder keyed by the empty string.
                    String bucket = TextUtils.isEmpty(item.bucketName) ? "" : item.bucketName;
                    ImageFolder folder = buckets.get(bucket);
                    if (folder == null) {
                        folder = new ImageFolder(bucket);
                        // The list is already newest first, so each bucket's cover is its newest
                        // item.
                        folder.coverPath = item.imagePath;
                        buckets.put(bucket, folder);
                    }
                    folder.items.add(item);
                }
                // An empty media store yields just the all folder, with no cover.
                allFolder.coverPath = all.isEmpty() ? null : all.get(0).imagePath;
                imageFolders.clear();
                imageFolders.add(allFolder);
                imageFolders.addAll(buckets.values());
                // A copy, so a later reload that clears imageFolders does not change lists already
                // handed out.
                return new ArrayList<>(imageFolders);
            } finally {
                isLoading = false;
            }
        }

        private static void query(ContentResolver resolver, Uri uri, boolean video, ArrayList<MediaItem> out) {
            String[] projection = video
                    ? new String[]{"_id", "_data", "_display_name", "_size", "mime_type", "date_modified", "bucket_display_name", "duration"}
                    : new String[]{"_id", "_data", "_display_name", "_size", "mime_type", "date_modified", "bucket_display_name"};
            // Only rows with a size above zero are read. The per-table order here is replaced by
            // the merged sort in load.
            try (Cursor cursor = resolver.query(uri, projection, "_size > ?", new String[]{"0"}, "date_modified DESC")) {
                if (cursor == null) {
                    return;
                }
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    MediaItem item = new MediaItem();
                    // Pictures and videos come from separate tables and may share an _id, so ids
                    // are doubled and videos made odd: picture 7 becomes 14 and video 7 becomes
                    // 15.
                    item.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id")) * 2 + (video ? 1 : 0);
                    item.displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                    item.sizeBytes = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                    item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
                    item.dateModified = cursor.getLong(cursor.getColumnIndexOrThrow("date_modified"));
                    item.bucketName = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
                    item.isVideo = video;
                    item.imagePath = path;
                    if (video) {
                        item.videoPath = path;
                        item.videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                    }
                    out.add(item);
                }
            } catch (RuntimeException e) {
                // A failed query is logged and leaves out whatever it had not yet added, so load
                // still returns the other type's items.
                AppLog.error("GalleryRepository", "query " + uri + " failed", e);
            }
        }
    }
}
