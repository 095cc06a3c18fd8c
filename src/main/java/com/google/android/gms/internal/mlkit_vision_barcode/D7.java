package com.google.android.gms.internal.mlkit_vision_barcode;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Permission checks: b(context, permissions) is true when every one of them is granted. */
public final class D7 {
    private D7() {
    }

    public static boolean b(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
