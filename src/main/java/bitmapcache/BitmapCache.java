/*
 * Decodes pictures by path, from the file system when the path names a file and from the app's
 * assets otherwise, and keeps them in one shared LRU cache sized in bytes. Each decode first reads
 * only the bounds, then picks a power-of-two sample so the longer side ends at most MAX_SIDE, then
 * decodes for real. A failed decode is logged and gives null, and nothing is cached for it.
 */
package bitmapcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import logging.AppLog;

/**
 * Pictures decoded for the editor, kept by path (up to an eighth of the heap). A picture is
 * decoded at most MAX_SIDE pixels on its longer side; a path that is not a file is read from the
 * app's assets.
 */
public final class BitmapCache {
    public static final int MAX_SIDE = 2048;
    private static BitmapCache instance;

    private final Context context;
    /**
     * The limit is an eighth of maxMemory in bytes, and sizeOf counts each bitmap's byte count, so
     * the two units match.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private BitmapCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapCache(context);
        }
        return instance;
    }

    public Bitmap loadBitmap(String path) {
        Bitmap bitmap = cache.get(path);
        // A recycled bitmap still in the cache is decoded again and replaces the entry.
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        try {
            bitmap = new File(path).isFile() ? decodeFile(path) : decodeAsset(path);
        } catch (IOException | RuntimeException e) {
            AppLog.error("BitmapCache", "decode " + path + " failed", e);
            return null;
        }
        if (bitmap != null) {
            cache.put(path, bitmap);
        }
        return bitmap;
    }

    private static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private Bitmap decodeAsset(String path) throws IOException {
        // Asset names are relative, so a leading slash is dropped: "/img/a.png" opens "img/a.png".
        String name = path.startsWith("/") ? path.substring(1) : path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The stream is opened twice because the bounds pass has already read the first one.
        try (InputStream in = context.getAssets().open(name)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * For example, 5000x3000 gives 5000/1 = 5000, then 5000/2 = 2500, then 5000/4 = 1250, which is
     * at most 2048, so the sample is 4. Sizes of zero or less, as when the bounds could not be
     * read, give 1.
     */
    static int sampleSize(int width, int height) {
        int sample = 1;
        while (Math.max(width, height) / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }
}
