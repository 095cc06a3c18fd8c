package com.talvaria.jingtong.base.gallery.util;

import android.text.TextUtils;

import java.io.File;

/** isUsable(path): the picked file can be used: it exists and is not empty. */
public final class PickedFiles {
    private PickedFiles() {
    }

    public static boolean isUsable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
