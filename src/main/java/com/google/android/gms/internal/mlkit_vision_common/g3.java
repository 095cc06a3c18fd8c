package com.google.android.gms.internal.mlkit_vision_common;

import android.text.TextUtils;

import java.io.File;

/**
 * c(path): there is no picture to show at path (a placeholder is shown instead). d(path): the
 * video is too large to be sent (over MAX_VIDEO_BYTES).
 */
public final class g3 {
    public static final long MAX_VIDEO_BYTES = 200L * 1024 * 1024;

    private g3() {
    }

    public static boolean c(String path) {
        return TextUtils.isEmpty(path) || !new File(path).exists();
    }

    public static boolean d(String path) {
        return !TextUtils.isEmpty(path) && new File(path).length() > MAX_VIDEO_BYTES;
    }
}
