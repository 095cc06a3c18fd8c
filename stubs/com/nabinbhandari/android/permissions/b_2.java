/*
 * Stand-in for the permission check of nabinbhandari's Android-Permissions library (not served),
 * under the name the app's code uses. The library asks the user for what is missing; the stand-in
 * answers with the grants the system already holds: all granted calls onGranted, else onDenied
 * with the missing ones.
 */
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class b_2 {
    private b_2() {
    }

    public static void a(Context context, String[] permissions, a_2 options, PermissionHandler handler) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            handler.onGranted();
        } else {
            handler.onDenied(context, denied);
        }
    }
}
