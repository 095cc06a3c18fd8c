package com.google.android.gms.internal.mlkit_vision_barcode;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

/**
 * Permission checks: b(context, permissions) is true when every one of them is granted; a(...) runs
 * onGranted at once when they are, else asks for them and runs it when the activity hands the answer
 * to onResult(requestCode, grantResults) with all granted.
 */
public final class D7 {
    private D7() {
    }

    public static boolean b(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    private static final SparseArray<Runnable> PENDING = new SparseArray<>();

    public static void a(int requestCode, Activity activity, String[] permissions, Runnable onGranted) {
        if (b(activity, permissions)) {
            onGranted.run();
            return;
        }
        PENDING.put(requestCode, onGranted);
        activity.requestPermissions(permissions, requestCode);
    }

    public static void onResult(int requestCode, int[] grantResults) {
        Runnable onGranted = PENDING.get(requestCode);
        PENDING.remove(requestCode);
        if (onGranted == null || grantResults.length == 0) return;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) return;
        }
        onGranted.run();
    }
}
