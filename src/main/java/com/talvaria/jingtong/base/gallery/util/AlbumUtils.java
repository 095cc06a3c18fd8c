package com.talvaria.jingtong.base.gallery.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * The app's album: albumDir(context) is the folder (created when missing) pictures are saved to.
 * pathOf(context, uri): the path of a file or asset URI (null for any other).
 */
public final class AlbumUtils {
    private AlbumUtils() {
    }

    @SuppressWarnings("deprecation")
    public static String albumDir(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "JingTong");
        if (!dir.exists() && !dir.mkdirs()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        return dir.getAbsolutePath();
    }

    public static String pathOf(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        return "file".equals(scheme) || "asset".equals(scheme) ? uri.getPath() : null;
    }
}
