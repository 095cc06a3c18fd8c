package com.talvaria.jingtong.base.gallery.util;

import android.text.TextUtils;

import java.io.File;

/**
 * isMissing(path): there is no picture to show at path (a placeholder is shown instead). isVideoTooLarge(path): the
 * video is too large to be sent (over MAX_VIDEO_BYTES).
 */
public final class PictureChecks {
    public static final long MAX_VIDEO_BYTES = 200L * 1024 * 1024;

    private PictureChecks() {
    }

    public static boolean isMissing(String path) {
        return TextUtils.isEmpty(path) || !new File(path).exists();
    }

    public static boolean isVideoTooLarge(String path) {
        return !TextUtils.isEmpty(path) && new File(path).length() > MAX_VIDEO_BYTES;
    }
}
