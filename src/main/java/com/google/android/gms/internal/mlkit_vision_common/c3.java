package com.google.android.gms.internal.mlkit_vision_common;

import android.text.TextUtils;

import java.io.File;

/** a(path): the picked file can be used: it exists and is not empty. */
public final class c3 {
    private c3() {
    }

    public static boolean a(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
